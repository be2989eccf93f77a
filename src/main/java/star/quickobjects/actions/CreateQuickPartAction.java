package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;

/**
 * Abstract action class for creating any QuickPart.
 *
 * SubClasses implement "createQuickPart" and "createEditPanel"
 */
public abstract class CreateQuickPartAction extends QuickPartAction {

  public boolean useIcon() {
    return false;
  }

  /** Returns the selected CadFace when a selection is made in the 3D Window.
   * @return selected CadFace if any.
   */
  protected QuickGeometryObjectCadFace hasSelectedCadFace() {
    // Only scene actions carry a face selection; CAD tree actions get null, so createQuickPart
    // uses default settings.
    if (!isSceneAction()) {
      return null;
    }

    QuickGeometryObjectCadFace cadFace = null;
    // If several faces are selected, only the first in the collection's iteration order is used.
    Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
    if (!cadFaces.isEmpty()) {
      cadFace = cadFaces.iterator().next();
    }
    return cadFace;
  }

  protected DoubleVector hasSelectionPoint() {
    // As with the face, the point is null outside a scene action; otherwise the first point found
    // is used.
    if (!isSceneAction()) {
      return null;
    }

    DoubleVector selectionPoint = null;
    Collection<QuickManagerActionManager.QMActionPoint> selectionPoints = lookupQuickObjects(QuickManagerActionManager.QMActionPoint.class);
    if (!selectionPoints.isEmpty()) {
      selectionPoint = selectionPoints.iterator().next();
    }
    return selectionPoint;
  }

  public void performAction() {
    Scene scene = getCurrentScene();
    // Nothing is created without a current scene, because done() writes to that scene.
    if (scene != null) {
      CreateQuickPartTask task = new CreateQuickPartTask(this);
      task.execute();
    }
  }

  /**
   * If the action has a selected CadFace in the case of a Scene Action a
   * QuickPart will be created with the information provided by the selected
   * CadFace.
   * <p>
   * In the case of a CAD Tree Action it will be created with default settings.
   */
  protected abstract QuickPartInstance createQuickPart(final Simulation sim,
      final QuickGeometryObjectCadFace qpcf,
      final DoubleVector selectionPoint);

  /**
   * Creates an EditPanel for the given QuickPart.
   */
  protected abstract QuickPartEditPanel createEditPanel(final QuickPartInstance quickPart);

  /**
   * Class to create a new instance.
   */
  protected class CreateQuickPartTask extends SwingWorker<Void, Void> {
    private Scene _scene = null;
    private QuickPartEditPanel _editPanel = null;
    private SimulationProcessObject _spo = null;
    private QuickPartInstance _quickPart = null;
    private final QuickGeometryObjectCadFace _qpcf;
    private DoubleVector _selectionPoint;
    private final CreateQuickPartAction _action;
    /**
     * The selection is read here, before execute(), so the background work uses the selection as
     * it was when the action ran.
     */
    public CreateQuickPartTask(CreateQuickPartAction act) {
      _spo = getSimulationProcessObject();
      _scene = getCurrentScene();
      _qpcf = hasSelectedCadFace();
      _selectionPoint = hasSelectionPoint();
      if (_selectionPoint != null) {
        // The point is rounded to 5 significant figures, e.g. 0.1234567 becomes 0.12346.
        _selectionPoint = QuickUtilities.roundToSignificantFigures(hasSelectionPoint(), 5);
      }
      _action = act;
    }

    @Override
    public Void doInBackground() throws Exception {
      _quickPart = _action.createQuickPart(_spo.getSimulation(), _qpcf, _selectionPoint);

      if (_quickPart != null) {
        // Clear the highlights left by the selected cad face
        if (_qpcf != null) {
          // Highlights are cleared only when a face was used to place the part.
          QuickManager qm = _quickPart.getQuickManager();
          qm.getDrawableHandler().clearHighlights();
        }

        _editPanel = _action.createEditPanel(_quickPart);
        _quickPart.getPartDef().setEditPanel(_editPanel);
        _editPanel.initModes();
      }
      return null;
    }

    @Override
    public void done() {
      QuickUtilities.rethrowFailure(this);
      // A null panel means no part was created, and the scene is left unchanged.
      if (_editPanel != null) {
        _scene.setWidgetPanel(_editPanel);

        _editPanel.setScene(_scene);
        _editPanel.update(_spo);

        _scene.getSceneWidgetControl().setModeToOkCancel();
        _scene.showWidgetPanel();
        _scene.activate();
        // After the flag is cleared, hasSelectedCadFace and hasSelectionPoint return null until
        // the flag is set again.
        resetQuickManagerLookup();
        _action.setSceneAction(false);
        // Called last, after the panel is in the scene and has been updated.
        _editPanel.onInitPanel();
      }
    }
  }
}
