/*
 * Gives client-side access to one server-held record that links a region type to its region,
 * shadow region, physics continuum, dummy mesh part and default interface. Each getter looks up
 * the linked object by property key and casts it; getRegionType returns the stored type as an int.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.BoundaryInterface;
import star.common.PhysicsContinuum;
import star.common.Region;
import star.meshing.MeshPart;

public class QuickRegionData extends ClientServerObject {

  public QuickRegionData(ClientServerObjectKey key) {
    super(key);
  }
  
  public Region hasRegion() {
    return (Region) getClientServerObject("Region");
  }
  
  public Region hasShadowRegion() {
    return (Region) getClientServerObject("ShadowRegion");
  }
  
  public PhysicsContinuum hasContinuum() {
    return (PhysicsContinuum) getClientServerObject("Continuum");
  }
  
  public MeshPart hasDummyPart() {
    return (MeshPart) getClientServerObject("DummyPart");
  }
  
  public BoundaryInterface hasDefaultInterface() {
    return (BoundaryInterface) getClientServerObject("DefaultInterface");
  }
  
  public int getRegionType() {
    // QuickRegionDataManager compares this int with PhysicsRegionType ordinals and converts it
    // back with PhysicsRegionType.fromInteger.
    return getInt("RegionType");
  }
}
