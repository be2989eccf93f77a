/*
 * Gives access to the simulation's units manager through the QuickManager it holds, looking the
 * manager up again on each call instead of caching it.
 */
package star.quickobjects;

import star.common.UnitsManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Units",
        hint = "Right-click to Setup Units")
public class QuickUnits {
    QuickManager _quickManager;
    public QuickUnits(QuickManager manager) {
        _quickManager = manager;
    }
    public UnitsManager getUnitsManager() {
        return _quickManager.getSimulation().getUnitsManager();
    }
}
