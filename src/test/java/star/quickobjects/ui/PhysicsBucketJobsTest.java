/*
 * Drives the quick-objects edit panels through their node actions and checks that physics values
 * typed or chosen in bucket panels reach the host as server commands and journal lines. Each test
 * selects nodes found by name under the manager node. It opens a panel with edit(), which clears
 * the scene's widget panel, runs the action and polls until a new panel shows. It then reads the
 * shown values off Swing components, edits them, calls onApply and reads back the commands the
 * server recorded. Dialogs are answered from background threads made by user(), which poll the
 * showing JDialogs and hand each to a predicate. Each test method runs on a fresh instance, so
 * each has its own simulation from Start.
 */
package star.quickobjects.ui;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.common.GeometryPart;
import star.common.GeometryPartGroup;
import star.common.PhysicsParameter;
import star.common.Profile;
import star.common.ScalarProfile;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.ui.SourceEditorPanel;
import star.material.SolidComponent;
import star.quickobjects.ConstructionObject;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.actions.CreateExtractVolumeAction;
import star.quickobjects.actions.EditQuickPartAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.actions.SetupPhysicsAction;
import start.Start;

/**
 * Job 14 from the start: the physics values that the host holds for parts, part surfaces and new
 * parts, edited in their bucket panels (values with editors of their own, fan curves, materials);
 * the materials of the caller's physics set-up.
 */
public class PhysicsBucketJobsTest
{
  /**
   * One simulation per test method, because JUnit makes a new instance for each. The two fields
   * below are read from it, so they must stay declared after it.
   */
  private final Simulation _sim = Start.createSimulation();
  private final QuickManager _qm = QuickManager.getManager(_sim);
  /**
   * The server keeps every command the client sends, in order; tests read them back with last()
   * and getCommands().
   */
  private final StandInServer _server = _sim.getObjectRegistry().getServer();

  @Test
  public void partsPhysicsShowsTheHeldValuesAndAnEditReachesTheHost() throws Exception
  {
    // Both parts are selected but the panel is opened from the board's node, so apply is expected
    // to send one set command for each selected part.
    Node board = node("Board");
    Node chip = node("Chip");
    Start.Selection.select(board, chip);
    SourceEditorPanel panel = edit(board, EditQuickPartAction.class);

    // The heat source's editor (found by its value's type name) shows the value that both hold,
    // labelled with the profile's name; the material's editor is there too.
    QuickScalarQuantityField heat = components(panel, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());
    List<String> labels = labels(panel);
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Heat Source", "Material")));

    // postActionEvent fires the field's action listeners as Enter would, committing the typed text
    // before onApply reads it.
    heat.setText("4 W");
    heat.postActionEvent();
    panel.onApply();
    // Every SetQuickPartPhysicsValue must carry the profile class, 4.0 and the very W units object
    // (compared with ==); each command's leaf part is collected to check that both parts got one.
    List<Object> set = new ArrayList<Object>();
    for (StandInServer.Command c : commands("SetQuickPartPhysicsValue"))
    {
      assertEquals(ScalarProfile.class.getName(), c.args.getString("Class"));
      assertEquals(4.0, c.args.getDouble("Value"), 0.0);
      assertTrue(c.args.get("Units") == _sim.getUnitsManager().getUnits("W"));
      set.add(c.args.get("LeafQuickPart"));
    }
    // Exactly two commands: one per selected part, with no extra or repeated one.
    assertEquals(2, set.size());
    assertTrue(set.containsAll(Arrays.asList(board.getLookup().lookup(QuickPartWithDefinition.class),
      chip.getLookup().lookup(QuickPartWithDefinition.class))));
    // The journal is joined into one string, so contains() matches the start of the recorded call
    // whatever the trailing arguments are.
    assertTrue(journal().contains(".setQuickPartPhysicsValue(ScalarProfile.class, 4.0, "));
  }

  @Test
  public void aPartsPhysicsPaneShowsTheBucketOfItsRegion() throws Exception
  {
    // Opened on one part only: the pane's bucket is named after the part's region, and it shows
    // the same held heat source as the full panel.
    Node board = node("Board");
    Start.Selection.select(board);
    GenericQuickPartPhysicsPanel pane = components(edit(board, EditQuickPartAction.class), GenericQuickPartPhysicsPanel.class).get(0);
    assertEquals("Board", components(pane, QPPhysicsBucketPanel.class).get(0).getBucket().getBucketName());
    assertEquals("2.5 W", components(pane, QuickScalarQuantityField.class).get(0).getText());
    assertTrue(labels(pane).toString(), labels(pane).containsAll(Arrays.asList("Heat Source", "Material")));
  }

