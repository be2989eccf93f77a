// Stand-in for the host: the CAD feature that makes a cylinder.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

/** A cylinder; its sizes are the children "Radius" and "Height". */
public class CylinderPrimitiveFeature extends Feature
{
  public CylinderPrimitiveFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelScalarQuantity getRadius()
  {
    return (CadModelScalarQuantity) getClientServerObject("Radius");
  }

  public CadModelScalarQuantity getHeight()
  {
    return (CadModelScalarQuantity) getClientServerObject("Height");
  }
}
