// Stand-in for the host: the simulation's global parameters, by name.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;

public class GlobalParameterManager extends ClientServerObjectManager<NamedObject>
{
  /** The name offered for a new scalar parameter. */
  public static final String NEW_SCALAR_GLOBAL_PARAMETER_LABEL = "Scalar Parameter";

  public GlobalParameterManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * A new parameter of that kind and name (its internal name): the server is told (command
   * "CreateGlobalParameter" with Type, the class, and Name) and makes the parameter under that
   * name.
   */
  @SuppressWarnings("unchecked")
  public <T extends ClientServerObject> T createGlobalParameter(Class<T> type, String name)
  {
    NeoProperty args = new NeoProperty();
    args.put("Type", type);
    args.put("Name", name);
    execute("CreateGlobalParameter", args);
    T parameter = (T) getObject(name);
    parameter.setSilently("InternalName", name);
    return parameter;
  }

  /** The server is told (command "DeleteGlobalParameter" with Parameter) and the parameter goes. */
  public void deleteGlobalParameter(ClientServerObject parameter)
  {
    NeoProperty args = new NeoProperty();
    args.put("Parameter", parameter);
    execute("DeleteGlobalParameter", args);
    getObjectRegistry().remove(parameter);
  }
}