  @Test
  public void anExtractedVolumesBucketPanelShowsItsRegionAndAnEditReachesTheHost() throws Exception
  {
    // The extracted volume is given a geometry part in region Board, so its bucket is that
    // region's.
    QuickPartWithDefinition ev = extractedVolumeIn("Board");
    Node node = node(ev.getPresentationName());
    Start.Selection.select(node);
    SourceEditorPanel panel = edit(node, EditQuickPartAction.class);

    QPPhysicsBucketPanel bucket = components(panel, QPPhysicsBucketPanel.class).get(0);
    assertEquals("Board", bucket.getBucket().getBucketName());
    // The region-type radio buttons come first; Solid is the first and must be the selected one.
    JRadioButton solid = components(bucket, JRadioButton.class).get(0);
    assertEquals("Solid", solid.getText());
    assertTrue(solid.isSelected());
    QuickScalarQuantityField heat = components(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());

    heat.setText("3 W");
    heat.postActionEvent();
    panel.onApply();
    // An empty invokeAndWait returns only after the events that apply queued on the Swing event
    // thread have run, so the commands read below have been recorded.
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(_server.last("SetQuickPartPhysicsValue").args.get("LeafQuickPart") == ev);
    assertEquals(3.0, _server.last("SetQuickPartPhysicsValue").args.getDouble("Value"), 0.0);
    // Besides the set, a push command lists the changed parts, and the volume must be among them.
    assertTrue(_server.last("PushQuickPartPhysicsValueChange").args.getObjectVector("QuickParts", _sim.getObjectRegistry()).contains(ev));
  }

  @Test
  public void aNumberWithoutUnitsIsRefusedForAQuantityWithDimensions() throws Exception
  {
    Node board = node("Board");
    Start.Selection.select(board, node("Chip"));
    SourceEditorPanel panel = edit(board, EditQuickPartAction.class);
    QuickScalarQuantityField heat = components(panel, QuickScalarQuantityField.class).get(0);

    // The refusal is shown in an error dialog, which the user closes.
    String[] shown = new String[1];
    // The user thread is started before the edit so that it is already polling when the error
    // dialog shows. It returns true once it has read the message and disposed the window, which
    // ends its loop.
    Thread user = user(w -> {
      shown[0] = String.valueOf(components(w, JOptionPane.class).get(0).getMessage());
      w.dispose();
      return true;
    });
    // A bare 4 has no units while the heat source is in watts, so the field refuses it.
    heat.setText("4");
    heat.postActionEvent();
    // join waits until the user thread has answered, or until its polling limit runs out.
    user.join();

    assertTrue(shown[0], shown[0].startsWith("Invalid input value"));
    // After the refusal the field shows the held value again.
    assertEquals("2.5 W", heat.getText());
    panel.onApply();
    // Nothing changed, so apply sends no set command and last() returns null.
    assertTrue(_server.last("SetQuickPartPhysicsValue") == null);
  }

