/*
 * Drives the quick-objects tree and edit panels of a simulation through node actions, then checks
 * the commands recorded by the simulation's server and the lines written to its journal. A typical
 * test first calls select, which searches the manager node's tree depth first by type and display
 * name and makes the match the current selection. It then gets a SystemAction and runs it, waits
 * with panel for the widget panel that opens in the scene, fills that panel's components and
 * clicks a button with press. The choose helper starts a background thread that approves the next
 * file dialog, so tests call it before the action that opens the dialog.
 */
package star.quickobjects;

import static star.quickobjects.Panels.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.actions.DeleteAction;
import org.openide.nodes.Node;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.BoundedScalarRange;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournal;
import star.base.neo.NeoOptionComponentPanel;
import star.base.neo.NeoProperty;
import star.base.neo.ScalarRange;
import star.base.neo.StandInServer;
import star.common.FieldFunction;
import star.common.FvRepresentation;
import star.common.NullFieldFunction;
import star.common.Simulation;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.actions.AddQuickSceneAnnotationAction;
import star.quickobjects.actions.CreateQuickPostDataPlotAction;
import star.quickobjects.actions.CreateQuickPostReportAction;
import star.quickobjects.actions.CreateQuickSceneAnnotationAction;
import star.quickobjects.actions.CreateQuickSceneObjectAction;
import star.quickobjects.actions.EditQuickSceneAnnotationAction;
import star.quickobjects.actions.EditQuickPostDataItemAction;
import star.quickobjects.actions.EditQuickPostReportAction;
import star.quickobjects.actions.EditQuickSceneDrawableItemAction;
import star.quickobjects.actions.EditQuickSceneObjectAction;
import star.quickobjects.actions.ExportQuickPostReportAction;
import star.quickobjects.actions.HideQuickSceneDrawableItemAction;
import star.quickobjects.actions.NewQuickDerivedDataItemAction;
import star.quickobjects.actions.NewQuickSceneAnnotationAction;
import star.quickobjects.actions.NewQuickSceneDrawableItemAction;
import star.quickobjects.actions.OpenQuickPostDataPlotAction;
import star.quickobjects.actions.OpenResidualsPlotAction;
import star.quickobjects.actions.QuickExportSceneImageAction;
import star.quickobjects.actions.QuickManagerActionManager;
import star.quickobjects.actions.QuickSceneAnnotationHideAllAction;
import star.quickobjects.actions.QuickSummarizeAction;
import star.quickobjects.actions.ShowQuickMonitorPlotAction;
import star.quickobjects.actions.ShowQuickSceneDrawableItemAction;
import star.quickobjects.actions.ToggleQuickSceneObjectVisibilityAction;
import star.quickobjects.actions.TabulateQuickPostReportAction;
import star.quickobjects.ui.QuickDerivedDataItemManagerNode;
import star.quickobjects.ui.QuickDerivedDataPointProbeEditPanel;
import star.quickobjects.ui.QuickMonitorPlotNode;
import star.quickobjects.ui.QuickPlotManagerNode;
import star.quickobjects.ui.QuickPostDataPlotEditPanel;
import star.quickobjects.ui.QuickPostReportEditPanel;
import star.quickobjects.ui.QuickPostDataPlotNode;
import star.quickobjects.ui.QuickPostReportManagerNode;
import star.quickobjects.ui.QuickPostReportNode;
import star.quickobjects.ui.QuickSceneAnnotationEditPanel;
import star.quickobjects.ui.QuickSceneAnnotationManagerNode;
import star.quickobjects.ui.QuickSceneAnnotationNode;
import star.quickobjects.ui.QuickSceneDrawableIsoSurfaceEditPanel;
import star.quickobjects.ui.QuickSceneDrawableItemManagerNode;
import star.quickobjects.ui.QuickSceneDrawableItemNode;
import star.quickobjects.ui.QuickSceneDrawableSectionEditPanel;
import star.quickobjects.ui.QuickSceneManagerNode;
import star.quickobjects.ui.QuickSceneObjectEditPanel;
import star.quickobjects.ui.QuickSceneObjectNode;
import star.quickobjects.vis.QuickManagerInteractor;
import start.Start;

/** Jobs 16 to 20: scenes and drawable items, annotations, probes, reports and plots, summary. */
public class ScenesResultsJobsTest
{
  /**
   * JUnit runs each test method on a new instance, so these three fields are set up again before
   * every test.
   */
  private final Simulation _sim = Start.createSimulation();
  /**
   * Every tree lookup below starts at this manager's node.
   */
  private final QuickManager _qm = QuickManager.getManager(_sim);
  /**
   * Commands sent to this server are recorded, and last(name) returns the most recent one with
   * that name. It returns null when none was recorded, which the report test relies on.
   */
  private final StandInServer _server = _sim.getObjectRegistry().getServer();

  // ---- job 16: scenes and drawable items ----

