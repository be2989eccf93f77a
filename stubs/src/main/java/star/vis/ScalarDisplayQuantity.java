// Stand-in for the host: the scalar field shown by a scalar displayer.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;

/** Kept as properties: FieldFunction. */
public class ScalarDisplayQuantity extends ClientServerObject
{
  public ScalarDisplayQuantity(ClientServerObjectKey key)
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
