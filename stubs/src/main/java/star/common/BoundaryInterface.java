// Stand-in for the host: an interface between the boundaries of two regions.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class BoundaryInterface extends Interface
{
  public BoundaryInterface(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property Region0. */
  public Region getRegion0()
  {
    return (Region) getProperty("Region0");
  }

  /** Property Region1. */
  public Region getRegion1()
  {
    return (Region) getProperty("Region1");
  }

  /** The child "Contacts". */
  public PartSurfaceContactGroup getContacts()
  {
    return (PartSurfaceContactGroup) getClientServerObject("Contacts");
  }

  /** The child "Conditions". */
  public ConditionManager getConditions()
  {
    return (ConditionManager) getClientServerObject("Conditions");
  }
}
