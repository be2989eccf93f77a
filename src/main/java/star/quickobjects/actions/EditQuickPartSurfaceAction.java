/*
 * Opens an edit panel for one or more quick part surfaces, picked either as CAD faces in a scene
 * or as selected objects. isValid and setEnabled gather the surfaces in the same two ways and pass
 * them to canQuickPartSurfacesBeEdited, which allows several surfaces only when the quick manager
 * has multi-edit on and all of them share one boundary type and one region type. performAction
 * gathers the surfaces again and runs EditQuickPartSurfaceTask, a simulation lock operation. That
 * task marks the surfaces as being edited and pulls their physics info in performAction, then
 * builds and shows the edit panel in finish.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.common.BoundaryType;
import star.common.RegionType;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QPSPhysicsInfo;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.ui.QuickPartSurfaceEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickGeometryObjectCadFaceManager;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickPartSurfaceAction extends QuickPartAction
{

    /**
     * Precondition: the collection must not be empty, because its first element is read without a
     * check; both callers test isEmpty first. The first surface supplies the reference boundary
     * and region types.
     */
    public boolean canQuickPartSurfacesBeEdited(Collection<QuickPartSurface> quickPartSurfaces)
    {

        QuickPartSurface quickPartSurface = quickPartSurfaces.iterator().next();
        boolean canEdit = quickPartSurface.canEdit();
        QuickManager qm = quickPartSurface.getPart().getQuickManager();

        // With multi-edit on, the canEdit value read above is not used. The loop also visits the
        // first surface, so every surface must be editable and must have the same boundary type
        // and region type objects as the first. Example: two surfaces with one boundary type but
        // regions of different region types give false.
        if (qm.isQPSMultiEditEnabled())
        {
            BoundaryType bt = quickPartSurface.getBoundaryType();
            RegionType rt = quickPartSurface.getRegion().getRegionType();
            for (QuickPartSurface qps : quickPartSurfaces)
            {
                BoundaryType qpsbt = qps.getBoundaryType();
                RegionType qpsrt = qps.getRegion().getRegionType();
                // A null type fails even when it matches. If the first surface has a null boundary
                // or region type, the loop fails on that surface itself, so the whole set is
                // refused.
                if ((qpsbt == null) || (qpsbt != bt) || (qpsrt == null) || (qpsrt != rt) || (!qps.canEdit()))
                {
                    return false;
                }
            }
        }
        else
        {
            // Without multi-edit, only a single surface can be edited: selecting three editable
            // surfaces gives false.
            canEdit &= (quickPartSurfaces.size() == 1);
        }
        return canEdit;
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // $$ SimulationAction methods
    // //
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isValid()
    {

        if (!super.isValid())
        {
            return false;
        }

        // The scene checks come before any selection lookup, so with no current scene the
        // selection is never read.
        if (getCurrentScene() == null)
        {
            return false;
        }

        if (getCurrentScene().isEditingPart())
        {
            return false;
        }

        // check CadFace selection on Scene
        if (isSceneAction())
        {
            Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
            if (!cadFaces.isEmpty())
            {
                // The manager of the first CAD face is used to map the whole face selection to
                // quick part surfaces.
                QuickGeometryObjectCadFaceManager cfm = cadFaces.iterator().next().getCadFaceManager();
                Vector<QuickPartSurface> quickPartSurfaces = cfm.getCadFacesQuickPartSurfaces(cadFaces);
                if (!quickPartSurfaces.isEmpty())
                {
                    return canQuickPartSurfacesBeEdited(quickPartSurfaces);
                }
            }
        }
        else
        {
            Collection<QuickPartSurface> quickPartSurfaces = lookupObjects(QuickPartSurface.class);
            if (!quickPartSurfaces.isEmpty())
            {
                return canQuickPartSurfacesBeEdited(quickPartSurfaces);
            }
        }

        // Reached when nothing is selected, or when the selected CAD faces map to no quick part
        // surfaces.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled)
    {

        // With no root node, super.setEnabled is not called, so the action keeps whatever state it
        // had.
        if (!isRootNodePresent())
        {
            return;
        }

        // Check simulation busy.
        if (getSimulationProcessObject().getSimulation().getServer().getServerProxy().isBusy())
        {
            // While the server is busy, the requested state is passed through without looking at
            // the selection.
            super.setEnabled(enabled);
            return;
        }

        // if enabling, then check selection status
        if (enabled)
        {
            // check CadFace selection on Scene
            if ((isSceneAction()) && (!getCurrentScene().isEditingPart()))
            {
                Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
                // If no CAD faces are selected, or they map to no surfaces, super.setEnabled is
                // never called and the earlier enabled state stays.
                if (!cadFaces.isEmpty())
                {
                    QuickGeometryObjectCadFaceManager cfm = cadFaces.iterator().next().getCadFaceManager();
                    if (cfm != null)
                    {
                        Vector<QuickPartSurface> quickPartSurfaces = cfm.getCadFacesQuickPartSurfaces(cadFaces);
                        if (!quickPartSurfaces.isEmpty())
                        {
                            super.setEnabled(canQuickPartSurfacesBeEdited(quickPartSurfaces));
                            return;
                        }
                    }
                    else
                    {
                        // With no CAD face manager, the requested state is used without checking
                        // the surfaces.
                        super.setEnabled(enabled);
                    }
                }
            }
            else
            {
                Collection<QuickPartSurface> quickPartSurfaces = lookupObjects(QuickPartSurface.class);
                if (!quickPartSurfaces.isEmpty())
                {
                    super.setEnabled(canQuickPartSurfacesBeEdited(quickPartSurfaces));
                    return;
                }
            }
        }
        // must be disabling the action
        else
        {
            super.setEnabled(enabled);
        }

    }

    public void performAction()
    {

        Collection<QuickPartSurface> surfaces = null;

        if (isSceneAction())
        {
            Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
            if (!cadFaces.isEmpty())
            {
                // This is the same face-to-surface mapping that isValid uses.
                surfaces = cadFaces.iterator().next().getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);
            }
        }
        else
        {
            surfaces = lookupObjects(QuickPartSurface.class);
        }

        if ((surfaces != null) && (!surfaces.isEmpty()))
        {

            Scene scene = getCurrentScene();
            if (scene == null)
            {
                // With no current scene, the scene held by the first surface's quick manager is
                // used instead.
                scene = surfaces.iterator().next().getPart().getQuickManager().getScene();
            }

            // If neither scene is found, no task is started.
            if (scene != null)
            {
                EditQuickPartSurfaceTask task = new EditQuickPartSurfaceTask(surfaces, getSimulationProcessObject(),
                        scene);
                task.execute();
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // $$ SimulationLockOperation class
    // //
    // /////////////////////////////////////////////////////////////////////////

    @StarOperation(title = "Edit QuickPartSurface")
    private class EditQuickPartSurfaceTask extends SimulationLockOperation
    {

        /**
         * Copy of the surfaces, taken in the constructor. Its first element supplies the quick
         * physics manager in every method.
         */
        private Vector<QuickPartSurface> _vQPS = null;
        private QuickPartSurfaceEditPanel _qpsEditPanel = null;
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;
        /**
         * Physics info filled in by performAction. It stays null if no surfaces were given, and
         * finish then skips building the panel.
         */
        private Vector<QPSPhysicsInfo> _info = null;

        public EditQuickPartSurfaceTask(Collection<QuickPartSurface> surfaces, SimulationProcessObject spo, Scene scene)
        {

            super(spo);

            // The surfaces must not be empty: firstElement throws NoSuchElementException on an
            // empty Vector. The outer performAction only builds the task after checking this.
            _vQPS = new Vector<QuickPartSurface>(surfaces);

            QuickPhysicsManager physMan = _vQPS.firstElement().getPart().getQuickManager().getQuickPhysicsManager();
            // Shadow objects are reset when the task is built, before performAction marks the
            // surfaces as being edited.
            physMan.resetShadowObjects();
            _scene = scene;
            _spo = spo;
        }

        public void performAction()
        {

            if (!_vQPS.isEmpty())
            {
                QuickPhysicsManager physMan = (_vQPS.firstElement()).getPart().getQuickManager()
                        .getQuickPhysicsManager();

                Vector<QuickObject> objectsBeingEdited = new Vector<QuickObject>();
                objectsBeingEdited.addAll(_vQPS);
                // The editor builder is told which surfaces are being edited before their physics
                // buckets are pulled.
                physMan.getEditorBuilder().setObjectsBeingEdited(objectsBeingEdited);

                // get current physics info for the requested QuickPartSurfaces
                _info = physMan.pullPhysicsBucketsForQPS(_vQPS);
            }
        }

        @Override
        public void finish()
        {

            if (_info != null)
            {
                // build the edit panel from the physics info above
                QuickPhysicsManager physMan = (_vQPS.firstElement()).getPart().getQuickManager()
                        .getQuickPhysicsManager();
                // The panel is built from the surfaces, the info pulled in performAction, and the
                // process object.
                _qpsEditPanel = physMan.getQuickPartSurfaceEditPanel(_vQPS, _info, getSimulationProcessObject());
                _qpsEditPanel.setScene(_scene);
                _qpsEditPanel.update(_spo);
                _scene.setWidgetPanel(_qpsEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().setAuxPanel(null, ButtonModeAndAuxiliaryPosition.AuxiliaryPosition.Left);
                _scene.showWidgetPanel();
                // Apply starts disabled. This is set after update has filled the panel and the
                // panel is shown.
                _qpsEditPanel.setApplyEnabled(false);
            }

            // super.finish runs whether or not a panel was shown.
            super.finish();
        }

    }
}
