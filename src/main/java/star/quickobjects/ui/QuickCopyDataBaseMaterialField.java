/*
 * Lets the user pick one material from the simulation through a selector field whose choices come
 * from the quick-simulation material filter, narrowed by the material panel's phase. Clicking the
 * field opens a copy dialog built from the owning panel and this field. getSelectedMaterial turns
 * the first selected key back into a MaterialPropertiesHolder using the panel's simulation.
 */
package star.quickobjects.ui;

import java.util.ArrayList;

import star.base.neo.CsoKeyProvider;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

public class QuickCopyDataBaseMaterialField extends ObjectSelectorField{
  
  private QuickNewSelectMaterialPanel _panel;
  
  public QuickCopyDataBaseMaterialField(QuickNewSelectMaterialPanel panel) {
    _panel = panel;
    FilterModel filterModel = FilterModel.QuickSimulationMaterialFilterModel;

    // When the static filter model is null, no descriptor is set and the field only receives its
    // custom UI.
    if(filterModel != null) {
      QuickMaterialSelectorPanel matSelectorPanel = panel.getMaterialSelectorPanel();
      QuickPhysicsManager qpm = matSelectorPanel.getQuickPhysicsManager();
      boolean useShadow = true;
      ArrayList<String> context = new ArrayList<String>();
      // The context order is the phase ordinal, then the flag as text; for example, a phase with
      // ordinal 1 gives ["1", "true"].
      context.add(new Integer(matSelectorPanel.getPhase().ordinal()).toString());
      context.add(new Boolean(useShadow).toString());
      SelectorDescriptor simMaterialDescriptor =
        new SelectorDescriptor.Builder(qpm.getSimulation(), filterModel).
        context(context).build();
  
      setModelDescriptor(simMaterialDescriptor);
    }
    setUI(new QuickCopyDataBaseMaterialSelectorUI());
  }  
  
  public void updateUI() {
    // _panel is still null while any superclass constructor runs, so an updateUI call made then
    // does nothing; the constructor installs the custom UI itself afterwards.
    if (_panel != null) {
      super.updateUI();
      // super.updateUI installs the default UI, so the custom UI is set again to keep the dialog
      // behaviour.
      setUI(new QuickCopyDataBaseMaterialSelectorUI());
    }
  }
  
  public MaterialPropertiesHolder getSelectedMaterial() {
    Simulation sim = _panel.getMaterialSelectorPanel().getSimulationProcessObject().getSimulation();
    // Only the first element of the selection is converted; an empty selection returns null.
    if (!getSelected().isEmpty())
      return (MaterialPropertiesHolder)SelectorUtils.createObject(sim, 
                                                                       (CsoKeyProvider)getSelected().iterator().next());
    else
      return null;
  }
  
  private class QuickCopyDataBaseMaterialSelectorUI extends BasicObjectSelectorFieldUI {

    public QuickCopyDataBaseMaterialSelectorUI() {
      super();
    }
  
    /**
     * Replaces the base dialog with the copy dialog, which gets both the owning panel and this
     * field.
     */
    protected void showDialog() {
       QuickCopyDataBaseMaterialDialog dialog = new QuickCopyDataBaseMaterialDialog(_panel, QuickCopyDataBaseMaterialField.this);
       dialog.show(_panel.getMaterialSelectorPanel().getSimulationProcessObject());
    }
  }
}
