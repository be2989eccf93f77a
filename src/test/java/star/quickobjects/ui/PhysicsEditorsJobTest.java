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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;
import org.openide.nodes.Node;

import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.common.GeometryPart;
import star.common.GeometryPartGroup;
import star.common.PhysicsParameter;
import star.common.Profile;
import star.common.Simulation;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.actions.EditQuickPartAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import start.Start;

/** Job 14 from the start: physics values with editors of their own, shown in the bucket panels of a part and a surface. */
public class PhysicsEditorsJobTest
{
  @Test
  public void aPrincipalTensorShowsItsComponentsAndAnEditReachesTheHost() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    QuickPartWithDefinition ev = qm.getQuickPartManager().extractVolume(qm.getConstructionObjectManager().getObjects().iterator().next());
    // What the server holds once it has extracted the volume: its geometry part, in the chip's region.
    GeometryPart geometry = sim.getObjectRegistry().create(GeometryPart.class, ev.getPresentationName(), sim);
    geometry.set("Region", sim.getRegionManager().getClientServerObject("Chip"));
    sim.getObjectRegistry().create(GeometryPartGroup.class, "GeometryParts", ev).set("Objects", Arrays.asList(geometry));
    Node node = MeshingPhysicsJobsTest.find(qm.getManagerNode(), ev.getPresentationName());
    Start.Selection.select(node);
    for (Action a : node.getActions(true))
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

    // The tensor's editor, found for its method's class, is titled with the profile's name and
    // shows the three principal values held.
    QPPhysicsBucketPanel bucket = all(panel, QPPhysicsBucketPanel.class).get(0);
    List<String> titles = new ArrayList<String>();
    all(bucket, JComponent.class).forEach(c -> titles.add(c.getBorder() instanceof TitledBorder ? ((TitledBorder) c.getBorder()).getTitle() : ""));
    assertTrue(titles.contains("Thermal Conductivity"));
    List<String> labels = new ArrayList<String>();
    all(bucket, JLabel.class).forEach(l -> labels.add(l.getText()));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("XX Component", "YY Component", "ZZ Component")));
    List<QuickScalarQuantityField> fields = all(bucket, QuickScalarQuantityField.class);
    List<String> texts = new ArrayList<String>();
    fields.forEach(f -> texts.add(f.getText()));
    assertEquals(Arrays.asList("2.5 W", "200.0 W/m-K", "200.0 W/m-K", "200.0 W/m-K"), texts);

    fields.get(2).setText("20 W/m-K");
    fields.get(2).postActionEvent();
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    StandInServer.Command set = server.last("SetQuickPartPhysicsValue");
    assertNotNull(set);
    assertTrue(set.args.get("LeafQuickPart") == ev);
    assertEquals(Profile.class.getName(), set.args.getString("Class"));
    assertEquals("PrincipalTensorProfileMethod", set.args.getString("Type"));
    NeoProperty tensor = (NeoProperty) set.args.get("Value");
    assertEquals("[200.0, 20.0, 200.0]", String.valueOf(tensor.get("Values")));
    assertEquals("[1.0, 0.0, 0.0]", String.valueOf(tensor.get("XAxis")));
    String journal = String.join("\n", NeoJournal.getJournal(sim).getLines());
    assertTrue(journal.contains(".setYComponent(20.0, "));
    assertTrue(journal.contains(".setQuickPartPhysicsValue(Profile.class, new QuickPrincipalTensor("));
  }

  @Test
  public void aFanCurvePolynomialShowsItsLineAndAnEditReachesTheHost() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    StandInServer server = sim.getObjectRegistry().getServer();
    Node lid = MeshingPhysicsJobsTest.find(MeshingPhysicsJobsTest.find(qm.getManagerNode(), "Chip"), "Lid");
    Start.Selection.select(lid);
    for (Action a : lid.getActions(true))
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

    // The fan boundary's curve, labelled by the builder's own term, shows the line's two ends.
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    assertEquals("Fan", bucket.getBucket().getConditionType().getPresentationName());
    List<String> labels = new ArrayList<String>();
    all(bucket, JLabel.class).forEach(l -> labels.add(l.getText()));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Linear Fan Curve", "Maximum Pressure", "Maximum Flow")));
    List<DoubleWithUnitsField> fields = all(bucket, DoubleWithUnitsField.class);
    assertEquals(500.0, fields.get(0).getDoubleValue(), 0.0);
    assertEquals(2.0, fields.get(1).getDoubleValue(), 0.0);

    fields.get(1).setText("4.0");
    fields.get(1).commitEdit();
    panel.onApply();
    StandInServer.Command set = server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    assertTrue(set.target == lid.getLookup().lookup(QuickPartSurface.class));
    assertEquals(PhysicsParameter.class.getName(), set.args.getString("Class"));
    assertEquals("Polynomial", set.args.getString("Type"));
    NeoProperty line = (NeoProperty) set.args.get("Value");
    assertEquals("[0.0, 4.0]", String.valueOf(line.get("IntervalRanges")));
    assertEquals("[500.0, -125.0]", String.valueOf(line.get("Coefficients")));
    String journal = String.join("\n", NeoJournal.getJournal(sim).getLines());
    assertTrue(journal.contains(".setCoefficients(new DoubleVector(new double[] {500.0, -125.0}));"));
    assertTrue(journal.contains(".setSurfacePhysicsValue(PhysicsParameter.class, new QuickObjectPolynomial("));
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
