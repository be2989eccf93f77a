/*
 * Deletes one quick scene annotation after a yes/no confirmation that names it. The annotation
 * comes from the quick scene selection for a scene action and from the general lookup otherwise.
 * It is removed through its own annotation manager only when the user answers yes.
 */
package star.quickobjects.actions;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;

@StarAction(display="&Delete")
public class DeleteQuickSceneAnnotationAction extends QuickManagerAction {

    public void performAction() {
        QuickSceneAnnotation annotation;
        if (isSceneAction()) {
            annotation = lookupQuickObject(QuickSceneAnnotation.class);

        } else {
            annotation = (QuickSceneAnnotation) lookupObject(QuickSceneAnnotation.class);
        }

        if (confirmDelete(annotation.getPresentationName())) {
            annotation.getAnnotationManager().remove(annotation);
        }
    }

    private boolean confirmDelete(String name) {

        NotifyDescriptor desc = new NotifyDescriptor.Confirmation("Are you sure you want to delete " + name + "?", "Confirm Annotation Deletion", NotifyDescriptor.YES_NO_OPTION);
        // Any answer other than YES_OPTION, including closing the dialog, returns false.
        if (NotifyDescriptor.YES_OPTION.equals(DialogDisplayer.getDefault().notify(desc))) { 
            return true;
        }
        return false;
       
    }
}
