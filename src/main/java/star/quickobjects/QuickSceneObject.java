/*
 * One quick scene object: a named, server-backed set of display settings (visibility, mesh
 * display, displayer field, opacity, lookup table, contour style) plus the drawable items it
 * shows. Most properties are plain gets and sets on server keys, while drawable items are read and
 * written through server commands. The edit panel created most recently by getEditPanel is kept so
 * that a displayer-field change notification can refresh it. Contour styles are translated between
 * client indices and server values through a fixed ordering table.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ui.QuickSceneObjectEditPanel;
import star.vis.LookupTable;
import star.vis.Scene;

public class QuickSceneObject extends NamedObject {
	public static final int NO_MESH = 0;
	public static final int SURFACE_MESH = 1;
	public static final int VOLUME_MESH = 2;
	
	public static final int GEOMETRY_DISPLAYER = 0;
	public static final int SCALAR_DISPLAYER = 1;
	public static final int VECTOR_DISPLAYER = 2;
	
	/**
	 * Each position is a client index and its entry is the server value: client 1 maps to server
	 * 0, and server 6 reads back as client 0.
	 */
	private static int[] contourStyleOrdering = {6, 0, 1, 5, 2, 4};
	
	@StarField("Geometry")
	static public final String GEOMETRY_DISPLAYER_LABEL = Localizer.getField("GEOMETRY_DISPLAYER_LABEL");

	@StarField("Scalar")
	static public final String SCALAR_DISPLAYER_LABEL = Localizer.getField("SCALAR_DISPLAYER_LABEL");

	@StarField("Vector")
	static public final String VECTOR_DISPLAYER_LABEL = Localizer.getField("VECTOR_DISPLAYER_LABEL");

	private QuickSceneObjectEditPanel _editPanel = null;
	
	public QuickSceneObject(ClientServerObjectKey key) {
		super(key);
	}

	/**
	 * Renaming is refused when there is no scene, or while the scene is editing a part.
	 */
	public boolean canRename() {
		Scene s = this.getScene();
		if (s == null) {
			return false;
		}
		
		return !(s.isEditingPart());
	}
	
	public QuickSceneManager getSceneManager() {
		return (QuickSceneManager) getParent();
	}

	public Simulation getSimulation() {
		return getSceneManager().getSimulation();
	}

	/**
	 * Each call builds a new panel and replaces the kept one, so only the latest panel receives
	 * displayer updates.
	 */
	public QuickSceneObjectEditPanel getEditPanel(boolean isCreating) {
		_editPanel = new QuickSceneObjectEditPanel(this, isCreating);
		return _editPanel;
	}

	/**
	 * The args are not read; if no panel has been created yet, the notification is ignored.
	 */
	public void displayerFieldChanged(NeoProperty args) {
		if (_editPanel != null) {
			_editPanel.updateDisplayerField();
		}
	}
	
	public void setDrawableItems(Collection<ClientServerObject> drawableItems) {
		NeoProperty args = new NeoProperty();
		NeoCommandHelper.addClientServerObjectsTo(args, "DrawableItems", new Vector<ClientServerObject>(drawableItems));
		NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(drawableItems)};
		methodToJournal("setDrawableItems", argsArray);
		execute("SetQuickSceneObjectDrawableItems", args);
	}

	/**
	 * Queries the server on every call, so the result is a fresh list each time rather than a
	 * cached one.
	 */
	public Collection<ClientServerObject> getDrawableItems() {
		NeoProperty args = new NeoProperty();
		args.put("QuickSceneObject", this);
		NeoProperty response = execute("GetQuickSceneObjectDrawableItems", args);
		return response.getObjectVector("DrawableItems", getObjectRegistry());
	}

	/**
	 * Reads and then writes the server value in two calls, flipping whatever the server currently
	 * holds.
	 */
	public void toggleVisibility() {
		if (this.isVisible()) {
			this.setIsVisible(false);
		} else {
			this.setIsVisible(true);
		}
	}

	public boolean isVisible() {
		return getBoolean("IsVisible");
	}

	public void setIsVisible(boolean visibility) {
		set("IsVisible", visibility);
	}
	
	public int getDisplayMeshSetting() {
		return getInt("DisplayMeshSetting");
	}

	public void setDisplayMeshSetting(int displayMeshSetting) {
		set("DisplayMeshSetting", displayMeshSetting);
	}

	public int getDisplayerMode() {
		return getInt("DisplayerMode");
	}
	
	public FieldFunction getDisplayerField() {
		return (FieldFunction) getClientServerObject("DisplayerField");
	}

	public void setDisplayerField(FieldFunction ff) {
		set("DisplayerField", ff);
	}

	/**
	 * Compares by reference with the manager's DefaultSceneObject.
	 */
	public boolean isDefaultSceneObject() {
		QuickSceneObject defaultQSO = this.getSceneManager().getDefaultSceneObject();
		if (defaultQSO == this) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the scene from the simulation-wide QuickManager rather than through the parent chain.
	 */
	public Scene getScene() {
		QuickManager qm = QuickManager.getManager(this.getSimulation());
		return qm.getScene();
	}

	public double getOpacity() {
		return getDouble("Opacity");
	}

	public void setOpacity(double opacity) {
		set("Opacity", opacity);
	}

	public LookupTable getLookupTable() {
		return (LookupTable) getClientServerObject("LookupTable");
	}

	public void setLookupTable(LookupTable lookupTable) {
		set("LookupTable", lookupTable);
	}
	
	/**
	 * Sets the contour style by its client-side index, which is mapped to the
	 * server value through contourStyleOrdering. Indices outside the ordering
	 * are journaled but not applied.
	 */
	public void setContourStyle(int clientContourStyle) {
		NeoJournableArgument[] argsArray = { new NeoIntArg(clientContourStyle)};
		methodToJournal("setContourStyle", argsArray);

		if( clientContourStyle >= 0 && clientContourStyle < contourStyleOrdering.length ) {
			this.setSilently("ContourStyle", contourStyleOrdering[clientContourStyle]);
		}
	}
	
	/**
	 * Reverse lookup through the ordering: a server value of 5 returns 3, and a value that is not
	 * in the table returns 0, the same index as server value 6.
	 */
	public int getContourStyle() {
		int serverContourStyle = getInt("ContourStyle");
		for (int i=0; i<contourStyleOrdering.length; ++i) {
			if (contourStyleOrdering[i] == serverContourStyle) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Removal goes through the parent manager, so the object must still have a QuickSceneManager
	 * parent.
	 */
	public void removeFromManager() {
		this.getSceneManager().remove(this);
	}
}
