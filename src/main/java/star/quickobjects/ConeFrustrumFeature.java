package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.LengthDimension;
import star.locale.annotation.StarBean;

/**
 * The generic feature class used to build the associated CAD cone frustrum
 * primitive.
 * <br>
 * Note that a cylinder is simply a cone frustum with equal top/bottom radius.
 * 
 * @see ConeFrustrumDefinition
 * @see ConstructionObjectGeometryFeature
 */
@StarBean(
  display="Cone Frustrum Feature",
  hint="Cone frustrum construction geometry feature"
)
public class ConeFrustrumFeature extends ConstructionObjectGeometryFeature {

  public ConeFrustrumFeature(ClientServerObjectKey key) {
    super(key);
  }
 
  /**
   * Each dimension is a LengthDimension child looked up by name on every call, and its length
   * quantity is returned.
   */
  public CadModelScalarQuantity getBottomRadius() {
    LengthDimension lengthDim = (LengthDimension) getClientServerObject("BottomRadius");
    return lengthDim.getLength();
  }
  
  public CadModelScalarQuantity getTopRadius() {
    LengthDimension lengthDim = (LengthDimension) getClientServerObject("TopRadius");
    return lengthDim.getLength();
  }
  
  /**
   * Height uses the same lookup under the "Height" key.
   */
  public CadModelScalarQuantity getHeight() {
    LengthDimension lengthDim = (LengthDimension) getClientServerObject("Height");
    return lengthDim.getLength();
  }
}
