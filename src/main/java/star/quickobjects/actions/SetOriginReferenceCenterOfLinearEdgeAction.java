/*
 * Offers an editing action that moves the origin reference of the quick geometry object being
 * edited to the center of a selected linear CAD edge. isValid allows the action only when at most
 * one vis object is selected and the widget panel is a geometry edit panel. The edited part must
 * not be defined by an extract volume, a part panel must have a placement pane, and the selected
 * edge must be linear. performAction captures the edge and the object to move, then runs the
 * change as a simulation lock operation. That operation switches drawable highlighting off while
 * the origin is set and back on in finish.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickVisObject;

/**
 * Sets the origin reference to the center of the selected linear edge
 */
@StarAction(display="Set Origin Reference To Center Of Linear Edge")
public class SetOriginReferenceCenterOfLinearEdgeAction extends QuickGeometryObjectCadFaceAction {

    @Override
    public boolean isEditingAction() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Only valid for at most one selected object
        Collection<QuickVisObject> cQVO = lookupQuickObjects(QuickVisObject.class);
        // More than one selected vis object rules the action out. Zero passes this check, but then
        // the edge lookup below finds nothing and the method returns false.
        if (cQVO.size() > 1) {
            return false;
        }

        if (getCurrentScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
            QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getWidgetPanel();
            QuickGeometryObject quickGeomObj = editPanel.getQuickGeometryObject();

            // not valid for parts defined by an extract volume
            if (quickGeomObj instanceof QuickPartWithDefinition && ((QuickPartWithDefinition)quickGeomObj).getPartDef() instanceof QuickExtractVolumeDefinition) {
                return false;
            }

            // if there is no position pane then this action is invalid
            if (getCurrentScene().getWidgetPanel() instanceof QuickPartEditPanel) {
                QuickPartEditPanel pnl = (QuickPartEditPanel)getCurrentScene().getWidgetPanel();
                if (!pnl.hasPlacementPane()) {
                    return false;
                }
            }

            // A null result means no CAD edge is selected, so control falls through to the final
            // false.
            QuickGeometryObjectCadEdge ce = lookupQuickObject(QuickGeometryObjectCadEdge.class);
            if (ce != null) {
                // check if the curve is linear
                if (ce.isLinear()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void performAction() {
        QuickGeometryObjectCadEdge cadCurve = lookupQuickObject(QuickGeometryObjectCadEdge.class);

        // Stays null unless the widget panel is a geometry edit panel, which isValid also requires
        // before returning true.
        QuickGeometryObject quickGeomObj = null;
        if (getCurrentScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
            QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getWidgetPanel();
            // The origin is applied to the object returned by getEffectiveObjectForOrigin, not to
            // the panel's object itself. The same object supplies the manager whose highlighting
            // is toggled.
            quickGeomObj = editPanel.getQuickGeometryObject().getEffectiveObjectForOrigin();
        }

        // The edge and target are bound now, so the operation acts on the selection as it stood
        // when the action fired.
        new SetOriginReferenceCenterOfLinearEdgeOperation(getSimulationProcessObject(), cadCurve, quickGeomObj).execute();
    }

    @StarOperation(title="Set Origin Reference To Center Of Linear Edge")
    private class SetOriginReferenceCenterOfLinearEdgeOperation extends SimulationLockOperation {

        /**
         * Both fields are set once in the constructor and read by performAction and finish.
         */
        private QuickGeometryObjectCadEdge _ce = null;
        private QuickGeometryObject _quickGeomObj = null;

        public SetOriginReferenceCenterOfLinearEdgeOperation(SimulationProcessObject spo,
            QuickGeometryObjectCadEdge ce,
            QuickGeometryObject quickGeomObj) {
            super(spo);
            _ce = ce;
            _quickGeomObj = quickGeomObj;
        }

        /**
         * Highlighting is switched off before the edge changes the origin and is restored in
         * finish.
         */
        @Override
        protected void performAction() {
            // turn off highlighting
            _quickGeomObj.getQuickManager().getDrawableHandler().turnOffHighlighting();
            _ce.setOriginReferenceCenterOfLinearEdge(_quickGeomObj);
        }

        /**
         * super.finish runs first, then highlighting is re-enabled on the same object's drawable
         * handler that performAction used.
         */
        @Override
        protected void finish() {
            super.finish();
            // turn back on highlighting
            _quickGeomObj.getQuickManager().getDrawableHandler().turnOnHighlighting();
        }
    }
}
