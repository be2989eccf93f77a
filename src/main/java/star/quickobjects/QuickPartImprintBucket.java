/*
 * Declares a composite feature type displayed as QuickPart Imprint Bucket that adds nothing beyond
 * construction from a key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="QuickPart Imprint Bucket")
public class QuickPartImprintBucket
extends QuickCompositeFeature
{
  public QuickPartImprintBucket( ClientServerObjectKey key )
  {
    super( key );
  }
}
