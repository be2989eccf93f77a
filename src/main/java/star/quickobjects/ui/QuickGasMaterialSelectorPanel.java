/*
 * Gas-phase material selector that supplies only the localized "Gas" label and the GAS database
 * phase. Both constructors pass straight to the single-component base panel, and the second also
 * passes an existing list of component rows.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.List;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.DataBaseMaterialPhase;

public class QuickGasMaterialSelectorPanel extends QuickSingleComponentMaterialSelectorPanel{
  
    @StarField("Gas")
    public static final String GASPHASETAG = Localizer.getField("GASPHASETAG");

    public QuickGasMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel) {
        super(setupPanel);
    }
    public QuickGasMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel, List<List<? extends Component>> components) {
        super(setupPanel,components);
    }    
    
    @Override
    public String getFieldPhaseName() {
        return GASPHASETAG;
    }
    
    @Override
    public DataBaseMaterialPhase.Type getPhase() {
        return DataBaseMaterialPhase.Type.GAS;
    }
}
