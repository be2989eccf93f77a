// Stand-in for the host: a combo box that holds and shows its items.
package star.base.neo;

import java.util.Collection;

import javax.swing.JComboBox;

public class NeoComboBox<T> extends JComboBox<T>
{
  public NeoComboBox()
  {
  }

  public NeoComboBox(Collection<? extends T> items)
  {
    setItems(items);
  }

  /** Replaces the items with the given ones; the first becomes selected. */
  public void setItems(Collection<? extends T> items)
  {
    removeAllItems();
    for (T item : items)
    {
      addItem(item);
    }
  }

  public boolean hasItem(Object item)
  {
    for (int i = 0; i < getItemCount(); i++)
    {
      Object o = getItemAt(i);
      if (o == null ? item == null : o.equals(item))
      {
        return true;
      }
    }
    return false;
  }
}
