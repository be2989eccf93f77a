// Stand-in for the host: tells that a selector's selection changed.
package star.coremodule.objectselector;

import java.util.EventObject;

public class SelectionEvent extends EventObject
{
  public SelectionEvent(Object source)
  {
    super(source);
  }
}
