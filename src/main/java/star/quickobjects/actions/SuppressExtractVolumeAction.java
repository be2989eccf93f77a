/*
 * Suppresses the extract volumes selected by the user. isValid requires a non-empty selection in
 * which every quick part's definition is an extract volume. setEnabled also refuses any selection
 * containing a part that is already suppressed. performAction copies the selection into a Vector
 * and passes it to a simulation-locked operation, which asks the quick part manager to suppress
 * those parts.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartWithDefinition;

/**
 * <p>
 * Action to suppress an extract volumes.
 * </p>
 */
@StarAction(display = "Suppress")
public class SuppressExtractVolumeAction extends QuickManagerAction {

    @Override
    public void performAction() {
        // The selection is copied into a Vector because the operation takes a Vector. An empty
        // selection runs no operation.
        Vector<QuickPartWithDefinition> evQPs =
                new Vector<QuickPartWithDefinition>(lookupObjects(QuickPartWithDefinition.class));
        if (!evQPs.isEmpty()) {
            new SuppressExtractVolumeOperation(getSimulationProcessObject(), evQPs).execute();
        }
    }

    @Override
    public void setEnabled(boolean v) {
        // Enabling scans the selection and disables the action at the first part that is not an
        // extract volume or is already suppressed. For example, two extract volumes with one
        // already suppressed disable the action. An empty selection skips the loop and enables it;
        // isValid is what rejects that case.
        if (v) {
            Collection<QuickPartWithDefinition> quickParts =
                    lookupObjects(QuickPartWithDefinition.class);

            for (QuickPartWithDefinition qpwd : quickParts) {
                if (!(qpwd.getPartDef() instanceof QuickExtractVolumeDefinition)) {
                    super.setEnabled(false);
                    return;
                }
                QuickExtractVolumeDefinition evDef = (QuickExtractVolumeDefinition) qpwd.getPartDef();
                if (evDef.isSuppressed()) {
                    super.setEnabled(false);
                    return;
                }
            }

            super.setEnabled(true);
        } else {
            super.setEnabled(v);
        }
    }

    @Override
    public boolean isValid() {
        // Only the definition type is checked here. Suppression state is left to setEnabled.
        Collection<QuickPartWithDefinition> quickParts =
                lookupObjects(QuickPartWithDefinition.class);
        if (quickParts.isEmpty()) {
            return false;
        }

        for (QuickPartWithDefinition qpwd : quickParts) {
            if (!(qpwd.getPartDef() instanceof QuickExtractVolumeDefinition)) {
                return false;
            }
        }
        return true;
    }

    // inner class
    @StarOperation(title = "Suppress Extract Volume")
    private class SuppressExtractVolumeOperation extends SimulationLockOperation {

        private Vector<QuickPartWithDefinition> _evQPs;

        public SuppressExtractVolumeOperation(SimulationProcessObject simObj, Vector<QuickPartWithDefinition> evQPs) {
            super(simObj);
            this._evQPs = evQPs;

        }

        @Override
        protected void performAction() {
            // The quick manager is fetched from the simulation by class and cast; the whole Vector
            // goes to the quick part manager in one call.
            QuickManager qm = (QuickManager) this.getSimulationProcessObject().getSimulation().get(QuickManager.class);
            qm.getQuickPartManager().suppressExtractVolume(_evQPs);
        }
    }
}
