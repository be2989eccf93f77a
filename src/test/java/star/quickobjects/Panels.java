package star.quickobjects;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.openide.nodes.Node;

import star.common.Simulation;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.ui.StarExplorerPanel;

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

  /**
   * The context menu of the tree in the simulation's window (Start.show), as the user gets it: the
   * nodes selected in the tree, then a right-click on a selected row. The menu stays shown.
   */
  public static JPopupMenu contextMenu(Simulation sim, Node... nodes) throws Exception
  {
    StarExplorerPanel view = SimulationProcessNodeManager.getSingleton().getSimulationNode(sim).getSimulationView();
    JTree tree = (JTree) view.getTreeView().getViewport().getView();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        view.getExplorerManager().setSelectedNodes(nodes);
      }
      catch (java.beans.PropertyVetoException e)
      {
        throw new AssertionError(e);
      }
    });
    SwingUtilities.invokeAndWait(() -> {
      Rectangle row = tree.getPathBounds(tree.getSelectionPath());
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        InputEvent.BUTTON3_DOWN_MASK, row.x + 5, row.y + row.height / 2, 1, true, MouseEvent.BUTTON3));
    });
    SwingUtilities.invokeAndWait(() -> {});
    for (Window w : Window.getWindows())
      for (JPopupMenu menu : components(w, JPopupMenu.class))
        if (menu.isShowing())
          return menu;
    throw new AssertionError("no context menu");
  }
}
