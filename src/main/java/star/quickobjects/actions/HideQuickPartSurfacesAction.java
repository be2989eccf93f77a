/*
 * Hides selected Quick part surfaces. lookupQuickPartSurfaces supplies them: in a scene context it
 * maps the selected CAD faces to their owning surfaces, otherwise it takes surfaces selected
 * directly. isValid needs at least one surface and a scene that is not editing a part, and
 * setEnabled enables only when some surface is not hidden. The lock operation hides the surfaces
 * through the drawable handler reached from the first surface's part's QuickManager.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;

@StarAction(display="Hide")
public class HideQuickPartSurfacesAction extends QuickManagerAction {
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        Scene scene = getCurrentScene();
        Collection<QuickPartSurface> quickPartSurfaces = lookupQuickPartSurfaces();

        return quickPartSurfaces.size() > 0 &&
               scene != null &&
               !scene.isEditingPart();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Without a root node the call returns and leaves the enabled state unchanged.
        if (!this.isRootNodePresent()) {
            return;
        }
        
        SimulationProcessObject spo = this.getSimulationProcessObject();
        // While the server is busy, the requested state is applied as given and the hidden-surface
        // scan is skipped.
        if (spo.getSimulation().getServer().getServerProxy().isBusy()) {
            super.setEnabled(enabled);
            return;
        }

        if (enabled) {
            Collection<QuickPartSurface> qpSurfaces = lookupQuickPartSurfaces();
            boolean showOption = false;
            // For example, with three surfaces where the first two are hidden and the third is
            // visible, the loop reaches the third and enables the action.
            for(QuickPartSurface qps : qpSurfaces){  
                    if(!qps.isHidden()){
                        showOption = true;
                        break;
                    }
            }
            super.setEnabled(showOption);
        } else {
            super.setEnabled(enabled);
        }
    }

    private Collection<QuickPartSurface> lookupQuickPartSurfaces(){
        if(this.isSceneAction()){
            Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
            // When no faces are selected or the first face has no manager, the method falls
            // through to the general lookup, even in a scene context.
            if(!cadFaces.isEmpty() && cadFaces.iterator().next().getCadFaceManager() != null) {
                return cadFaces.iterator().next().getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces) ;
            } 
        } 
        return lookupObjects(QuickPartSurface.class);
    }

    public void performAction() {
        Collection<QuickPartSurface> quickPartSurfaces = lookupQuickPartSurfaces();

        // The operation is created only for a non-empty list, so the firstElement call in the
        // operation always has an element.
        if(!quickPartSurfaces.isEmpty()){
            new HideQuickPartSurfacesOperation(getSimulationProcessObject(), new Vector<QuickPartSurface>(quickPartSurfaces)).execute();
        }
    }

    @StarOperation(title="Hide Surfaces")
    private class HideQuickPartSurfacesOperation extends SimulationLockOperation {
        private Vector<QuickPartSurface> _surfaces = null;

        public HideQuickPartSurfacesOperation(SimulationProcessObject spo, Vector<QuickPartSurface> surfaces) {
            super(spo);
            _surfaces = surfaces;
        }

        protected void performAction() {
            // The handler is reached from the first surface through its manager, part and
            // QuickManager; all surfaces are hidden in one call.
            QuickDrawableHandler dh = _surfaces.firstElement().getManager().getPart().getQuickManager().getDrawableHandler();
            dh.hideQuickPartSurfaces(_surfaces);
        }
    }
}
