/*
 * Supplies the "Define Geometry" tab of the construction object editor. Entering the mode adds the
 * geometry pane and the positioning pane to the edit panel, and leaving removes both again.
 * getPanes builds a new two-element vector on each call, looks up the geometry pane from the edit
 * panel once and caches it, so enter relies on index 0 being the geometry pane and index 1 the
 * positioning pane.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Mode for tabbed pane to edit construction object definition
 *
 */
public class ConstructionObjectGeometryMode extends ConstructionObjectEditMode {
    @StarField("Define Geometry ")
    public static final String DEFINE_GEOMETRY = Localizer.getField("DEFINE_GEOMETRY");
    private ConstructionObjectGeometryPanel _geometryPanel = null;

    /**
     * Default pane order keyed by persistence key; the string matches the key
     * ConstructionObjectGeometryPanel.getPersistenceKey returns, so the geometry pane defaults to
     * position 0.
     */
    private static final HashMap<String, Integer> DEFAULT_PANE_POS_MAP = new HashMap<>();

    static {
        DEFAULT_PANE_POS_MAP.put("ConstructionObjectGeometryPanel", 0);
    }

    public ConstructionObjectGeometryMode(ConstructionObjectEditPanel panel) {
        super(panel);
    }

    @Override
    public String getName() {
        return DEFINE_GEOMETRY;
    }

    @Override
    public void enter() {
        getPanel().add((Component) getPanes().elementAt(0));
        getPanel().add((Component) getPanes().elementAt(1));
    }

    @Override
    public void leave() {
        // _geometryPanel is assigned only inside getPanes, which enter calls, so this removes the
        // same pane instance enter added.
        getPanel().remove(_geometryPanel);
        ConstructionObjectEditPanel constructionObjPanel = getPanel();
        getPanel().remove(constructionObjPanel.getPositioningPanel());
    }
    @Override
     public Map<String,Integer>getPaneDefaultPositionMap(){
        return (Map<String,Integer>)DEFAULT_PANE_POS_MAP;
     }

    @Override
    public Vector<QuickGeometryObjectEditPane> getPanes() {
        Vector<QuickGeometryObjectEditPane> panes = new Vector<>();

        if (_geometryPanel == null) {
            // Cached after the first lookup so enter and leave work on one pane instance; the cast
            // requires the edit panel's geometry panel to be a ConstructionObjectGeometryPanel.
            _geometryPanel = (ConstructionObjectGeometryPanel) getPanel().getGeometryPanel();
        }
        panes.add(_geometryPanel);
        panes.add(getPanel().getPositioningPanel());

        return panes;
    }
}
