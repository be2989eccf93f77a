/*
 * Copies the selected quick part instances and composite quick parts. getObjects picks the
 * selection source, scene or tree, from the scene-action flag, and setEnabled, isValid and
 * performAction all read the selection through it. performAction drops every other object type and
 * hands the rest to a SwingWorker that calls the QuickManager copy in the background; done does
 * nothing further.
 */
package star.quickobjects.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;

@StarAction(display = "Copy QuickParts")
public class QuickCopyAction extends QuickGeometryObjectAction
{
  /**
   * Enabling is vetoed when the selection is empty, when a part instance is connected and not
   * copyable, or when a composite part is not copyable; other object types do not block it.
   * Example: an unconnected, non-copyable part instance still allows enabling, while a connected
   * one disables the action. Without a root node the call is ignored and the previous state is
   * kept.
   */
  @Override
  public void setEnabled(boolean v)
  {
    if (!isRootNodePresent())
      return;
    if (v)
    {
      Collection<QuickGeometryObject> objects = getObjects();
      if (objects.isEmpty())
      {
        super.setEnabled(false);
        return;
      }
      boolean showOption = true;
      for (QuickGeometryObject qgo : objects)
      {
        if (qgo instanceof QuickPartInstance)
        {
          QuickPartInstance qpi = (QuickPartInstance) qgo;
          if (qpi != null && qpi.isConnected() && !qpi.isCopyable())
          {
            showOption = false;
            break;
          }
        }
        else if (qgo instanceof CompositeQuickPart)
        {
          CompositeQuickPart compositeQuickPart = (CompositeQuickPart) qgo;
          if (!compositeQuickPart.isCopyable())
          {
            showOption = false;
            break;
          }
        }
      }
      super.setEnabled(showOption);
    } else {
      super.setEnabled(v);
    }
  }

  @Override
  public boolean isValid()
  {
    if (!super.isValid())
    {
      return false;
    }
    Collection<QuickGeometryObject> objects = getObjects();
    // Runs before the current-scene checks, so the quick scene is brought forward even when the
    // action ends up invalid.
    popQuickSceneToFront();
    if (getCurrentScene() == null)
    {
      return false;
    }
    if (getCurrentScene().isEditingPart())
    {
      return false;
    }

    // One part instance or composite part in the selection is enough; a selection holding only
    // other types is invalid.
    for (QuickGeometryObject qgo : objects)
    {
      if (qgo instanceof QuickPartInstance || qgo instanceof CompositeQuickPart)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Scene actions read the quick objects picked in the scene, and other actions read the selected
   * tree objects.
   */
  Collection<QuickGeometryObject> getObjects()
  {
    Collection<QuickGeometryObject> objects;

    if (isSceneAction())
    {
      objects = lookupQuickObjects(QuickGeometryObject.class);
    }
    else
    {
      objects = lookupObjects(QuickGeometryObject.class);
    }
    return objects;
  }

  @Override
  public void performAction()
  {
    Collection<QuickGeometryObject> objects = getObjects();
    ArrayList<QuickGeometryObject> toRemove = new ArrayList<>();
    for (QuickGeometryObject qgo : objects)
    {
      if (!(qgo instanceof QuickPartInstance) && !(qgo instanceof CompositeQuickPart))
      {
        toRemove.add(qgo);
      }
    }
    // Unsupported types are removed from the looked-up collection itself before it is passed on.
    objects.removeAll(toRemove);

    CopyTask task = new CopyTask(getSimulationProcessObject(), objects);
    task.execute();
  }

  private class CopyTask extends SwingWorker<Void, Void>
  {
    Collection<QuickGeometryObject> _objects;
    Simulation _sim;

    public CopyTask(SimulationProcessObject spo, Collection<QuickGeometryObject> objects)
    {
      _objects = objects;
      _sim = spo.getSimulation();
    }

    @Override
    public Void doInBackground() throws Exception
    {
      QuickManager qm = QuickManager.getManager(_sim);
      // The collection is copied into a new Vector for the manager's call.
      qm.copyQuickObjects(new Vector<>(_objects));
      return null;
    }

    @Override
    public void done()
    {

    }
  }
}
