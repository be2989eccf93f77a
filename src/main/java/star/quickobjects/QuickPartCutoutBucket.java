/*
 * Declares a composite feature type displayed as QuickPart Cutout Bucket that adds nothing beyond
 * construction from a key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="QuickPart Cutout Bucket")
public class QuickPartCutoutBucket
extends QuickCompositeFeature
{
  public QuickPartCutoutBucket( ClientServerObjectKey key )
  {
    super( key );
  }
  
}
