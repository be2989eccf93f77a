package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.quickobjects.QuickPartInstance;

/**
 * A QuickGeometryObjectCadFace belonging to a construction object.
 */
   
public class ConstructionObjectCadFace extends QuickGeometryObjectCadFace {

  public ConstructionObjectCadFace(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Return the QuickPartCadFace of the given QuickPartInstance that matches this
   * ConstructionObjectCadFace, or null if there is none.
   */
  public QuickPartCadFace getMatchingQuickPartFace(QuickPartInstance qpi) {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectCadFace", this);
    args.put("QuickPartInstance",qpi);
    // The server answers with a QuickPartCadFace entry only when a match exists. If that key is
    // missing, this returns null.
    NeoProperty response = execute("GetMatchingQuickPartFace", args);
    if(response.containsKey("QuickPartCadFace")){
      // The returned object is resolved through this object's registry.
      return (QuickPartCadFace) response.getObject("QuickPartCadFace", getObjectRegistry());
    } else {
      return null;  
    }    
  }
}
