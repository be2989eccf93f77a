// Stand-in for the host: an annotation as shown in one scene, with its place in the window.
package star.vis;

import javax.swing.JComponent;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;

/**
 * Kept as properties: Visible, Position (x, y of the lower left corner), Width and Height, all in
 * normalized window coordinates (0 to 1, y up from the bottom). It lives in its scene's
 * annotation prop manager.
 */
public class AnnotationProp extends ClientServerObject
{
  public AnnotationProp(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getVisible()
  {
    return getBoolean("Visible");
  }

  /** Whether the window pixel (x right, y down from the top) lies on the shown annotation. */
  public boolean isPointInWidget(int x, int y)
  {
    DoubleVector position = getDoubleVector("Position");
    if (!getVisible() || position == null || !(getParent() != null && getParent().getParent() instanceof Scene))
    {
      return false;
    }
    JComponent window = ((Scene) getParent().getParent()).getRenderWindow();
    if (window.getWidth() == 0 || window.getHeight() == 0)
    {
      return false;
    }
    double nx = (double) x / window.getWidth();
    double ny = 1.0 - (double) y / window.getHeight();
    double x0 = position.get(0);
    double y0 = position.get(1);
    return nx >= x0 && nx <= x0 + getDouble("Width") && ny >= y0 && ny <= y0 + getDouble("Height");
  }
}
