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

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;

import star.base.neo.NeoJournal;
import star.base.neo.StandInServer;
import star.common.GeometryPart;
import star.common.GeometryPartGroup;
import star.common.ScalarProfile;
import star.common.Simulation;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.actions.EditQuickPartAction;
import start.Start;

/** Job 14 from the start: the physics values that the host holds for parts, edited in their panel. */
public class PhysicsBucketJobTest
{
  private final Simulation _sim = Start.createSimulation();
  private final QuickManager _qm = QuickManager.getManager(_sim);
  private final StandInServer _server = _sim.getObjectRegistry().getServer();

  @Test
  public void partsPhysicsShowsTheHeldValuesAndAnEditReachesTheHost() throws Exception
  {
    Node board = MeshingPhysicsJobsTest.find(_qm.getManagerNode(), "Board");
    Node chip = MeshingPhysicsJobsTest.find(_qm.getManagerNode(), "Chip");
    Start.Selection.select(board, chip);
    SourceEditorPanel panel = edit(board);

    // The heat source's editor (found by its value's type name) shows the value that both hold,
    // labelled with the profile's name; the material's editor is there too.
    QuickScalarQuantityField heat = all(panel, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());
    List<String> labels = new ArrayList<String>();
    all(panel, JLabel.class).forEach(l -> labels.add(l.getText()));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Heat Source", "Material")));

    heat.setText("4 W");
    heat.postActionEvent();
    panel.onApply();
    List<Object> set = new ArrayList<Object>();
    for (StandInServer.Command c : _server.getCommands())
    {
      if (c.name.equals("SetQuickPartPhysicsValue"))
      {
        assertEquals(ScalarProfile.class.getName(), c.args.getString("Class"));
        assertEquals(4.0, c.args.getDouble("Value"), 0.0);
        assertTrue(c.args.get("Units") == _sim.getUnitsManager().getUnits("W"));
        set.add(c.args.get("LeafQuickPart"));
      }
    }
    assertEquals(2, set.size());
    assertTrue(set.containsAll(Arrays.asList(board.getLookup().lookup(QuickPartWithDefinition.class),
      chip.getLookup().lookup(QuickPartWithDefinition.class))));
    assertTrue(String.join("\n", NeoJournal.getJournal(_sim).getLines()).contains(".setQuickPartPhysicsValue(ScalarProfile.class, 4.0, "));
  }

  @Test
  public void anExtractedVolumesBucketPanelShowsItsRegionAndAnEditReachesTheHost() throws Exception
  {
    QuickPartWithDefinition ev = _qm.getQuickPartManager().extractVolume(_qm.getConstructionObjectManager().getObjects().iterator().next());
    // What the server holds once it has extracted the volume: its geometry part, in the board's region.
    GeometryPart geometry = _sim.getObjectRegistry().create(GeometryPart.class, ev.getPresentationName(), _sim);
    geometry.set("Region", _sim.getRegionManager().getClientServerObject("Board"));
    _sim.getObjectRegistry().create(GeometryPartGroup.class, "GeometryParts", ev).set("Objects", Arrays.asList(geometry));
    Node node = MeshingPhysicsJobsTest.find(_qm.getManagerNode(), ev.getPresentationName());
    Start.Selection.select(node);
    SourceEditorPanel panel = edit(node);

    QPPhysicsBucketPanel bucket = all(panel, QPPhysicsBucketPanel.class).get(0);
    assertEquals("Board", bucket.getBucket().getBucketName());
    JRadioButton solid = all(bucket, JRadioButton.class).get(0);
    assertEquals("Solid", solid.getText());
    assertTrue(solid.isSelected());
    QuickScalarQuantityField heat = all(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());

    heat.setText("3 W");
    heat.postActionEvent();
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(_server.last("SetQuickPartPhysicsValue").args.get("LeafQuickPart") == ev);
    assertEquals(3.0, _server.last("SetQuickPartPhysicsValue").args.getDouble("Value"), 0.0);
    assertTrue(_server.last("PushQuickPartPhysicsValueChange").args.getObjectVector("QuickParts", _sim.getObjectRegistry()).contains(ev));
  }

  @Test
  public void aNumberWithoutUnitsIsRefusedForAQuantityWithDimensions() throws Exception
  {
    Node board = MeshingPhysicsJobsTest.find(_qm.getManagerNode(), "Board");
    Start.Selection.select(board, MeshingPhysicsJobsTest.find(_qm.getManagerNode(), "Chip"));
    SourceEditorPanel panel = edit(board);
    QuickScalarQuantityField heat = all(panel, QuickScalarQuantityField.class).get(0);

    // The refusal is shown in an error dialog, which the user closes.
    String[] shown = new String[1];
    Thread user = new Thread(() -> {
      for (int i = 0; i < 3000 && shown[0] == null; i++)
      {
        for (Window w : Window.getWindows())
        {
          if (w instanceof JDialog && w.isShowing())
          {
            shown[0] = String.valueOf(all(w, JOptionPane.class).get(0).getMessage());
            w.dispose();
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
    heat.setText("4");
    heat.postActionEvent();
    user.join();

    assertTrue(shown[0], shown[0].startsWith("Invalid input value"));
    assertEquals("2.5 W", heat.getText());
    panel.onApply();
    assertTrue(_server.last("SetQuickPartPhysicsValue") == null);
  }

  private SourceEditorPanel edit(Node node) throws Exception
  {
    EditQuickPartAction edit = null;
    for (Action a : node.getActions(true))
    {
      edit = a instanceof EditQuickPartAction ? (EditQuickPartAction) a : edit;
    }
    assertNotNull(edit);
    _qm.getScene().setWidgetPanel(null);
    edit.performAction();
    for (int i = 0; i < 600 && _qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertNotNull(_qm.getScene().getWidgetPanel());
    return _qm.getScene().getWidgetPanel();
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
