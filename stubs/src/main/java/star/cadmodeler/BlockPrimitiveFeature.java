// Stand-in for the host: the CAD feature that makes a block.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

/** A block; its sizes are the children "Length", "Width" and "Height". */
public class BlockPrimitiveFeature extends Feature
{
  public BlockPrimitiveFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelScalarQuantity getLength()
  {
    return (CadModelScalarQuantity) getClientServerObject("Length");
  }

  public CadModelScalarQuantity getWidth()
  {
    return (CadModelScalarQuantity) getClientServerObject("Width");
  }

  public CadModelScalarQuantity getHeight()
  {
    return (CadModelScalarQuantity) getClientServerObject("Height");
  }
}
