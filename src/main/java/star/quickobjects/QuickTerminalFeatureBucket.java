package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/*
* This is a bucket that holds the QuickFeatures
* that are added, and acts as a
* terminal entry in the Quick Model Tree.
*/
@StarBean(
	display = "Quick Terminal Feature Bucket")
public class QuickTerminalFeatureBucket extends QuickCompositeFeature {

  /**
   * No behaviour beyond QuickCompositeFeature; the terminal role comes only from this type.
   */
  public QuickTerminalFeatureBucket(ClientServerObjectKey key) {
    super(key);
  }
}
