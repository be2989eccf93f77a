// Stand-in for the host: the client's handle on an open root object (a simulation or another model).
package star.coremodule;

import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;

/**
 * Each handle made is open from then on; the handles are kept in the order they were opened.
 */
public class RootProcessObject
{
  private static final List<RootProcessObject> _open = new ArrayList<RootProcessObject>();

  private final RootObject _rootObject;

  public RootProcessObject(RootObject rootObject)
  {
    _rootObject = rootObject;
    synchronized (_open)
    {
      _open.add(this);
    }
  }

  public RootObject getRootObject()
  {
    return _rootObject;
  }

  /** The tree node of this root object, as the node manager holds it. */
  public RootProcessNode getRootProcessNode()
  {
    return RootProcessNodeManager.getSingleton().getRootProcessNode(_rootObject);
  }

  /** The open handles, oldest first. */
  public static List<RootProcessObject> openRootProcessObjects()
  {
    synchronized (_open)
    {
      return new ArrayList<RootProcessObject>(_open);
    }
  }

  /** The open handle whose root object holds the given object, or null. */
  public static RootProcessObject of(ClientServerObject object)
  {
    ClientServerObject root = object == null ? null : object.getRootObject();
    for (RootProcessObject rpo : openRootProcessObjects())
    {
      if (rpo.getRootObject() == root)
      {
        return rpo;
      }
    }
    return null;
  }
}
