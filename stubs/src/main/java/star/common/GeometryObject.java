// Stand-in for the host: a named geometric object of a simulation (a part, a shape).
package star.common;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class GeometryObject extends NamedObject implements Selectable
{
  public GeometryObject(ClientServerObjectKey key)
  {
    super(key);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  /** The icon of the object's tree node. */
  public ImageIcon getIcon()
  {
    return getPrimaryIcon();
  }

  /** None here; kinds of objects with icons of their own give them. */
  protected ImageIcon getPrimaryIcon()
  {
    return null;
  }
}
