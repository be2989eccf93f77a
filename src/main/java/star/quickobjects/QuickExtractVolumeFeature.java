/*
 * Composite feature type for extract volumes; it adds only a display name and the key-taking
 * constructor to its base.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Extract Volume Feature")
public class QuickExtractVolumeFeature extends QuickCompositeFeature
{
  public QuickExtractVolumeFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
