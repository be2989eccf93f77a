/*
 * Opens the edit panel of a single quick scene annotation. In a scene action the annotation comes
 * from the scene's quick-object selection; otherwise it comes from the object selection. isValid
 * gathers the annotations the same way and allows editing only with a current scene that is not
 * editing a part and exactly one annotation. performAction passes the annotation and the current
 * scene to a SwingWorker, which builds the panel in the background and installs it in done.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.ui.QuickSceneAnnotationEditPanel;
import star.vis.Scene;

@StarAction(display = "&Edit")
public class EditQuickSceneAnnotationAction extends QuickManagerAction
{

    public void performAction()
    {

        QuickSceneAnnotation annotation = null;
        // The source chosen here must match the one isValid uses, so that the annotation edited is
        // the one that was counted.
        if (isSceneAction())
        {
            annotation = lookupQuickObject(QuickSceneAnnotation.class);
        }
        else
        {
            // lookupObject needs a cast here, unlike lookupQuickObject.
            annotation = (QuickSceneAnnotation) lookupObject(QuickSceneAnnotation.class);
        }
        Scene scene = getCurrentScene();
        // Without an annotation or a current scene, nothing is started.
        if ((annotation != null) && (scene != null))
        {
            EditQuickSceneAnnotationTask task = new EditQuickSceneAnnotationTask(annotation, scene);
            task.execute();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // $$ SimulationAction methods
    // //
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isValid()
    {

        Collection<QuickSceneAnnotation> annotations = null;
        // The annotations are gathered before popQuickSceneToFront runs.
        if (isSceneAction())
        {
            annotations = lookupQuickObjects(QuickSceneAnnotation.class);
        }
        else
        {
            annotations = lookupObjects(QuickSceneAnnotation.class);
        }

        popQuickSceneToFront();
        if (getCurrentScene() == null)
        {
            return false;
        }

        if (getCurrentScene().isEditingPart())
        {
            return false;
        }

        // Zero or several annotations give false.
        if (annotations.size() == 1)
        {
            return true;
        }

        return false;
    }

    /**
     * open the annotation edit panel in the scene
     */
    private class EditQuickSceneAnnotationTask extends SwingWorker<Void, Void>
    {

        private QuickSceneAnnotation _annotation;
        private QuickSceneAnnotationEditPanel _annotationEditPanel;
        private Scene _scene;

        public EditQuickSceneAnnotationTask(QuickSceneAnnotation annotation, Scene scene)
        {

            _annotation = annotation;
            _scene = scene;
        }

        @Override
        public Void doInBackground()
        {
            if (_annotation != null)
            {
                // Runs on the worker thread; the panel stays null when there is no annotation.
                _annotationEditPanel = _annotation.getEditPanel(false);
            }
            return null;
        }

        @Override
        public void done()
        {
            // SwingWorker runs done on the event dispatch thread; with no panel, the scene is left
            // unchanged.
            if (_annotationEditPanel != null)
            {
                _annotationEditPanel.setScene(_scene);
                _scene.setWidgetPanel(_annotationEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().showBusyLabel(false);
                // The accept button starts disabled.
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
            }
        }
    }
}
