/*
 * Base for Quick object actions that need a current scene that is not editing a part, and that
 * bring the Quick scene forward whenever they are enabled.
 */
package star.quickobjects.actions;

public abstract class QuickObjectAction extends QuickManagerAction {

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        if (getCurrentScene() == null) {
            return false;
        }
        return !getCurrentScene().isEditingPart();
    }

    @Override
    public void setEnabled(boolean v) {
        if(!v) {
            super.setEnabled(v);
            super.setEnabled(v);
        } else {
            popQuickSceneToFront();
            super.setEnabled(true);
        }
    }
}
