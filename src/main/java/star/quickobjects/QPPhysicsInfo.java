/*
 * Physics info that also resolves a QuickPart from the QuickPart entry of its properties through
 * the object registry. The part is left null when that entry is absent.
 */
package star.quickobjects;

import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;

public class QPPhysicsInfo extends QuickObjectPhysicsInfo {
    private QuickPart _qp;
    
    public QPPhysicsInfo(NeoProperty props, ObjectRegistry registry) {
        super(props, registry);
        
        if (props.containsKey("QuickPart")) {
            _qp = (QuickPart) props.getObject("QuickPart", registry);
        } else {
            _qp = null;
        }
    }

    public QuickPart getQuickPart() {
      return _qp;
    }
}
