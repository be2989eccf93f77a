/*
 * Drawable plane section for quick scenes. The PlaneSection is held on the server and is exposed
 * as this item's part, setPlaneSection sends a new origin and normal to the server, and the class
 * supplies its own edit panel.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.Part;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;
import star.quickobjects.ui.QuickSceneDrawableSectionEditPanel;
import star.vis.PlaneSection;

public class QuickSceneDrawableSection extends QuickSceneDrawableItem {
	public QuickSceneDrawableSection(ClientServerObjectKey key) {
		super(key);
	}

	@Override
	public QuickSceneDrawableItemEditPanel getEditPanel(boolean isCreating) {
		return new QuickSceneDrawableSectionEditPanel(this, isCreating);
	}

	public PlaneSection getPlaneSection() {
		return (PlaneSection) getClientServerObject("PlaneSection");
	}

	@Override
	public Part getPart() {
		return getPlaneSection();
	}

	/**
	 * Journals the call before running the command, so the journal entry is written even though
	 * the server applies the change afterwards.
	 */
	public void setPlaneSection(DoubleVector origin, DoubleVector normal) {
		NeoProperty args = new NeoProperty();
		args.put("Origin", origin);
		args.put("Normal", normal);
		NeoJournableArgument[] argsArray = { new DoubleVectorArg(origin), new DoubleVectorArg(normal) };
		methodToJournal("setPlaneSection", argsArray);
		execute("SetQuickSceneDrawableSection", args);
	}
}
