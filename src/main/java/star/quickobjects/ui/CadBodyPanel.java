/*
 * Edit panel for a construction object whose definition is a CadBodyDefinition, which it keeps
 * from construction onward. updateBodies passes a new set of CAD bodies to that definition and
 * refreshes the object when the panel is not in editing mode. In every case it then rebuilds the
 * positioning panel. The geometry sub-panel is created on first request and reused after that, and
 * updateGeometry here always returns false.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.cadmodeler.Body;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CadBodyDefinition;
import star.quickobjects.ConstructionObject;

public class CadBodyPanel extends ConstructionObjectEditPanel {
    
    @StarField("Construction Geometry from Cad Body") static public final String CAD_BODY_CONSTRUCTION_OBJ_LABEL =
            Localizer.getField("CAD_BODY_CONSTRUCTION_OBJ_LABEL");

    @StarField("QuickPart from Cad Body") static public final String CAD_BODY_QUICK_PART_LABEL =
            Localizer.getField("CAD_BODY_QUICK_PART_LABEL");

    @StarField("Select Cad Body") static public final String SELECT_BODY_LABEL =
            Localizer.getField("SELECT_BODY_LABEL");

    
    private final CadBodyDefinition _cadBodyDef;
    private CadBodyGeometryPanel _geometryPanel;
    
    
    public CadBodyPanel(ConstructionObject constructionObj, boolean isCreating){
        super(constructionObj, isCreating);
        // The cast throws ClassCastException if the object's definition is of another type, so
        // this panel fits only CAD-body construction objects.
        _cadBodyDef = (CadBodyDefinition) constructionObj.getConstructionObjectDefinition();
    }
    
    @Override
    public boolean updateGeometry() {
        return false;
    }


    
    public void updateBodies(Vector<Body> bodies){
        if (!isEditingQuickGeometryObject()) {
            ConstructionObject constructionObj = (ConstructionObject) getQuickGeometryObject();
            if (constructionObj != null) {
                // Skipped when getQuickGeometryObject returns null, and then the positioning panel
                // is still rebuilt below.
                _cadBodyDef.setBodies(bodies, constructionObj);
                constructionObj.update();
            }
        }
        
        ConstructionObjectPositioningPanel positioningPanel = getPositioningPanel();
        // Removing every child first means initialize starts from an empty container rather than
        // adding onto the old controls.
        positioningPanel.removeAll();
        positioningPanel.initialize();

    }
    
    @Override
    public QuickGeometryObjectGeometryPanel getGeometryPanel() {
        if (_geometryPanel == null)
            _geometryPanel = new CadBodyGeometryPanel(this);
        
        return _geometryPanel;
    }
    
    
    @Override
    public String getPanelName(){
        return CAD_BODY_CONSTRUCTION_OBJ_LABEL;
    }

}
