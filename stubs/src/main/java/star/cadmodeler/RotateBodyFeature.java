// Stand-in for the host: the CAD feature that rotates bodies.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

public class RotateBodyFeature extends Feature
{
  public RotateBodyFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
