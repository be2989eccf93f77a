// Stand-in for the host: what an object selector picked as a field function, made on demand.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;

/**
 * The pick is a field function, or something from which the server makes one (command
 * "CreateFieldFunction" to the field function manager, with Selected; the answer names the new
 * function under "FieldFunction").
 */
public class FieldFunctionInfo implements FieldFunctionCreator
{
  private final Simulation _simulation;
  private final CsoKeyProvider _selected;

  public FieldFunctionInfo(Simulation simulation, CsoKeyProvider selected)
  {
    _simulation = simulation;
    _selected = selected;
  }

  public boolean canGetFunctionNow()
  {
    return _selected instanceof FieldFunction;
  }

  public FieldFunction getFunction()
  {
    return canGetFunctionNow() ? (FieldFunction) _selected : null;
  }

  /**
   * Asks the server to make the function; the new function becomes the manager's pending function
   * and the acceptor is told of it.
   */
  public void createFunction(FieldFunctionCallbackAcceptor acceptor)
  {
    FieldFunctionManager manager = _simulation.getFieldFunctionManager();
    NeoProperty args = new NeoProperty();
    args.put("Selected", _selected.getObjectKey());
    NeoProperty response = manager.execute("CreateFieldFunction", args);
    ClientServerObject made = response.getObject("FieldFunction", manager.getObjectRegistry());
    if (made instanceof FieldFunction)
    {
      manager.set("PendingFunction", made.getPresentationName());
      acceptor.fieldFunctionCreated((FieldFunction) made);
    }
  }
}
