// Stand-in for the host: a material, that holds its material properties.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class MaterialPropertiesHolder extends NamedObject
{
  public MaterialPropertiesHolder(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Kept as the phase's ordinal, as the server gives it. */
  public DataBaseMaterialPhase.Type getDataBaseMaterialPhase()
  {
    return DataBaseMaterialPhase.Type.values()[getInt("DataBaseMaterialPhase")];
  }
}
