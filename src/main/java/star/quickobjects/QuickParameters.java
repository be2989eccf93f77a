/*
 * Reaches two managers through the QuickManager's simulation: the global parameter manager,
 * fetched by class, and the units manager. Both are looked up on every call rather than stored.
 */
package star.quickobjects;

import star.common.GlobalParameterManager;
import star.common.UnitsManager;
import star.locale.annotation.StarBean;

/**
 * Gives access to the simulation's global parameters and units.
 */
@StarBean(display="Parameters",hint="Right-click to Setup Parameters")
public class QuickParameters
{
  QuickManager _quickManager;

  public QuickParameters( QuickManager manager )
  {
    _quickManager = manager;
  }

  public GlobalParameterManager getParametersManager()
  {  
    return _quickManager.getSimulation().get( GlobalParameterManager.class );
  }
  
  public UnitsManager getUnitsManager()
  {
    return _quickManager.getSimulation().getUnitsManager();
  }
}
