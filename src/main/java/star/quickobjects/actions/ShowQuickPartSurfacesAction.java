/*
 * Shows the selected quick part surfaces. isValid needs the parent check to pass, at least one
 * selected surface, and a current scene not editing a part. setEnabled then narrows this to
 * selections containing at least one hidden surface. performAction copies the selection into a
 * Vector and runs a SimulationLockOperation. That operation passes the whole Vector to the
 * drawable handler reached from the first surface.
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
import star.vis.Scene;

@StarAction(display="Show")
public class ShowQuickPartSurfacesAction extends QuickManagerAction
{
  @Override
  public boolean isValid()
  {
    if (!super.isValid()) return false;
    
    Scene scene = getCurrentScene();
    Collection<QuickPartSurface> quickPartSurfaces = lookupObjects(QuickPartSurface.class);
    
    return (quickPartSurfaces.size() > 0) && (scene != null && !scene.isEditingPart());
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    boolean showOption = false;
    // A selection with no hidden surfaces, including an empty one, leaves showOption false and
    // disables the action. For example, three visible surfaces plus one hidden surface enables it.
    if (enabled)
    {
      Collection<QuickPartSurface> qpSurfaces = lookupObjects(QuickPartSurface.class);
      for (QuickPartSurface qps : qpSurfaces)
      {
        if (qps.isHidden())
        {
          showOption = true;
          break;
        }
      }
      
      super.setEnabled(showOption);
    }
    else
      super.setEnabled(enabled);
  }
  
  public void performAction()
  {
    Collection<QuickPartSurface> quickPartSurfaces = lookupObjects(QuickPartSurface.class);
    // An empty selection starts no operation. The copy into a new Vector gives the operation its
    // own list, separate from the lookup's collection.
    if (!quickPartSurfaces.isEmpty())
      new ShowQuickPartSurfacesOperation(getSimulationProcessObject(), new Vector<QuickPartSurface>(quickPartSurfaces)).execute();
  }
  
  @StarOperation(title="Show Surfaces")
  private class ShowQuickPartSurfacesOperation extends SimulationLockOperation
  {
    private Vector<QuickPartSurface> _surfaces = null;
    
    public ShowQuickPartSurfacesOperation(SimulationProcessObject spo, Vector<QuickPartSurface> surfaces)
    {
      super(spo);
      _surfaces = surfaces;
    }
    
    protected void performAction()
    {
      // The handler is found by walking from the first surface to its manager, then its part, then
      // that part's QuickManager. Every surface in the Vector is shown through that single
      // handler.
      QuickDrawableHandler dh = _surfaces.firstElement().getManager().getPart().getQuickManager().getDrawableHandler();
      dh.showQuickPartSurfaces(_surfaces);
    }
  }
}
