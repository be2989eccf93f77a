/*
 * Exercises the meshing, custom control, physics, units, parameter and solver-setting panels
 * through the steps a user takes. Each test finds a node by simple class name or display name in
 * the quick manager's tree, selects it, and takes an action from its context menu. It performs
 * that action and waits until the scene shows a widget panel. Fields are then typed into through
 * the enter, focus and blur helpers, and the panel is applied. Assertions read the commands
 * recorded by the server, the journal text and the model objects. flush drains the Swing event
 * queue so that work an action posted has run before anything is checked.
 */
package star.quickobjects.ui;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.components;
import static star.quickobjects.Panels.contextMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoIntegerField;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.ScalarGlobalParameter;
import star.common.Simulation;
import star.common.StepStoppingCriterion;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.coremodule.ui.SourceEditorPanel;
import star.meshing.PartsTargetSurfaceSize;
import star.meshing.PartsTargetSurfaceSizeOption;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.VolumeCustomMeshControl;
import star.prismmesher.VolumeControlPrismsOption;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.QuickPrincipalTensor;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.quickobjects.actions.CreateQuickSurfaceCustomMeshControlAction;
import star.quickobjects.actions.DuplicateQuickCustomMeshControlAction;
import star.quickobjects.actions.EditQuickCustomMeshControlAction;
import star.quickobjects.actions.EditQuickMeshOperationAction;
import star.quickobjects.actions.EditQuickPartAction;
import star.quickobjects.actions.NewQuickCustomMeshControlAction;
import star.quickobjects.actions.SetupParametersAction;
import star.quickobjects.actions.SetupPhysicsAction;
import star.quickobjects.actions.SetupSolverSettingsAction;
import star.quickobjects.actions.SetupUnitsAction;
import start.Start;
import start.ui.StartQuickPhysicsSetupPanel;

/** Jobs 13 to 15 from the start: meshing, physics set-up, units, parameters, solver settings. */
public class MeshingPhysicsJobsTest
{
  /**
   * JUnit makes a new instance for every test method, so each test starts from its own simulation
   * and manager.
   */
  private final Simulation _sim = Start.createSimulation();
  private final QuickManager _qm = QuickManager.getManager(_sim);
  /**
   * last(name) gives the newest recorded command of that name, or null when none was sent; one
   * assertion relies on that null.
   */
  private final StandInServer _server = _sim.getObjectRegistry().getServer();

  @Test
  public void meshSettingsApplyTheEnteredSizesToTheMeshers() throws Exception
  {
    QuickMeshOperationEditPanel panel = (QuickMeshOperationEditPanel) open("QuickMeshOperationNode", EditQuickMeshOperationAction.class);
    QuickMeshOperation mesh = panel.getOperation();
    // The field shows "value unit", so the text before the first space is the number; 0.01 is the
    // starting base size.
    assertEquals(0.01, Double.parseDouble(panel.getBaseSizePane()._baseSizeField.getText().split(" ")[0]), 1e-12);

    // 20 mm is 0.02 in SI, the value expected below on all three mesher base sizes.
    enter(panel.getBaseSizePane()._baseSizeField, "20 mm");
    enter(panel.getMinimumSizePane()._relativeSize, "25");
    enter(panel.getPrismsPane()._numLayers, "3");
    panel.onApply();

    assertEquals(0.02, mesh.getSurfaceMesherBaseSize().getSIValue(), 1e-12);
    assertEquals(0.02, mesh.getSolidsVolumeMesherBaseSize().getSIValue(), 1e-12);
    assertEquals(0.02, mesh.getFluidVolumeMesherBaseSize().getSIValue(), 1e-12);
    assertEquals(25.0, mesh.getMinimumSurfaceSize().getRelativeSize().getPercentage(), 1e-12);
    // The target size is raised to the new minimum.
    assertEquals(25.0, mesh.getTargetSurfaceSize().getRelativeSize().getPercentage(), 1e-12);
    assertEquals(3, mesh.getNumPrismLayers().getNumLayers());
  }

