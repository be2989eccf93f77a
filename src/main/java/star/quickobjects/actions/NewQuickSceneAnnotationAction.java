package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneAnnotationManager;
import star.quickobjects.ui.QuickSceneAnnotationEditPanel;
import star.vis.Scene;

/**
 * Creates a scene annotation at the double-click location and shows its edit panel in the current
 * scene.
 */
@StarAction(display = "New Annotation")
public class NewQuickSceneAnnotationAction extends CreateQuickSceneAnnotationAction 
{
    @Override
    public void performAction()
    {
        Simulation sim = getSimulationProcessObject().getSimulation();
        QuickManager qm = QuickManager.getManager(sim);
        QuickSceneAnnotationManager manager = qm.getQuickSceneManager().getQuickSceneAnnotationManager();

        // The quick scene is brought to front before the task is made; done() shows the panel on
        // the scene that is current at that point, if any.
        popQuickSceneToFront();
        new NewQuickSceneAnnotationTask(manager).execute();
    }

    private class NewQuickSceneAnnotationTask extends SwingWorker<Void, Void>
    {
        private QuickSceneAnnotationEditPanel _sceneAnnotationPanel;
        private QuickSceneAnnotation _sceneAnnotation;
        private QuickSceneAnnotationManager _annotationManager;
        private Scene _scene = getCurrentScene();

        public NewQuickSceneAnnotationTask(QuickSceneAnnotationManager manager)
        {
            _annotationManager = manager;
        }

        @Override
        public Void doInBackground()
        {
            // Runs off the event dispatch thread; a null annotation leaves the panel null, so
            // done() shows nothing.
            _sceneAnnotation = _annotationManager.createSceneAnnotation(getDblMouseClickLocation());
            
            if(_sceneAnnotation != null)
            {
                _sceneAnnotationPanel = createEditPanel(_sceneAnnotation);
            }
            return null;
        }

        @Override
        public void done()
        {
            if(_sceneAnnotationPanel != null && _scene != null)
            {
                // done() runs on the event dispatch thread, where the widget panel is set up.
                //
                // Show the scene annotation widget control editor on the task's scene.
                //
                _sceneAnnotationPanel.setScene(_scene);
                _scene.setWidgetPanel(_sceneAnnotationPanel);
                _scene.getSceneWidgetControl().setModeToOkCancel();
                _scene.showWidgetPanel();
            }
        }
    }
}
