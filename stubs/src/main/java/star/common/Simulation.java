// Stand-in for the host: the simulation, root server object that holds its managers.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoSubject;
import star.base.neo.StandInServer;
import star.vis.LookupTableManager;
import star.vis.SceneManager;

/**
 * The managers are named children, each under its class's simple name; the server always has
 * them, so {@link #get} makes one on first use when the start did not.
 */
public class Simulation extends RootObject
{
  private final NeoSubject _selectedObservable = new NeoSubject();

  public Simulation(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The first child of that class, or null. */
  @SuppressWarnings("unchecked")
  public <T> T has(Class<T> type)
  {
    for (Object child : getChildren())
    {
      if (type.isInstance(child))
      {
        return (T) child;
      }
    }
    return null;
  }

  /** The child of that class, made (named by the class's simple name) if there is none yet. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T> T get(Class<T> type)
  {
    T child = has(type);
    if (child == null)
    {
      child = (T) getObjectRegistry().create((Class) type, type.getSimpleName(), this);
    }
    return child;
  }

  public StandInServer getServer()
  {
    return getObjectRegistry().getServer();
  }

  /** Writes a line to the simulation's output. */
  public void println(String line)
  {
    System.out.println(line);
  }

  /** Told when an object is selected, with a Selectable.SelectedNotifier. */
  public NeoSubject getSelectedObservable()
  {
    return _selectedObservable;
  }

  public UnitsManager getUnitsManager()
  {
    return get(UnitsManager.class);
  }

  public CoordinateSystemManager getCoordinateSystemManager()
  {
    return get(CoordinateSystemManager.class);
  }

  public FieldFunctionManager getFieldFunctionManager()
  {
    return get(FieldFunctionManager.class);
  }

  public TableManager getTableManager()
  {
    return get(TableManager.class);
  }

  public RegionManager getRegionManager()
  {
    return get(RegionManager.class);
  }

  public InterfaceManager getInterfaceManager()
  {
    return get(InterfaceManager.class);
  }

  public RepresentationManager getRepresentationManager()
  {
    return get(RepresentationManager.class);
  }

  public SolverManager getSolverManager()
  {
    return get(SolverManager.class);
  }

  public SolverStoppingCriterionManager getSolverStoppingCriterionManager()
  {
    return get(SolverStoppingCriterionManager.class);
  }

  public SimulationIterator getSimulationIterator()
  {
    return get(SimulationIterator.class);
  }

  public SceneManager getSceneManager()
  {
    return get(SceneManager.class);
  }

  public LookupTableManager getLookupTableManager()
  {
    return get(LookupTableManager.class);
  }
}
