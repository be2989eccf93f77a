/*
 * Opens a positioning tool panel in the current scene for the leaf quick parts and construction
 * objects of the simulation's quick manager. isValid allows this only with a current scene that is
 * not editing a part and at least two such objects in total. performAction hands the scene to a
 * SwingWorker. The worker builds and fills the panel in doInBackground, and done then attaches the
 * panel to the scene on the Swing event thread.
 */
package star.quickobjects.actions;

import java.util.Vector;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.vis.Scene;

/**
 * <p>
 * Opens the positioning tool panel in the current scene.
 * </p>
 */
@StarAction(display = "Open Positioning Tool")
public class StartQuickGeometryObjectPositioningToolAction extends QuickManagerAction {

    // Constructor
    // ----------------------------------------------------------------------------------

    public StartQuickGeometryObjectPositioningToolAction() {
        super();
    }

    // Overriding
    // ----------------------------------------------------------------------------------

    @Override
    public boolean isValid() {

        // Valid only when there is a current scene, that scene is not editing a part, and leaf
        // parts plus construction objects number more than one. For example, one part and one
        // construction object give 2, which is valid, while a single part alone gives 1, which is
        // not.
        Scene scene = getCurrentScene();
        QuickManager qm =
                QuickManager.getManager(getSimulationProcessObject().getSimulation());

        int numParts = qm.getQuickPartManager().getLeafQuickParts().size();
        int numConObjs =
                qm.getConstructionObjectManager().getObjects().size();

        return qm != null && scene != null && !scene.isEditingPart() && numParts + numConObjs > 1;
    }

    @Override
    public void performAction() {

        Scene scene = getCurrentScene();
        // With no current scene, no task is started and nothing happens.
        if (scene != null) {
            OpenPositioningToolTask task = new OpenPositioningToolTask(scene);
            task.execute();
        }
    }

    // Inner Classes
    // ----------------------------------------------------------------------------------

    private class OpenPositioningToolTask extends SwingWorker<Void, Void> {

        // Variables
        private QuickGeometryObjectPositioningToolPanel _panel = null;
        /**
         * Set to the scene that was current when the action ran, so the panel attaches there even
         * if another scene becomes current before done runs.
         */
        private Scene _scene = null;

        public OpenPositioningToolTask(Scene scene) {
            super();
            _scene = scene;
        }

        @Override
        public Void doInBackground() throws Exception {
            // The tool opens on the objects that isValid counts, the leaf quick parts and the
            // construction objects; the user narrows the targets in the panel's objects field.
            Simulation sim = getSimulationProcessObject().getSimulation();
            QuickManager qm = QuickManager.getManager(sim);
            Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>(qm.getQuickPartManager().getLeafQuickParts());
            objects.addAll(qm.getConstructionObjectManager().getObjects());
            _panel = new QuickGeometryObjectPositioningToolPanel(sim);
            _panel.setGeometryObjects(objects);
            return null;
        }

        /**
         * Runs on the event thread after doInBackground. If the background step threw before
         * creating the panel, _panel stays null and nothing is shown. The panel gets its scene and
         * is updated before it is installed; then the widget control is set to apply/close, the
         * panel is shown, and the scene is activated.
         */
        @Override
        public void done() {
            if (_panel != null) {
                _panel.setScene(_scene);
                _panel.update(getSimulationProcessObject());
                _scene.setWidgetPanel(_panel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.showWidgetPanel();
                _scene.activate();
            }
        }
    }
}
