// Stand-in for the host: the condition by which a surface control customizes the prism layers.
package star.prismmesher;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOptionInput;

/**
 * Its option (use parent, custom values, disable) and its controls are named children, made on
 * first use.
 */
public class PartsCustomizePrismMesh extends ClientServerObject
{
  public PartsCustomizePrismMesh(ClientServerObjectKey key)
  {
    super(key);
  }

  public PartsCustomPrismsOption getCustomPrismOptions()
  {
    return part(PartsCustomPrismsOption.class, "CustomPrismOptions");
  }

  public EnumeratedOptionInput getPrismOption()
  {
    return new EnumeratedOptionInput(getCustomPrismOptions());
  }

  public PartsCustomizePrismMeshControls getCustomPrismControls()
  {
    return part(PartsCustomizePrismMeshControls.class, "CustomPrismControls");
  }
}
