// Stand-in for the host: a displayer that draws a vector field as glyphs on parts.
package star.vis;

import star.base.neo.ClientServerObjectKey;

/** Named children: VectorDisplayQuantity, Legend. */
public class VectorDisplayer extends Displayer
{
  public VectorDisplayer(ClientServerObjectKey key)
  {
    super(key);
  }

  public VectorDisplayQuantity getVectorDisplayQuantity()
  {
    return (VectorDisplayQuantity) getClientServerObject("VectorDisplayQuantity");
  }
}
