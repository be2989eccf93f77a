/*
 * Paste QuickParts action, enabled when the QuickManager reports that pasting is possible. When
 * started from the scene, the paste targets the first selected CAD face and the first recorded
 * click point in the selection lookup; when started from a menu, both are null. The paste runs in
 * a SwingWorker, and when it completes the scene-action flag is reset to false.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.base.neo.DoubleVector;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;

@StarAction(display = "Paste QuickParts")
public class QuickPasteAction extends QuickGeometryObjectAction {
    /**
     * Without a root node and a QuickManager this returns at once and leaves the enabled state
     * unchanged. When a CAD face is selected, a QuickGeometryObject must also be in the lookup;
     * instanceof is false for null, so a missing object or manager disables the action.
     */
    public void setEnabled(boolean v){
        if(!isRootNodePresent()){
            return;
        }
        if(v) {
            // If we have a cadFace selected, determine whether a QuickGeometryObject is selected
            if(hasSelectedCadFace() != null) {
                QuickGeometryObject qgo = (QuickGeometryObject) lookupQuickObject(QuickGeometryObject.class);
                if( qgo instanceof QuickGeometryObject ) {
                    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
                    super.setEnabled(qm.isPasteEnabled());
                } else {
                    super.setEnabled(false);
                }
            } else {
                QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
                if( qm instanceof QuickManager ) {
                    super.setEnabled(qm.isPasteEnabled());
                } else {
                    super.setEnabled(false);
                }
            }
        } else {
            super.setEnabled(v);
        }
    }

    public boolean useIcon() {
        return false;
    }

    /**
     * With several faces selected, the face returned depends on the order of the lookup's result.
     */
    protected QuickGeometryObjectCadFace hasSelectedCadFace() {
        // Returns the first selected cadFace, or null if none is selected
        QuickGeometryObjectCadFace cadFace = null;
        Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
        if( !cadFaces.isEmpty() ) {
            cadFace = cadFaces.iterator().next();
        }
        return cadFace;
    }

    /**
     * First QMActionPoint in the filtered lookup result, or null when no click point was put in
     * the selection.
     */
    protected DoubleVector hasSelectionPoint() {
        DoubleVector selectionPoint = null;
        Collection<QuickManagerActionManager.QMActionPoint> selectionPoints =
                lookupQuickObjects(QuickManagerActionManager.QMActionPoint.class);
        if(!selectionPoints.isEmpty()) {
            selectionPoint = selectionPoints.iterator().next();
        }
        return selectionPoint;
    }

    public void performAction(){
        Scene scene = getCurrentScene();
        if(scene != null) {
            PasteTask task = new PasteTask(this);
            task.execute();
        }
    }

    /**
     * Captures its inputs in the constructor, on the thread that calls performAction, so the paste
     * uses the selection as it was when the action started.
     */
    protected class PasteTask extends SwingWorker<Void, Void> {
        private SimulationProcessObject _spo = null;
        private QuickGeometryObjectCadFace _cadFace = null;
        private DoubleVector _selectionPoint;
        private final QuickPasteAction _action;

        public PasteTask(QuickPasteAction action){
            _action = action;
            _spo = getSimulationProcessObject();
            _cadFace = null;
            // Outside a scene action, both the face and the point stay null.
            if(isSceneAction()){
                _cadFace = hasSelectedCadFace();
                _selectionPoint = hasSelectionPoint();
            }
        }

        public Void doInBackground() throws Exception {
            QuickManager qm = QuickManager.getManager(_spo.getSimulation());
            qm.pasteQuickObjects(_cadFace, _selectionPoint);
            return null;
        }

        @Override
        public void done(){
            // Resets the flag, through the parent chain when there is one, so the next start from
            // a menu is not treated as a scene action.
            _action.setSceneAction(false);
        }
    }
}
