// Stand-in for the host: the common part of the property editors of a node's property.
package star.common;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.Node;

/** Knows the nodes whose property it edits, and takes the property's value when it has none. */
abstract class NodePropertyEditor extends PropertyEditorSupport
{
  private Node[] _source = new Node[0];

  /** The nodes whose property is edited. */
  public void setSource(Node[] source)
  {
    _source = source;
  }

  protected Node[] getSourceNodes()
  {
    return _source;
  }

  /** The property edited; its value becomes the editor's when the editor has none. */
  public void setProperty(Node.Property<?> property)
  {
    if (getValue() == null)
    {
      try
      {
        setValue(property.getValue());
      }
      catch (IllegalAccessException | InvocationTargetException e)
      {
        setValue(null);
      }
    }
  }
}
