// Stand-in for the host: the prism values that a custom mesh control sets.
package star.prismmesher;

import star.base.neo.ClientServerObjectKey;
import star.meshing.MeshSettingManager;

public class CustomPrismValuesManager extends MeshSettingManager
{
  public CustomPrismValuesManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Null when the control does not hold that value. */
  public PrismThickness getPrismThickness()
  {
    return has(PrismThickness.class);
  }

  public NumPrismLayers getNumPrismLayers()
  {
    return has(NumPrismLayers.class);
  }

  public PrismLayerStretching getPrismStretching()
  {
    return has(PrismLayerStretching.class);
  }
}