  @Test
  public void aSurfacesBoundaryShowsItsTypeAndValueAndAnEditReachesTheHost() throws Exception
  {
    Node top = node("Board", "Top");
    Start.Selection.select(top);
    // The surface action opens a QuickPartSurfaceEditPanel, and getPanelList returns its bucket
    // panels.
    QuickPartSurfaceEditPanel panel = (QuickPartSurfaceEditPanel) edit(top, EditQuickPartSurfaceAction.class);

    // One bucket, of the surface's boundary: its type, a wall, and the heat flux it holds for the surface.
    assertEquals(1, panel.getPanelList().size());
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    assertTrue(bucket instanceof QPSPhysicsBucketPanel);
    assertEquals("Wall", bucket.getBucket().getConditionType().getPresentationName());
    // The type box offers exactly one item.
    assertEquals(1, components(bucket, JComboBox.class).get(0).getItemCount());
    List<String> labels = labels(bucket);
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Type", "Heat Flux")));
    QuickScalarQuantityField flux = components(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("500.0 W/m^2", flux.getText());

    // No interface type is left to add; the add button shows, off.
    assertFalse(button(panel, "Add Interface Setting").isEnabled());

    flux.setText("800 W/m^2");
    flux.postActionEvent();
    panel.onApply();
    // The rebuilt bucket panel takes the old one's place.
    assertEquals(1, panel.getPanelList().size());
    StandInServer.Command set = _server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    // The surface command is aimed at the surface object as its target, whereas the part command
    // names its part in the LeafQuickPart argument.
    assertTrue(set.target == top.getLookup().lookup(QuickPartSurface.class));
    assertEquals(ScalarProfile.class.getName(), set.args.getString("Class"));
    assertEquals(800.0, set.args.getDouble("Value"), 0.0);
    assertTrue(set.args.get("Units") == _sim.getUnitsManager().getUnits("W/m^2"));
    assertTrue(journal().contains(".setSurfacePhysicsValue(ScalarProfile.class, 800.0, "));
  }

  @Test
  public void aNewExtractVolumeShowsTheKindsDefaultValuesAndSendsTheEditedOnes() throws Exception
  {
    // The create action works on the selected manager node.
    Start.Selection.select(node("QuickPartManagerNode"));
    SystemAction.get(CreateExtractVolumeAction.class).performAction();
    SourceEditorPanel panel = waitForPanel();

    // The bucket of the solid kind's default region, which the host keeps for new parts.
    QuickPhysicsManager physics = _qm.getQuickPhysicsManager();
    // Opening the panel asked the host for the solid kind's region physics; the kind is sent as
    // the enum's ordinal.
    assertEquals(PhysicsRegionType.SOLID_REGION.ordinal(), _server.last("PullExtractVolumeRegionPhysics").args.getInt("PhysicsRegionType"));
    ExtractVolumePhysicsBucketPanel bucket = components(panel, ExtractVolumePhysicsBucketPanel.class).get(0);
    // hasShadowRegionWithType returns an object that must be the very model part of the bucket
    // (compared with ==).
    assertTrue(bucket.getBucket().getModelPart() == physics.hasShadowRegionWithType(PhysicsRegionType.SOLID_REGION));
    QuickScalarQuantityField heat = components(bucket, QuickScalarQuantityField.class).get(0);
    assertEquals("2.5 W", heat.getText());

    heat.setText("3 W");
    heat.postActionEvent();
    // The first construction object is chosen in the panel's first object selector as the volume's
    // source.
    ConstructionObject block = _qm.getConstructionObjectManager().getObjects().iterator().next();
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singleton(block));
    panel.onApply();
    // The event queue is drained three times, so that work apply posts, and work that this posting
    // posts in turn, has run before the commands are read.
    for (int i = 0; i < 3; i++)
    {
      SwingUtilities.invokeAndWait(() -> {});
    }
    // The new part is looked up by the display name that the extract command carried, and the set
    // must name that very part.
    QuickPart made = _qm.getQuickPartManager().getQuickPart(_server.last("QuickExtractVolume").args.getString("DisplayName"));
    StandInServer.Command set = _server.last("SetQuickPartPhysicsValue");
    assertNotNull(set);
    assertTrue(set.args.get("LeafQuickPart") == made);
    assertEquals(3.0, set.args.getDouble("Value"), 0.0);
    assertTrue(journal().contains(".setQuickPartPhysicsValue(ScalarProfile.class, 3.0, "));
  }

