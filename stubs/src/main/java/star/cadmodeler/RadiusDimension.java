// Stand-in for the host: a radius dimension of a CAD model.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** A radius dimension; its quantity is the child "Radius". */
public class RadiusDimension extends ClientServerObject
{
  public RadiusDimension(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelScalarQuantity getRadius()
  {
    return (CadModelScalarQuantity) getClientServerObject("Radius");
  }
}
