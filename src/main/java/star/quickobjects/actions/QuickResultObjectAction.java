/*
 * Base for result-object actions that are valid in every state.
 */
package star.quickobjects.actions;

public abstract class QuickResultObjectAction extends QuickManagerAction {

    @Override
    public boolean isValid() {
        return true;
    }

}
