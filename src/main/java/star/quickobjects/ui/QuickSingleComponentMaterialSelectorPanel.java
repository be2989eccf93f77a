/*
 * Abstract base for material selector panels that select a single material: it adds a row with a
 * "Default <phase>" label and a single-select database material field. The first constructor lays
 * the panel out itself. The second only appends that row to the caller's component list, so the
 * caller must apply the layout.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public abstract class QuickSingleComponentMaterialSelectorPanel extends QuickMaterialSelectorPanel
{   
    @StarField(value = "Default %s")
    final public static String DEFAULT_MATERIAL = Localizer.getField("DEFAULT_MATERIAL");
    
    public QuickSingleComponentMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel)
    {
        super(setupPanel);
        
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        
        // The %s in DEFAULT_MATERIAL is filled with getFieldPhaseName from the superclass.
        JLabel fieldLabel = new JLabel(String.format(DEFAULT_MATERIAL,getFieldPhaseName()));
        QuickSingleSelectDataBaseMaterialField materialField = new QuickSingleSelectDataBaseMaterialField(this);
        
        components.add(Arrays.asList(new JComponent[]{fieldLabel,materialField}));
        // Lays out the panel with the label and field as its only row.
        NeoGui.applyGroupLayoutTo(this, components, 5, 5);
    }    
    
    public QuickSingleComponentMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel, 
                                                     List<List<? extends Component>> components)
    {
        // No layout is applied here. The caller's components list is modified in place and must be
        // laid out by the caller after construction.
        super(setupPanel);

        
        JLabel fieldLabel = new JLabel(String.format(DEFAULT_MATERIAL,getFieldPhaseName()));
        QuickSingleSelectDataBaseMaterialField materialField = new QuickSingleSelectDataBaseMaterialField(this);
        
        components.add(Arrays.asList(new JComponent[]{fieldLabel,materialField}));
        
    }
    
    public boolean isMultiSelect()
    {
        // Always false, marking this panel as single-select.
        return false;
    }

}
