/*
 * Physics info that also resolves a QuickPartSurface from the QuickPartSurface entry of its
 * properties through the given object registry, and exposes it through getQPS.
 */
package star.quickobjects;

import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;

public class QPSPhysicsInfo extends QuickObjectPhysicsInfo {
    private QuickPartSurface _qps;

    public QPSPhysicsInfo(NeoProperty props, ObjectRegistry registry) {
        super(props, registry);
        
        _qps = (QuickPartSurface) props.getObject("QuickPartSurface",
                                              registry);
    }

    public QuickPartSurface getQPS() {
      return _qps;
    }

}
