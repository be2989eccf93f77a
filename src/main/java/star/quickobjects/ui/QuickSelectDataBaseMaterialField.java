/*
 * Abstract selector field bound to a QuickMaterialSelectorPanel. The constructor builds a selector
 * descriptor from the simulation material filter model, seeded with the materials the physics
 * manager holds as selected for the panel's phase, then installs the UI from
 * getMaterialSelectorUI. updateUI re-reads that selection and installs the subclass UI again.
 */
package star.quickobjects.ui;

import java.util.ArrayList;
import java.util.Collection;

import star.common.FilterModel;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

/**
 * An ObjectSelectorField for selecting the materials of a phase of a QuickMaterialSelectorPanel.
 * 
 */
public abstract class QuickSelectDataBaseMaterialField extends ObjectSelectorField
{       
    /** Sets up the selector with the materials currently selected for the panel's phase */
    public QuickSelectDataBaseMaterialField(
        QuickMaterialSelectorPanel panel) 
    {
        // Set first, because updateUI skips all its work while _panel is still null.
        _panel = panel;
        
        FilterModel filterModel = FilterModel.QuickSimulationMaterialFilterModel;
        
        if ( filterModel != null ) 
        {
            QuickPhysicsManager qpm = _panel.getQuickPhysicsManager();
            
            Collection<MaterialPropertiesHolder> selectedMats = 
                qpm.getSelectedMaterials( panel.getPhase() );
            
            boolean useShadow = false;
            ArrayList<String> context = new ArrayList<String>();
            // The context is the phase ordinal as text followed by the shadow flag; for example, a
            // phase with ordinal 1 gives ["1", "false"].
            context.add(new Integer(panel.getPhase().ordinal()).toString());
            context.add(new Boolean(useShadow).toString());

            SelectorDescriptor simMaterialDescriptor = 
                new SelectorDescriptor.Builder(
                    qpm.getSimulation(), 
                    filterModel)
                .selected(selectedMats)
                .context(context)
                .build();

            setModelDescriptor(simMaterialDescriptor);
        }
        
        // Runs even when no descriptor was set.
        setUI( getMaterialSelectorUI() );
    }
    
    /** Our panel */
    protected QuickMaterialSelectorPanel getSelectorPanel()
    {
        return _panel;
    }
    
    @Override
    public void updateUI()
    {
        if (_panel != null)
        {
            Collection<MaterialPropertiesHolder> selectedMats = 
                _panel.getQuickPhysicsManager().getSelectedMaterials( _panel.getPhase() );
            
            setSelected(selectedMats);
            
            // The superclass update runs first, so the subclass UI set just after it is the one
            // left in place.
            super.updateUI();
            
            setUI( getMaterialSelectorUI() );                        
        }
    }

    /**
     * the material selector ui to be used by this component.
     */
    protected abstract BasicObjectSelectorFieldUI getMaterialSelectorUI();

    protected QuickMaterialSelectorPanel getPanel() 
    {
        return _panel;            
    }
    
    private QuickMaterialSelectorPanel _panel;
}
