package star.quickobjects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;

import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.common.Simulation;
import star.common.Units;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import start.Start;

/** Job 14 from the start: a fan curve given by a table, shown in the bucket panel of a surface. */
public class PhysicsFanTableJobTest
{
  @Test
  public void aFanCurveTableShowsItsTableAndAnEditReachesTheHost() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    Node bottom = MeshingPhysicsJobsTest.find(MeshingPhysicsJobsTest.find(qm.getManagerNode(), "Board"), "Bottom");
    Start.Selection.select(bottom);
    for (Action a : bottom.getActions(true))
    {
      if (a instanceof EditQuickPartSurfaceAction)
      {
        ((EditQuickPartSurfaceAction) a).performAction();
      }
    }
    for (int i = 0; i < 600 && qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    QuickPartSurfaceEditPanel panel = (QuickPartSurfaceEditPanel) qm.getScene().getWidgetPanel();
    assertNotNull(panel);

    // The fan boundary's table editor shows the held table, its columns and their units.
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    List<String> labels = new ArrayList<String>();
    all(bucket, JLabel.class).forEach(l -> labels.add(l.getText()));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Fan Curve File", "Volume Flow Units", "Pressure Units")));
    assertEquals("Fan", bucket.getBucket().getConditionType().getPresentationName());
    // After the type's box: the table's, the flow units' and the pressure units'.
    List<DifferentValuesNeoComboBox> boxes = all(bucket, DifferentValuesNeoComboBox.class).subList(1, 4);
    assertEquals("fan1.csv", String.valueOf(boxes.get(0).getSelectedItem()));
    assertEquals("m^3/s", String.valueOf(boxes.get(1).getSelectedItem()));
    assertEquals("Pa", String.valueOf(boxes.get(2).getSelectedItem()));
    JTable table = all(bucket, JTable.class).get(0);
    assertEquals("Pressure", table.getColumnName(1));
    assertEquals(500.0, (Double) table.getValueAt(0, 1), 0.0);

    // Another table is chosen, then other flow units.
    boxes.get(0).setSelectedItem(sim.getTableManager().getObject("fan2.csv"));
    boxes = all(bucket, DifferentValuesNeoComboBox.class).subList(1, 4);
    Units litres = sim.getUnitsManager().getUnits("l/s");
    boxes.get(1).setSelectedItem(litres);
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    StandInServer.Command set = server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    assertTrue(set.target == bottom.getLookup().lookup(QuickPartSurface.class));
    assertEquals("FanCurveTable", set.args.getString("Type"));
    NeoProperty value = (NeoProperty) set.args.get("Value");
    assertTrue(value.get("ActiveTable") == sim.getTableManager().getObject("fan2.csv"));
    assertEquals("Flow", value.get("ActiveTableX"));
    assertTrue(value.get("ActiveUnitsX") == litres);
    String journal = String.join("\n", NeoJournal.getJournal(sim).getLines());
    assertTrue(journal, journal.matches("(?s).*\\.setSurfaceFanCurveTable\\(fileTable_\\d+, \"Flow\", \"Pressure\", units_\\d+, units_\\d+\\);.*"));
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