  @Test
  public void aPrincipalTensorShowsItsComponentsAndAnEditReachesTheHost() throws Exception
  {
    QuickPartWithDefinition ev = extractedVolumeIn("Chip");
    Node node = node(ev.getPresentationName());
    Start.Selection.select(node);
    SourceEditorPanel panel = edit(node, EditQuickPartAction.class);

    // The tensor's editor, found for its method's class, is titled with the profile's name and
    // shows the three principal values held.
    QPPhysicsBucketPanel bucket = components(panel, QPPhysicsBucketPanel.class).get(0);
    // Collects each component's titled-border title, or an empty string, to find the tensor
    // editor's title.
    List<String> titles = new ArrayList<String>();
    components(bucket, JComponent.class).forEach(c -> titles.add(c.getBorder() instanceof TitledBorder ? ((TitledBorder) c.getBorder()).getTitle() : ""));
    assertTrue(titles.contains("Thermal Conductivity"));
    List<String> labels = labels(bucket);
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("XX Component", "YY Component", "ZZ Component")));
    List<QuickScalarQuantityField> fields = components(bucket, QuickScalarQuantityField.class);
    List<String> texts = new ArrayList<String>();
    fields.forEach(f -> texts.add(f.getText()));
    // The fields come in order: the heat source, then the tensor's XX, YY and ZZ components, so
    // index 2 is YY.
    assertEquals(Arrays.asList("2.5 W", "200.0 W/m-K", "200.0 W/m-K", "200.0 W/m-K"), texts);

    fields.get(2).setText("20 W/m-K");
    fields.get(2).postActionEvent();
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    StandInServer.Command set = _server.last("SetQuickPartPhysicsValue");
    assertNotNull(set);
    assertTrue(set.args.get("LeafQuickPart") == ev);
    assertEquals(Profile.class.getName(), set.args.getString("Class"));
    assertEquals("PrincipalTensorProfileMethod", set.args.getString("Type"));
    // The tensor is sent as a property: Values in XX, YY, ZZ order, which is [200, 20, 200] after
    // the edit, and an X axis of [1, 0, 0].
    NeoProperty tensor = (NeoProperty) set.args.get("Value");
    assertEquals("[200.0, 20.0, 200.0]", String.valueOf(tensor.get("Values")));
    assertEquals("[1.0, 0.0, 0.0]", String.valueOf(tensor.get("XAxis")));
    String journal = journal();
    // The journal records the component set and then the part value built from a new tensor.
    assertTrue(journal.contains(".setYComponent(20.0, "));
    assertTrue(journal.contains(".setQuickPartPhysicsValue(Profile.class, new QuickPrincipalTensor("));
  }

  @Test
  public void aFanCurvePolynomialShowsItsLineAndAnEditReachesTheHost() throws Exception
  {
    Node lid = node("Chip", "Lid");
    Start.Selection.select(lid);
    QuickPartSurfaceEditPanel panel = (QuickPartSurfaceEditPanel) edit(lid, EditQuickPartSurfaceAction.class);

    // The fan boundary's curve, labelled by the builder's own term, shows the line's two ends.
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    assertEquals("Fan", bucket.getBucket().getConditionType().getPresentationName());
    List<String> labels = labels(bucket);
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Linear Fan Curve", "Maximum Pressure", "Maximum Flow")));
    // The curve's two fields: maximum pressure 500, then maximum flow 2.
    List<DoubleWithUnitsField> fields = components(bucket, DoubleWithUnitsField.class);
    assertEquals(500.0, fields.get(0).getDoubleValue(), 0.0);
    assertEquals(2.0, fields.get(1).getDoubleValue(), 0.0);

    // commitEdit stores the typed 4.0 as the field's value before apply reads it.
    fields.get(1).setText("4.0");
    fields.get(1).commitEdit();
    panel.onApply();
    StandInServer.Command set = _server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    assertTrue(set.target == lid.getLookup().lookup(QuickPartSurface.class));
    assertEquals(PhysicsParameter.class.getName(), set.args.getString("Class"));
    assertEquals("Polynomial", set.args.getString("Type"));
    NeoProperty line = (NeoProperty) set.args.get("Value");
    // The line runs from the maximum pressure at zero flow to zero pressure at the maximum flow.
    // Over [0, 4] the coefficients are therefore 500 and -500 / 4 = -125, giving p = 500 - 125 q.
    assertEquals("[0.0, 4.0]", String.valueOf(line.get("IntervalRanges")));
    assertEquals("[500.0, -125.0]", String.valueOf(line.get("Coefficients")));
    String journal = journal();
    assertTrue(journal.contains(".setCoefficients(new DoubleVector(new double[] {500.0, -125.0}));"));
    assertTrue(journal.contains(".setSurfacePhysicsValue(PhysicsParameter.class, new QuickObjectPolynomial("));
  }

  @Test
  public void aFanCurveTableShowsItsTableAndAnEditReachesTheHost() throws Exception
  {
    Node bottom = node("Board", "Bottom");
    Start.Selection.select(bottom);
    QuickPartSurfaceEditPanel panel = (QuickPartSurfaceEditPanel) edit(bottom, EditQuickPartSurfaceAction.class);

    // The fan boundary's table editor shows the held table, its columns and their units.
    QuickPhysicsBucketPanel bucket = panel.getPanelList().get(0);
    List<String> labels = labels(bucket);
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Fan Curve File", "Volume Flow Units", "Pressure Units")));
    assertEquals("Fan", bucket.getBucket().getConditionType().getPresentationName());
    // After the type's box: the table's, the flow units' and the pressure units'.
    List<DifferentValuesNeoComboBox> boxes = components(bucket, DifferentValuesNeoComboBox.class).subList(1, 4);
    assertEquals("fan1.csv", String.valueOf(boxes.get(0).getSelectedItem()));
    assertEquals("m^3/s", String.valueOf(boxes.get(1).getSelectedItem()));
    assertEquals("Pa", String.valueOf(boxes.get(2).getSelectedItem()));
    JTable table = components(bucket, JTable.class).get(0);
    assertEquals("Pressure", table.getColumnName(1));
    // Row 0, column 1: the first pressure value of fan1.csv.
    assertEquals(500.0, (Double) table.getValueAt(0, 1), 0.0);

    // Another table is chosen, then other flow units.
    boxes.get(0).setSelectedItem(_sim.getTableManager().getObject("fan2.csv"));
    // The boxes are fetched again after the table choice, so the units box set next is the one
    // showing at that point.
    boxes = components(bucket, DifferentValuesNeoComboBox.class).subList(1, 4);
    Units litres = _sim.getUnitsManager().getUnits("l/s");
    boxes.get(1).setSelectedItem(litres);
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    StandInServer.Command set = _server.last("SetQuickPartSurfacePhysicsValue");
    assertNotNull(set);
    assertTrue(set.target == bottom.getLookup().lookup(QuickPartSurface.class));
    assertEquals("FanCurveTable", set.args.getString("Type"));
    NeoProperty value = (NeoProperty) set.args.get("Value");
    assertTrue(value.get("ActiveTable") == _sim.getTableManager().getObject("fan2.csv"));
    // The X column stays Flow, and its units become the l/s object itself.
    assertEquals("Flow", value.get("ActiveTableX"));
    assertTrue(value.get("ActiveUnitsX") == litres);
    String journal = journal();
    // (?s) lets .* cross the line breaks of the joined journal; the table and the units are
    // journalled as numbered variables, which \\d+ matches.
    assertTrue(journal, journal.matches("(?s).*\\.setSurfaceFanCurveTable\\(fileTable_\\d+, \"Flow\", \"Pressure\", units_\\d+, units_\\d+\\);.*"));
  }

  @Test
  public void theMaterialEditorOffersTheHeldMaterialsAndAChoiceReachesTheHost() throws Exception
  {
    Node board = node("Board");
    Node chip = node("Chip");
    Start.Selection.select(board, chip);
    SourceEditorPanel panel = edit(board, EditQuickPartAction.class);
    DifferentValuesObjectSelectorField field = components(panel, DifferentValuesObjectSelectorField.class).get(0);

    // The user opens the material's selection, sees the solid materials held and picks Copper.
    List<String> offered = new ArrayList<String>();
    // The user waits for a dialog that has a list; any other dialog gets false, so polling goes
    // on. It then reads every entry's name, selects Copper and presses OK.
    Thread user = user(w -> {
      if (components(w, JList.class).isEmpty())
      {
        return false;
      }
      @SuppressWarnings("unchecked")
      JList<Object> list = components(w, JList.class).get(0);
      for (int j = 0; j < list.getModel().getSize(); j++)
      {
        offered.add(((ClientServerObject) list.getModel().getElementAt(j)).getPresentationName());
      }
      list.setSelectedIndex(offered.indexOf("Copper"));
      for (AbstractButton b : components(w, AbstractButton.class))
      {
        if ("OK".equals(b.getText()))
        {
          // The click is posted with invokeLater because Swing components belong to the event
          // thread, and this code runs on the user thread.
          SwingUtilities.invokeLater(b::doClick);
        }
      }
      // True only once some entries were read; an empty list keeps the thread polling.
      return !offered.isEmpty();
    });
    AbstractButton open = components(field, AbstractButton.class).get(0);
    // The field's first button is pressed on the Swing thread, and the user thread answers the
    // dialog it opens.
    SwingUtilities.invokeAndWait(open::doClick);
    user.join();
    assertEquals("[Aluminum, Copper]", offered.toString());

    assertEquals("[Copper]", field.getSelected().toString());

    // Apply sets the chosen material on each part edited.
    panel.onApply();
    SwingUtilities.invokeAndWait(() -> {});
    List<Object> set = new ArrayList<Object>();
    for (StandInServer.Command c : commands("SetQuickPartPhysicsValue"))
    {
      // A material goes as the SolidComponent class with type CSO and the chosen object under CSO;
      // Copper is looked up under Solid and compared by identity.
      assertEquals(SolidComponent.class.getName(), c.args.getString("Class"));
      assertEquals("CSO", c.args.getString("Type"));
      assertTrue(c.args.get("CSO") == _sim.getClientServerObject("Solid").getClientServerObject("Copper"));
      set.add(c.args.get("LeafQuickPart"));
    }
    assertTrue(set.containsAll(Arrays.asList(board.getLookup().lookup(QuickPartWithDefinition.class),
      chip.getLookup().lookup(QuickPartWithDefinition.class))));
    assertEquals(2, set.size());
    assertTrue(journal().contains(".setQuickPartMaterial(solidComponent_"));
  }

  @Test
  public void physicsSetUpShowsTheSolidRowAndAMaterialChosenInItsDialogsReachesTheHost() throws Exception
  {
    Node setup = node("QuickPhysicsManagerNode");
    Start.Selection.select(setup);
    SourceEditorPanel panel = edit(setup, SetupPhysicsAction.class);
    // Only the solid row's labels are checked.
    assertTrue(labels(panel).containsAll(Arrays.asList("Solid Sim Materials", "Default Solid")));
    // The multi-select field lists the simulation's materials and starts with the two held.
    ObjectSelectorField materials = components(panel, QuickMultiSelectDataBaseMaterialField.class).get(0);
    assertEquals("[Aluminum, Copper]", materials.getSelected().toString());
    ClientServerObject copper = _sim.getClientServerObject("Solid").getClientServerObject("Copper");

    // The default row's list offers the solid materials held; Copper, chosen, becomes the default.
    Thread user = user(w -> choose(w, "Copper", "OK"));
    SwingUtilities.invokeAndWait(button(components(panel, QuickSelectSimulationMaterialField.class).get(0), "...")::doClick);
    user.join();
    assertEquals(2, _server.last("SetQuickDefaultMaterial").args.getInt("DataBaseMaterialPhase"));
    assertTrue(_server.last("SetQuickDefaultMaterial").args.get("Material") == copper);
    // The default is journalled with the SOLID type and a numbered solid component variable.
    assertTrue(journal().contains(".setDefaultMaterial(Type.SOLID, solidComponent_"));

    // The materials' dialog: Add Material offers the database's solids; Copper, chosen, is copied
    // into the simulation's materials, which the dialog lists; Apply, then Close.
    Window[] select = new Window[1];
    // The first user keeps the Select Materials window for later steps and presses Add Material;
    // every other dialog gets false, so it keeps polling.
    user = user(w -> {
      if (!"Select Materials".equals(((JDialog) w).getTitle()))
      {
        return false;
      }
      select[0] = w;
      SwingUtilities.invokeLater(button(w, "Add Material")::doClick);
      return true;
    });
    // The second user answers only the database dialog: the && runs choose only once the title
    // matches.
    Thread database = user(w -> "Duplicate DataBase Materials".equals(((JDialog) w).getTitle()) && choose(w, "Copper", "OK"));
    // The click is posted with invokeLater so the test thread goes straight on to join both users
    // while the dialogs are open.
    SwingUtilities.invokeLater(button(materials, "...")::doClick);
    user.join();
    database.join();
    // The copy, chosen, shows the properties it holds; a value typed is kept and shown again.
    JList<?> list = components(select[0], JList.class).get(0);
    JTable table = components(select[0], JTable.class).get(0);
    List<Object> shown = new ArrayList<Object>();
    // All steps on the dialog run in one Swing task. It selects the copy Copper 2 and records the
    // property names from column 0. It reads the density from the editor in row 0, column 3, and
    // types 9000. It then selects away and back to see the kept value.
    SwingUtilities.invokeAndWait(() -> {
      choose(select[0], "Copper 2", null);
      for (int row = 0; row < table.getRowCount(); row++)
      {
        shown.add(table.getValueAt(row, 0));
      }
      JTextField density = (JTextField) ((QuickObjectCSOEditor) table.getValueAt(0, 3)).getEditorComponent();
      shown.add(density.getText());
      density.setText("9000 kg/m^3");
      density.postActionEvent();
      choose(select[0], "Aluminum", null);
      choose(select[0], "Copper 2", null);
      shown.add(((JTextField) ((QuickObjectCSOEditor) table.getValueAt(0, 3)).getEditorComponent()).getText());
    });
    // The copy shows Copper's density of 8933, and 9000 after the round trip.
    assertEquals("[Density, Specific Heat, Thermal Conductivity, 8933.0 kg/m^3, 9000.0 kg/m^3]", shown.toString());
    // The typed density is sent for the copy's constant density method, reached by walking the
    // held objects Solid, Copper 2, MaterialProperties, Density and Constant.
    NeoProperty set = _server.last("SetQuickMaterialPropertyValue").args;
    assertTrue(set.get("MaterialPropertyMethod") == _sim.getClientServerObject("Solid").getClientServerObject("Copper 2")
      .getClientServerObject("MaterialProperties").getClientServerObject("Density").getClientServerObject("Constant"));
    assertEquals(9000.0, set.getDouble("Value"), 0.0);
    // Duplicate Material copies Aluminum, a name typed renames the copy and Delete Material drops
    // Copper 2; Apply, then Close.
    SwingUtilities.invokeAndWait(() -> {
      choose(select[0], "Aluminum", null);
      button(select[0], "Duplicate Material").doClick();
      choose(select[0], "Aluminum 2", null);
      // The dialog's first text field holds the selected material's name.
      JTextField name = components(select[0], JTextField.class).get(0);
      name.setText("Alloy");
      name.postActionEvent();
      choose(select[0], "Copper 2", null);
      button(select[0], "Delete Material").doClick();
    });
    List<Object> listed = new ArrayList<Object>();
    SwingUtilities.invokeAndWait(() -> {
      // The list is read before Apply and Close, while the dialog is still open.
      for (int i = 0; i < list.getModel().getSize(); i++)
      {
        listed.add(list.getModel().getElementAt(i));
      }
      button(select[0], "Apply").doClick();
      button(select[0], "Close").doClick();
    });
    // Copper 2 is gone and Aluminum 2 is now Alloy, both in the dialog's list and in the field.
    assertEquals("[Aluminum, Copper, Alloy]", listed.toString());
    assertEquals("[Aluminum, Copper, Alloy]", materials.getSelected().toString());
    List<String> sent = new ArrayList<String>();
    for (StandInServer.Command c : _server.getCommands())
    {
      // With matches() the alternation splits at the bar: a name matches if it ends in
      // QuickMaterialChanges or starts with AddDataBaseMaterials.
      if (c.name.matches(".*QuickMaterialChanges|AddDataBaseMaterials.*"))
      {
        sent.add(c.name);
      }
    }
    // The material edits are sent between a start and a finish, with the database add before the
    // apply, in exactly this order.
    assertEquals(Arrays.asList("StartQuickMaterialChanges", "AddDataBaseMaterialsToQuickSimulationMaterials",
      "ApplyQuickMaterialChanges", "FinishQuickMaterialChanges"), sent);
    assertEquals(2, _server.last("StartQuickMaterialChanges").args.getInt("DataBaseMaterialPhase"));
    // The added copy came from the Standard database's Copper.
    assertEquals(Arrays.asList(_sim.getClientServerObject("MaterialDataBaseManager").getClientServerObject("Standard")
      .getClientServerObject("Copper")), _server.last("AddDataBaseMaterialsToQuickSimulationMaterials").args
      .getObjectVector("DataBaseMaterials", _sim.getObjectRegistry()));
  }

  /** Picks the item of the dialog's first list by its name and presses the button, if any. */
  private static boolean choose(Window w, String item, String button)
  {
    JList<?> list = components(w, JList.class).get(0);
    for (int i = 0; i < list.getModel().getSize(); i++)
    {
      // Entries are matched on presentation names, so every entry must be a ClientServerObject. If
      // no entry matches, the selection is left as it was.
      if (item.equals(((ClientServerObject) list.getModel().getElementAt(i)).getPresentationName()))
      {
        list.setSelectedIndex(i);
      }
    }
    if (button != null)
    {
      SwingUtilities.invokeLater(button(w, button)::doClick);
    }
    // Always true, so a user predicate built on it ends its polling after the first dialog it is
    // given.
    return true;
  }

  /** The node at the given path of names below the caller's manager node. */
  private Node node(String... path)
  {
    Node node = _qm.getManagerNode();
    for (String name : path)
    {
      // Each name steps one level down, found with MeshingPhysicsJobsTest.find; an empty path
      // returns the manager node itself.
      node = MeshingPhysicsJobsTest.find(node, name);
    }
    return node;
  }

  /** A volume extracted from the first construction object, with what the server holds once it has extracted it: its geometry part, in the given region. */
  private QuickPartWithDefinition extractedVolumeIn(String region)
  {
    QuickPartWithDefinition ev = _qm.getQuickPartManager().extractVolume(_qm.getConstructionObjectManager().getObjects().iterator().next());
    // The geometry part takes the volume's presentation name and goes in a GeometryParts group
    // under the volume; its region decides the volume's bucket.
    GeometryPart geometry = _sim.getObjectRegistry().create(GeometryPart.class, ev.getPresentationName(), _sim);
    geometry.set("Region", _sim.getRegionManager().getClientServerObject(region));
    _sim.getObjectRegistry().create(GeometryPartGroup.class, "GeometryParts", ev).set("Objects", Arrays.asList(geometry));
    return ev;
  }

  /** Runs the node's edit action of the given type from its menu and waits for its panel. */
  private SourceEditorPanel edit(Node node, Class<? extends QuickPartAction> type) throws Exception
  {
    QuickPartAction edit = null;
    for (Action a : node.getActions(true))
    {
      // If several actions are of the type, the last one wins; assertNotNull fails when the menu
      // has none.
      edit = type.isInstance(a) ? type.cast(a) : edit;
    }
    assertNotNull(edit);
    // The widget panel is cleared first, so waitForPanel waits for the panel this action opens and
    // not one left open before.
    _qm.getScene().setWidgetPanel(null);
    edit.performAction();
    return waitForPanel();
  }

  private SourceEditorPanel waitForPanel() throws Exception
  {
    // Polls up to 600 times at 20 ms, about 12 seconds, draining the Swing queue each round so
    // that panels posted there get shown.
    for (int i = 0; i < 600 && _qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertNotNull(_qm.getScene().getWidgetPanel());
    return _qm.getScene().getWidgetPanel();
  }

  /** A user who answers the first showing dialog that the given answer takes (true), within a minute. */
  private static Thread user(Predicate<Window> answer)
  {
    Thread user = new Thread(() -> {
      boolean answered = false;
      // 3000 rounds of 20 ms make about a minute. Every showing JDialog is offered to the
      // predicate each round, and the loop ends after the first round in which any of them returns
      // true.
      for (int i = 0; i < 3000 && !answered; i++)
      {
        for (Window w : Window.getWindows())
        {
          if (w instanceof JDialog && w.isShowing())
          {
            // The || keeps answered true once it has been set, whatever later windows return.
            answered = answer.test(w) || answered;
          }
        }
        try
        {
          Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
          // An interrupt ends the thread without an answer.
          return;
        }
      }
    });
    user.start();
    return user;
  }

  private List<StandInServer.Command> commands(String name)
  {
    // Every recorded command with exactly that name, in the order sent.
    List<StandInServer.Command> found = new ArrayList<StandInServer.Command>();
    for (StandInServer.Command c : _server.getCommands())
    {
      if (c.name.equals(name))
      {
        found.add(c);
      }
    }
    return found;
  }

  private String journal()
  {
    // One string with a line break between journal lines, searched with contains() or a regex.
    return String.join("\n", NeoJournal.getJournal(_sim).getLines());
  }

  private static List<String> labels(Container c)
  {
    List<String> labels = new ArrayList<String>();
    // The texts of every JLabel that Panels.components finds under the container.
    components(c, JLabel.class).forEach(l -> labels.add(l.getText()));
    return labels;
  }
}