  @Test
  public void edgeProximityIsKeptInTheSurfaceMeshersNewControlAndApplyGoesOn() throws Exception
  {
    QuickMeshOperationEditPanel panel = (QuickMeshOperationEditPanel) open("QuickMeshOperationNode", EditQuickMeshOperationAction.class);
    QuickMeshOperation mesh = panel.getOperation();
    // After this click, applying is expected to create a surface control under the surface
    // mesher's own custom controls, with 2 divisions for edge proximity.
    button(panel, "Edge Proximity").doClick();
    enter(panel.getPrismsPane()._numLayers, "3");
    panel.onApply();

    // Identity is compared, so the command must target that very controls manager, not an equal
    // one.
    assertTrue(_server.last("CreateSurfaceControl").target == mesh.getSurfaceMeshOperation().getCustomMeshControls());
    assertTrue(mesh.getCustomControl() instanceof SurfaceCustomMeshControl);
    assertEquals(2.0, mesh.getEdgeProximityFromControl().getNumDivisions(), 0.0);
    assertEquals(3, mesh.getNumPrismLayers().getNumLayers());
  }

  @Test
  public void meshSizePanesRefuseWhatTheyCheck() throws Exception
  {
    QuickMeshOperationEditPanel panel = (QuickMeshOperationEditPanel) open("QuickMeshOperationNode", EditQuickMeshOperationAction.class);
    QuickMeshOperation mesh = panel.getOperation();
    // While its panel is open the scene is editing: the action is not offered again.
    assertFalse(SystemAction.get(EditQuickMeshOperationAction.class).isValid());
    int layers = mesh.getNumPrismLayers().getNumLayers();
    // A count of 0 is refused, so the field keeps the earlier number of layers.
    enter(panel.getPrismsPane()._numLayers, "0");
    assertEquals(layers, panel.getPrismsPane()._numLayers.getIntegerValue());

    // An absolute minimum size that is no quantity goes back to what it held.
    QuickEditMinimumSizePane minimum = panel.getMinimumSizePane();
    // The absolute option is chosen first, so the text held is the absolute size that a refused
    // entry must return to.
    minimum._absoluteButton.doClick();
    String held = minimum._absoluteSize.getText();
    focus(minimum._absoluteSize);
    enter(minimum._absoluteSize, "size");
    assertEquals(held, minimum._absoluteSize.getText());
    // The refusal is reported through the field's commit error, not by an exception.
    assertEquals("Not a valid value or expression", minimum._absoluteSize.getCommitError());
  }

  @Test
  public void newSurfaceControlIsCreatedUnderItsNameAndShownInTheTree() throws Exception
  {
    Node managerNode = find(_qm.getManagerNode(), "QuickCustomMeshControlManagerNode");
    Start.Selection.select(managerNode);
    // offered fails the test at once if the manager node's context menu lacks the new-control
    // menu.
    NewQuickCustomMeshControlAction menu = offered(managerNode, NewQuickCustomMeshControlAction.class);
    assertTrue(Arrays.asList(menu.getAvailableActions()).contains(SystemAction.get(CreateQuickSurfaceCustomMeshControlAction.class)));
    QuickSurfaceControlEditPanel panel = (QuickSurfaceControlEditPanel) perform(SystemAction.get(CreateQuickSurfaceCustomMeshControlAction.class));
    field(panel, JTextField.class, "Surface Control").setText("Fine Board");
    // Index 1 selects the customised target size, which each of the new control's mesher controls
    // must report as option 1.
    panel.getTargetSizePane()._customizeCombo.setSelectedIndex(1);
    // 50 is a percentage of the base size, checked below on every mesher control.
    enter(panel.getTargetSizePane()._relativeSize, "50");
    panel.onApply();

    assertEquals("Fine Board", _server.last("CreateQuickSurfaceCustomMeshControl").args.getString("Name"));
    assertTrue(journal().contains("createQuickSurfaceControl(\"Fine Board\")"));
    assertNotNull(find(managerNode, "Fine Board"));
    // The new control's own mesher controls take the custom target size.
    assertEquals(2, panel.getSurfaceControl().getSurfaceControls().size());
    for (SurfaceCustomMeshControl c : panel.getSurfaceControl().getSurfaceControls())
    {
      assertEquals(1, c.getCustomConditions().get(PartsTargetSurfaceSizeOption.class).getSelected());
      assertEquals(50.0, c.getCustomValues().get(PartsTargetSurfaceSize.class).getRelativeSize().getPercentage(), 0.0);
    }
  }

