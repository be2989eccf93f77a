/*
 * Base class for rename actions: subclasses supply the current name and apply a new one.
 * performAction shows an input dialog prefilled with the current name. Nothing happens unless the
 * user confirms with OK, blank input is rejected, and the setter is called only when the text
 * differs from the old name.
 */
package star.quickobjects.actions;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;

import star.base.neo.UserException;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public abstract class SetQuickObjectNameAction extends QuickManagerAction {

    /**
     * Localized strings shared by the dialog: the error for blank names, the dialog title, and the
     * input label.
     */
    @StarField("Name cannot be empty")
    public static final String EMPTY_NAME = Localizer.getField("EMPTY_NAME");

    @StarField("Rename")
    public static final String RENAME = Localizer.getField("RENAME");

    @StarField("Name:")
    public static final String NEW_NAME = Localizer.getField("NEW_NAME");

    //##Get the name
    public abstract String getQuickObjectName();

    //##Set the name
    public abstract void setQuickObjectName(String name);

    @Override
    public void performAction() {
        String name = getQuickObjectName();
        NotifyDescriptor.InputLine dlg = new NotifyDescriptor.InputLine(NEW_NAME, RENAME);
        dlg.setInputText(name);
        // Cancelling or closing the dialog leaves the name untouched.
        if (NotifyDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(dlg))) {
            String newname = null;
            try {
                // if the name is empty, we do not accept it
                newname = dlg.getInputText();
                // Input made only of whitespace counts as empty and is rejected with a
                // UserException.
                if (newname.trim().equals("")) {
                    throw new UserException(EMPTY_NAME);
                }

                // The comparison is on the untrimmed text, so "a " differs from "a" and is applied
                // as a new name.
                if (!newname.equals(name))
                    setQuickObjectName(dlg.getInputText());
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the setter is reported through ErrorManager
                // instead of propagating out of the action.
                ErrorManager em = ErrorManager.getDefault();
                em.notify(e);
            }
        }
    }
}
