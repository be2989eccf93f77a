/*
 * Groups the quick setup entries under one tree node and builds its children from the parent
 * QuickManager.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

@StarBean(display = "Setup", hint = "Quick Setup")
public class QuickSetupManager extends ClientServerObject {
	@StarField("Setup")
	static private final String SETUP = Localizer.getField("SETUP");
	
	public QuickSetupManager(ClientServerObjectKey key) {
		super(key);
	}

	private QuickManager getQuickManager() {
		return (QuickManager) getParent();
	}
	
	@Override
	public Collection<Object> getChildren() {
		Vector<Object> objects = new Vector<Object>();
		objects.add(getQuickManager().getQuickPhysicsManager());
		// The units and solver-settings wrappers are constructed fresh on every call, so
		// successive child lists hold different instances for these two entries.
		objects.add(new QuickUnits(getQuickManager()));
		objects.add(new QuickSolverSettings(getQuickManager()));
		objects.add(getQuickManager().getQuickPartLibraryEditor());
		objects.add(getQuickManager().getEnvironmentSettings());
		return objects;
	}

	/**
	 * Always non-empty, since the child list has five fixed entries.
	 */
	public boolean isEmpty() {
		return false;
	}
}
