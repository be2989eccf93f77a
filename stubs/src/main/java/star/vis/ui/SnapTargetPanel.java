// Stand-in for the host: a panel to choose the objects that a seed or probe snaps to.
package star.vis.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.NamedObject;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;

/** An object selector offering what the descriptor offers; a change of choice tells the listeners. */
public class SnapTargetPanel extends JPanel
{
  private final ObjectSelectorField _selector = new ObjectSelectorField();
  private final List<ChangeListener> _listeners = new ArrayList<ChangeListener>();

  public SnapTargetPanel()
  {
    super(new BorderLayout());
    _selector.addSelectionListener(e ->
    {
      for (ChangeListener l : new ArrayList<ChangeListener>(_listeners))
      {
        l.stateChanged(new ChangeEvent(this));
      }
    });
    add(_selector, BorderLayout.CENTER);
  }

  public void setDescriptor(SelectorDescriptor descriptor)
  {
    _selector.setModelDescriptor(descriptor);
  }

  public void addChangeListener(ChangeListener listener)
  {
    _listeners.add(listener);
  }

  /** The objects chosen. */
  Collection<NamedObject> getTargets()
  {
    List<NamedObject> targets = new ArrayList<NamedObject>();
    for (Object o : _selector.getSelectedInstances())
    {
      if (o instanceof NamedObject)
      {
        targets.add((NamedObject) o);
      }
    }
    return targets;
  }
}
