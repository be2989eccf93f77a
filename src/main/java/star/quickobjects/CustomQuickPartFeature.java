/*
 * Abstract QuickPartGeometryFeature subtype that only passes its key to the parent constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public abstract class CustomQuickPartFeature extends QuickPartGeometryFeature
{
  public CustomQuickPartFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
