// Stand-in for the host: which prism values a surface control customizes.
package star.prismmesher;

import star.base.neo.ClientServerObjectKey;

public class PartsCustomizePrismMeshControls extends CustomizedPrismValues
{
  public PartsCustomizePrismMeshControls(ClientServerObjectKey key)
  {
    super(key);
  }
}
