// Stand-in for the host: the common part of the options that say which prism values a control customizes.
package star.prismmesher;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** Whether a control customizes the number of layers, the stretching and the total thickness. */
abstract class CustomizedPrismValues extends ClientServerObject
{
  CustomizedPrismValues(ClientServerObjectKey key)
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
