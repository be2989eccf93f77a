/*
 * Enumerates region kinds, maps each to a localized label and recovers a constant from its
 * ordinal.
 */
package star.quickobjects;

import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Enumerates the region types
 * found in the quickobjects package.
 */
public enum PhysicsRegionType
{
  SOLID_REGION,
  GAS_REGION,
  LIQUID_REGION,
  POROUS_REGION,
  NETWORK_REGION,
  GAS_REGION2,
  VOID_REGION,
  MULTIPLE_TYPES; // - Used when more than one type exists

  public String getLabel()
  {
    switch(this)
    {
      case SOLID_REGION: return SOLID_REGION_LABEL;
      case GAS_REGION: return GAS_REGION_LABEL;
      case LIQUID_REGION: return LIQUID_REGION_LABEL;
      case POROUS_REGION: return POROUS_REGION_LABEL;
      case NETWORK_REGION: return NETWORK_REGION_LABEL;
      case GAS_REGION2: return GAS_REGION2_LABEL;
      // VOID_REGION and MULTIPLE_TYPES fall through to here and have no label.
      default:
        return null;
    }
  }

  public static PhysicsRegionType fromInteger(int value)
  {
    // Linear scan over the constants; values outside 0 to 7 return null, and reordering the
    // constants changes which int maps to which type.
    for(PhysicsRegionType t : PhysicsRegionType.values())
      if(t.ordinal() == value)
        return t;
    return null;
  }

  @StarField("Solid")
  public static final String SOLID_REGION_LABEL = Localizer.getField("SOLID_REGION_LABEL");

  @StarField("Gas")
  public static final String GAS_REGION_LABEL = Localizer.getField("GAS_REGION_LABEL");

  @StarField("Liquid")
  public static final String LIQUID_REGION_LABEL = Localizer.getField("LIQUID_REGION_LABEL");

  @StarField("Porous")
  public static final String POROUS_REGION_LABEL = Localizer.getField("POROUS_REGION_LABEL");

  @StarField("Network")
  public static final String NETWORK_REGION_LABEL = Localizer.getField("NETWORK_REGION_LABEL");

  @StarField("Gas 2")
  public static final String GAS_REGION2_LABEL = Localizer.getField("GAS_REGION2_LABEL");
}
