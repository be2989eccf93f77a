// Stand-in for the host: whether a volume control sets the volume mesh size inside it.
package star.trimmer;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class VolumeControlTrimmerSizeOption extends ClientServerObject
{
  public VolumeControlTrimmerSizeOption(ClientServerObjectKey key)
  {
    super(key);
  }

  public void setVolumeSourceTrimmerSizeOption(boolean value)
  {
    set("VolumeSourceTrimmerSizeOption", value);
  }
}
