/*
 * Stream displayer for quick scenes that finds its owning scene object through a server query.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.vis.StreamDisplayer;

public class QuickStreamDisplayer extends StreamDisplayer implements QuickFieldDisplayer {
	
	public QuickStreamDisplayer(ClientServerObjectKey key) {
		super(key);
	}

	@Override
	public QuickSceneObject getSceneObject() {
		NeoProperty args = new NeoProperty();
		args.put("QuickFieldDisplayer", this);
		// The scene object is resolved on every call from the server response rather than stored
		// locally.
		NeoProperty response = execute("GetQuickFieldDisplayerSceneObject", args);
		ClientServerObjectKey newKey = response.getObjectKey("QuickSceneObject", getObjectRegistry());
		return (QuickSceneObject) newKey.getObject();
	}

	@Override
	public void initialize() {
		// Journaling is switched off while the parent class initializes, so those steps are not
		// recorded, and is then switched back on.
		NeoJournal.getJournal(getSimulation()).setJournalEnable(false);
		super.initialize();
		NeoJournal.getJournal(getSimulation()).setJournalEnable(true);
	}

}
