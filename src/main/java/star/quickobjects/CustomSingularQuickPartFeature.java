/*
 * Concrete subtype of CustomQuickPartFeature that adds nothing beyond its key constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class CustomSingularQuickPartFeature extends CustomQuickPartFeature
{
  public CustomSingularQuickPartFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
