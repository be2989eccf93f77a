/*
 * Composite feature whose only addition is the StarBean display name and hint; the constructor
 * just forwards its key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Quick Internal Imprint", hint = "Feature to imprint within quick parts")
public class QuickInternalImprint extends QuickCompositeFeature {
  public QuickInternalImprint(ClientServerObjectKey key)
  { super(key); }
}
