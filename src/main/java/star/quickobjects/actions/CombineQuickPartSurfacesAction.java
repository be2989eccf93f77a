package star.quickobjects.actions;

import java.util.Vector;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;

/** An CombineQuickPartSurfacesAction will attempt to combine the surfaces of multiple QuickPartSurfaces from a QuickPart so that 
 * they can be treated as a single distinct entity. 
 * 
 */
@StarAction(display = "Combine") 
public class CombineQuickPartSurfacesAction extends QuickPartAction
{

  /** Conditions for when an action should be active. If two or more similar QuickPartSurfaces from a single 
   * QuickPart is selected, this can be made active. 
   */
  @Override
  public boolean isValid()
  {
    Vector<QuickPartSurface> qpSurfaces = (new Vector<QuickPartSurface>(lookupObjects(QuickPartSurface.class)));
    // Combining needs at least two selected surfaces.
    if(qpSurfaces.size() <=1)
      return false;
    QuickPart qp = null;
    for(QuickPartSurface qps : qpSurfaces)
    {
      if(qp == null)
      {
        qp = qps.getPart();
        continue;
      }
      else if(qps.getPart() != qp)
        return false;
    }
    return true;
  }

  @Override
  public void setEnabled(boolean v)
  {
    // Enables only when two or more surfaces are selected and all of them belong to the same part.
    // Parts are compared by reference against the first surface's part.
    if(v)
    {
      Vector<QuickPartSurface> qpSurfaces = (new Vector<QuickPartSurface>(lookupObjects(QuickPartSurface.class)));
      if(qpSurfaces.size() <=1)
      {
        super.setEnabled(false);
        return;
      }
      QuickPart qp = null;
      for(QuickPartSurface qps : qpSurfaces)
      {
        if(qp == null)
        {
          qp = qps.getPart();
          continue;
        }
        else if(qps.getPart() != qp)
        {
          super.setEnabled(false);
          return;
        }
      }
      super.setEnabled(true);
    }
    else
      super.setEnabled(v);
  }

  /** When invoked from the right-mouse menu, this combines the
   * selected QuickPartSurfaces. 
   */
  public void performAction()
  {
    Vector<QuickPartSurface> qpSurfaces = (new Vector<QuickPartSurface>(lookupObjects(QuickPartSurface.class)));
    // The combine is called on the first selected surface, passing the whole selection including
    // that surface. An empty selection throws NoSuchElementException.
    qpSurfaces.firstElement().combine(qpSurfaces);
  }

}
