/*
 * Geometry feature of a cylinder construction object; it reads radius and height from its child
 * object named CylinderPrimitive.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.CylinderPrimitiveFeature;
import star.locale.annotation.StarBean;

@StarBean(display = "Cylinder", hint = "Cylinder construction geometry feature")
public class CylinderFeature extends ConstructionObjectGeometryFeature
{
  public CylinderFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelScalarQuantity getRadius()
  {
    // The child is looked up again on each call rather than cached; the cast passes through Object
    // so the compiler accepts it.
    CylinderPrimitiveFeature cylinderFeature = (CylinderPrimitiveFeature) (Object) getClientServerObject("CylinderPrimitive");
    return cylinderFeature.getRadius();
  }

  public CadModelScalarQuantity getHeight()
  {
    CylinderPrimitiveFeature cylinderFeature = (CylinderPrimitiveFeature) (Object) getClientServerObject("CylinderPrimitive");
    return cylinderFeature.getHeight();
  }

  public boolean hasAmbiguousClassName()
  {
    return true;
  }
}
