// Stand-in for the host: the vector field shown by a vector displayer.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;

/** Kept as properties: FieldFunction. */
public class VectorDisplayQuantity extends ClientServerObject
{
  public VectorDisplayQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public FieldFunction getFieldFunction()
  {
    return (FieldFunction) getProperty("FieldFunction");
  }

  public void setFieldFunction(FieldFunction fieldFunction)
  {
    set("FieldFunction", fieldFunction);
  }
}
