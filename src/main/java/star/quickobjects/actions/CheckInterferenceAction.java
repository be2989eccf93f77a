package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartManager;

@StarAction(display = "Check Interference")
public class CheckInterferenceAction extends 
QuickGeometryObjectAction
{

  /**
   * Conditions for enabling the action. The action is valid only when the
   * QuickManager reports that a CAD interference check is needed.
   */
  @Override
  public boolean isValid() {
    if (!super.isValid())
      return false;
    QuickManager qm = (QuickManager) QuickManager.getManager(getSimulationProcessObject().getSimulation());
    return qm.isCheckCadInterferenceNeeded();
  }

  @Override
  public void setEnabled(boolean v) {
    // When enabling, this requires a non-empty selected part manager. If no part manager is
    // selected, it requires a non-empty construction object manager instead. Disabling passes
    // straight through.
    if (v) {
      boolean showOption = false;
      Collection<QuickPartManager> partManagers = lookupObjects(QuickPartManager.class);
      if (partManagers.isEmpty() == false) {
        // Only the first selected manager of each kind is considered.
        QuickPartManager qpm = partManagers.iterator().next();
        if (qpm.isEmpty() == false)
          showOption = true;
      } else {
        Collection<ConstructionObjectManager> constructionObjectManagers = 
            lookupObjects(ConstructionObjectManager.class);
        if (constructionObjectManagers.isEmpty() == false) {
          ConstructionObjectManager com = constructionObjectManagers.iterator().next();
          if (com.isEmpty() == false)
            showOption = true;
        }
      }
      super.setEnabled(showOption);
    } else {
      super.setEnabled(v);
    }

  }

  public void performAction() {
    QuickPartManager qpm = null;
    ConstructionObjectManager com = null;
    Collection<QuickPartManager> partManagers = lookupObjects(QuickPartManager.class);
    // A selected part manager takes precedence. The construction object manager is looked up only
    // when no part manager is selected, so at most one of the two is set.
    if (partManagers.isEmpty() == false) {
      qpm = partManagers.iterator().next();
    } else {
      Collection<ConstructionObjectManager> constructionObjectManagers = 
          lookupObjects(ConstructionObjectManager.class);
      if (constructionObjectManagers.isEmpty() == false) {
        com = constructionObjectManagers.iterator().next();
      }
    }

    if ((qpm != null) || (com != null)) {
      // The check runs on a worker thread so the interface stays responsive. done() is empty, so
      // no result or failure is reported back here.
      CheckInterferenceTask task = new CheckInterferenceTask(getSimulationProcessObject(), qpm, com);
      task.execute();
    }
  }

  /**
   * A SwingWorker is used to carry out the aforementioned operations in the
   * background without blocking the GUI.
   */
  private class CheckInterferenceTask extends SwingWorker<Void, Void> {

    // The quick part manager that can be selected
    QuickPartManager _qpm;

    // The construction object manager can be used instead
    // Only one of these will ever be set
    ConstructionObjectManager _com;

    // The simulation object
    Simulation _sim;

    public CheckInterferenceTask(SimulationProcessObject spo, QuickPartManager qpm, ConstructionObjectManager com) {
      _qpm = qpm;
      _com = com;
      _sim = spo.getSimulation();
    }

    @Override
    public Void doInBackground() throws Exception {
      QuickManager qm = QuickManager.getManager(_sim);
      if (_qpm != null)
        qm.checkInterference(_qpm);
      else if (_com != null)
        qm.checkInterference(_com);

      return null;
    }

    @Override
    public void done() {

    }
  }

}
