package star.quickobjects;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** What the tests look for in the module's panels and dialogs. */
public final class Panels
{
  private Panels()
  {
  }

  /** The first button that shows the text. */
  public static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : components(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError("no button " + text);
  }

  /** Every component of the type inside the container, depth first. */
  public static <T> List<T> components(Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(components((Container) child, type));
    }
    return found;
  }
}
