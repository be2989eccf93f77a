/*
 * Declares a composite feature type shown as Quick Object Top Feature that adds nothing beyond
 * construction from a key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Quick Object Top Feature")
public class QuickObjectTopFeature extends QuickCompositeFeature
{
  public QuickObjectTopFeature( ClientServerObjectKey key )
  {
    super( key );
  }

}
