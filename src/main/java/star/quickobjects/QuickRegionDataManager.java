/*
 * Looks up QuickRegionData records by region type, or finds the type of a given region or shadow
 * region. Each lookup scans the managed records in collection order, returns the first match, and
 * returns null when nothing matches. The three hasXWithType methods all go through
 * hasRegionDataForType and then read one linked object from the record they find.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.common.PhysicsContinuum;
import star.common.Region;

public class QuickRegionDataManager extends ClientServerObjectManager<QuickRegionData> {

  public QuickRegionDataManager(ClientServerObjectKey key) {
    super(key);
  }
  
  /**
   * Matches the record's stored integer against the enum's ordinal, so stored types follow the
   * order in which PhysicsRegionType declares its constants.
   */
  QuickRegionData hasRegionDataForType(PhysicsRegionType type) {
    Collection<QuickRegionData> data = getObjects();
    for (QuickRegionData qrd : data) {
      if (qrd.getRegionType() == type.ordinal()) {
        return qrd;
      }      
    }
    return null;
  }
  
  public PhysicsRegionType getTypeForRegion(Region r) {
    Collection<QuickRegionData> data = getObjects();
    for (QuickRegionData qrd : data) {
      // Compares object references, so only the same Region instance matches, not an equal one.
      if (qrd.hasRegion() == r) {
       return PhysicsRegionType.fromInteger(qrd.getRegionType());
      }
    }
    return null;
  }
  
  public PhysicsRegionType getTypeForShadowRegion(Region r) {
    Collection<QuickRegionData> data = getObjects();
    for (QuickRegionData qrd : data) {
      // Same reference match as getTypeForRegion, but against each record's shadow region.
      if (qrd.hasShadowRegion() == r) {
       return PhysicsRegionType.fromInteger(qrd.getRegionType());
      }
    }
    return null;
  }
  
  public Region hasRegionWithType(PhysicsRegionType type) {
    // Returns null both when no record has the type and when the matching record has no region
    // linked.
    QuickRegionData d = hasRegionDataForType(type);
    if (d != null) {
      return d.hasRegion();
    }
    return null;
  }
  
  public Region hasShadowRegionWithType(PhysicsRegionType type) {
    QuickRegionData d = hasRegionDataForType(type);
    if (d != null) {
      return d.hasShadowRegion();
    }

    return null;
  }
  
  public PhysicsContinuum hasContinuumWithType(PhysicsRegionType type) {
    QuickRegionData d = hasRegionDataForType(type);
    if (d != null) {
      return d.hasContinuum();
    }
    
    return null;
  }
  
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    // Tells the framework that this manager's children are QuickRegionData objects.
    return QuickRegionData.class;
  }

}
