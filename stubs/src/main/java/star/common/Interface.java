// Stand-in for the host: an interface of the physics model between two model parts.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class Interface extends ModelPart
{
  public Interface(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property InterfaceType. */
  public InterfaceType getInterfaceType()
  {
    return (InterfaceType) getProperty("InterfaceType");
  }

  public void setInterfaceType(InterfaceType type)
  {
    set("InterfaceType", type);
  }
}
