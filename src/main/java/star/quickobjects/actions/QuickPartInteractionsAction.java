/*
 * Edit Interactions action for a single selected Quick part with a definition. isValid and
 * setEnabled both require exactly one such part whose definition allows interactions. Enabling
 * also requires that the part is not subtracted in any cut and that its definition is not an
 * extract-volume definition. performAction passes the part, the process object and the current
 * scene to a SwingWorker, which starts the interactions edit in the background and then shows the
 * interactions panel in the scene on the event thread.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.QuickPartInteractionsPanel;
import star.vis.Scene;

@StarAction(display = "Edit Interactions")
public class QuickPartInteractionsAction extends QuickPartAction{

    public boolean useIcon() {
        return false;
    }

    /**
     * A selection of zero or several parts gives false; with exactly one part, its definition's
     * allowsInteractions decides.
     */
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        Collection<QuickPartWithDefinition> c = lookupObjects(QuickPartWithDefinition.class);
        boolean valid = (c.size() == 1);
        if(valid){
            QuickPartWithDefinition quickPart = (QuickPartWithDefinition) lookupObject(QuickPartWithDefinition.class);
            if(!quickPart.getPartDef().allowsInteractions(quickPart)){
                return false;
            }
        }
        return valid;
    }

    @Override
    public void setEnabled(boolean v){
        // The checks run in order and stop at the first failure: subtract count above zero, then
        // extract-volume definition, then allowsInteractions. A part subtracted from one cut is
        // disabled even when interactions are allowed.
        if(v) {
            Collection<QuickPartWithDefinition> c = lookupObjects(QuickPartWithDefinition.class);
            boolean enable = (c.size() == 1);
            if(enable){
                QuickPartWithDefinition quickPart = (QuickPartWithDefinition) lookupObject(QuickPartWithDefinition.class);
                // If this object is used in a cut, then we can't do some of these
                // same operations.
                if(quickPart.getSubtractedFromCount() > 0){
                    enable = false;
                }
                QuickPartDefinition def = quickPart.getPartDef();
                if(enable){
                    if(def instanceof QuickExtractVolumeDefinition){
                        enable = false;
                    }
                }
                if(enable) {
                    if(!def.allowsInteractions(quickPart)){
                        enable = false;
                    }
                }
            }
            super.setEnabled(enable);
        } else {
            super.setEnabled(v);
        }
    }

    /**
     *  Perform the action.
     */
    public void performAction() {
        QuickPartWithDefinition quickPart = (QuickPartWithDefinition) lookupObject(QuickPartWithDefinition.class);
        Scene scene = getCurrentScene();
        // Nothing happens when no part is selected or there is no current scene.
        if(quickPart != null && scene != null) {
            QuickPartInteractionsTask task = new QuickPartInteractionsTask(quickPart,
                                                                           getSimulationProcessObject(), scene);
            task.execute();
        }
    }

    /**
     * The work is split between a background step and done(), which SwingWorker runs on the event
     * dispatch thread, where the Swing panel is attached.
     */
    private class QuickPartInteractionsTask extends SwingWorker<Void, Void> {
        private QuickPartWithDefinition _quickPart = null;
        private QuickPartInteractionsPanel _panel;
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;

        public QuickPartInteractionsTask(QuickPartWithDefinition quickPart, SimulationProcessObject spo, Scene scene) {
            _quickPart = quickPart;
            _scene = scene;
            _spo = spo;
        }

        public Void doInBackground() throws Exception {
            if(_quickPart != null) {
                // The edit is started for any selected part, even when no panel ends up shown.
                _quickPart.startQuickPartInteractionsEdit();
                // Show the interactions panel only if the part has a subtract feature
                if(_quickPart.getSubtractFeature() != null) {
                    _panel = new star.quickobjects.ui.QuickPartInteractionsPanel(_quickPart);
                }
            }
            return null;
        }

        public void done() {
            QuickUtilities.rethrowFailure(this);
            // Without a panel, done() leaves the scene as it is.
            if(_panel != null) {
                // The panel gets its scene and process object before it is placed. The widget
                // control is then switched to apply and close mode with no auxiliary panel, and
                // the scene is shown and activated last.
                _panel.setScene(_scene);
                _panel.update(_spo);
                _scene.setWidgetPanel(_panel);
                _scene.getSceneWidgetControl().setAuxPanel(null);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                // Disable apply button until changes are made
                _scene.getSceneWidgetControl().setAcceptEnabled(_panel.ifCutoutShapesSetChanged());
                _scene.showWidgetPanel();
                _scene.activate();
            }
        }
    }
}