  @Test
  public void editedControlTakesItsNewNameAndADuplicateCopiesIt() throws Exception
  {
    QuickSurfaceControlEditPanel panel = (QuickSurfaceControlEditPanel) open("QuickSurfaceCustomMeshControlNode", EditQuickCustomMeshControlAction.class);
    QuickSurfaceCustomMeshControl control = panel.getSurfaceControl();
    field(panel, JTextField.class, "Surface Control").setText("Board Control");
    panel.onApply();
    assertEquals("Board Control", control.getPresentationName());
    // Renaming an existing control must not create another one, so no such command is recorded.
    assertTrue(_server.last("CreateQuickSurfaceCustomMeshControl") == null);
    // The panel is closed and the scene's widget panel cleared before the node is acted on again.
    panel.onClose();
    _qm.getScene().setWidgetPanel(null);

    Node node = find(_qm.getManagerNode(), "QuickSurfaceCustomMeshControlNode");
    Start.Selection.select(node);
    assertTrue(Arrays.asList(node.getActions(true)).contains(SystemAction.get(DuplicateQuickCustomMeshControlAction.class)));
    // The action works on the current selection, so no event is needed; flush lets whatever it
    // posted finish.
    SystemAction.get(DuplicateQuickCustomMeshControlAction.class).actionPerformed(null);
    flush();
    StandInServer.Command copy = _server.last("CopyProperties");
    assertNotNull(copy);
    assertTrue(copy.target instanceof QuickSurfaceCustomMeshControl);
    assertTrue(copy.target != control);
    // The original and its copy: two surface controls now sit in the manager.
    assertEquals(2, control.getManager().getObjects().stream().filter(c -> c instanceof QuickSurfaceCustomMeshControl).count());
  }

  @Test
  public void surfaceControlAbsolutePrismThicknessInMillimetresShowsItsPercentageOfTheBaseInMetres() throws Exception
  {
    QuickSurfaceControlEditPanel panel = (QuickSurfaceControlEditPanel) open("QuickSurfaceCustomMeshControlNode", EditQuickCustomMeshControlAction.class);
    QuickEditSurfaceControlPrismValuesPane prisms = panel.getPrismsPane();
    // With a base of 0.01 m, an absolute 2 mm is 0.002 / 0.01, which is 20 percent.
    assertEquals(0.01, panel.getQuickMeshOperation().getBaseSize().getSIValue(), 1e-12);
    components(prisms, JComboBox.class).get(0).setSelectedIndex(1);
    button(prisms, "Total Thickness").doClick();
    button(prisms, "Absolute Value").doClick();
    ScalarPhysicalQuantityField absolute = components(prisms, ScalarPhysicalQuantityField.class).get(0);
    focus(absolute);
    // The text is set between focus gained and focus lost, so the focus-lost listeners see the new
    // value as a user leaving the field would.
    absolute.setText("2 mm");
    blur(absolute);
    button(prisms, "Percentage of Base").doClick();

    ScalarPhysicalQuantityField shown = components(prisms, ScalarPhysicalQuantityField.class).get(0);
    // The relative value is shown in a number field beside the quantity field, under the same
    // parent.
    NeoDoubleField relative = components(shown.getParent(), NeoDoubleField.class).get(0);
    assertEquals(20.0, relative.getDoubleValue(), 1e-9);
  }

