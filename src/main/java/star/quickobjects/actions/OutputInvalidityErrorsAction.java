/*
 * Writes out the invalidity errors of selected quick parts that carry a definition, looking inside
 * composites at their leaf parts. Parts of other kinds are ignored by both the action and its
 * validity check, and the action is enabled only when none of the defined parts it finds is valid.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartWithDefinition;

@StarAction(display = "Output All Errors")
public class OutputInvalidityErrorsAction extends QuickManagerAction {

    public void performAction() {
        //
        // Call output invalidity errors for every quick part
        //
        Collection<QuickPart> quickParts = lookupObjects(QuickPart.class);
        // Because the composite branch is tested first, a composite's own definition is never
        // checked, only those of its leaf parts.
        for (QuickPart qp : quickParts) {
            if (qp instanceof CompositeQuickPart) {
                CompositeQuickPart cqp = (CompositeQuickPart) qp;
                for (QuickPart lqp : cqp.getLeafQuickParts()) {
                    if (lqp instanceof QuickPartWithDefinition) {
                        QuickPartWithDefinition qpwd = (QuickPartWithDefinition) lqp;

                        //
                        // Output the errors only of parts that are currently invalid.
                        //
                        if (!qpwd.isValid()) {
                            qpwd.outputInvalidityErrors();
                        }
                    }
                } 
            } else 
            if (qp instanceof QuickPartWithDefinition) {
                QuickPartWithDefinition qpwd = (QuickPartWithDefinition) qp;

                //
                // Output the errors only of parts that are currently invalid.
                //
                if (!qpwd.isValid()) {
                    qpwd.outputInvalidityErrors();
                }
            }
        }        
    }

    @Override
    public boolean isValid() {
        Collection<QuickPart> quickParts = lookupObjects(QuickPart.class);
        // Starts true, so a selection with no defined parts, or no parts at all, leaves the action
        // valid.
        boolean allInvalid = true;

        for (QuickPart qp : quickParts) {
            if (qp instanceof CompositeQuickPart) {
                CompositeQuickPart cqp = (CompositeQuickPart) qp;
                // The break below leaves only this leaf loop; the outer loop goes on, but
                // allInvalid stays false, so the result does not change.
                for (QuickPart lqp : cqp.getLeafQuickParts()) {
                    if (lqp instanceof QuickPartWithDefinition) {
                        QuickPartWithDefinition qpwd = (QuickPartWithDefinition) lqp;
                        //
                        // No errors exist so disabled
                        //
                        if (qpwd.isValid()) {
                            allInvalid = false;
                            break;
                        }                            
                    }
                }
            } else 
            if (qp instanceof QuickPartWithDefinition) {
                QuickPartWithDefinition qpwd = (QuickPartWithDefinition) qp;

                //
                // No errors exist so disabled
                //
                if (qpwd.isValid()) {
                    allInvalid = false;
                    break;
                }
            }
        }
        
        // True only when every defined part found is invalid; one invalid part plus one valid part
        // gives false.
        return allInvalid;    
    }
}
