package star.quickobjects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournal;
import star.base.neo.StandInServer;
import star.common.Simulation;
import star.material.SolidComponent;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.actions.EditQuickPartAction;
import start.Start;

/** Job 14 from the start: a part's material chosen among the simulation's materials in its bucket panel. */
public class MaterialSelectionJobTest
{
  @Test
  public void theMaterialEditorOffersTheHeldMaterialsAndAChoiceReachesTheHost() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    Node board = MeshingPhysicsJobsTest.find(qm.getManagerNode(), "Board");
    Node chip = MeshingPhysicsJobsTest.find(qm.getManagerNode(), "Chip");
    Start.Selection.select(board, chip);
    for (Action a : board.getActions(true))
    {
      if (a instanceof EditQuickPartAction)
      {
        ((EditQuickPartAction) a).performAction();
      }
    }
    for (int i = 0; i < 600 && qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    SourceEditorPanel panel = qm.getScene().getWidgetPanel();
    assertNotNull(panel);
    DifferentValuesObjectSelectorField field = all(panel, DifferentValuesObjectSelectorField.class).get(0);

    // The user opens the material's selection, sees the solid materials held and picks Copper.
    List<String> offered = new ArrayList<String>();
    Thread user = new Thread(() -> {
      for (int i = 0; i < 3000 && offered.isEmpty(); i++)
      {
        for (Window w : Window.getWindows())
        {
          if (w instanceof JDialog && w.isShowing() && !all(w, JList.class).isEmpty())
          {
            @SuppressWarnings("unchecked")
            JList<Object> list = all(w, JList.class).get(0);
            for (int j = 0; j < list.getModel().getSize(); j++)
            {
              offered.add(((ClientServerObject) list.getModel().getElementAt(j)).getPresentationName());
            }
            list.setSelectedIndex(offered.indexOf("Copper"));
            for (AbstractButton b : all(w, AbstractButton.class))
            {
              if ("OK".equals(b.getText()))
              {
                SwingUtilities.invokeLater(b::doClick);
              }
            }
          }
        }
        try
        {
          Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    });
    user.start();
    AbstractButton open = all(field, AbstractButton.class).get(0);
    SwingUtilities.invokeAndWait(open::doClick);
    user.join();
    assertEquals("[Aluminum, Copper]", offered.toString());

    assertEquals("[Copper]", field.getSelected().toString());

    // Apply sets the chosen material on each part edited.
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    List<Object> set = new ArrayList<Object>();
    for (StandInServer.Command c : server.getCommands())
    {
      if (c.name.equals("SetQuickPartPhysicsValue"))
      {
        assertEquals(SolidComponent.class.getName(), c.args.getString("Class"));
        assertEquals("CSO", c.args.getString("Type"));
        assertTrue(c.args.get("CSO") == sim.getClientServerObject("Solid").getClientServerObject("Copper"));
        set.add(c.args.get("LeafQuickPart"));
      }
    }
    assertTrue(set.containsAll(Arrays.asList(board.getLookup().lookup(QuickPartWithDefinition.class),
      chip.getLookup().lookup(QuickPartWithDefinition.class))));
    assertEquals(2, set.size());
    assertTrue(String.join("\n", NeoJournal.getJournal(sim).getLines()).contains(".setQuickPartMaterial(solidComponent_"));
  }

  private static <T> List<T> all(Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
      {
        found.add(type.cast(child));
      }
      if (child instanceof Container)
      {
        found.addAll(all((Container) child, type));
      }
    }
    return found;
  }
}