  @Test
  public void volumeControlPanelOpensWhenItsFluidControlHasNoPrismsCondition() throws Exception
  {
    Node node = find(_qm.getManagerNode(), "QuickVolumeCustomMeshControlNode");
    QuickVolumeCustomMeshControl control = node.getLookup().lookup(QuickVolumeCustomMeshControl.class);
    // The host holds the fluid mesher's control without prism layer conditions.
    for (VolumeCustomMeshControl c : control.getVolumeControls())
    {
      // Only the fluid mesher's control is changed; has returns the prisms condition, which remove
      // then drops.
      if (c.getAutoMeshBase() == control.getQuickMeshOperation().getFluidVolumeMeshOperation())
      {
        c.getCustomConditions().remove(c.getCustomConditions().has(VolumeControlPrismsOption.class));
      }
    }
    assertTrue(control.getFluidMesherCMCCustomPrismsCondition() == null);

    QuickVolumeControlEditPanel panel = (QuickVolumeControlEditPanel) open("QuickVolumeCustomMeshControlNode", EditQuickCustomMeshControlAction.class);
    assertNotNull(panel.getPrismsPane());
    // With no prisms condition to read from, the panel still opens, with total thickness left
    // unselected.
    assertFalse(button(panel.getPrismsPane(), "Total Thickness").isSelected());
  }

  @Test
  public void controlIsRenamedAndDeletedFromItsNodeButNotWhileAPanelIsOpen() throws Exception
  {
    Node node = find(_qm.getManagerNode(), "QuickVolumeCustomMeshControlNode");
    QuickVolumeCustomMeshControl control = node.getLookup().lookup(QuickVolumeCustomMeshControl.class);
    // Renaming the node is expected to rename the control it looks up.
    node.setName("Core Control");
    assertEquals("Core Control", control.getPresentationName());

    open("QuickVolumeCustomMeshControlNode", EditQuickCustomMeshControlAction.class);
    // While an edit panel is open the node cannot be destroyed; clearing the widget panel allows
    // it again.
    assertFalse(node.canDestroy());
    _qm.getScene().setWidgetPanel(null);
    assertTrue(node.canDestroy());
    // Delete from the window's tree, confirmed.
    JFrame frame = Start.show(_sim);
    try
    {
      AbstractButton delete = button(contextMenu(_sim, node), "Delete");
      assertTrue(delete.isEnabled());
      // The click is posted rather than run here, because the confirmation dialog it opens would
      // block until answered.
      SwingUtilities.invokeLater(delete::doClick);
      JDialog confirm = null;
      // Polls up to 300 times at 20 ms, about six seconds, for a showing dialog; if none appears,
      // confirm stays null and the Yes lookup fails.
      for (int i = 0; i < 300 && confirm == null; i++)
      {
        Thread.sleep(20);
        for (Window w : Window.getWindows())
          confirm = w instanceof JDialog && w.isShowing() ? (JDialog) w : confirm;
      }
      // Yes is clicked on the event thread, and the call waits until that click has been handled.
      SwingUtilities.invokeAndWait(button(confirm, "Yes")::doClick);
      flush();
    }
    finally
    {
      frame.dispose();
    }
    // The Remove command's object argument is resolved through the registry and must be the very
    // control deleted.
    assertTrue(_server.last("Remove").args.getObject("Object", _sim.getObjectRegistry()) == control);
    assertTrue(find(_qm.getManagerNode(), "Core Control") == null);
  }

  @Test
  public void physicsSetUpOpensTheCallersPanelOnlyForThePhysicsManager() throws Exception
  {
    SourceEditorPanel panel = open("QuickPhysicsManagerNode", SetupPhysicsAction.class);
    assertTrue(panel instanceof StartQuickPhysicsSetupPanel);
    assertTrue(((StartQuickPhysicsSetupPanel) panel).getQuickPhysicsManager() == _qm.getQuickPhysicsManager());
    assertTrue(((StartQuickPhysicsSetupPanel) panel).getSimulationProcessObject() != null);

    // With no physics manager selected the action opens nothing.
    _qm.getScene().setWidgetPanel(null);
    Start.Selection.select(find(_qm.getManagerNode(), "QuickUnitsNode"));
    // With the units node selected, the action finds no physics manager in the selection.
    assertTrue(SystemAction.get(SetupPhysicsAction.class).lookupObject(QuickPhysicsManager.class) == null);
    SystemAction.get(SetupPhysicsAction.class).performAction();
    flush();
    // The widget panel was cleared before, so it staying null shows that the action opened
    // nothing.
    assertTrue(_qm.getScene().getWidgetPanel() == null);
  }

