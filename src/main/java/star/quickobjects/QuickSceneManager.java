/*
 * Manages the quick scene objects of a simulation and exposes the drawable-item and annotation
 * managers held beside them. Scene objects are created by a server command, with either a
 * localized default name or a given one, and both paths lead into createSceneObject(NeoProperty).
 * A lookup by drawable item scans every scene object's drawable list, and each scene object
 * fetches that list from the server. For the tree view, getChildren lists the scene objects
 * followed by the two sub-managers, and journalChild writes the accessor call that reaches each
 * child.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarBean(display = "Scenes", hint = "Quick Scene Manager")
public class QuickSceneManager extends ManagerWithFilterModel<QuickSceneObject> {
	@StarField("Scene")
	static private final String DEFAULT_SCENE_OBJECT_NAME = Localizer.getField("DEFAULT_SCENE_OBJECT_NAME");

	public QuickSceneManager(ClientServerObjectKey key) {
		super(key);
	}

	public Simulation getSimulation() {
		return getQuickManager().getSimulation();
	}

	public QuickDrawableHandler getDrawableHandler() {
		return (QuickDrawableHandler) getClientServerObject("QuickDrawableHandler");
	}

	public QuickManager getQuickManager() {
		return (QuickManager) getParent();
	}

	public QuickSceneObject createSceneObject() {
		NeoProperty args = new NeoProperty();
		args.put("SceneManager", this);
		args.put("SceneObjectName", DEFAULT_SCENE_OBJECT_NAME);
		return createSceneObject(args);
	}

	public QuickSceneObject createSceneObject(String name) {
		NeoProperty args = new NeoProperty();
		args.put("SceneManager", this);
		args.put("SceneObjectName", name);
		return createSceneObject(args);
	}

	/**
	 * Shared by both named overloads, which fill SceneManager and SceneObjectName. The journal
	 * records a no-argument createSceneObject whatever name was used.
	 */
	public QuickSceneObject createSceneObject(NeoProperty args) {
		NeoProperty response = execute("CreateQuickSceneObject", args);
		ClientServerObjectKey newKey = response.getObjectKey("QuickSceneObject", getObjectRegistry());
		QuickSceneObject sceneObject = (QuickSceneObject) newKey.getObject();
		NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
		methodToJournal("createSceneObject", argsArray, sceneObject, QuickSceneObject.class);
		return sceneObject;
	}

	public QuickSceneDrawableItemManager getDrawableItemManager() {
		return (QuickSceneDrawableItemManager) getClientServerObject("DrawableItemManager");
	}

	public QuickSceneAnnotationManager getQuickSceneAnnotationManager() {
		return (QuickSceneAnnotationManager) getClientServerObject("QuickSceneAnnotationManager");
	}

	/**
	 * Returns the scene objects whose drawable list contains drawItem, each at most once. A
	 * drawItem that is not a ClientServerObject matches nothing, so the result is empty. Each
	 * scene object costs one server round trip through getDrawableItems.
	 */
	public Collection<QuickSceneObject> getQuickSceneObjects(QuickDrawableItem drawItem) {
		Collection<QuickSceneObject> qsObjects = new Vector<QuickSceneObject>();
		
		for (QuickSceneObject qso : this.getObjects()) {
			for (ClientServerObject cso : qso.getDrawableItems()) {
				if (drawItem instanceof ClientServerObject) {
					ClientServerObject drawItemCSO = (ClientServerObject) drawItem;
					if (cso == drawItemCSO) {
						if (qsObjects.contains(qso)) {
							continue;
						}
						qsObjects.add(qso);
					}
				}
			}
		}
		
		return qsObjects;
	}
	
	public QuickSceneObject getQuickSceneObject(String name) {
		return (QuickSceneObject) getObject(name);
	}

	public QuickSceneObject getDefaultSceneObject() {
		return (QuickSceneObject) getClientServerObject("DefaultSceneObject");
	}

	/**
	 * Runs without a journal entry, unlike the create path.
	 */
	public void addToQSOInScene(QuickSceneDrawableItem drawItem, Scene scene) {
		NeoProperty args = new NeoProperty();
		args.put("SceneManager", this);
		args.put("DrawItem", drawItem);
		args.put("Scene", scene);
		execute("AddDrawItemToQSOInScene", args);
	}
	
	@Override
	public boolean isEmpty() {
		// Always reports non-empty, whether or not any scene objects exist.
		return false;
	}

	@Override
	public Collection<Object> getChildren() {
		Vector<Object> objects = new Vector<Object>();
		for (QuickSceneObject qso : this.getObjects()) {
			objects.add(qso);
		}

		// The two sub-managers are added after the scene objects, so they are always the last
		// entries in the child list.
		objects.add(this.getDrawableItemManager());
		objects.add(this.getQuickSceneAnnotationManager());

		return objects;
	}
	
	@Override
	public String journalChild(ClientServerObject child) {
		String j = this.asJournalSymbol() + ".";
		if (child == this.getDrawableHandler()) {
			j = j + "getDrawableHandler()";
		} else if (child == this.getDrawableItemManager()) {
			j = j + "getDrawableItemManager()";
		} else if (child == this.getQuickSceneAnnotationManager()) {
			j = j + "getQuickSceneAnnotationManager()";
		} else if (child instanceof QuickSceneObject) {
			// A scene object is journaled as a name lookup wrapped in the child's type cast;
			// children not matched by any branch fall back to the superclass.
			j = child.getTypeCast(this.asJournalSymbol() + ".getQuickSceneObject(" + child.getAsStringArg() + ")");
		} else {
			j = super.journalChild(child);
		}
		return j;	
	}

	public Class<? extends ClientServerObject> getManagedType() {
		return QuickSceneObject.class;
	}
}
