// Stand-in for the host: the simulation's lookup tables.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedClientServerObjectManager;

/** The blue-red table is the child named "blue-red", made on first use as the server has it. */
public class LookupTableManager extends NamedClientServerObjectManager<LookupTable>
{
  public LookupTableManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public BlueRedLookupTable getBlueRed()
  {
    for (LookupTable t : getObjects())
    {
      if (t instanceof BlueRedLookupTable)
      {
        return (BlueRedLookupTable) t;
      }
    }
    return getObjectRegistry().create(BlueRedLookupTable.class, "blue-red", this);
  }
}
