// Stand-in for the host: which prism values a volume control customizes.
package star.prismmesher;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class VolumeControlPrismsOption extends ClientServerObject
{
  public VolumeControlPrismsOption(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getCustomizeNumLayers()
  {
    return getBoolean("CustomizeNumLayers");
  }

  public void setCustomizeNumLayers(boolean value)
  {
    set("CustomizeNumLayers", value);
  }

  public boolean getCustomizeStretching()
  {
    return getBoolean("CustomizeStretching");
  }

  public void setCustomizeStretching(boolean value)
  {
    set("CustomizeStretching", value);
  }

  public boolean getCustomizeTotalThickness()
  {
    return getBoolean("CustomizeTotalThickness");
  }

  public void setCustomizeTotalThickness(boolean value)
  {
    set("CustomizeTotalThickness", value);
  }
}
