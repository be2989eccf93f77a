// Stand-in for the host: the explorer node of a server object that the user names and renames.
package star.base.neo.ui;

import java.beans.IntrospectionException;

import star.base.neo.NamedObject;

/** Its name is the object's presentation name; renaming the node renames the object. */
public class NamedObjectNode extends ClientServerObjectNode
{
  private final NamedObject _namedObject;

  public NamedObjectNode(NamedObject object) throws IntrospectionException
  {
    this(object, object);
  }

  public NamedObjectNode(NamedObject object, Object bean) throws IntrospectionException
  {
    super(object, bean);
    _namedObject = object;
  }

  @Override
  public boolean canRename()
  {
    return true;
  }

  @Override
  public void setName(String name)
  {
    if (_namedObject == null)
    {
      // the superclass names the node while it is built; the object keeps its own name
      super.setName(name);
      return;
    }
    _namedObject.setPresentationName(name);
  }
}
