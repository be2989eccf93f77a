/*
 * Manager for QuickTriggerAction objects; it adds to its generic base only a key-based constructor
 * and getManagedType, which reports QuickTriggerAction as the managed type.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

/*
* Manages the QuickTriggerActions.
*/
@StarBean(display = "Quick Trigger Actions")
public class QuickTriggerActionManager extends ClientServerObjectManager<QuickTriggerAction> {

  public QuickTriggerActionManager(ClientServerObjectKey key) {
    super(key);
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return QuickTriggerAction.class;
  }

}
