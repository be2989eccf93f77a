/*
 * Abstract composite feature layer with no members beyond its constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public abstract class QuickIntermediateCompositeFeature extends QuickCompositeFeature {
  public QuickIntermediateCompositeFeature(ClientServerObjectKey key)
  { super(key); }
}
