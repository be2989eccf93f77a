/*
 * Creates the three kinds of drawable items for quick scenes (section, iso-surface and
 * streamlines) by sending a create command to the server and journaling the call. Each create
 * method sends a localized default name, runs execute, reads the new item's key from the response
 * through the object registry and casts it to the concrete type. Journaling comes last because the
 * created object is recorded as the call's result. The manager's parent must be a
 * QuickSceneManager, which supplies the simulation and, for streamlines, the current scene.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.Scene;

@StarBean(display = "Drawables", hint = "Quick Scene Drawable Item Manager")
public class QuickSceneDrawableItemManager extends ManagerWithFilterModel<QuickSceneDrawableItem> {
	/**
	 * Localized default names sent as DrawableItemName; each create method uses the one that
	 * matches its item type.
	 */
	@StarField("Section")
	static private final String DRAWABLE_SECTION = Localizer.getField("DRAWABLE_SECTION");

	@StarField("IsoSurface")
	static private final String DRAWABLE_ISO_SURFACE = Localizer.getField("DRAWABLE_ISO_SURFACE");

	@StarField("Streamlines")
	static private final String DRAWABLE_STREAMLINES = Localizer.getField("DRAWABLE_STREAMLINES");

	public QuickSceneDrawableItemManager(ClientServerObjectKey key) {
		super(key);
	}

	public QuickSceneDrawableSection createDrawableSection() {
		NeoProperty args = new NeoProperty();
		args.put("DrawableItemName", DRAWABLE_SECTION);
		NeoProperty response = execute("CreateQuickSceneDrawableSection", args);
		// The new item is read back by key from the response, and the cast assumes the server
		// created the matching type.
		ClientServerObjectKey newKey = response.getObjectKey("QuickSceneDrawableSection", getObjectRegistry());
		QuickSceneDrawableSection section = (QuickSceneDrawableSection) newKey.getObject();
		NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
		// Journaled with an empty argument list and the created section as the recorded result,
		// which is why this step must follow execute.
		methodToJournal("createDrawableSection", argsArray, section, QuickSceneDrawableSection.class);
		return section;
	}

	public QuickSceneDrawableIsoSurface createDrawableIsoSurface() {
		NeoProperty args = new NeoProperty();
		args.put("DrawableItemName", DRAWABLE_ISO_SURFACE);
		NeoProperty response = execute("CreateQuickSceneDrawableIsoSurface", args);
		ClientServerObjectKey newKey = response.getObjectKey("QuickSceneDrawableIsoSurface", getObjectRegistry());
		QuickSceneDrawableIsoSurface isoSurface = (QuickSceneDrawableIsoSurface) newKey.getObject();
		NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
		methodToJournal("createDrawableIsoSurface", argsArray, isoSurface, QuickSceneDrawableIsoSurface.class);
		return isoSurface;
	}

	public QuickSceneDrawableStreamlines createDrawableStreamlines() {
		NeoProperty args = new NeoProperty();
		args.put("DrawableItemName", DRAWABLE_STREAMLINES);
		// The current scene is looked up through the parent scene manager's QuickManager and is
		// sent as VisibleScene only when one exists; with no current scene the command gets only
		// the name.
		Scene s = this.getSceneManager().getQuickManager().getCurrentScene();
		if (s != null) {
			args.put("VisibleScene", s);
		}
		NeoProperty response = execute("CreateQuickSceneDrawableStreamlines", args);
		ClientServerObjectKey newKey = response.getObjectKey("QuickSceneDrawableStreamlines", getObjectRegistry());
		QuickSceneDrawableStreamlines streamlines = (QuickSceneDrawableStreamlines) newKey.getObject();
		NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
		methodToJournal("createDrawableStreamlines", argsArray, streamlines, QuickSceneDrawableStreamlines.class);
		return streamlines;
	}

	/**
	 * Assumes the parent is a QuickSceneManager; getSimulation relies on this cast.
	 */
	public QuickSceneManager getSceneManager() {
		return (QuickSceneManager) getParent();
	}

	public Simulation getSimulation() {
		return getSceneManager().getSimulation();
	}

	public Class<? extends ClientServerObject> getManagedType() {
		return QuickSceneDrawableItem.class;
	}
}
