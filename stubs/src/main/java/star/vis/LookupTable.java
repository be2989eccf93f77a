// Stand-in for the host: a lookup table, a colour map kept in the simulation.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class LookupTable extends ColorMap
{
  public LookupTable(ClientServerObjectKey key)
  {
    super(key);
  }
}
