// Stand-in for the host: the profile that gives a by-part value for one group of parts.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.coremodule.objectselector.ObjectSelectorInput;

public class ProxyProfile extends Profile
{
  public ProxyProfile(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child "Group": the parts (or contacts) that this profile is for. */
  public Group getGroup()
  {
    return (Group) getClientServerObject("Group");
  }

  /** The objects a proxy profile is for, held as references. */
  public static class Group extends GeometryObjectGroup
  {
    public Group(ClientServerObjectKey key)
    {
      super(key);
    }

    public ObjectSelectorInput getObjectsInput()
    {
      return new ObjectSelectorInput(this);
    }
  }
}
