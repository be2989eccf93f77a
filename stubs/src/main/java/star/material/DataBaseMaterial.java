// Stand-in for the host: a material of a material database.
package star.material;

import star.base.neo.ClientServerObjectKey;

public class DataBaseMaterial extends MaterialPropertiesHolder
{
  public DataBaseMaterial(ClientServerObjectKey key)
  {
    super(key);
  }
}
