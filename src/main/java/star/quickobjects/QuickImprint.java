/*
 * Composite feature adding only StarBean display text; the constructor just forwards the key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Quick Imprint", hint = "Feature to imprint quick parts")
public class QuickImprint extends QuickCompositeFeature {
  public QuickImprint(ClientServerObjectKey key)
  { super(key); }
}
