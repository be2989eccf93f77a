/*
 * Opens the positioning tool for the quick objects selected in the current scene. performAction
 * collects the selected vis objects and quick objects and hands them to a SwingWorker. The worker
 * builds the positioning panel in doInBackground and, in done, installs it on the scene as its
 * widget panel in apply/close mode. isValid and the worker use the same precedence: selected vis
 * objects are used when any exist, and plain quick objects only otherwise.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.QuickVisObject;
import star.vis.Scene;

@StarAction(display = "Position...")
public class PositionQuickGeometryObjectsAction extends QuickGeometryObjectAction
{

  public PositionQuickGeometryObjectsAction()
  {
  }

  /**
   * Does nothing when no scene is current; both collections are looked up here, at invocation, and
   * passed to the worker rather than looked up again later.
   */
  public void performAction()
  {
    Scene scene = getCurrentScene();

    if (scene != null)
    {
      Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
      Collection<QuickObject> quickObjects = lookupQuickObjects(QuickObject.class);

      PositionQuickGeometryObjectsAction.OpenPositioningToolTask task = new PositionQuickGeometryObjectsAction.OpenPositioningToolTask(scene, visObjects, quickObjects);
      task.execute();
    }
  }

  /**
   * Enabled only when there is a current scene that is not editing a part and a non-empty
   * selection. Every item in that selection must be either a part instance whose definition allows
   * positioning or a construction object, which passes with no further check. Example: one
   * positionable part instance plus one construction object gives true, while adding an object of
   * any other type gives false.
   */
  public boolean isValid()
  {
    Scene scene = getCurrentScene();
    if (scene == null || scene.isEditingPart())
    {
      return false;
    }
    Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);

    // Vis objects decide alone when present; the quick object lookup is consulted only for an
    // empty vis selection, matching the worker's choice.
    if (!visObjects.isEmpty())
    {
      for (QuickVisObject visObject : visObjects)
      {
        if (visObject.getQuickGeometryObject() instanceof QuickPartInstance)
        {
          QuickPartInstance qpi = (QuickPartInstance) visObject.getQuickGeometryObject();
          if (!qpi.getPartDef().canPosition(qpi))
          {
            return false;
          }
        }
        else if (visObject.getQuickGeometryObject() instanceof ConstructionObject)
        {
        }
        else
        {
          return false;
        }
      }
      return true;
    }
    else
    {
      Collection<QuickObject> quickObjects = lookupQuickObjects(QuickObject.class);
      if (!quickObjects.isEmpty())
      {
        for (QuickObject quickObject : quickObjects)
        {
          if (quickObject instanceof QuickPartInstance)
          {
            QuickPartInstance qpi = (QuickPartInstance) quickObject;
            if (!qpi.getPartDef().canPosition(qpi))
            {
              return false;
            }
          }
          else if (quickObject instanceof ConstructionObject)
          {
          }
          else
          {
            return false;
          }
        }
        return true;
      }
    }

    // Reached only when both lookups are empty.
    return false;
  }

  /**
   * Builds the panel off the event thread and installs it in done; the fields are set once by the
   * constructor and read by both phases.
   */
  private class OpenPositioningToolTask extends SwingWorker<Void, Void>
  {
    private QuickGeometryObjectPositioningToolPanel _panel = null;
    private Scene _scene = null;
    private Collection<QuickVisObject> _visObjects = null;
    private Collection<QuickObject> _quickObjects = null;


    public OpenPositioningToolTask(Scene scene, Collection<QuickVisObject> visObjects, Collection<QuickObject> quickObjects)
    {
      _scene = scene;
      _visObjects = visObjects;
      _quickObjects = quickObjects;
    }

    @Override
    public Void doInBackground() throws Exception
    {
      _panel = new QuickGeometryObjectPositioningToolPanel(getSimulationProcessObject().getSimulation());
      // An empty vis collection falls back to the quick objects, the same rule isValid applies.
      if (_visObjects.isEmpty())
      {
        _panel.setQuickObjects(_quickObjects);
      }
      else
      {
        _panel.setVisObjects(_visObjects);
      }
      return null;
    }

    @Override
    public void done()
    {
      // _panel stays null if doInBackground failed before assigning it, and then nothing is shown.
      if (_panel != null)
      {
        // The panel gets its scene and an update before the scene installs and shows it; the apply
        // button is disabled last, after all setup, so it starts disabled.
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
