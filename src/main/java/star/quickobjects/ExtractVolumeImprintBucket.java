/*
 * QuickCompositeFeature subtype with a bean display name and no members beyond its key
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Extract Volume QuickPart Imprint Bucket")
public class ExtractVolumeImprintBucket extends QuickCompositeFeature
{
  public ExtractVolumeImprintBucket(ClientServerObjectKey key)
  {
    super(key);
  }
}