  @Test
  public void partPhysicsIsSentToTheHostAndJournalled()
  {
    // Display names also match in find, so the part node is found by its name "Board".
    QuickPartWithDefinition board = find(_qm.getManagerNode(), "Board").getLookup().lookup(QuickPartWithDefinition.class);
    QuickPrincipalTensor tensor = new QuickPrincipalTensor(_sim);
    Units m = _sim.getUnitsManager().getUnits("m");
    tensor.setXComponent(0.3, m);
    tensor.setYComponent(0.3, m);
    // The Z component is given as a parameter expression, which ends up as the third entry, index
    // 2, of the sent Definition vector.
    tensor.setZComponent("$Kz", m);
    board.getPhysicsDefinition().setRegionType(PhysicsRegionType.values()[0]);
    board.getPhysicsDefinition().setQuickPartPhysicsValue(Units.class, tensor);

    // Setting the value both pushes a change naming the part and sends the value itself; the
    // journal gets a line for each setter.
    assertTrue(_server.last("PushQuickPartPhysicsValueChange").args.getObjectVector("QuickParts", _sim.getObjectRegistry()).contains(board));
    NeoProperty value = _server.last("SetQuickPartPhysicsValue").args;
    assertEquals("PrincipalTensorProfileMethod", value.getString("Type"));
    assertTrue(value.getObject("LeafQuickPart", _sim.getObjectRegistry()) == board);
    assertEquals("$Kz", value.getNeoProperty("Value").getStringVector("Definition").get(2));
    assertTrue(journal().contains(".setRegionType("));
    assertTrue(journal().contains(".setQuickPartPhysicsValue(Units.class"));
  }

  @Test
  public void physicsOfTwoPartsIsEditedTogetherFromWhatTheHostHolds() throws Exception
  {
    Node board = find(_qm.getManagerNode(), "Board");
    Node chip = find(_qm.getManagerNode(), "Chip");
    // Both nodes are selected, so the edit action opens the multi-part panel, and the host is
    // asked for both parts in selection order.
    Start.Selection.select(board, chip);
    SourceEditorPanel panel = perform(offered(board, EditQuickPartAction.class));
    assertTrue(panel instanceof MultiEditQuickPartPhysicsPanel);
    List<Object> parts = _server.last("PullQuickPartPhysicsInfo").args.getObjectVector("QuickPartList", _sim.getObjectRegistry());
    assertEquals(Arrays.asList(board.getLookup().lookup(QuickPartWithDefinition.class),
      chip.getLookup().lookup(QuickPartWithDefinition.class)), parts);
  }

  @Test
  public void choosingPreferredLengthUnitsUpdatesTheQuickObjects() throws Exception
  {
    SourceEditorPanel panel = open("QuickUnitsNode", SetupUnitsAction.class);
    Units mm = _sim.getUnitsManager().getUnits("mm");
    JComboBox<?> length = null;
    // Every combo is scanned for one that offers mm; if several do, the last one wins.
    for (JComboBox<?> combo : components(panel, JComboBox.class))
    {
      for (int i = 0; i < combo.getItemCount(); i++)
      {
        length = combo.getItemAt(i) == mm ? combo : length;
      }
    }
    assertNotNull(length);
    // Choosing mm makes it the preferred length unit in place of m, and asks the quick objects to
    // update, as both the server and the journal show.
    length.setSelectedItem(mm);
    assertTrue(mm.getPreferred());
    assertFalse(_sim.getUnitsManager().getUnits("m").getPreferred());
    assertNotNull(_server.last("QuickManagerUpdate"));
    assertTrue(journal().contains("quickUpdate()"));
  }

