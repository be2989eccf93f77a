// Stand-in for the host: the hidden-object chooser that reports to observers.
package star.vis;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Tells its focus observer when the chosen item changes, its accept observer (with the object)
 * when an item is double-clicked, and its right-click observer (with the mouse event) on a right
 * click in the list.
 */
public class SelectHiddenObjectQuickInteractor extends SelectHiddenObjectInteractor
{
  private final Notifier _accept = new Notifier();
  private final Notifier _focus = new Notifier();
  private final Notifier _rightClick = new Notifier();

  public SelectHiddenObjectQuickInteractor()
  {
    _list.addListSelectionListener(e ->
    {
      if (!e.getValueIsAdjusting())
      {
        _focus.tell(null);
      }
    });
    _list.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        if (SwingUtilities.isRightMouseButton(e))
        {
          _rightClick.tell(e);
        }
        else if (e.getClickCount() == 2 && _list.getSelectedValue() != null)
        {
          _accept.tell(_list.getSelectedValue());
        }
      }
    });
  }

  public void setAcceptItemObserver(Observer observer)
  {
    _accept.set(observer);
  }

  public void setFocusItemObserver(Observer observer)
  {
    _focus.set(observer);
  }

  public void setRightClickObserver(Observer observer)
  {
    _rightClick.set(observer);
  }

  /** Holds one observer at a time. */
  private static class Notifier extends Observable
  {
    void set(Observer observer)
    {
      deleteObservers();
      addObserver(observer);
    }

    void tell(Object arg)
    {
      setChanged();
      notifyObservers(arg);
    }
  }
}
