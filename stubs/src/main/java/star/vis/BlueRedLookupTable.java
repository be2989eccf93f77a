// Stand-in for the host: the blue-to-red lookup table that every simulation has.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class BlueRedLookupTable extends LookupTable
{
  public BlueRedLookupTable(ClientServerObjectKey key)
  {
    super(key);
  }
}
