/*
 * Shows the selected quick parts and construction objects on all scenes. setEnabled offers the
 * action only when a current scene exists, it is not editing a part, and at least one selected
 * object is hidden. performAction gathers the selected QuickPart and ConstructionObject instances,
 * in that order, into one Vector. When a scene is present and the selection is non-empty, it first
 * clears the explorer selection. It then runs a SimulationLockOperation that passes the Vector to
 * the drawable handler of the first object's QuickManager.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.nodes.Node;

import star.common.Simulation;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.ui.StarExplorerPanel;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarAction(display="Show On All Scenes")
public class ShowQuickGeometryObjectsAction extends QuickManagerAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    if (enabled)
    {
      // Stays false for an empty selection, a missing scene or a scene in part-editing mode, which
      // disables the action.
      boolean showOption = false;
      
      Scene scene = getCurrentScene();
      if (scene != null && !scene.isEditingPart())
      {
        Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
        objects.addAll(getQuickParts());
        objects.addAll(getConstructionObjects());
      
        // Both branches end up testing whether any collected object is hidden. For example, two
        // objects with only the second hidden sets showOption to true on the second iteration.
        if (objects.size() > 1)
        {
          for (Iterator i=objects.iterator(); i.hasNext();)
          {
            QuickGeometryObject geomObj = (QuickGeometryObject) i.next();
            if (geomObj.isHidden())
            {
              showOption = true;
              break;
            }
          }
        }
        else if (objects.size() == 1)
        {
          QuickGeometryObject qvo = objects.firstElement();     
          if (qvo.isHidden()) showOption = true;
        }
      }
      
      super.setEnabled(showOption);
    }
    else
      super.setEnabled(enabled);
  }
  
  public void performAction()
  {
    Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
    objects.addAll(getQuickParts());
    objects.addAll(getConstructionObjects());
    Scene scene = getCurrentScene();
    if (scene != null && !objects.isEmpty())
    {
      Simulation sim = scene.getSimulation();
      SimulationProcessNodeManager.getSingleton().getSimulationNode(sim);

      // Clear the explorer selection before showing the objects
      QuickGeometryObject qvo = objects.firstElement();     
      StarExplorerPanel sep = qvo.getQuickManager().getView();
      // Any Throwable from clearing the selection is reported through ErrorManager instead of
      // propagating, so the show operation below still runs.
      try {
        sep.getExplorerManager().setSelectedNodes(new Node[0]);
      } catch (Throwable e) {
        ErrorManager.getDefault().notify(e);
      }
    }
    new ShowQuickGeometryObjectsOperation(getSimulationProcessObject(), objects).execute();
  }
  
  /**
   * Returns the selected QuickPart objects as a raw Collection. The casts in setEnabled and the
   * Vector typing rely on their being QuickGeometryObject instances.
   */
  public Collection getQuickParts()
  {
    return lookupObjects(QuickPart.class);
  }

  public Collection getConstructionObjects()
  {
    return lookupObjects(ConstructionObject.class);
  }

  @StarOperation(title="Show Quick Geometry Objects")
  private class ShowQuickGeometryObjectsOperation extends SimulationLockOperation
  {
    Vector<QuickGeometryObject> _objects = null;
    
    public ShowQuickGeometryObjectsOperation(SimulationProcessObject spo, Vector<QuickGeometryObject> objects)
    {
      super(spo);
      _objects = objects;
    }
    
    protected void performAction()
    {
      // One drawable handler, taken from the first object's manager, handles the whole Vector.
      QuickDrawableHandler dh = _objects.firstElement().getQuickManager().getDrawableHandler();
      dh.showQuickGeometryObjects(_objects);
    }
  }
}
