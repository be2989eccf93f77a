// Stand-in for the host: the explorer node of a server object: its name, icon, actions and child nodes.
package star.base.neo.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Simulation;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.StarBeanTreeView;
import star.coremodule.ui.StarExplorerPanel;
import star.locale.annotation.StarBean;

/**
 * The node's children are the nodes of the object's getChildren(), in that order, listed again
 * each time the object's changed observable notifies; an object whose isEmpty() is true is a leaf.
 * Each child's node is made by the module's naming (see createNode).
 * The name is a named object's presentation name; for another object, the display of its class's
 * StarBean annotation, else its presentation name.
 * The icon is getUndecoratedIcon passed through applyIconDecoration.
 */
public class ClientServerObjectNode extends StarBeanNode
{
  private final ClientServerObject _object;
  private final PropertyChangeListener _objectListener = new ObjectListener();

  public ClientServerObjectNode(ClientServerObject object) throws IntrospectionException
  {
    this(object, object);
  }

  /** The bean is the object whose properties the node's sheet shows. */
  public ClientServerObjectNode(ClientServerObject object, Object bean) throws IntrospectionException
  {
    super(bean);
    _object = object;
    setChildren(_object.isEmpty() ? Children.LEAF : new ObjectChildren(_object));
    _object.addPropertyChangeListener(WeakListeners.propertyChange(_objectListener, _object));
    _object.getChangedObservable().addObserver(new ChangedObserver(this));
  }

  // ---- node making, by the module's naming ----

  /**
   * Makes the node of an object as the host does: object class p.X gets node class p.ui.XNode,
   * else that of the nearest superclass that has one (abstract node classes are passed over),
   * made through its one-argument constructor that takes the object. An object with no such node
   * class gets a plain bean node; null gets none.
   */
  public static Node createNode(Object object)
  {
    if (object == null)
    {
      return null;
    }
    try
    {
      for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
      {
        Constructor<?> constructor = nodeConstructor(c, object.getClass());
        if (constructor != null)
        {
          return (Node) constructor.newInstance(object);
        }
      }
      return new StarBeanNode(object);
    }
    catch (ReflectiveOperationException | IntrospectionException e)
    {
      throw new IllegalStateException("cannot make the node of " + object.getClass().getName(), e);
    }
  }

  private static Constructor<?> nodeConstructor(Class<?> objectClass, Class<?> actualClass)
  {
    String name = objectClass.getName();
    int dot = name.lastIndexOf('.');
    String nodeClassName = name.substring(0, dot + 1) + "ui." + name.substring(dot + 1) + "Node";
    Class<?> nodeClass;
    try
    {
      nodeClass = Class.forName(nodeClassName, true, objectClass.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    if (!Node.class.isAssignableFrom(nodeClass) || Modifier.isAbstract(nodeClass.getModifiers()))
    {
      return null;
    }
    for (Constructor<?> constructor : nodeClass.getConstructors())
    {
      Class<?>[] parameters = constructor.getParameterTypes();
      if (parameters.length == 1 && parameters[0].isAssignableFrom(actualClass))
      {
        return constructor;
      }
    }
    return null;
  }

  /** The child nodes of an object: one per entry of its getChildren(), nulls left out. */
  public static class ObjectChildren extends Children.Keys<Object>
  {
    private final ClientServerObject _parent;
    private boolean _active;

    public ObjectChildren(ClientServerObject parent)
    {
      _parent = parent;
    }

    @Override
    protected void addNotify()
    {
      _active = true;
      refreshKeys();
    }

    @Override
    protected void removeNotify()
    {
      _active = false;
      setKeys(Collections.emptySet());
    }

    void refreshKeys()
    {
      if (_active)
      {
        List<Object> keys = new ArrayList<Object>();
        for (Object o : _parent.getChildren())
        {
          if (o != null && !keys.contains(o))
          {
            keys.add(o);
          }
        }
        setKeys(keys);
      }
    }

    @Override
    protected Node[] createNodes(Object key)
    {
      Node node = createNode(key);
      return node == null ? null : new Node[] {node};
    }

    /** The child node that shows the object, or null. */
    public Node getNode(Object object)
    {
      for (Node node : getNodes(true))
      {
        if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() == object)
        {
          return node;
        }
      }
      return null;
    }
  }

  /** The child nodes, listing the object's children now even if the node was a leaf. */
  public ObjectChildren getChildrenNodes()
  {
    if (!(getChildren() instanceof ObjectChildren))
    {
      setChildren(new ObjectChildren(_object));
    }
    return (ObjectChildren) getChildren();
  }

  private void refreshChildren()
  {
    boolean empty = _object.isEmpty();
    if (empty != isLeaf())
    {
      setChildren(empty ? Children.LEAF : new ObjectChildren(_object));
    }
    else if (getChildren() instanceof ObjectChildren)
    {
      ((ObjectChildren) getChildren()).refreshKeys();
    }
  }

  /** A change of the presentation name renames the node. */
  private class ObjectListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      if ("PresentationName".equals(evt.getPropertyName()))
      {
        fireNameChange(null, getName());
        fireDisplayNameChange(null, getDisplayName());
      }
    }
  }

  /** The object's changed observable tells that its children changed; holds the node weakly. */
  private static class ChangedObserver extends NeoObserver
  {
    private final WeakReference<ClientServerObjectNode> _node;

    ChangedObserver(ClientServerObjectNode node)
    {
      _node = new WeakReference<ClientServerObjectNode>(node);
    }

    @Override
    public void update(NeoSubject subject, Object arg)
    {
      ClientServerObjectNode node = _node.get();
      if (node == null)
      {
        subject.deleteObserver(this);
      }
      else
      {
        node.refreshChildren();
      }
    }
  }

  // ---- name ----

  @Override
  public String getName()
  {
    if (_object == null)
    {
      // still being built by the superclass
      return super.getName();
    }
    if (_object instanceof NamedObject)
    {
      return _object.getPresentationName();
    }
    for (Class<?> c = _object.getClass(); c != null; c = c.getSuperclass())
    {
      StarBean bean = c.getAnnotation(StarBean.class);
      if (bean != null)
      {
        return bean.display();
      }
    }
    return _object.getPresentationName();
  }

  @Override
  public String getDisplayName()
  {
    return getName();
  }

  // ---- icon ----

  @Override
  public Image getIcon(int type)
  {
    return applyIconDecoration(getUndecoratedIcon(type));
  }

  @Override
  public Image getOpenedIcon(int type)
  {
    return getIcon(type);
  }

  /** The icon before decoration: the node's icon base. */
  protected Image getUndecoratedIcon(int type)
  {
    return super.getIcon(type);
  }

  /** Badges on the icon; none here. */
  protected Image applyIconDecoration(Image image)
  {
    return image;
  }

  // ---- explorer ----

  /** Whether the explorer shows the node expanded. */
  public boolean autoExpand()
  {
    return true;
  }

  /** Whether the object may be pasted onto this node; none here. */
  public boolean canPaste(ClientServerObject object)
  {
    return false;
  }

  /** The explorer view of the simulation tree that the object's simulation (its root object) has. */
  public StarExplorerPanel getSimulationView()
  {
    Simulation simulation = (Simulation) _object.getRootObject();
    return SimulationProcessNodeManager.getSingleton().getSimulationNode(simulation).getSimulationView();
  }

  /** The tree view that shows this node; the stand-in's nodes are given none. */
  public StarBeanTreeView getTreeView()
  {
    return null;
  }
}
