// Stand-in for the host: a number of iso values spread over a range.
package star.vis;

import star.base.neo.BoundedScalarRange;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** Kept as properties: Number, BoundedScalarRange. */
public class MultiRangeIsoValue extends ClientServerObject
{
  public MultiRangeIsoValue(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getNumber()
  {
    return getInt("Number");
  }

  public BoundedScalarRange getBoundedScalarRange()
  {
    return (BoundedScalarRange) getProperty("BoundedScalarRange");
  }
}
