/*
 * Plain client-side holder that links a solver-settings tree entry to its QuickManager and keeps
 * no server state.
 */
package star.quickobjects;

import star.locale.annotation.StarBean;

@StarBean(display = "Solver", hint = "Right-click to Setup Solver Settings")
public class QuickSolverSettings {
	QuickManager _quickManager;
	
	public QuickSolverSettings(QuickManager manager) {
		_quickManager = manager;
	}
	
	public QuickManager getManager() {
		return _quickManager;
	}
}
