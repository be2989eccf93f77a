/*
 * Deletes the selected quick part surfaces, each through its own manager. A request to enable is
 * refused when any selected surface is in use, and a request to disable passes straight through.
 * With an empty selection enabling is allowed, and performAction does nothing.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPartSurface;

@StarAction(display="&Delete")
public class DeleteQuickPartSurfaceAction extends QuickPartAction {
    @Override
    public void setEnabled(boolean v) {
       if(!v)
           super.setEnabled(v);
       else {
           Collection<QuickPartSurface> cQPS = lookupObjects(QuickPartSurface.class);
           boolean inUse = false;
           for(QuickPartSurface qps : cQPS) {
               if(qps.inUse()) {
                   super.setEnabled(false);
                   return;
               }
           }
           
           super.setEnabled(true);
       }
    }
    
    public void performAction() {
        Collection<QuickPartSurface> cQPS = lookupObjects(QuickPartSurface.class);

        if( !cQPS.isEmpty() ) { 
            for(QuickPartSurface qps : cQPS) {
                qps.getManager().delete(qps);
            }
        }
    }
}
