// Stand-in for the host: the thermal conductivity of a material.
package star.energy;

import star.base.neo.ClientServerObjectKey;
import star.material.MaterialProperty;

public class ThermalConductivityProperty extends MaterialProperty
{
  public ThermalConductivityProperty(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The server adds the older anisotropic method to the property's methods. */
  public void addLegacyAnisotropicMaterialPropertyMethod()
  {
    execute("AddLegacyAnisotropicMaterialPropertyMethod");
  }
}
