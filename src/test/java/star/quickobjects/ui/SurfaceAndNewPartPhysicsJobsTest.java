package star.quickobjects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoJournal;
import star.base.neo.StandInServer;
import star.common.ScalarProfile;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.ConstructionObject;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.actions.CreateExtractVolumeAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import start.Start;

/**
 * Job 14 from the start: the physics that the host holds for a part surface and for a new part,
 * edited in their panels.
 */
public class SurfaceAndNewPartPhysicsJobsTest
{
  @Test
  public void aSurfacesBoundaryShowsItsTypeAndValueAndAnEditReachesTheHost() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    Node top = MeshingPhysicsJobsTest.find(MeshingPhysicsJobsTest.find(qm.getManagerNode(), "Board"), "Top");
    Start.Selection.select(top);
    for (Action a : top.getActions(true))
    {
      if (a instanceof EditQuickPartSurfaceAction)
      {
        ((EditQuickPartSurfaceAction) a).performAction();
      }
    }
    QuickPartSurfaceEditPanel panel = (QuickPartSurfaceEditPanel) waitForPanel(qm);

    // One bucket, of the surface's boundary: its type, a wall, and the heat flux it holds for the surface.
    assertEquals(1, panel.getPanelList().size());
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    assertTrue(bucket instanceof QPSPhysicsBucketPanel);
    assertEquals("Wall", bucket.getBucket().getConditionType().getPresentationName());
    assertEquals(1, all(bucket, JComboBox.class).get(0).getItemCount());
    List<String> labels = new ArrayList<String>();
    all(bucket, JLabel.class).forEach(l -> labels.add(l.getText()));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Type", "Heat Flux")));
    QuickScalarQuantityField flux = all(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("500.0 W/m^2", flux.getText());

    flux.setText("800 W/m^2");
    flux.postActionEvent();
    panel.onApply();
    StandInServer.Command set = server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    assertTrue(set.target == top.getLookup().lookup(QuickPartSurface.class));
    assertEquals(ScalarProfile.class.getName(), set.args.getString("Class"));
    assertEquals(800.0, set.args.getDouble("Value"), 0.0);
    assertTrue(set.args.get("Units") == sim.getUnitsManager().getUnits("W/m^2"));
    assertTrue(String.join("\n", NeoJournal.getJournal(sim).getLines()).contains(".setSurfacePhysicsValue(ScalarProfile.class, 800.0, "));
  }

  @Test
  public void aNewExtractVolumeShowsTheKindsDefaultValuesAndSendsTheEditedOnes() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    Start.Selection.select(MeshingPhysicsJobsTest.find(qm.getManagerNode(), "QuickPartManagerNode"));
    SystemAction.get(CreateExtractVolumeAction.class).performAction();
    SourceEditorPanel panel = waitForPanel(qm);

    // The bucket of the solid kind's default region, which the host keeps for new parts.
    QuickPhysicsManager physics = qm.getQuickPhysicsManager();
    assertEquals(PhysicsRegionType.SOLID_REGION.ordinal(), server.last("PullExtractVolumeRegionPhysics").args.getInt("PhysicsRegionType"));
    ExtractVolumePhysicsBucketPanel bucket = all(panel, ExtractVolumePhysicsBucketPanel.class).get(0);
    assertTrue(bucket.getBucket().getModelPart() == physics.hasShadowRegionWithType(PhysicsRegionType.SOLID_REGION));
    QuickScalarQuantityField heat = all(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());

    heat.setText("3 W");
    heat.postActionEvent();
    ConstructionObject block = qm.getConstructionObjectManager().getObjects().iterator().next();
    all(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singleton(block));
    panel.onApply();
    for (int i = 0; i < 3; i++)
    {
      SwingUtilities.invokeAndWait(() -> {});
    }
    QuickPart made = qm.getQuickPartManager().getQuickPart(server.last("QuickExtractVolume").args.getString("DisplayName"));
    StandInServer.Command set = server.last("SetQuickPartPhysicsValue");
    assertNotNull(set);
    assertTrue(set.args.get("LeafQuickPart") == made);
    assertEquals(3.0, set.args.getDouble("Value"), 0.0);
    assertTrue(String.join("\n", NeoJournal.getJournal(sim).getLines()).contains(".setQuickPartPhysicsValue(ScalarProfile.class, 3.0, "));
  }

  private static SourceEditorPanel waitForPanel(QuickManager qm) throws Exception
  {
    for (int i = 0; i < 600 && qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertNotNull(qm.getScene().getWidgetPanel());
    return qm.getScene().getWidgetPanel();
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
