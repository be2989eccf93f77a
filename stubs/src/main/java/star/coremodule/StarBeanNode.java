// Stand-in for the host: an explorer node for a bean (a server object), built on the NetBeans BeanNode.
package star.coremodule;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;

import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.lookup.Lookups;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.RootProcessNode;

/**
 * The node's lookup holds its bean, so actions on the node find the object. A server object's
 * node shows its presentation name.
 */
public class StarBeanNode extends BeanNode<Object>
{
  public StarBeanNode(Object bean) throws IntrospectionException
  {
    super(bean, Children.LEAF, Lookups.singleton(bean));
    if (bean instanceof ClientServerObject)
    {
      setDisplayName(((ClientServerObject) bean).getPresentationName());
    }
  }

  public Object getObject()
  {
    return getBean();
  }

  /**
   * The node of the object in the tree under the given process node; for an object that the tree
   * does not show, a node made for it by the host's naming, as the host keeps a node for each
   * object. Null with no process node.
   */
  public static StarBeanNode getNode(RootProcessNode processNode, Object object)
  {
    StarBeanNode node = processNode == null ? null : findNode(processNode, object);
    if (node == null && processNode != null)
    {
      Node made = ClientServerObjectNode.createNode(object);
      node = made instanceof StarBeanNode ? (StarBeanNode) made : null;
    }
    return node;
  }

  private static StarBeanNode findNode(Node node, Object object)
  {
    if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() == object)
    {
      return (StarBeanNode) node;
    }
    for (Node child : node.getChildren().getNodes(true))
    {
      StarBeanNode found = findNode(child, object);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /** The properties and methods of the bean as the bean info describes them. */
  public static BeanNode.Descriptor computeProperties(Object bean, BeanInfo info)
  {
    return BeanNode.computeProperties(bean, info);
  }
}
