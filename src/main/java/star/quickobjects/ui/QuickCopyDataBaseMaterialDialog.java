/*
 * Dialog for picking database materials and copying them into the simulation's materials.
 * getContent builds the selector once: it loads every unloaded material database and filters by
 * the phase of the owning material selector panel. onOk turns the selection into DataBaseMaterial
 * objects and runs the copy as a simulation-lock operation. Its finish step hands the materials
 * created by the copy back to the selecting panel through update.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.OkCancelDialog;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarOperation;
import star.material.DataBaseMaterial;
import star.material.MaterialDataBase;
import star.material.MaterialDataBaseManager;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

@StarDialog(title = "Duplicate DataBase Materials")
public class QuickCopyDataBaseMaterialDialog extends OkCancelDialog {
  
  private QuickCopyDataBaseMaterialField _field;
  private QuickCopyDataBaseMaterialPanel _content;
  private QuickNewSelectMaterialPanel _panel;
    
  public QuickCopyDataBaseMaterialDialog(QuickNewSelectMaterialPanel panel) {
    _panel = panel;
    _field = null;
  }
  
  public QuickCopyDataBaseMaterialDialog(QuickNewSelectMaterialPanel panel, QuickCopyDataBaseMaterialField field) {
    _panel = panel;
    _field = field;
  }
  
  protected void onOpen() {
      // Hides the dialog's help button.
      findOption(getDialog(), LBL_HELP.toString()).setVisible(false);
  }

  public void onOk() {
    Simulation sim = _panel.getMaterialSelectorPanel().getSimulationProcessObject().getSimulation();
    Vector<DataBaseMaterial> vDBM = new Vector<>(SelectorUtils.createObjects(sim, _content.getSelected()));
    // Nothing is executed when the selection is empty.
    if (!vDBM.isEmpty()) {
      new CopyDataBaseMaterialToSimulationMaterialsOperation(vDBM).execute();
    }
  }

  @StarOperation(title = "Copy Database Material To Simulation Materials")
  private class CopyDataBaseMaterialToSimulationMaterialsOperation extends
          SimulationLockOperation {

    private Vector<DataBaseMaterial> _dbms;
    private Vector<MaterialPropertiesHolder> _vMPH;

    public CopyDataBaseMaterialToSimulationMaterialsOperation(Vector<DataBaseMaterial> dbms) {
      // Lock operation runs on the simulation process object of the owning selector panel.
      super(_panel.getMaterialSelectorPanel().getSimulationProcessObject());

      _dbms = dbms;
    }

    public void performAction() {
      QuickPhysicsManager qpm = _panel.getMaterialSelectorPanel().getQuickPhysicsManager();
      // Keeps the property holders the copy produced, so finish can pass them on.
      _vMPH = qpm.addDataBaseMaterialsToSimulationMaterials(_dbms);
    }

    @Override
    public void finish() {
      super.finish();
      // Refreshes the panel with the holders recorded by performAction, after the base finish has
      // run.
      if(_panel != null) {
        _panel.update(_vMPH);
      }
    }
  }

  public Component getContent(SimulationProcessObject spo) {
    // Built on first call; later calls return the same selector instance.
    if (_content == null) {

      ArrayList<String> context = new ArrayList<>();

      QuickMaterialSelectorPanel matSelectorPanel = _panel.getMaterialSelectorPanel();
      // The phase ordinal is passed as a string context, e.g. a phase with ordinal 2 gives "2".
      context.add(new Integer(matSelectorPanel.getPhase().ordinal()).toString());
      MaterialDataBaseManager mdbm = spo.getSimulation().get(MaterialDataBaseManager.class);
      // Every unloaded database is loaded first, so the selector can offer its materials.
      for (MaterialDataBase mdb : mdbm.getObjects()) {
        if (!mdb.isLoaded()) {
          mdb.load();
        }
      }

      // Single or multiple selection follows the owning selector panel's setting.
      SelectorDescriptor materialDescriptor =
        new SelectorDescriptor.Builder(spo.getSimulation(),
                  FilterModel.MaterialDataBasePhaseFilterModel)
                    .multiSelect(matSelectorPanel.isMultiSelect())
                    .context(context).
                    build();

      _content = new QuickCopyDataBaseMaterialPanel(materialDescriptor);
    }
    return _content;
  }
  
  private class QuickCopyDataBaseMaterialPanel extends ObjectSelector {
    public QuickCopyDataBaseMaterialPanel(SelectorDescriptor descriptor) {
      super(descriptor);
    }
  }
}
