/*
 * Reads a block's length, width and height by looking up the child object registered under
 * "BlockPrimitive" and delegating to that BlockPrimitiveFeature; nothing is cached, so each getter
 * repeats the lookup.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.BlockPrimitiveFeature;
import star.cadmodeler.CadModelScalarQuantity;
import star.locale.annotation.StarBean;

/**
 * The generic feature class used to build the associated CAD block primitive.
 * 
 * @see BlockDefinition
 * @see ConstructionObjectGeometryFeature
 * @see star.cadmodeler.BlockPrimitiveFeature
 */
@StarBean(
  display="Block",
  hint="Block construction geometry feature"
)

public class BlockFeature extends ConstructionObjectGeometryFeature {

  public BlockFeature(ClientServerObjectKey key) {
    super(key);
  }
  
  public CadModelScalarQuantity getLength() {
    // The cast assumes the "BlockPrimitive" child is a BlockPrimitiveFeature; if the lookup
    // returns null, the next line throws a NullPointerException.
    BlockPrimitiveFeature blockFeature = (BlockPrimitiveFeature) getClientServerObject("BlockPrimitive");
    return blockFeature.getLength();
  }
  
  public CadModelScalarQuantity getWidth() {
    BlockPrimitiveFeature blockFeature = (BlockPrimitiveFeature) getClientServerObject("BlockPrimitive");
    return blockFeature.getWidth();
  }
  
  public CadModelScalarQuantity getHeight() {
    BlockPrimitiveFeature blockFeature = (BlockPrimitiveFeature) getClientServerObject("BlockPrimitive");
    return blockFeature.getHeight();
  }
}
