// Stand-in for the host: the seed of a stream part that starts streamlines on parts.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.PartGroup;

/** Named children: SeedParts (the group of seed parts). */
public class SourceSeed extends ClientServerObject
{
  public SourceSeed(ClientServerObjectKey key)
  {
    super(key);
  }

  public PartGroup getSeedParts()
  {
    return (PartGroup) getClientServerObject("SeedParts");
  }
}
