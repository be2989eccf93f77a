/*
 * Drives the part-library import the way a user would: it finds the parts node in the simulation's
 * manager tree, queues that node's import action, and waits for the dialog it opens. It then
 * checks the filter and context sent to the server, the single part listed, and that choosing it
 * and pressing OK closes the dialog without sending further commands.
 */
package star.quickobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;

import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.common.FilterModel;
import star.common.Simulation;
import star.quickobjects.ui.QuickPartManagerNode;
import start.ImportLibraryQuickPartAction;
import start.Start;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.components;

/** Job 7 from the caller's side: the import from the part libraries through the module's dialog. */
public class QuickPartLibraryJobTest
{
  @Test
  public void importListsTheLibrarysPartsAndOkEndsAtTheChoice() throws Exception
  {
    Simulation sim = Start.createSimulation();
    StandInServer server = sim.getObjectRegistry().getServer();
    Node parts = null;
    // If several children match, the last one wins; if none does, parts stays null and the next
    // loop throws.
    for (Node n : QuickManager.getManager(sim).getManagerNode().getChildren().getNodes(true))
    {
      parts = n instanceof QuickPartManagerNode ? n : parts;
    }
    Action importAction = null;
    for (Action a : parts.getActions(true))
    {
      importAction = a instanceof ImportLibraryQuickPartAction ? a : importAction;
    }
    assertNotNull("offered on the parts node", importAction);
    Start.Selection.select(parts);
    // A copy is needed because importAction is reassigned, so the lambda cannot capture it.
    Action run = importAction;
    // Queued on the event thread so a blocking dialog cannot stall this thread; dialog() polls for
    // it instead.
    SwingUtilities.invokeLater(() -> run.actionPerformed(null));
    JDialog dialog = dialog("QuickPart Libraries");

    assertFalse("no help", button(dialog, "Help").isVisible());
    NeoProperty asked = server.last("SelectableObjects").args;
    assertEquals(FilterModel.LibraryQuickPartFilterModel, asked.get("FilterModel"));
    // An empty Context list asks for parts of every type.
    assertTrue("every part type", ((List<?>) asked.get("Context")).isEmpty());
    JList<?> list = components(dialog, JList.class).get(0);
    assertEquals(1, list.getModel().getSize());
    LibraryQuickPart heatSink = (LibraryQuickPart) list.getModel().getElementAt(0);
    assertEquals("Heat Sink", heatSink.getPresentationName());
    assertEquals("ElectronicsParts", heatSink.getQuickPartLibraryName());

    // Taken before selecting and clicking, so any command either step sends shows up as a larger
    // count.
    int sent = server.getCommands().size();
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
    SwingUtilities.invokeAndWait(button(dialog, "OK")::doClick);
    // An empty task runs after the events queued by the click, such as hiding the dialog, before
    // the checks.
    SwingUtilities.invokeAndWait(() -> {});
    assertFalse(dialog.isShowing());
    assertEquals("the module sends nothing for the part chosen", sent, server.getCommands().size());
  }

  /**
   * Polls up to 600 times, 20 ms apart (about 12 s), for a showing JDialog whose title matches
   * exactly, and fails with an AssertionError if none appears.
   */
  private static JDialog dialog(String title) throws Exception
  {
    for (int i = 0; i < 600; i++)
    {
      for (Window w : Window.getWindows())
      {
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
        {
          return (JDialog) w;
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no dialog " + title);
  }
}
