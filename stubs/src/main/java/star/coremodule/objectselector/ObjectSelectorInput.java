// Stand-in for the host: the value of a selector property, the objects a group holds.
package star.coremodule.objectselector;

import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;

public class ObjectSelectorInput
{
  private final ClientServerObject _root;
  private final List<CsoKeyProvider> _selected;

  /** The objects that the manager or group holds now. */
  public ObjectSelectorInput(ClientServerObject group)
  {
    _root = group.getRootObject();
    _selected = SelectorUtils.objectsOf(group);
  }

  public List<CsoKeyProvider> getSelected()
  {
    return _selected;
  }

  /** The client objects of the selection. */
  public <T extends ClientServerObject> List<T> getSelectedInstances()
  {
    return SelectorUtils.createObjects(_root, _selected);
  }
}