  @Test
  public void sceneObjectIsCreatedWithTheDrawableItemsChosen() throws Exception
  {
    // A null name matches the first node of the type, so this finds the scene manager node.
    Node node = select(QuickSceneManagerNode.class, null);
    CreateQuickSceneObjectAction action = SystemAction.get(CreateQuickSceneObjectAction.class);
    // The action has to be offered in the node's own context menu, not just be reachable through
    // SystemAction.get.
    assertTrue(Arrays.asList(node.getActions(true)).contains(action));
    action.performAction();
    // The create command is already recorded, with the default name Scene, by the time the panel
    // opens, before any input is given.
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickSceneObjectEditPanel);
    assertEquals("Scene", _server.last("CreateQuickSceneObject").args.get("SceneObjectName"));

    QuickSceneDrawableItem section = _qm.getQuickSceneManager().getDrawableItemManager().getObject("Section");
    // The item chosen in the first selector is what OK later sends as the scene object's drawable
    // items.
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singletonList(section));
    press(panel, "OK");
    assertEquals(Arrays.asList(section), _server.last("SetQuickSceneObjectDrawableItems").args.get("DrawableItems"));
    // The journal writes creation and the assignment of items as separate lines, and it names the
    // section by its journal variable.
    assertTrue(journal().contains("QuickSceneObject quickSceneObject_4 = quickSceneManager_3.createSceneObject();"));
    assertTrue(last().endsWith(".setDrawableItems(new NeoObjectVector(new Object[] {quickSceneDrawableSection_6}));"));
    // Reopening the edit panel on the new Scene node checks that the selector is filled again from
    // the stored items.
    select(QuickSceneObjectNode.class, "Scene");
    SystemAction.get(EditQuickSceneObjectAction.class).performAction();
    assertEquals(Arrays.asList(section), components(panel(), ObjectSelectorField.class).get(0).getSelected());
  }

  @Test
  public void sceneObjectNodeEditsTogglesAndDeletesButKeepsTheDefault() throws Exception
  {
    // The scene object is made through the manager API, so only the node's actions are under test
    // here.
    QuickSceneObject scene = _qm.getQuickSceneManager().createSceneObject("Other");
    Node node = select(QuickSceneObjectNode.class, "Other");
    ToggleQuickSceneObjectVisibilityAction toggle = SystemAction.get(ToggleQuickSceneObjectVisibilityAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(toggle));
    // The toggle is judged only by its result, with isVisible reading true afterwards.
    toggle.performAction();
    assertTrue(scene.isVisible());
    EditQuickSceneObjectAction edit = SystemAction.get(EditQuickSceneObjectAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(edit));
    edit.performAction();
    // The first text field of the scene object panel holds the object's name.
    assertEquals("Other", components(panel(), JTextField.class).get(0).getText());
    // Close dismisses the edit panel before the node is destroyed.
    press(panel(), "Close");
    assertTrue(node.canDestroy());
    assertTrue(Arrays.asList(node.getActions(true)).contains(SystemAction.get(DeleteAction.class)));
    // Destroying the node sends a RemoveObjects command for the scene object and drops its node
    // from the tree.
    node.destroy();
    assertEquals(Arrays.asList(scene), _server.last("RemoveObjects").args.get("Objects"));
    assertNull(find(_qm.getManagerNode(), QuickSceneObjectNode.class, "Other"));

    // The node of the default scene object does not allow deletion.
    assertFalse(find(_qm.getManagerNode(), QuickSceneObjectNode.class, "DefaultSceneObject").canDestroy());
  }

  @Test
  public void sectionIsCreatedFromTheDrawablesNodeAndSendsThePlaneEntered() throws Exception
  {
    Node node = select(QuickSceneDrawableItemManagerNode.class, null);
    NewQuickSceneDrawableItemAction menu = SystemAction.get(NewQuickSceneDrawableItemAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(menu));
    // Entry 0 of the new-item submenu makes a section, while entry 2 is used for streamlines
    // further down.
    menu.getAvailableActions()[0].performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickSceneDrawableSectionEditPanel);
    assertEquals("Section", _server.last("CreateQuickSceneDrawableSection").args.get("DrawableItemName"));
    // The assertions show the six fields read as origin x, y, z and then normal x, y, z. Setting
    // field 0 to 0.5 and field 5 to 1.0 therefore gives origin [0.5, 0.0, 0.0] and normal [0.0,
    // 0.0, 1.0].
    List<DoubleWithUnitsField> fields = components(panel, DoubleWithUnitsField.class);
    fields.get(0).setDoubleValue(0.5);
    fields.get(5).setDoubleValue(1.0);
    press(panel, "OK");
    NeoProperty args = _server.last("SetQuickSceneDrawableSection").args;
    assertEquals("[0.5, 0.0, 0.0]", args.get("Origin").toString());
    assertEquals("[0.0, 0.0, 1.0]", args.get("Normal").toString());
    // The journal line carries the same two vectors as DoubleVector literals, in the order origin
    // then normal.
    assertTrue(last().endsWith(".setPlaneSection(new DoubleVector(new double[] {0.5, 0.0, 0.0}), "
      + "new DoubleVector(new double[] {0.0, 0.0, 1.0}));"));
    // The create command carried the name Section, yet the new node shows as Section 2 beside the
    // existing Section item.
    assertNotNull(find(_qm.getManagerNode(), QuickSceneDrawableItemNode.class, "Section 2"));
  }

  @Test
  public void isoSurfacePanelKeepsItsRangeInsideTheFieldsValueRange() throws Exception
  {
    // Registers a Volume Mesh representation under the representation manager before the
    // iso-surface panel is used.
    _sim.getObjectRegistry().create(FvRepresentation.class, "Volume Mesh", _sim.getRepresentationManager());
    // Every GetRangeQuery is answered with Min 10 and Max 50, and the panel takes this as the
    // field's value range.
    _server.answer("GetRangeQuery", c -> {
      NeoProperty range = new NeoProperty();
      range.put("Min", 10.0);
      range.put("Max", 50.0);
      return range;
    });
    QuickSceneDrawableIsoSurface iso = _qm.getQuickSceneManager().getDrawableItemManager().createDrawableIsoSurface();
    // The stored range starts at 5 to 80 inside bounds of 0 to 100. Because the applied values
    // come out as 10 and 50, they can only come from the queried range, not from this stored one.
    iso.getQuickIsoPart().getMultiRangeIsoValue().set("BoundedScalarRange",
      new BoundedScalarRange(new ScalarRange(0.0, 100.0), new ScalarRange(5.0, 80.0)));
    select(QuickSceneDrawableItemNode.class, "IsoSurface");
    SystemAction.get(EditQuickSceneDrawableItemAction.class).performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickSceneDrawableIsoSurfaceEditPanel);
    FieldFunction temperature = _sim.getFieldFunctionManager().getObject("Temperature");
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singletonList(temperature));
    // Choosing a field is enough to send the range query, before any button is pressed.
    assertEquals(temperature, _server.last("GetRangeQuery").args.get("FieldFunction"));
    // The multi-range option is switched to Range, so that Apply sends a count together with
    // minimum and maximum values.
    components(panel, NeoOptionComponentPanel.class).get(0).setSelected("Range");
    press(panel, "Apply");
    assertEquals(temperature, _server.last("SetQuickSceneDrawableIsoSurfaceField").args.get("IsoPartField"));
    NeoProperty range = _server.last("SetQuickSceneDrawableIsoSurfaceMultiRange").args;
    // Two contours are sent between the queried 10 and 50, and the stored 5 and 80 are not used.
    assertEquals(2, range.getInt("NumContours"));
    assertEquals(10.0, range.getDouble("MinValue"), 0.0);
    assertEquals(50.0, range.getDouble("MaxValue"), 0.0);
    assertTrue(last().endsWith(".setMultiRange(2, 10.0, 50.0);"));
  }

  @Test
  public void streamlinesAreCreatedInTheCurrentSceneFromTheSeedsChosen() throws Exception
  {
    select(QuickSceneDrawableItemManagerNode.class, null);
    // Entry 2 of the submenu makes streamlines, and its create command names the manager's current
    // scene.
    SystemAction.get(NewQuickSceneDrawableItemAction.class).getAvailableActions()[2].performAction();
    SourceEditorPanel panel = panel();
    assertEquals(_qm.getScene(), _server.last("CreateQuickSceneDrawableStreamlines").args.get("VisibleScene"));
    QuickSceneDrawableItem streamlines = _qm.getQuickSceneManager().getDrawableItemManager().getObject("Streamlines");
    // At creation the new streamlines are also added to a scene object in that scene.
    assertEquals(streamlines, _server.last("AddDrawItemToQSOInScene").args.get("DrawItem"));
    // Top is looked up among the surfaces of the first quick part. If the parts are empty, next
    // throws, and if no surface is named Top, get throws.
    QuickPartSurface top = _qm.getQuickPartManager().getQuickParts().iterator().next().getQuickPartSurfaces().stream()
      .filter(qps -> qps.getPresentationName().equals("Top")).findFirst().get();
    List<ObjectSelectorField> selectors = components(panel, ObjectSelectorField.class);
    // The last selector on the streamlines panel holds the seed parts.
    selectors.get(selectors.size() - 1).setSelected(Collections.singletonList(top));
    press(panel, "OK");
    // The direction is sent as 0 on OK even though the test never changed it.
    assertEquals(0, _server.last("SetQuickSceneDrawableStreamlinesDirection").args.get("IntegrationDirection"));
    assertEquals(Arrays.asList(top), _server.last("SetQuickSceneDrawableStreamlinesSeedParts").args.get("SeedParts"));
  }

  @Test
  public void drawableItemIsHiddenThroughTheHandlerAndEditedAlone() throws Exception
  {
    Node node = select(QuickSceneDrawableItemNode.class, "Section");
    HideQuickSceneDrawableItemAction hide = SystemAction.get(HideQuickSceneDrawableItemAction.class);
    ShowQuickSceneDrawableItemAction show = SystemAction.get(ShowQuickSceneDrawableItemAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).containsAll(Arrays.asList(hide, show)));
    // Enabling both actions by hand still leaves show disabled, so isEnabled answers from the
    // selected item's state rather than from the flag set here.
    hide.setEnabled(true);
    show.setEnabled(true);
    assertTrue(hide.isEnabled());
    assertFalse(show.isEnabled());
    // Hiding sends a single command that carries the list of selected drawable items.
    hide.performAction();
    QuickSceneDrawableItem section = _qm.getQuickSceneManager().getDrawableItemManager().getObject("Section");
    assertEquals(Arrays.asList(section), _server.last("HideQuickSceneDrawableItems").args.get("QuickSceneDrawableItems"));
    assertTrue(last().endsWith(".hideQuickSceneDrawableItems(new NeoObjectVector(new Object[] {quickSceneDrawableSection_6}));"));

    EditQuickSceneDrawableItemAction edit = SystemAction.get(EditQuickSceneDrawableItemAction.class);
    // Edit is valid with one drawable item node selected on its own.
    assertTrue(edit.isValid());
    // Edit stays valid with a scene object node selected beside the single drawable item.
    Start.Selection.select(node, find(_qm.getManagerNode(), QuickSceneObjectNode.class, null));
    assertTrue(edit.isValid());
    // An iso surface is made here only so that a second drawable item node exists to select.
    _qm.getQuickSceneManager().getDrawableItemManager().createDrawableIsoSurface();
    // With two drawable item nodes selected, edit is no longer valid.
    Start.Selection.select(find(_qm.getManagerNode(), QuickSceneDrawableItemNode.class, "Section"),
      find(_qm.getManagerNode(), QuickSceneDrawableItemNode.class, "IsoSurface"));
    assertFalse(edit.isValid());
  }

  @Test
  public void drawableItemListsComeFromTheHostsAnswerPerSceneObject()
  {
    QuickSceneManager scenes = _qm.getQuickSceneManager();
    QuickSceneDrawableItem section = scenes.getDrawableItemManager().getObject("Section");
    QuickSceneObject other = scenes.createSceneObject("Other");
    // The same item is set twice, and the getter returns both entries, so duplicates are kept as
    // given.
    other.setDrawableItems(Arrays.<ClientServerObject>asList(section, section));
    assertEquals(Arrays.asList(section, section), new ArrayList<Object>(other.getDrawableItems()));
    // A lookup by item finds only Other, and a lookup by null finds nothing.
    assertEquals(Arrays.asList(other), new ArrayList<Object>(scenes.getQuickSceneObjects(section)));
    assertTrue(scenes.getQuickSceneObjects(null).isEmpty());
    // Children come in this order: the default scene object, the added scene objects, then the
    // drawable item manager and the annotation manager.
    assertEquals(Arrays.asList(scenes.getDefaultSceneObject(), other, scenes.getDrawableItemManager(),
      scenes.getQuickSceneAnnotationManager()), new ArrayList<Object>(scenes.getChildren()));

    // Streamlines shown by a vector scene object cannot be animated.
    QuickSceneDrawableItem streamlines = scenes.getDrawableItemManager().createDrawableStreamlines();
    other.setDrawableItems(Arrays.<ClientServerObject>asList(streamlines));
    // A fresh panel is built by each getEditPanel call, so each check box reflects the scene
    // object's mode at that moment.
    assertTrue(components(streamlines.getEditPanel(false), JCheckBox.class).get(0).isEnabled());
    // DisplayerMode is set straight on the scene object that holds the streamlines, and the next
    // panel reads it.
    other.set("DisplayerMode", 2);
    assertFalse(components(streamlines.getEditPanel(false), JCheckBox.class).get(0).isEnabled());
  }

  @Test
  public void sceneImageIsOfferedInTheSceneMenuAndAskedOfTheHost() throws Exception
  {
    // The manager node is selected before the menu is asked which manager actions are valid.
    Start.Selection.select(_qm.getManagerNode());
    QuickManagerActionManager menu = new QuickManagerActionManager();
    menu.setQuickManager(_qm);
    QuickExportSceneImageAction hardcopy = SystemAction.get(QuickExportSceneImageAction.class);
    assertTrue(menu.getValidQuickManagerActions().contains(hardcopy));
    File file = new File(System.getProperty("java.io.tmpdir"), "scene.png");
    // The chooser thread starts before the action, because opening the dialog may block this
    // thread until the dialog closes.
    choose(file);
    hardcopy.performAction();
    StandInServer.Command c = _server.last("Hardcopy");
    // The hardcopy command targets the scene itself and carries the chosen path as FileName.
    assertEquals(_qm.getScene(), c.target);
    assertEquals(file.getPath(), c.args.get("FileName"));
  }

  // ---- job 17: annotations ----

  @Test
  public void annotationIsCreatedWithItsTextAndHiddenFromAllScenes() throws Exception
  {
    Node node = select(QuickSceneAnnotationManagerNode.class, null);
    CreateQuickSceneAnnotationAction create = SystemAction.get(CreateQuickSceneAnnotationAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(create));
    create.performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickSceneAnnotationEditPanel);
    // The annotation is created in the manager's current scene as soon as the panel opens.
    assertEquals(_qm.getScene(), _server.last("CreateQuickSceneAnnotation").args.get("CurrentScene"));
    List<JTextField> texts = components(panel, JTextField.class);
    // The last text field of the annotation panel holds the annotation text.
    texts.get(texts.size() - 1).setText("Hot spot");
    press(panel, "OK");
    assertEquals("Hot spot", _server.last("SetQuickSceneAnnotationText").args.get("AnnotationText"));
    assertTrue(last().endsWith(".setText(\"Hot spot\");"));

    // Title is an annotation that already exists under the annotation manager.
    Node title = select(QuickSceneAnnotationNode.class, "Title");
    EditQuickSceneAnnotationAction edit = SystemAction.get(EditQuickSceneAnnotationAction.class);
    QuickSceneAnnotationHideAllAction hideAll = SystemAction.get(QuickSceneAnnotationHideAllAction.class);
    assertTrue(Arrays.asList(title.getActions(true)).containsAll(Arrays.asList(edit, hideAll)));
    edit.performAction();
    texts = components(panel(), JTextField.class);
    // The edit panel shows Title's existing text, Quick objects.
    assertEquals("Quick objects", texts.get(texts.size() - 1).getText());
    // Hide-all acts on the selected Title node and sends one command that names that annotation.
    hideAll.performAction();
    assertEquals(_qm.getQuickSceneManager().getQuickSceneAnnotationManager().getObject("Title"),
      _server.last("HideQuickSceneAnnotationFromAllScenes").args.get("QuickSceneAnnotation"));
    assertTrue(last().endsWith(".hideFromAllScenes();"));
  }

  @Test
  public void annotationIsMadeOrAddedWhereTheSceneMenuWasOpened() throws Exception
  {
    Start.Selection.select(_qm.getManagerNode());
    QuickManagerActionManager menu = QuickManagerInteractor.get(_qm.getScene()).getQuickManagerSelectHandler()
      .getQuickManagerActionManager();
    // The menu point of 200, 150 in the 800 by 600 window becomes the annotation position. Here x
    // is 200 / 800 = 0.25 and y is counted from the bottom, 1 - 150 / 600 = 0.75, which gives
    // [0.25, 0.75, 0.0].
    menu.setXY(200, 150);
    _qm.getScene().getRenderWindow().setSize(800, 600);
    NewQuickSceneAnnotationAction create = SystemAction.get(NewQuickSceneAnnotationAction.class);
    assertTrue(menu.getValidQuickManagerActions().containsAll(
      Arrays.asList(create, SystemAction.get(AddQuickSceneAnnotationAction.class))));
    create.performAction();
    assertTrue(panel() instanceof QuickSceneAnnotationEditPanel);
    assertEquals("[0.25, 0.75, 0.0]", _server.last("CreateQuickSceneAnnotation").args.get("Position").toString());

    // The add action pops up a menu over the render window, so the window is first placed in a
    // visible frame of the same size.
    JFrame frame = new JFrame();
    frame.add(_qm.getScene().getRenderWindow());
    frame.setSize(800, 600);
    frame.setVisible(true);
    // Menu work runs on the event dispatch thread through invokeAndWait, so each step has finished
    // before the next one starts.
    SwingUtilities.invokeAndWait(() -> SystemAction.get(AddQuickSceneAnnotationAction.class).performAction());
    // Dismissed without a choice, as a click outside it does, the menu opens again.
    SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    // The menu opened the second time is the one whose Title item gets clicked.
    SwingUtilities.invokeAndWait(() -> SystemAction.get(AddQuickSceneAnnotationAction.class).performAction());
    JMenuItem title = null;
    // Every window is scanned for a showing menu item labelled Title, and the last match is kept.
    // If none is showing, title stays null.
    for (Window w : Window.getWindows())
    {
      for (JMenuItem item : components(w, JMenuItem.class))
      {
        title = item.isShowing() && item.getText().equals("Title") ? item : title;
      }
    }
    // Clicking Title shows the existing annotation on the scene at the position taken from the
    // menu point.
    title.doClick();
    StandInServer.Command c = _server.last("ShowQuickSceneAnnotationOnScene");
    assertEquals(_qm.getQuickSceneManager().getQuickSceneAnnotationManager().getObject("Title"), c.args.get("QuickSceneAnnotation"));
    assertEquals(_qm.getScene(), c.args.get("Scene"));
    assertEquals("[0.25, 0.75, 0.0]", c.args.get("Position").toString());
    frame.dispose();
  }

  // ---- job 18: probes ----

  @Test
  public void pointProbeIsCreatedAtThePointEntered() throws Exception
  {
    Node node = select(QuickDerivedDataItemManagerNode.class, null);
    NewQuickDerivedDataItemAction menu = SystemAction.get(NewQuickDerivedDataItemAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(menu));
    // Entry 0 of the new derived-item submenu makes a point probe.
    CallableSystemAction pointProbe = menu.getAvailableActions()[0];
    pointProbe.performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickDerivedDataPointProbeEditPanel);
    List<DoubleWithUnitsField> fields = components(panel, DoubleWithUnitsField.class);
    // Only field 0, the x coordinate, is set, so y and z stay at 0.0.
    fields.get(0).setDoubleValue(0.25);
    press(panel, "OK");
    NeoProperty args = _server.last("SetQuickDerivedDataPointProbePoint").args;
    assertEquals("[0.25, 0.0, 0.0]", args.get("Point").toString());
    // No coordinate system was chosen, so the point is sent in the lab coordinate system.
    assertEquals(_sim.getCoordinateSystemManager().getLabCoordinateSystem(), args.get("CoordinateSystem"));
    // The journal records creation through the derived item manager's createPointProbe.
    assertTrue(journal().contains("QuickDerivedDataPointProbe quickDerivedDataPointProbe_5 = "
      + "quickDerivedDataItemManager_4.createPointProbe();"));
  }

  // ---- job 19: reports and plots ----

  @Test
  public void reportIsCreatedOnTheFieldChosen() throws Exception
  {
    Node node = select(QuickPostReportManagerNode.class, null);
    CreateQuickPostReportAction create = SystemAction.get(CreateQuickPostReportAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(create));
    create.performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickPostReportEditPanel);
    FieldFunction temperature = _sim.getFieldFunctionManager().getObject("Temperature");
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singletonList(temperature));
    // Choosing a field makes the panel ask whether it is a sum field, before OK is pressed.
    assertEquals(temperature, _server.last("IsFieldQuickPostReportSumField").args.get("FieldFunction"));
    press(panel, "OK");
    assertEquals(temperature, _server.last("SetQuickPostReportField").args.get("ReportField"));
    assertTrue(last().endsWith(".setReportField(fieldFunction_7);"));

    // Editing the Maximum Temperature report shows Temperature in its field selector.
    select(QuickPostReportNode.class, "Maximum Temperature");
    SystemAction.get(EditQuickPostReportAction.class).performAction();
    assertEquals(Arrays.asList(temperature), components(panel(), ObjectSelectorField.class).get(0).getSelected());
  }

  @Test
  public void reportGivenOnlyANameClosesOnOkAndAClearedFieldIsNotSent() throws Exception
  {
    select(QuickPostReportManagerNode.class, null);
    SystemAction.get(CreateQuickPostReportAction.class).performAction();
    SourceEditorPanel panel = panel();
    // Only the name is changed, yet OK still closes the panel and leaves the scene with no widget
    // panel.
    components(panel, JTextField.class).get(0).setText("Heat");
    press(panel, "OK");
    assertNull(_qm.getScene().getWidgetPanel());

    select(QuickPostReportNode.class, "Maximum Temperature");
    SystemAction.get(EditQuickPostReportAction.class).performAction();
    // After the selector is cleared with null, no SetQuickPostReportField command is recorded in
    // this test at all, neither from OK with only a name nor from this Apply.
    components(panel(), ObjectSelectorField.class).get(0).setSelected(null);
    press(panel(), "Apply");
    assertNull(_server.last("SetQuickPostReportField"));
  }

  @Test
  public void reportIsTabulatedWithARowPerPart() throws Exception
  {
    Node node = select(QuickPostReportNode.class, "Maximum Temperature");
    TabulateQuickPostReportAction tabulate = SystemAction.get(TabulateQuickPostReportAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(tabulate));
    // The table appears in a dialog, so the loop polls the windows every 50 ms for up to 600
    // rounds, about 30 seconds. If no dialog shows, table stays null.
    tabulate.performAction();
    JTable table = null;
    for (int i = 0; i < 600 && table == null; i++)
    {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
      {
        // The first showing dialog that holds a table is taken, and it is disposed once its table
        // is captured.
        if (w instanceof JDialog && w.isShowing() && !components((JDialog) w, JTable.class).isEmpty())
        {
          table = components((JDialog) w, JTable.class).get(0);
          w.dispose();
        }
      }
    }
    assertEquals(Arrays.asList(_qm.getQuickPostDataManager().getPostReportManager().getObject("Maximum Temperature")),
      _server.last("GetQuickPostReportsTableData").args.get("QuickPostReports"));
    // There are six columns, with Maximum in column 3, and two rows, one per part. Row 1 is the
    // Chip part's Temperature, with 352.5 held as a string.
    assertEquals(6, table.getColumnCount());
    assertEquals("Maximum", table.getColumnName(3));
    assertEquals(2, table.getRowCount());
    assertEquals("Chip", table.getValueAt(1, 0));
    assertEquals("Temperature", table.getValueAt(1, 1));
    assertEquals("352.5", table.getValueAt(1, 3));
  }

  @Test
  public void exportAsksTheHostToWriteTheFileChosen() throws Exception
  {
    select(QuickPostReportNode.class, "Maximum Temperature");
    File file = new File(System.getProperty("java.io.tmpdir"), "reports.csv");
    // The chooser thread starts before the export action so that it can approve the dialog the
    // action opens.
    choose(file);
    SystemAction.get(ExportQuickPostReportAction.class).performAction();
    // The export command can be recorded after performAction returns, so the loop polls for it up
    // to 600 times at 50 ms.
    for (int i = 0; i < 600 && _server.last("QuickPostReportExport") == null; i++)
    {
      Thread.sleep(50);
    }
    NeoProperty args = _server.last("QuickPostReportExport").args;
    assertEquals(file.getPath(), args.get("Filename"));
    // The comma delimiter and the Maximum column name are sent along with the chosen path.
    assertEquals(",", args.get("Delimiter"));
    assertEquals("Maximum", args.get("MaximumName"));
    // The journal line quotes the path and the delimiter inside the export call.
    assertTrue(last().endsWith(".export(new NeoObjectVector(new Object[] {quickPostReport_5}), \""
      + file.getPath() + "\", \",\");"));
  }

  @Test
  public void plotIsCreatedWithItsProbesAndOpened() throws Exception
  {
    FieldFunction temperature = _sim.getFieldFunctionManager().getObject("Temperature");
    select(QuickPostDataPlotNode.class, "Temperature Plot");
    SystemAction.get(EditQuickPostDataItemAction.class).performAction();
    // Selector 1 of the plot panel holds the field, and selector 0 holds the derived data items.
    assertEquals(Arrays.asList(temperature), components(panel(), ObjectSelectorField.class).get(1).getSelected());
    press(panel(), "Close");

    Node node = select(QuickPlotManagerNode.class, null);
    CreateQuickPostDataPlotAction create = SystemAction.get(CreateQuickPostDataPlotAction.class);
    assertTrue(Arrays.asList(node.getActions(true)).contains(create));
    create.performAction();
    SourceEditorPanel panel = panel();
    assertTrue(panel instanceof QuickPostDataPlotEditPanel);
    QuickDerivedDataItem probe = _qm.getQuickPostDataManager().getDerivedDataItemManager().getObject("Point Probe");
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singletonList(probe));
    components(panel, ObjectSelectorField.class).get(1).setSelected(Collections.singletonList(temperature));
    press(panel, "OK");
    QuickPostDataPlot plot = _qm.getQuickPostDataManager().getPlotManager().getObject("Quick Plot");
    // The new plot is named Quick Plot and holds exactly the one chosen probe.
    assertEquals(Arrays.asList(probe), new ArrayList<Object>(plot.getDerivedDataItems().getObjects()));

    select(QuickPostDataPlotNode.class, "Quick Plot");
    SystemAction.get(EditQuickPostDataItemAction.class).performAction();
    assertEquals(Arrays.asList(temperature), components(panel(), ObjectSelectorField.class).get(1).getSelected());
    press(panel(), "Close");
    // Open acts on the Quick Plot node, which is still the selection.
    SystemAction.get(OpenQuickPostDataPlotAction.class).performAction();
    assertTrue(plot.getXYPlot().isOpen());
  }

  @Test
  public void plotSwitchedToAScalarXAxisWithoutAFieldApplies() throws Exception
  {
    QuickPostDataPlot plot = _qm.getQuickPostDataManager().getPlotManager().getObject("Temperature Plot");
    // A plot whose X axis has no scalar yet, as the host holds it.
    _sim.getObjectRegistry().create(NullFieldFunction.class, "FieldFunction",
      plot.getXYPlot().getXAxisType().getScalarFunction());
    select(QuickPostDataPlotNode.class, "Temperature Plot");
    SystemAction.get(EditQuickPostDataItemAction.class).performAction();
    SourceEditorPanel panel = panel();
    // The X-axis mode box is found as the box with two items whose second item is Scalar, and it
    // is switched to that item.
    for (JComboBox<?> box : components(panel, JComboBox.class))
    {
      if (box.getItemCount() == 2 && "Scalar".equals(box.getItemAt(1)))
      {
        box.setSelectedIndex(1);
      }
    }
    press(panel, "Apply");
    // Apply sends mode 1, the index of Scalar, but sends no scalar command because the axis has no
    // field.
    assertEquals(1, _server.last("SetQuickPostDataPlotXAxisType").args.get("XAxisMode"));
    assertNull(_server.last("SetQuickPostDataPlotXAxisScalar"));
  }

  @Test
  public void residualsAreOfferedOnlyOnceTheSolverRanAndMonitorPlotsShow()
  {
    Node node = select(QuickPlotManagerNode.class, null);
    OpenResidualsPlotAction residuals = SystemAction.get(OpenResidualsPlotAction.class);
    // The iteration reached is saved so that it can be restored after the action is checked at
    // iteration 0.
    int reached = _sim.getSimulationIterator().getCurrentIteration();
    _sim.getSimulationIterator().set("CurrentIteration", 0);
    // At iteration 0 the residuals action is left out of the node's menu.
    assertFalse(Arrays.asList(node.getActions(true)).contains(residuals));
    _sim.getSimulationIterator().set("CurrentIteration", reached);
    assertTrue(Arrays.asList(node.getActions(true)).contains(residuals));
    residuals.performAction();
    assertTrue(_sim.getSolverManager().getResidualPlot().isOpen());
    // Once the residual plot is open, the action is no longer valid.
    assertFalse(residuals.isValid());

    // The monitor plot that the results manager holds, listed under Results.
    Node monitorNode = select(QuickMonitorPlotNode.class, "Maximum Temperature Monitor Plot");
    // The monitor plot object is taken from the node's lookup.
    QuickMonitorPlot monitor = monitorNode.getLookup().lookup(QuickMonitorPlot.class);
    ShowQuickMonitorPlotAction show = SystemAction.get(ShowQuickMonitorPlotAction.class);
    assertTrue(Arrays.asList(monitorNode.getActions(true)).contains(show));
    show.performAction();
    assertTrue(monitor.getPlot().isOpen());
    // Showing the plot also writes a show call as the last journal line.
    assertTrue(last().endsWith(".show();"));
  }

  // ---- job 20: summary ----

  @Test
  public void summaryIsAskedOfTheHostFromTheManagerNode()
  {
    Start.Selection.select(_qm.getManagerNode());
    QuickSummarizeAction summarize = SystemAction.get(QuickSummarizeAction.class);
    assertTrue(Arrays.asList(_qm.getManagerNode().getActions(true)).contains(summarize));
    summarize.performAction();
    // The summarize command names the manager, and the journal's last line is that call on the
    // manager's journal variable.
    assertEquals(_qm, _server.last("QuickSummarize").args.get("QuickManager"));
    assertEquals("startQuickManager_2.summarize();", last());
  }

  // ---- helpers ----

  private List<String> journal()
  {
    // Reads the simulation's journal lines, and last calls this twice, once for the size and once
    // for the element.
    return NeoJournal.getJournal(_sim).getLines();
  }

  private String last()
  {
    // The most recent journal line; an empty journal would ask for index -1 and throw.
    return journal().get(journal().size() - 1);
  }

  private Node select(Class<? extends Node> type, String name)
  {
    // Fails with the type and name when nothing matches, then makes the node the selection that
    // the actions afterwards act on.
    Node node = find(_qm.getManagerNode(), type, name);
    assertNotNull(type.getSimpleName() + " " + name, node);
    Start.Selection.select(node);
    return node;
  }

  private SourceEditorPanel panel() throws Exception
  {
    // Polls every 50 ms, up to 600 times or about 30 seconds, for the scene's widget panel. The
    // empty invokeAndWait lets earlier queued event work, such as opening the panel, finish before
    // the next check, and null is returned if no panel appears in time.
    for (int i = 0; i < 600 && _qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(50);
      SwingUtilities.invokeAndWait(() -> {});
    }
    return _qm.getScene().getWidgetPanel();
  }

  /** The first file chooser that shows is given the file and approved. */
  private static void choose(File file)
  {
    // The search runs on its own thread, because the action that opens the dialog may block the
    // caller. It scans for up to 3000 rounds of 50 ms, about 150 seconds.
    new Thread(() -> {
      for (int i = 0; i < 3000; i++)
      {
        for (Window w : Window.getWindows())
        {
          // Only showing dialogs are searched, and choosers stays null for every other window.
          List<JFileChooser> choosers = w instanceof JDialog && w.isShowing() ? components(w, JFileChooser.class) : null;
          if (choosers != null && !choosers.isEmpty())
          {
            // The file is set and approved on the event dispatch thread, and the thread ends after
            // the first chooser it finds.
            SwingUtilities.invokeLater(() -> {
              choosers.get(0).setSelectedFile(file);
              choosers.get(0).approveSelection();
            });
            return;
          }
        }
        try
        {
          Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
          // An interrupt ends the wait without answering any dialog.
          return;
        }
      }
    }).start();
  }

  private static void press(SourceEditorPanel panel, String label)
  {
    // Clicks the first button with exactly this label, and fails if that button is disabled or if
    // no such button exists.
    for (JButton b : components(panel, JButton.class))
    {
      if (b.getText().equals(label))
      {
        assertTrue(label + " enabled", b.isEnabled());
        b.doClick();
        return;
      }
    }
    throw new AssertionError("no " + label);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Node> T find(Node node, Class<T> type, String name)
  {
    // The search is depth first and checks each node before its children, so the first match in
    // tree order wins. A null name matches any node of the type.
    if (type.isInstance(node) && (name == null || name.equals(node.getDisplayName())))
    {
      return (T) node;
    }
    // getNodes(true) asks for the complete list of children rather than only those computed so
    // far.
    for (Node child : node.getChildren().getNodes(true))
    {
      T found = find(child, type, name);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
