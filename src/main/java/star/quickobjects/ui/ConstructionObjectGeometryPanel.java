/*
 * Base for geometry panes that edit a solid-body construction object, giving subclasses a fixed
 * persistence key and a way to reach the object's solid body definition. getDefinition resolves
 * that definition in one of two ways: through a quick part whose part definition is a singular
 * custom definition wrapping a solid-body construction object, or directly from a solid-body
 * construction object. updateGeometry by default reports no change.
 */
package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SingularCustomDefinition;
import star.quickobjects.SolidBodyConstructionObject;
import star.quickobjects.SolidBodyDefinition;

/**
 * Abstract base class for Construction Object Geometry Panel
 *
 */
public abstract class ConstructionObjectGeometryPanel extends QuickGeometryObjectGeometryPanel {
    /**
     * Persistence key shared by every subclass; ConstructionObjectGeometryMode's default position
     * map uses the same string.
     */
    private static final String DND_KEY = "ConstructionObjectGeometryPanel";

    @StarField("Not a valid value or expression")
    protected static final String NOT_VALID_VALUE_EXPRESSION = Localizer.getField("NOT_VALID_VALUE_EXPRESSION");
    @StarField("Allowable: > 0.0")
    protected static final String ALLOWABLE_ABOVE_ZERO = Localizer.getField("ALLOWABLE_ABOVE_ZERO");

    public ConstructionObjectGeometryPanel(QuickGeometryObjectEditPanel panel) {
        super(panel);
    }

    public ConstructionObjectGeometryPanel(QuickGeometryObjectEditPanel panel, boolean hasImagePanels) {
        super(panel, hasImagePanels);
    }

    /**
     * Returns null when neither path applies, for example a quick part whose definition is not a
     * singular custom definition, or one whose construction object is not a solid body, so callers
     * must handle null.
     */
    protected SolidBodyDefinition getDefinition(){
        SolidBodyDefinition def = null;
        QuickGeometryObject object = getPanel().getQuickGeometryObject();

        if(object instanceof QuickPartWithDefinition){
            QuickPartWithDefinition quickPart = (QuickPartWithDefinition)object;
            QuickPartDefinition partDef = quickPart.getPartDef();
            if(partDef instanceof SingularCustomDefinition){
                SingularCustomDefinition singularDef = (SingularCustomDefinition)partDef;
                ConstructionObject co = singularDef.getConstructionObject();
                if(co instanceof SolidBodyConstructionObject){
                    def = (SolidBodyDefinition)co.getConstructionObjectDefinition();
                }
            }
        } else if(object instanceof SolidBodyConstructionObject){
            SolidBodyConstructionObject co = (SolidBodyConstructionObject)object;
            def = (SolidBodyDefinition)co.getConstructionObjectDefinition();
        }

        return def;
    }
    @Override
    public String getPersistenceKey(){
        return DND_KEY;
    }
    /**
     * Reports whether geometry changed; this default always returns false, and callers such as
     * ConstructionObjectPatternPanel.updateGeometry pass the result on to choose between a full
     * definition update and a placement-only refresh.
     */
    public boolean updateGeometry(){
        return false;
    }
}
