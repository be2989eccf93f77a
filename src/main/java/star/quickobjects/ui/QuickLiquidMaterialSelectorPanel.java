/*
 * Specializes the single-component material selector for the liquid phase: the two overrides
 * supply the localized phase label and the LIQUID database phase type, which
 * getSelectedShadowMaterials in QuickMaterialSelectorPanel uses to choose the materials.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.List;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.DataBaseMaterialPhase;

public class QuickLiquidMaterialSelectorPanel extends QuickSingleComponentMaterialSelectorPanel {
    /**
     * Localized label; the annotation gives its default text.
     */
    @StarField("Liquid")
    public static final String LIQUIDPHASETAG = Localizer.getField("LIQUIDPHASETAG");

    public QuickLiquidMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel) {
        super(setupPanel);
    }

    public QuickLiquidMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel, List<List<? extends Component>> components) {
        super(setupPanel, components);
    }

    @Override
    public String getFieldPhaseName() { return LIQUIDPHASETAG; }
    @Override
    public DataBaseMaterialPhase.Type getPhase() { return DataBaseMaterialPhase.Type.LIQUID; }
}