  @Test
  public void aNewUnitIsMadeWithItsConversionAndDimensions() throws Exception
  {
    SourceEditorPanel panel = open("QuickUnitsNode", SetupUnitsAction.class);
    // The panel is placed in a packed frame before its rows are driven, and the frame is disposed
    // once the unit is committed.
    javax.swing.JFrame frame = new javax.swing.JFrame();
    frame.add(panel);
    frame.pack();
    UnitsPanel length = null;
    for (UnitsPanel row : components(panel, UnitsPanel.class))
    {
      // The length row is the one whose first combo currently shows m; the last such row wins.
      length = components(row, JComboBox.class).get(0).getSelectedItem() == _sim.getUnitsManager().getUnits("m") ? row : length;
    }
    JComboBox<?> combo = components(length, JComboBox.class).get(0);
    // A mouse-entered event is passed straight to each of the combo's listeners, as a hover would,
    // before the add button is looked for.
    for (java.awt.event.MouseListener l : combo.getMouseListeners())
    {
      l.mouseEntered(new java.awt.event.MouseEvent(combo, java.awt.event.MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
    }
    tip(length, "Add a new Unit").doClick();
    field(length, JTextField.class, "New Unit").setText("in");
    // 0.0254 converts one inch into metres, so convertInput(1.0) must give 0.0254.
    enter(components(length, star.base.neo.NeoDoubleField.class).get(0), "0.0254");
    tip(length, "Commit").doClick();
    frame.dispose();

    // After the commit, the row's combo selects the new unit, which is also made the preferred
    // one.
    Units inch = (Units) combo.getSelectedItem();
    assertNotNull(_server.last("CreateUnits"));
    assertEquals("in", inch.getPresentationName());
    assertEquals(0.0254, inch.convertInput(1.0), 1e-12);
    assertEquals(_sim.getUnitsManager().getUnits("m").getDimensions(), inch.getDimensions());
    assertTrue(inch.getPreferred());
  }

  /**
   * Returns the first button in the container whose tooltip equals the text exactly; buttons
   * without a tooltip never match, and finding none fails the test.
   */
  private static AbstractButton tip(Container c, String tip)
  {
    for (AbstractButton b : components(c, AbstractButton.class))
    {
      if (tip.equals(b.getToolTipText()))
      {
        return b;
      }
    }
    throw new AssertionError("no button " + tip);
  }

  @Test
  public void addedParametersGetUniqueNames() throws Exception
  {
    SourceEditorPanel panel = open("QuickParametersNode", SetupParametersAction.class);
    // The same name is entered twice; the second parameter must be sent as "Power1".
    for (String name : new String[] {"Power", "Power"})
    {
      button(panel, "Add a new parameter").doClick();
      field(panel, JTextField.class, "Scalar Parameter").setText(name);
      button(panel, "Add").doClick();
    }
    List<String> sent = new ArrayList<String>();
    // All recorded commands are walked in order, so the names come out in the order they were
    // sent.
    for (StandInServer.Command c : _server.getCommands())
    {
      if (c.name.equals("CreateGlobalParameter"))
      {
        sent.add(c.args.getString("Name"));
      }
    }
    assertEquals(Arrays.asList("Power", "Power1"), sent);
  }

  @Test
  public void anExistingParameterKeepsDimensionsThatItsLabelReduces() throws Exception
  {
    // Mass times length is set on an existing parameter; opening the panel must leave those
    // dimensions as they were.
    Dimensions massLength = new Dimensions();
    massLength.setMass(1);
    massLength.setLength(1);
    ScalarGlobalParameter load = _sim.get(GlobalParameterManager.class).createGlobalParameter(ScalarGlobalParameter.class, "Load");
    load.setDimensions(massLength);
    open("QuickParametersNode", SetupParametersAction.class);
    assertEquals(massLength, load.getDimensions());
  }

  @Test
  public void solverSettingsSetTheMaximumStepsWithinTheirRange() throws Exception
  {
    SourceEditorPanel panel = open("QuickSolverSettingsNode", SetupSolverSettingsAction.class);
    StepStoppingCriterion steps = (StepStoppingCriterion) _sim.getSolverStoppingCriterionManager().getSolverStoppingCriterion("Maximum Steps");
    NeoIntegerField field = components(panel, NeoIntegerField.class).get(0);
    // The field starts at 1000 steps; 0 is refused and leaves the criterion unchanged, while 250
    // is taken.
    assertEquals(1000, field.getIntegerValue());
    enter(field, "0");
    assertEquals(1000, steps.getMaximumNumberSteps());
    enter(field, "250");
    assertEquals(250, steps.getMaximumNumberSteps());
  }

  // ---- as a user does it ----

  /** The node's context menu offers the action; it opens its panel in the scene's widget area. */
  private SourceEditorPanel open(String nodeClass, Class<? extends CallableSystemAction> action) throws Exception
  {
    Node node = find(_qm.getManagerNode(), nodeClass);
    assertNotNull(nodeClass, node);
    Start.Selection.select(node);
    return perform(offered(node, action));
  }

  /**
   * Returns the first context-menu action of the given class; empty menu entries never match
   * because isInstance(null) is false.
   */
  private static <T> T offered(Node node, Class<T> action)
  {
    for (Action a : node.getActions(true))
    {
      if (action.isInstance(a))
      {
        return action.cast(a);
      }
    }
    throw new AssertionError(action.getSimpleName() + " not offered on " + node.getDisplayName());
  }

  private SourceEditorPanel perform(CallableSystemAction action) throws Exception
  {
    // The widget panel is cleared first, so that a panel left open earlier is not taken for the
    // new one.
    _qm.getScene().setWidgetPanel(null);
    action.performAction();
    // Polls up to 600 times at 20 ms, about twelve seconds, flushing the event queue each turn,
    // until the scene shows a panel.
    for (int i = 0; i < 600 && _qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      flush();
    }
    assertNotNull(action.getClass().getSimpleName() + " opened no panel", _qm.getScene().getWidgetPanel());
    return _qm.getScene().getWidgetPanel();
  }

  private static void flush() throws Exception
  {
    // invokeAndWait returns only after every event queued before this empty task has run.
    SwingUtilities.invokeAndWait(() -> {});
  }

  /** Types the text and presses Enter. */
  private static void enter(JTextField field, String text) throws Exception
  {
    field.setText(text);
    // commitEdit parses the text; when parsing fails, setValue with the current value puts the
    // last valid value and its text back, so refused input is undone.
    if (field instanceof javax.swing.JFormattedTextField)
    {
      try
      {
        ((javax.swing.JFormattedTextField) field).commitEdit();
      }
      catch (java.text.ParseException refused)
      {
        ((javax.swing.JFormattedTextField) field).setValue(((javax.swing.JFormattedTextField) field).getValue());
      }
    }
    // Fires the field's action listeners as pressing Enter does, after any commit above.
    field.postActionEvent();
  }

  /** The field gains focus, as a click into it gives. */
  private static void focus(Component field)
  {
    // The listeners are called directly, so no window or real keyboard focus is needed.
    for (java.awt.event.FocusListener l : field.getFocusListeners())
    {
      l.focusGained(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_GAINED));
    }
  }

  /** The field loses focus, as a click elsewhere gives. */
  private static void blur(Component field)
  {
    for (java.awt.event.FocusListener l : field.getFocusListeners())
    {
      l.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
    }
  }

  private String journal()
  {
    // The journal lines are joined so that tests can check them with plain substring searches.
    return String.join("\n", NeoJournal.getJournal(_sim).getLines());
  }

  /**
   * Returns the first component of the type whose current text matches; the cast means the type
   * must be a text field, and finding none fails the test.
   */
  private static <T extends Component> T field(Container c, Class<T> type, String text)
  {
    for (T t : components(c, type))
    {
      if (text.equals(((JTextField) t).getText()))
      {
        return t;
      }
    }
    throw new AssertionError("no field holding " + text);
  }

  /**
   * Searches depth first, checking a node before its children, and matches either the node's
   * simple class name or its display name; the first match is returned, or null when none is
   * found.
   */
  static Node find(Node node, String name)
  {
    if (node.getClass().getSimpleName().equals(name) || name.equals(node.getDisplayName()))
    {
      return node;
    }
    for (Node child : node.getChildren().getNodes(true))
    {
      Node n = find(child, name);
      if (n != null)
      {
        return n;
      }
    }
    return null;
  }
}
