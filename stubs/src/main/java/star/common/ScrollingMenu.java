// Stand-in for the host: a pop-up menu of named items.
package star.common;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * One item per object, shown by its toString(). A choice is told to the listeners with an event
 * whose source is the chosen item's name.
 */
public class ScrollingMenu extends JPopupMenu
{
  /** Gives the objects that the menu lists. */
  public interface MenuCreator
  {
    Collection<?> getItems();
  }

  /** Lists the given objects. */
  public static class DefaultMenuCreator implements MenuCreator
  {
    private final Collection<?> _items;

    public DefaultMenuCreator(Collection<?> items)
    {
      _items = items;
    }

    public Collection<?> getItems()
    {
      return _items;
    }
  }

  private final List<ActionListener> _listeners = new ArrayList<ActionListener>();
  private final List<JMenuItem> _items = new ArrayList<JMenuItem>();

  public ScrollingMenu(MenuCreator creator)
  {
    for (Object o : creator.getItems())
    {
      final JMenuItem item = new JMenuItem(String.valueOf(o));
      item.addActionListener(e -> fire(item.getText()));
      _items.add(item);
      add(item);
    }
  }

  private void fire(String name)
  {
    ActionEvent e = new ActionEvent(name, ActionEvent.ACTION_PERFORMED, name);
    for (ActionListener l : new ArrayList<ActionListener>(_listeners))
    {
      l.actionPerformed(e);
    }
  }

  public void addActionListener(ActionListener listener)
  {
    _listeners.add(listener);
  }

  /** Marks the item of that name as the current one. */
  public void selectItemByName(String name)
  {
    for (JMenuItem item : _items)
    {
      item.setArmed(item.getText().equals(name));
    }
  }

  /** Shows the menu at a point on the screen, over the given component. */
  public void showAt(Component invoker, Point screenLocation)
  {
    setInvoker(invoker);
    setLocation(screenLocation.x, screenLocation.y);
    setVisible(true);
  }
}
