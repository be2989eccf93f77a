// Stand-in for the host: which prism values a volume control customizes.
package star.prismmesher;

import star.base.neo.ClientServerObjectKey;

public class VolumeControlPrismsOption extends CustomizedPrismValues
{
  public VolumeControlPrismsOption(ClientServerObjectKey key)
  {
    super(key);
  }
}
