// Stand-in for the host: the root server object of a tree of objects (a simulation).
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class RootObject extends ClientServerObject
{
  public RootObject(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The root object that holds the given object (the object itself if it is one). */
  public static RootObject getInstance(ClientServerObject object)
  {
    ClientServerObject root = object.getRootObject();
    return root instanceof RootObject ? (RootObject) root : null;
  }
}
