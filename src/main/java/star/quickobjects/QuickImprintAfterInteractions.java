/*
 * Composite feature with no own behaviour beyond its StarBean display name and hint; the
 * constructor only forwards the key upward.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="QuickPart Imprint After Interactions", hint = "Imprint of QuickParts which have Interactions")
public class QuickImprintAfterInteractions extends QuickCompositeFeature {
  public QuickImprintAfterInteractions(ClientServerObjectKey key)
  { super(key); }
}
