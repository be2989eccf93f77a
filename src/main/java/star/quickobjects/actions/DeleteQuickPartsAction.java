/*
 * Deletes the selected quick parts after the user confirms. Enabling is refused while any selected
 * part is in use. performAction uses one confirmation text for a single part, naming it, and
 * another for several parts, giving their count. With no selection no dialog appears and nothing
 * is deleted. Only an OK answer passes the parts, copied into a Vector, to the active simulation's
 * quick part manager for removal.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;

 @StarAction(display="&Delete")
public class DeleteQuickPartsAction extends QuickPartAction {
    
    /**
     * The %d placeholder receives cQP.size(); with 3 parts selected, for example, the question
     * asks about deleting 3 QuickParts.
     */
    @StarField("Do you want to delete %d QuickParts?")
    private final static String MULTI_DELETE_TEXT = Localizer.getField("MULTI_DELETE_TEXT");   
    
    /**
     * The %s placeholder receives the presentation name of the single selected part.
     */
    @StarField("Do you want to delete %s?")
    private final static String SINGLE_DELETE_TEXT = Localizer.getField("SINGLE_DELETE_TEXT");  
    
    /**
     * Used as the title of the confirmation dialog.
     */
    @StarField("OK")
    private final static String OK_QU = Localizer.getField("OK_QU"); 
    
    @Override
    public void setEnabled(boolean v) {
       if(!v)
           super.setEnabled(v);
       else {
           Collection<QuickPart> cQP = lookupObjects(QuickPart.class);
           for(QuickPart qp : cQP) {
               if(qp.inUse()) {
                   super.setEnabled(false);
                   return;
               }
           }
           
           super.setEnabled(true);
       }
    }

    public void performAction() {
        Collection<QuickPart> cQP = lookupObjects(QuickPart.class);

        NotifyDescriptor d = null;

        if (cQP.size() == 1) {
            // With exactly one element in the collection, index 0 of its array is that part,
            // whatever the collection's type.
            QuickPart qp = (QuickPart) cQP.toArray()[0];
            d = new NotifyDescriptor.Confirmation(String.format(SINGLE_DELETE_TEXT, qp.getPresentationName()),
                                                  OK_QU,
                                                  NotifyDescriptor.OK_CANCEL_OPTION);
        }
        else if (cQP.size() > 1)
        {
            d = new NotifyDescriptor.Confirmation(String.format(MULTI_DELETE_TEXT, cQP.size()),
                                                  OK_QU,
                                                  NotifyDescriptor.OK_CANCEL_OPTION);
        }

        if( d != null ) 
        {
             Object dialogResult = DialogDisplayer.getDefault().notify(d);
             // Only OK_OPTION deletes, so Cancel or closing the dialog leaves the parts in place.
             if(NotifyDescriptor.OK_OPTION == dialogResult)
             {
                    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
                    Vector<QuickPart> vQP = new Vector<>(cQP);
                    qm.getQuickPartManager().removeQuickParts(vQP);
             }
        }
    }
    
}
