package star.quickobjects.ui;

import java.util.ArrayList;
import java.util.Vector;

import star.base.neo.CsoKeyProvider;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.material.DataBaseMaterialPhase;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

/**
 * An ObjectSelectorField which is used to select an existing (i.e. part of the
 * current simulation) Material. However, it only deals with one selection, which
 * is enforced by calling {@link #setSelectedMaterial(MaterialPropertiesHolder)} and
 * {@link #getSelectedMaterial(Simulation)}.
 * 
 */
public class QuickSelectSimulationMaterialField extends ObjectSelectorField
{       
    /** Does a FilterModel on the materials defined in the current simulation. */
    public QuickSelectSimulationMaterialField(
        QuickMaterialSelectorPanel panel,
        DataBaseMaterialPhase.Type phase,
        MaterialPropertiesHolder selectedMat) 
    {        
        FilterModel filterModel = FilterModel.QuickSimulationMaterialFilterModel;
        
        // With no filter model, no descriptor is set and the field keeps its default model.
        if ( filterModel != null ) 
        {
            QuickPhysicsManager qpm = panel.getQuickPhysicsManager();                                    
            
            boolean useShadow = false;
            ArrayList<String> context = new ArrayList<String>();
            // The context holds the phase ordinal and then the shadow flag as strings. A phase
            // with ordinal 2 gives ["2", "false"].
            context.add(new Integer(phase.ordinal()).toString());
            context.add(new Boolean(useShadow).toString());

            SelectorDescriptor simMaterialDescriptor = 
                new SelectorDescriptor.Builder(
                    qpm.getSimulation(), 
                    filterModel)
                .multiSelect(false)
                .selected(selectedMat)
                .context(context)
                .build();

            setModelDescriptor(simMaterialDescriptor);
        }
    }
        
    /** Returns the selected material, all others are ignored */
    public MaterialPropertiesHolder getSelectedMaterial(Simulation sim)
    {
        // This returns null when nothing is selected. Otherwise only the first selected entry is
        // used.
        if ( getSelected().isEmpty() ) return null;
        
        // The selected entry is treated as a key and resolved into a material in the given
        // simulation.
        return (MaterialPropertiesHolder) SelectorUtils.createObject(
            sim, (CsoKeyProvider) getSelected().iterator().next()
        );
    }
    
    /** Select a particular material to be selected */
    public void setSelectedMaterial(MaterialPropertiesHolder mph) 
    {
        // The whole selection is replaced by this one material.
        Vector<MaterialPropertiesHolder> vMPH = new Vector<>();
        vMPH.add(mph);
        setSelected(vMPH);
    }
}
