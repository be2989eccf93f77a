// Stand-in for the host: whether a volume control sets the surface mesh size inside it.
package star.resurfacer;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class VolumeControlResurfacerSizeOption extends ClientServerObject
{
  public VolumeControlResurfacerSizeOption(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getVolumeControlResurfacerSizeOption()
  {
    return getBoolean("VolumeControlResurfacerSizeOption");
  }

  public void setVolumeControlResurfacerSizeOption(boolean value)
  {
    set("VolumeControlResurfacerSizeOption", value);
  }
}
