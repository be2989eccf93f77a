/*
 * QuickCompositeFeature subtype with a bean display name and no members beyond its key
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Custom QuickPart Bucket")
public class CustomQuickPartBucket extends QuickCompositeFeature
{
  public CustomQuickPartBucket(ClientServerObjectKey key)
  {
    super(key);
  }
}
