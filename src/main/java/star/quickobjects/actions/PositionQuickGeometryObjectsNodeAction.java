/*
 * Opens the positioning tool for quick geometry objects selected as nodes rather than picked in
 * the scene view. performAction looks up the selected objects and passes them to a SwingWorker
 * that builds the positioning panel in the background and, in done, installs it on the current
 * scene in apply/close mode. Unlike the scene variant, isValid also consults the superclass and
 * asks each construction object's definition whether it may be positioned.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.vis.Scene;

@StarAction(display = "Position")
public class PositionQuickGeometryObjectsNodeAction extends QuickGeometryObjectAction
{
  /**
   * Requires superclass validity and a current scene that is not editing a part. Each selected
   * object must then be a part instance or construction object whose definition allows
   * positioning. The loop never runs for an empty selection, so an empty lookup yields true.
   */
  @Override
  public boolean isValid()
  {
    if (!super.isValid())
    {
      return false;
    }
    if (getCurrentScene() == null)
    {
      return false;
    }
    if (getCurrentScene().isEditingPart())
    {
      return false;
    }
    Collection<QuickGeometryObject> geomObjects = lookupObjects(QuickGeometryObject.class);

    for (QuickGeometryObject geomObject : geomObjects)
    {
      if (geomObject instanceof QuickPartInstance)
      {
        QuickPartInstance qpi = (QuickPartInstance) geomObject;
        if (!qpi.getPartDef().canPosition(qpi))
        {
          return false;
        }
      }
      else if (geomObject instanceof ConstructionObject)
      {
        ConstructionObject cObj = (ConstructionObject) geomObject;
        if (!cObj.getDefinition().canPosition())
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }

    return true;
  }

  public void performAction()
  {
    Scene scene = getCurrentScene();

    if (scene != null)
    {
      Collection<QuickGeometryObject> geomObjects = lookupObjects(QuickGeometryObject.class);

      PositionQuickGeometryObjectsNodeAction.OpenPositioningToolTask task = new PositionQuickGeometryObjectsNodeAction.OpenPositioningToolTask(scene, geomObjects);
      task.execute();
    }
  }

  /**
   * Same two phases as the scene variant: doInBackground creates and fills the panel, and done
   * installs it only if creation finished.
   */
  private class OpenPositioningToolTask extends SwingWorker<Void, Void>
  {
    private QuickGeometryObjectPositioningToolPanel _panel = null;
    private Scene _scene = null;
    private Collection<QuickGeometryObject> _geomObjects = null;

    public OpenPositioningToolTask(Scene scene, Collection<QuickGeometryObject> geomObjects)
    {
      _scene = scene;
      _geomObjects = geomObjects;
    }

    @Override
    public Void doInBackground() throws Exception
    {
      _panel = new QuickGeometryObjectPositioningToolPanel(getSimulationProcessObject().getSimulation());
      _panel.setGeometryObjects(_geomObjects);
      return null;
    }

    @Override
    public void done()
    {
      if (_panel != null)
      {
        _panel.setScene(_scene);

        _panel.update(getSimulationProcessObject());
        _scene.setWidgetPanel(_panel);
        _scene.getSceneWidgetControl().setModeToApplyClose();
        _scene.showWidgetPanel();
        _scene.activate();
        _panel.enableApplyButtonState(false);
      }
    }
  }
}
