/*
 * Base for actions on Quick objects that decide their validity and enablement from the current
 * simulation's QuickManager and the active workspace view. A selection lookup comes in through
 * setQuickManagerLookup, which also re-enables the action, and lookupQuickObjects and
 * lookupQuickObject read the selected objects from it; resetQuickManagerLookup clears it and
 * disables the action. The scene-action flag is kept on the root of a parent chain, so a submenu
 * and its children share one value. Helpers find the current scene, bring the Quick scene forward
 * and turn the stored click pixel into a normalized point.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Optional;
import java.util.Vector;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.openide.util.Lookup;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.common.ui.RootProcessNode;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.ActiveSimulationAction;
import star.coremodule.ui.EditorMultiviewDesc;
import star.coremodule.ui.ElectronicsCoolingMultiviewDesc;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.ui.QuickManagerNode;
import star.quickobjects.vis.QuickManagerInteractor;
import star.quickobjects.vis.QuickManagerSelectHandler;
import star.quickobjects.vis.QuickVisObject;
import star.vis.Scene;
import star.vis.VisRegistry;

public abstract class QuickManagerAction extends ActiveSimulationAction implements QuickManagerActionBase {
    /**
     * Selection lookup given by the action manager or a submenu; while it is null,
     * lookupQuickObjects returns an empty Vector and lookupQuickObject returns null.
     */
    private Lookup _qmLookup = null;
    /**
     * Own scene-action flag, used only while no parent action is set; with a parent, the parent's
     * flag is read and written instead.
     */
    protected boolean _isSceneAction = false;
    /**
     * Set by QuickManagerSubMenuAction.initComponents to the submenu that holds this action.
     */
    private QuickManagerAction _parentAction = null;

    @Override
    public boolean isEditingAction(){
        return false;
    }

    /**
     * True only when a root process node exists and the simulation has a QuickManager;
     * QuickPasteAction uses it to leave its enabled state alone otherwise.
     */
    public boolean isRootNodePresent(){
        Optional<RootProcessNode> node = Optional.ofNullable(getRootProcessObject())
                .map(RootProcessObject::getRootProcessNode);
        if (node != null && node.isPresent()) {
            Optional<QuickManager> quickManager =
                    Optional.ofNullable(getSimulationProcessObject())
                            .map(SimulationProcessObject::getSimulation)
                            .map(QuickManager::getManager);
            if (quickManager != null && quickManager.isPresent()) {
                return true;
            }
        }
        return false;
    }
    /**
     * With no root process node the action is valid. In the editor view a scene action is valid
     * only while the Quick scene is editing a part. Otherwise the active view must match the
     * QuickManager node's view description, or, when the node has none, pass the node's own
     * isActiveMultiViewDescription test.
     */
    @Override
    public boolean isValid() {
        Optional<RootProcessNode> node = Optional.ofNullable(getRootProcessObject())
                .map(RootProcessObject::getRootProcessNode);
        // Without a root process node there is nothing to tell us otherwise,
        // so the action is treated as valid.
        if(node.isPresent()) {
            Optional<QuickManager> quickManager = Optional.ofNullable(getSimulationProcessObject())
                    .map(SimulationProcessObject::getSimulation)
                    .map(QuickManager::getManager);
            Optional<MultiViewDescription> activeMultiViewDescription = node.map(RootProcessNode::getActiveMultiViewDescription);
            if(activeMultiViewDescription.filter(EditorMultiviewDesc.class::isInstance).isPresent()
            && isSceneAction()){
                return quickManager.map(QuickManager::getScene).map(Scene::isEditingPart).orElse(false);
            }

            Optional<MultiViewDescription> qmMultiViewDescription =
                    quickManager.map(QuickManager::getManagerNode)
                            .map(QuickManagerNode::getMultiViewDescription);
            // Optional.equals compares the wrapped descriptions, so an empty active view against a
            // present manager view gives false.
            if (qmMultiViewDescription.isPresent()) {
                return activeMultiViewDescription.equals(qmMultiViewDescription);
            }
            // Reached only when the manager node is missing or has no view description, which is
            // why the node is checked again here.
            if (quickManager.map(QuickManager::getManagerNode).isPresent()
                    && activeMultiViewDescription.isPresent()) {
                QuickManagerNode qmNode = quickManager.map(QuickManager::getManagerNode).get();
                return qmNode.isActiveMultiViewDescription(activeMultiViewDescription.get());
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called by a submenu so that this action reads and writes its scene-action flag on the
     * submenu.
     */
    protected void setParentAction(QuickManagerAction parent) {
        _parentAction = parent;
    }

    /**
     * Walks the parent chain to its root, so every action under one submenu reports the same
     * value.
     */
    public boolean isSceneAction() {
        if (_parentAction == null) {
            return _isSceneAction;
        } else {
            return _parentAction.isSceneAction();
        }
    }

    /**
     * Writes to the root of the parent chain; QuickPasteAction's task uses this to reset the flag
     * to false after each paste.
     */
    public void setSceneAction(boolean isSceneAction) {
        if (_parentAction == null) {
            _isSceneAction = isSceneAction;
        } else {
            _parentAction.setSceneAction(isSceneAction);
        }
    }

    /**
     * Disabling always takes effect. Enabling is granted only when there is no simulation process
     * object or its server proxy is not busy; otherwise the action ends disabled.
     */
    @Override
    public void setEnabled(boolean v) {
        if(!v) {
            super.setEnabled(v);
        } else {
            // The simulation process object might be null; in that case allow
            // enabling. Otherwise enable only while the server is not busy.
            if(getSimulationProcessObject() == null ||
               !getSimulationProcessObject().getSimulation().getServer().getServerProxy().isBusy()) {
                super.setEnabled(true);
                return;
            }
            super.setEnabled(false);
        }
        super.setEnabled(false);
    }

    protected String iconResource(){
        return null;
    }

    /**
     * Keeps only four kinds from the lookup: QuickVisObjects and QuickGeometryObjects that are not
     * hidden, QMActionPoints and QuickSceneAnnotations. Any other instance of cls is dropped, and
     * the result is a new Vector.
     */
    public <X> Collection<X> lookupQuickObjects(Class<X> cls) {
        if (_qmLookup != null) {
            Lookup.Template tpl = new Lookup.Template(cls);
            Lookup.Result res = _qmLookup.lookup(tpl);
            Collection<X> instances = res.allInstances();
            Collection<X> returnInstances = new Vector<X>();
            for (X instance : instances) {
                // Filter out any objects with the hide flag turned on
                if (instance instanceof QuickVisObject) {
                    QuickVisObject qvo = (QuickVisObject) instance;
                    if (!qvo.isHidden()) {
                        returnInstances.add(instance);
                    }
                } else if (instance instanceof QuickGeometryObject) {
                    QuickGeometryObject qgo = (QuickGeometryObject) instance;
                    if (!qgo.isHidden()) {
                        returnInstances.add(instance);
                    }
                } else if (instance instanceof QuickManagerActionManager.QMActionPoint) {
                    returnInstances.add(instance);
                } else if (instance instanceof QuickSceneAnnotation) {
                    returnInstances.add(instance);
                }
            }
            return returnInstances;
        } else {
            return new Vector<X>();
        }
    }

    /**
     * Unlike lookupQuickObjects, this applies no hide or type filter and returns the single match
     * the lookup gives, or null.
     */
    public <X> X lookupQuickObject(Class<X> cls) {
        if (_qmLookup != null) {
            return _qmLookup.lookup(cls);
        } else {
            return null;
        }
    }

    /**
     * The lookup is stored before setEnabled(true) so that subclass setEnabled overrides, which
     * read the selection, see the new lookup.
     */
    public void setQuickManagerLookup(Lookup lookup) {
        _qmLookup = lookup;
        this.setEnabled(true);
    }

    public void resetQuickManagerLookup() {
        _qmLookup = null;
        this.setEnabled(false);
    }

    /**
     * Acts only while the electronics cooling view is active, and opens the QuickManager's scene
     * unless it is already the selected scene. Expects a non-null simulation process object.
     */
    protected void popQuickSceneToFront() {
        Simulation sim = getSimulationProcessObject().getSimulation();
        if (sim != null) {
            QuickManager qm = QuickManager.getManager(sim);
            if (qm != null) {
                SimulationProcessNode simNode =
                        SimulationProcessNodeManager.getSingleton().getSimulationNode(sim);
                if (simNode != null) {
                    // In the electronics cooling view, switch to the Quick
                    // scene automatically when interacting with the Quick Objects.
                    if (simNode.getActiveMultiViewDescription() instanceof ElectronicsCoolingMultiviewDesc) {
                        Scene quickScene = qm.getScene();
                        if (quickScene != null) {
                            if (VisRegistry.getDefault().getSelectedScene() != quickScene) {
                                quickScene.open();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when there is no simulation process object, simulation or QuickManager; otherwise the
     * manager's current scene.
     */
    protected Scene getCurrentScene() {
        if (getSimulationProcessObject() == null) {
            return null;
        }
        Simulation sim = getSimulationProcessObject().getSimulation();
        if (sim != null) {
            QuickManager qm = QuickManager.getManager(sim);
            if (qm != null) {
                return qm.getCurrentScene();
            }
        }
        return null;
    }

    /**
     * Pixel position of the last click stored in the action manager through setXY, or (0, 0) when
     * no manager can be reached.
     */
    protected int[] getIntMouseClickLocation() {
        int[] click = {0, 0};
        QuickManagerActionManager manager = getQuickManagerActionManager();
        if (manager != null) {
            click[0] = manager.getX();
            click[1] = manager.getY();
        }
        return click;
    }

    /**
     * Turns the pixel click into window fractions, with y flipped so it grows upward and z set to
     * 0. For a click at (200, 150) in an 800 by 600 window, x is 0.25 and y is 1 - 0.25 = 0.75.
     * Needs a current scene with a render window.
     */
    protected DoubleVector getDblMouseClickLocation() {
        int[] mouseClickLocation = getIntMouseClickLocation();
        int width = getCurrentScene().getRenderWindow().getWidth();
        int height = getCurrentScene().getRenderWindow().getHeight();
        double x = (double) mouseClickLocation[0] / (double) width;
        double y = 1 - ((double) mouseClickLocation[1] / (double) height);
        return new DoubleVector(new double[]{x, y, 0});
    }

    /**
     * Follows the current scene to its QuickManagerInteractor, then to that interactor's select
     * handler, then to its action manager; returns null when the interactor or the handler is
     * missing.
     */
    protected QuickManagerActionManager getQuickManagerActionManager() {
        QuickManagerActionManager manager = null;
        QuickManagerInteractor interactor = QuickManagerInteractor.get(getCurrentScene());
        if (interactor != null) {
            QuickManagerSelectHandler handler = interactor.getQuickManagerSelectHandler();
            if (handler != null) {
                manager = handler.getQuickManagerActionManager();
            }
        }
        return manager;
    }
}
