/*
 * Holds the default solid material in the property DefaultSolidMaterialTag, readable both as a
 * database material and as a material properties holder.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.material.DataBaseMaterial;
import star.material.MaterialPropertiesHolder;

public class DefaultSolidMaterial extends ClientServerObject
{
  public DefaultSolidMaterial(ClientServerObjectKey key)
  {
    super(key);
  }

  public DataBaseMaterial getSolidMaterial()
  {
    return (DataBaseMaterial) getClientServerObject("DefaultSolidMaterialTag");
  }

  public void setSolidMaterial(DataBaseMaterial mat)
  {
    set("DefaultSolidMaterialTag", mat);
  }

  /**
   * Reads the same property as getSolidMaterial, so the stored object must be usable as both types
   * or one cast fails.
   */
  public MaterialPropertiesHolder getMaterialPropertiesHolder()
  {
    return (MaterialPropertiesHolder) getClientServerObject("DefaultSolidMaterialTag");
  }
}
