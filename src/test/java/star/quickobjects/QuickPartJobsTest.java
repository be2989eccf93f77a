/*
 * Drives the quick-part tree of a simulation built by Start the way a user would: selecting nodes,
 * running their actions, filling panels and answering dialogs. Each test then checks the last
 * command the server recorded and the last journal line. The simulation, its quick manager and the
 * server are rebuilt before every test, so commands and journal lines never carry over between
 * tests. Helpers find nodes by display-name path, run actions on the event thread, wait for the
 * scene's widget panel to appear, and answer modal dialogs from a background thread. The order
 * matters: select the nodes, then query or run the action, then let the event thread settle before
 * asserting.
 */
package star.quickobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanInfo;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.lookup.Lookups;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.StandInServer;
import star.base.neo.UserException;
import star.common.Simulation;
import star.common.Units;
import star.coremodule.actions.RenameObjectAction;
import star.coremodule.ui.SourceEditorPanel;
import star.flow.BoundaryFanCurveSpecification;
import star.material.DataBaseMaterial;
import star.quickobjects.actions.CombineQuickPartSurfacesAction;
import star.quickobjects.actions.CreateCompositeQuickPartAction;
import star.quickobjects.actions.CreateQuickPartSurfacesAction;
import star.quickobjects.actions.DeepCopyAction;
import star.quickobjects.actions.DeleteQuickPartSurfaceAction;
import star.quickobjects.actions.DeleteQuickPartsAction;
import star.quickobjects.actions.DuplicateQuickPartAction;
import star.quickobjects.actions.EditQuickPartAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import star.quickobjects.actions.ExplodeCompositeQuickPartAction;
import star.quickobjects.actions.ExportQuickPartToLibraryAction;
import star.quickobjects.actions.OutputInvalidityErrorsAction;
import star.quickobjects.actions.QuickCopyAction;
import star.quickobjects.actions.QuickPasteAction;
import star.quickobjects.actions.QuickUpdateAction;
import star.quickobjects.ui.GenericQuickPartPanel;
import star.quickobjects.ui.GenericQuickPartPhysicsPanel;
import star.quickobjects.ui.QuickPartInstancePositioningPanel;
import star.quickobjects.ui.QuickPartSurfaceEditPanel;
import start.CreateStartQuickPartAction;
import start.Start;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.contextMenu;

/** Jobs 5 to 8: quick parts, copy and paste, the part library, part surfaces. */
public class QuickPartJobsTest
{
  private Simulation _sim;
  private QuickManager _qm;
  private StandInServer _server;

  /**
   * Runs before every test, so each test starts with the same tree of parts ("Board", "Assembly",
   * "Heat Spreader", the construction object "Block") and an empty command history.
   */
  @Before
  public void start()
  {
    _sim = Start.createSimulation();
    _qm = QuickManager.getManager(_sim);
    // Every command the actions send lands on this server; last(name) gives the newest command of
    // that name, or null when none was sent, which the "nothing sent" checks rely on.
    _server = _sim.getObjectRegistry().getServer();
  }

  // ---- job 5: quick parts ----

  @Test
  public void partNodesOfferTheirActionsWithAndWithoutDrawableHandler()
  {
    // actions() selects the node before reading its action list, because several actions decide
    // from the global selection whether they appear.
    List<String> board = actions(node("Board"));
    for (Class<?> a : new Class<?>[] {EditQuickPartAction.class, DeleteQuickPartsAction.class, QuickCopyAction.class,
      OutputInvalidityErrorsAction.class, CreateCompositeQuickPartAction.class, ExportQuickPartToLibraryAction.class})
    {
      assertTrue(a.getSimpleName() + " in " + board, board.contains(a.getSimpleName()));
    }
    List<String> assembly = actions(node("Assembly"));
    assertTrue(assembly.contains("ExplodeCompositeQuickPartAction"));
    assertFalse(assembly.contains("EditQuickPartAction"));
    assertFalse(board.contains("ExplodeCompositeQuickPartAction"));
    // Compared as a whole list, so both the set of surface actions and their menu order are fixed
    // here.
    assertEquals(Arrays.asList("EditQuickPartSurfaceAction", "RenameObjectAction", "DeleteQuickPartSurfaceAction",
      "HideQuickPartSurfacesAction", "ShowQuickPartSurfacesAction"), actions(node("Board", "Top")));

    // Without a drawable handler a part offers no editing and its surfaces offer nothing; the
    // export that the caller asks for stays.
    _sim.getObjectRegistry().remove(_qm.getDrawableHandler());
    // The list is read again rather than reused, because the node rebuilds its actions on every
    // call and the drawable handler has just been removed.
    board = actions(node("Board"));
    assertFalse(board.contains("EditQuickPartAction"));
    assertFalse(board.contains("CreateCompositeQuickPartAction"));
    assertTrue(board.contains("ExportQuickPartToLibraryAction"));
    assertEquals(0, actions(node("Board", "Top")).size());
  }

  @Test
  public void editOpensThePartsPanelAndApplyRenamesIt() throws Exception
  {
    Node board = node("Board");
    assertTrue(actions(board).contains("EditQuickPartAction"));
    run(EditQuickPartAction.class, board);
    SourceEditorPanel panel = waitForPanel();
    assertTrue(panel instanceof GenericQuickPartPanel);
    List<JTextComponent> fields = fields(panel);
    // fields() collects text components depth-first in layout order, so index 0 is the name and
    // index 2 is the length; a layout change shifts these indices.
    assertEquals("Board", fields.get(0).getText());
    assertEquals("0.1 m", fields.get(2).getText());
    JTextField name = (JTextField) fields.get(0);
    onEdt(() ->
    {
      name.setText(" ");
      // postActionEvent fires the field's action listeners as Enter would, so the panel sees a
      // blank name and puts "Board" back.
      name.postActionEvent();
    });
    assertEquals("a blank name is not taken", "Board", name.getText());
    onEdt(() ->
    {
      name.setText("Main Board");
      name.postActionEvent();
      // Apply runs in the same event-thread task, right after the new name is committed, so it
      // applies "Main Board".
      panel.onApply();
    });
    // Apply may queue further event-thread work; flush lets it finish before the server and
    // journal are read.
    flush();
    QuickPart part = _qm.getQuickPartManager().getQuickPart("Main Board");
    // The part is looked up under its new name, which proves the rename reached the manager before
    // UpdateBodyNames was sent.
    assertEquals(part, _server.last("UpdateBodyNames").target);
    assertEquals("Main Board", board.getDisplayName());
    assertJournalEnds(".updatePlacement();");
  }

  @Test
  public void newPartIsMadeOnAConstructionObjectAndCancelTakesItAway() throws Exception
  {
    assertTrue(actions(node("QuickParts")).contains("CreateStartQuickPartAction"));
    run(CreateStartQuickPartAction.class, node("QuickParts"));
    GenericQuickPartPanel panel = (GenericQuickPartPanel) waitForPanel();
    assertTrue(panel.isCreating());
    // Opening the panel already created the part on the host, made from the "Block" construction
    // object; the panel then edits an existing part.
    assertEquals("Block", _server.last("CreateCadBodyQuickPart").args.getString("ConstructionObject"));
    // matches() must cover the whole last journal line; the numbered variable suffixes are
    // generated, so they are matched with \d+.
    assertJournal(
      "QuickPartInstance quickPartInstance_\\d+ = startQuickManager_\\d+\\.createCadBodyQuickPart\\(\"QuickPart\", solidBodyConstructionObject_\\d+\\);");
    assertTrue(children(node("QuickParts")).contains("QuickPart"));
    assertEquals("QuickPart", fields(panel).get(0).getText());
    assertEquals("the block's length", "0.1 m", fields(panel).get(2).getText());

    // Cancel undoes the creation in two steps: it detaches the instance's features from "Block"
    // and then removes the part, so both commands are checked.
    onEdt(() -> button(panel, "Cancel").doClick());
    assertEquals("Block", _server.last("DetachQuickPartInstanceFeatures").args.getString("ConstructionObject"));
    assertEquals("[QuickPart]", String.valueOf(_server.last("RemoveQuickParts").args.get("QuickParts")));
    assertNull(_qm.getScene().getWidgetPanel());
    assertFalse(children(node("QuickParts")).contains("QuickPart"));
  }

  @Test
  public void duplicateOnTheCallersPartMakesThePartThatTheHostAnswersAndOpensIt() throws Exception
  {
    // Duplicate is offered on "Heat Spreader" but not on "Board", so the two nodes differ in what
    // they accept.
    assertFalse(actions(node("Board")).contains("DuplicateQuickPartAction"));
    assertTrue(actions(node("Heat Spreader")).contains("DuplicateQuickPartAction"));
    run(DuplicateQuickPartAction.class, node("Heat Spreader"));
    SourceEditorPanel panel = waitForPanel();
    NeoProperty args = _server.last("CreateDuplicateQuickPartInstance").args;
    assertEquals("Heat Spreader", args.getString("DisplayName"));
    assertEquals(_qm.getQuickPartManager().getQuickPart("Heat Spreader"), args.getObject("QuickPartInstance", null));
    assertJournal(
      "QuickPartInstance quickPartInstance_\\d+ = startQuickManager_\\d+\\.createDuplicateQuickPartInstance\\(\"Heat Spreader\", quickPartInstance_\\d+\\);");
    // The host names the copy by appending " 2", and the panel opens on that new part rather than
    // the original.
    assertTrue(children(node("QuickParts")).contains("Heat Spreader 2"));
    assertEquals("Heat Spreader 2", fields(panel).get(0).getText());
    // The copy is edited as a placed instance: its placement and physics, no geometry.
    assertEquals(1, Panels.components(panel, QuickPartInstancePositioningPanel.class).size());
    assertEquals(1, Panels.components(panel, GenericQuickPartPhysicsPanel.class).size());

    // Close closes it, and another part may be edited again.
    onEdt(() -> button(panel, "Close").doClick());
    assertNull(_qm.getScene().getWidgetPanel());
    assertTrue(actions(node("Board")).contains("EditQuickPartAction"));
  }

  @Test
  public void compositeNeedsTwoPartsExplodeAndDeleteAskFirst() throws Exception
  {
    // In the window's tree: Composite is greyed on one part, and on two it sends them.
    List<QuickPart> sent = Arrays.asList(_qm.getQuickPartManager().getQuickPart("Board"), _qm.getQuickPartManager().getQuickPart("Assembly"));
    // A shown frame is needed so contextMenu can build real menu items; it is disposed in finally
    // so a failed check leaves no window behind.
    JFrame frame = Start.show(_sim);
    try
    {
      // With only "Board" selected the Composite item is disabled; a second part must be selected
      // before it is enabled.
      assertFalse(button(contextMenu(_sim, node("Board")), "Composite").isEnabled());
      AbstractButton composite = button(contextMenu(_sim, node("Board"), node("Assembly")), "Composite");
      assertTrue(composite.isEnabled());
      // invokeAndWait makes sure the click and the command it sends have completed before the
      // arguments are read.
      SwingUtilities.invokeAndWait(composite::doClick);
    }
    finally
    {
      frame.dispose();
    }
    NeoProperty args = _server.last("CompositeQuickParts").args;
    assertEquals(_qm.getQuickPartManager(), args.getObject("QuickPartManager", null));
    // The parts are sent in selection order, Board then Assembly, which is also the order the
    // journal vector shows.
    assertEquals(sent, args.get("QuickParts"));
    assertJournal(
      ".*\\.compositeQuickParts\\(new NeoObjectVector\\(new Object\\[\\] \\{quickPartInstance_\\d+, compositeQuickPart_\\d+\\}\\)\\);");
    assertEquals(Arrays.asList("Heat Spreader", "Composite QuickPart"), children(node("QuickParts")));
    assertEquals(Arrays.asList("Board", "Assembly"), children(node("Composite QuickPart")));

    // The answering thread must be started before the action opens its confirmation; "No" cancels,
    // so no explode command is recorded.
    answerDialog("No");
    run(ExplodeCompositeQuickPartAction.class, node("Composite QuickPart"));
    assertNull(_server.last("ExplodeCompositeQuickParts"));
    answerDialog("Yes");
    run(ExplodeCompositeQuickPartAction.class, node("Composite QuickPart"));
    // Exploding puts the composite's children back at the top level, after "Heat Spreader".
    assertEquals("[Composite QuickPart]", String.valueOf(_server.last("ExplodeCompositeQuickParts").args.get("CompositeQuickParts")));
    assertEquals(Arrays.asList("Heat Spreader", "Board", "Assembly"), children(node("QuickParts")));

    // Delete asks too, and its confirmation is accepted with "OK" rather than "Yes".
    answerDialog("OK");
    run(DeleteQuickPartsAction.class, node("Board"));
    assertEquals("[Board]", String.valueOf(_server.last("RemoveQuickParts").args.get("QuickParts")));
    assertJournal(".*\\.removeQuickParts\\(new NeoObjectVector\\(new Object\\[\\] \\{quickPartInstance_\\d+\\}\\)\\);");
  }

  @Test
  public void updateAndErrorOutputReachTheHost() throws Exception
  {
    // The full update is started from the manager node itself and targets the quick manager.
    run(QuickUpdateAction.class, _qm.getManagerNode());
    assertEquals(_qm, _server.last("QuickManagerFullUpdate").target);
    assertJournalEnds(".quickFullUpdate();");

    // Errors are offered for invalid parts only.
    Node board = node("Board");
    assertTrue(actions(board).contains("OutputInvalidityErrorsAction"));
    run(OutputInvalidityErrorsAction.class, board);
    assertEquals("Board", _server.last("OutputQuickPartInvalidityErrors").args.getString("QuickPartWithDefinition"));
    // Once the part reports itself valid, the errors action no longer appears, because the list is
    // rebuilt from the part's current flag.
    _qm.getQuickPartManager().getQuickPart("Board").set(LeafQuickPart.VALID_FLAG, true);
    assertFalse(actions(board).contains("OutputInvalidityErrorsAction"));
  }

  @Test
  public void aValidPartWhoseGeometryIsUpToDateShowsNoNeedsUpdateWarning()
  {
    // The host reports the part valid and its geometry up to date; the node redraws its icon.
    Node node = node("Heat Spreader");
    LeafQuickPart spreader = (LeafQuickPart) _qm.getQuickPartManager().getQuickPart("Heat Spreader");
    spreader.set("IsGeometryUpToDate", true);
    spreader.set(LeafQuickPart.VALID_FLAG, true);
    node.getIcon(BeanInfo.ICON_COLOR_16x16);
    // Both flags true means no geometry update is needed, so the tooltip must not carry the
    // warning either.
    assertFalse(spreader.needsGeometryUpdate());
    assertFalse(node.getShortDescription(), node.getShortDescription().contains("needs geometry update"));
  }

  @Test
  public void pathsAndLeavesRunThroughCompositeParts()
  {
    QuickPartManager parts = _qm.getQuickPartManager();
    CompositeQuickPart assembly = (CompositeQuickPart) parts.getQuickPart("Assembly");
    CompositeQuickPart inner = (CompositeQuickPart) assembly.getChildQuickParts().getQuickPart("Inner");
    QuickPart pin = inner.getChildQuickParts().getQuickPart("Pin");
    // The default path separator is "|", an explicit one can be passed, and toString joins the
    // names with dots.
    assertEquals("Assembly|Inner|Pin", pin.getPathInHierarchy());
    assertEquals("Assembly/Inner", inner.getPathInHierarchy("/"));
    assertEquals("Assembly.Inner.Pin", pin.toString());
    assertEquals("Board", parts.getQuickPart("Board").getPathInHierarchy());
    assertEquals(Arrays.asList(pin), inner.getLeafQuickParts());
    // Leaves are gathered depth-first in child order: Pin inside Inner comes before Chip, which
    // sits directly in Assembly.
    assertEquals(Arrays.asList(pin, assembly.getChildQuickParts().getQuickPart("Chip")), assembly.getLeafQuickParts());
    assertEquals(Arrays.asList(parts.getQuickPart("Board"), pin, assembly.getChildQuickParts().getQuickPart("Chip"),
      parts.getQuickPart("Heat Spreader")), parts.getLeafQuickParts());
  }

  @Test
  public void laminateStorageKeepsOnlyMaterialsAndSendsThicknessesWithTheirUnits()
  {
    // The host keeps a laminate's settings with its part.
    QuickPartWithDefinition board = (QuickPartWithDefinition) _qm.getQuickPartManager().getQuickPart("Board");
    ObjectRegistry registry = _sim.getObjectRegistry();
    // The storage is created in the registry with the board as its parent, and reports that part
    // back.
    PCBLaminatePartStorage storage = registry.create(PCBLaminatePartStorage.class, "PCBLaminatePartStorage", board);
    assertEquals(board, storage.getQuickPartWithDefinition());
    Units mm = _sim.getUnitsManager().getUnits("mm");
    assertNull(storage.getMetalMaterial());
    // A Units object is stored under the material key; the getter returns null because the stored
    // object is not a material.
    storage.set("MetalMaterial", mm);
    assertNull("not a material", storage.getMetalMaterial());
    DataBaseMaterial copper = registry.create(DataBaseMaterial.class, "Copper", _sim);
    storage.setMetalMaterial(copper);
    assertEquals(copper, storage.getMetalMaterial());

    // Two layers of 0.035 and 1.6, each in mm; values and units are sent as two parallel lists.
    storage.setLayerThicknesses(new DoubleVector(new double[] {0.035, 1.6}), new Vector<Units>(Arrays.asList(mm, mm)));
    NeoProperty args = _server.last("SetPCBLaminateLayerThicknesses").args;
    assertEquals("[0.035, 1.6]", String.valueOf(args.get("ThicknessValues")));
    assertEquals("[mm, mm]", String.valueOf(args.get("ThicknessUnits")));
    // The backreference \1 requires the same units variable for both layers, because both entries
    // are the same mm object.
    assertJournal(".*\\.setLayerThicknesses\\(new DoubleVector\\(new double\\[\\] \\{0\\.035, 1\\.6\\}\\), "
      + "new NeoObjectVector\\(new Object\\[\\] \\{(units_\\d+), \\1\\}\\)\\);");

    // An isotropic material goes to the part's physics, not to the storage.
    storage.setIsotropicMaterial(copper);
    NeoProperty material = _server.last("SetQuickPartPhysicsValue").args;
    assertEquals(board, material.getObject("LeafQuickPart", null));
    assertEquals(copper, material.getObject("CSO", null));
  }

  // ---- job 6: copy and paste ----

  @Test
  public void copyThenPasteAndCreateCopy() throws Exception
  {
    QuickPasteAction paste = SystemAction.get(QuickPasteAction.class);
    Start.Selection.select(node("QuickParts"));
    // setEnabled(true) does not force the action on; isEnabled still comes out false while nothing
    // is copied, so the state is worked out from the selection and copy state.
    paste.setEnabled(true);
    assertFalse("nothing copied yet", paste.isEnabled());

    // A part made of one construction object is offered the copy but may not be copied.
    QuickCopyAction copy = SystemAction.get(QuickCopyAction.class);
    assertTrue(actions(node("Board")).contains("QuickCopyAction"));
    assertFalse(actions(node("Block")).contains("QuickCopyAction"));
    Start.Selection.select(node("Board"));
    copy.setEnabled(true);
    // Board's copy is offered in the menu but disabled.
    assertFalse(copy.isEnabled());

    ConstructionObject block = _qm.getConstructionObjectManager().getObject("Block");
    // extractVolume turns the "Block" construction object into a part of its own, and that part
    // can be copied.
    QuickPart volume = _qm.getQuickPartManager().extractVolume(block);
    run(QuickCopyAction.class, node(volume.getPresentationName()));
    assertEquals("[" + volume + "]", String.valueOf(_server.last("CopyQuickObjects").args.get("ObjectsToCopy")));
    assertJournal(".*\\.copyQuickObjects\\(new NeoObjectVector\\(new Object\\[\\] \\{quickPartInstance_\\d+\\}\\)\\);");

    Start.Selection.select(node("QuickParts"));
    paste.setEnabled(true);
    assertTrue(paste.isEnabled());
    assertTrue(actions(node("QuickParts")).contains("QuickPasteAction"));
    run(QuickPasteAction.class, node("QuickParts"));
    assertEquals(_qm, _server.last("PasteQuickObjects").args.getObject("QuickManager", null));
    assertJournalEnds(".pasteQuickObjects();");
    // The host names the pasted part with a " 2" suffix, and the deep copy further down with " 3".
    assertTrue(children(node("QuickParts")).contains(volume.getPresentationName() + " 2"));

    assertTrue(PlacementJobsTest.partMenu(_qm, volume).contains(SystemAction.get(DeepCopyAction.class)));
    assertTrue(actions(node(volume.getPresentationName())).contains("DeepCopyAction"));
    // Both the part and "Block" are selected, but only the part is sent to be deep-copied.
    run(DeepCopyAction.class, node(volume.getPresentationName()), node("Block"));
    NeoProperty args = _server.last("DeepCopyQuickObjects").args;
    assertEquals("[" + volume + "]", String.valueOf(args.get("objectsToDeepcopy")));
    assertJournalHas(".deepcopyQuickObjects(new NeoObjectVector(new Object[] {quickPartInstance_");
    assertTrue(children(node("QuickParts")).contains(volume.getPresentationName() + " 3"));
  }

  @Test
  public void aDraggedPartIsReparentedIntoACompositeButNotIntoItself() throws Exception
  {
    // drag() marks the node's transfer as a move; exactly one paste type is expected, and pasting
    // reparents the part into the composite's child manager.
    only(node("Assembly").getPasteTypes(node("Heat Spreader").drag())).paste();
    NeoProperty args = _server.last("ReparentQuickPart").args;
    CompositeQuickPart assembly = (CompositeQuickPart) _qm.getQuickPartManager().getQuickPart("Assembly");
    assertEquals(assembly.getChildQuickParts(), args.getObject("QuickPartManager", null));
    assertJournal(".*\\.reparent\\(compositeQuickPartManager_\\d+\\);");
    assertEquals(Arrays.asList("Inner", "Chip", "Heat Spreader"), children(node("Assembly")));
    // A child dragged onto the top-level node leaves its composite and is listed after the
    // existing top-level parts.
    only(node("QuickParts").getPasteTypes(node("Assembly", "Chip").drag())).paste();
    assertEquals(Arrays.asList("Board", "Assembly", "Chip"), children(node("QuickParts")));

    // Commands are counted before the two rejected pastes; each still returns one paste type, but
    // pasting it must send nothing.
    int sent = _server.getCommands().size();
    only(node("Assembly", "Inner").getPasteTypes(node("Assembly").drag())).paste();
    only(node("QuickParts").getPasteTypes(node("Board").clipboardCopy())).paste();
    assertEquals("a composite into its own part, a copy that is not dragged", sent, _server.getCommands().size());
  }

  // ---- job 7: the part library ----

  @Test
  public void exportToLibraryShowsThePartAndOkSendsWhatWasEntered() throws Exception
  {
    ExportQuickPartToLibraryAction export = SystemAction.get(ExportQuickPartToLibraryAction.class);
    Start.Selection.select(node("Board"), node("Assembly", "Chip"));
    export.setEnabled(true);
    // With two parts selected the export is disabled, because it works on exactly one part.
    assertFalse("one part at a time", export.isEnabled());

    Window window = Start.show(_sim);
    run(ExportQuickPartToLibraryAction.class, node("Board"));
    SourceEditorPanel panel = waitForPanel();
    assertTrue(panel.isShowing());
    List<JTextComponent> fields = fields(panel);
    assertEquals("Board", fields.get(0).getText());
    assertEquals("the library under the data home", "ElectronicsParts",
      Panels.components(panel, javax.swing.JComboBox.class).get(0).getSelectedItem());
    // After "Create New Library", OK stays disabled until the library-name field (index 2) has
    // text; a tag alone is not enough.
    onEdt(button(panel, "Create New Library")::doClick);
    assertFalse("no library name", button(panel, "OK").isEnabled());
    onEdt(() -> fields.get(1).setText("fins"));
    assertFalse("still no library name once the tag is typed", button(panel, "OK").isEnabled());
    onEdt(() ->
    {
      fields.get(0).setText("Heat Sink");
      fields.get(2).setText("MyParts");
    });
    assertTrue(button(panel, "OK").isEnabled());
    onEdt(button(panel, "OK")::doClick);
    window.dispose();
    assertNull(_qm.getScene().getWidgetPanel());
    NeoProperty args = _server.last("ExportQuickPartToLibrary").args;
    assertEquals("Heat Sink", args.getString("PartName"));
    assertEquals("fins", args.getString("TagName"));
    assertEquals("MyParts", args.getString("LibraryName"));
    // The export path sent is the JVM's temporary directory.
    assertEquals(System.getProperty("java.io.tmpdir"), args.getString("Path"));
    // The part's journal variable is taken from the line itself with replaceAll, so the rest of
    // the line can be compared exactly.
    assertJournalEnds(".exportQuickPartToLibrary(new NeoObjectVector(new Object[] {"
      + journal().replaceAll(".*\\{(quickPartInstance_\\d+)\\}.*", "$1") + "}), \"Heat Sink\", \"fins\", \"MyParts\", \""
      + System.getProperty("java.io.tmpdir") + "\");");
  }

  // ---- job 8: part surfaces ----

  @Test
  public void editSurfaceOpensItsPanelAndApplyRenamesIt() throws Exception
  {
    run(EditQuickPartSurfaceAction.class, node("Board", "Top"));
    SourceEditorPanel panel = waitForPanel();
    assertTrue(panel instanceof QuickPartSurfaceEditPanel);
    // Opening the panel first pulls the surface's physics; the surface is listed in its dotted
    // toString form.
    assertEquals("[Board.Top]", String.valueOf(_server.last("PullQuickPartSurfacePhysicsInfo").args.get("QuickPartSurfaceList")));
    JTextComponent name = fields(panel).get(0);
    assertEquals("Top", name.getText());
    assertTrue(name.isEnabled());
    onEdt(() ->
    {
      name.setText("Upper");
      ((JTextField) name).postActionEvent();
      panel.onApply();
    });
    assertEquals("Upper", _server.last("RenameQuickPartSurface").args.getString("NewName"));
    // The node is found under its new name, so the tree was refreshed after the rename.
    assertEquals("Upper", node("Board", "Upper").getDisplayName());
  }

  @Test
  public void thePartSurfacePanelClosesBeforeAnyChange() throws Exception
  {
    Window window = Start.show(_sim);
    run(EditQuickPartSurfaceAction.class, node("Board", "Top"));
    SourceEditorPanel panel = waitForPanel();
    // While the panel is open, the scene reports that a part is being edited; Close must clear
    // both.
    assertTrue(panel.isShowing() && _qm.getScene().isEditingPart());
    assertFalse("nothing to apply yet", button(panel, "Apply").isEnabled());
    onEdt(button(panel, "Close")::doClick);
    window.dispose();
    assertNull(_qm.getScene().getWidgetPanel());
    assertFalse(_qm.getScene().isEditingPart());
  }

  @Test
  public void combineOnlySurfacesOfOnePartAndDeleteOne() throws Exception
  {
    Start.Selection.select(node("Board", "Top"), node("Assembly", "Chip", "Lid"));
    // The two surfaces belong to different parts, so combining them is not valid.
    assertFalse(SystemAction.get(CombineQuickPartSurfacesAction.class).isValid());
    Start.Selection.select(node("Board", "Top"), node("Board", "Bottom"));
    assertTrue(Arrays.asList(node("Board", "Top").getActions(true)).contains(SystemAction.get(CombineQuickPartSurfacesAction.class)));
    List<Object> sent = Arrays.asList(node("Board", "Top").getLookup().lookup(QuickPartSurface.class),
      node("Board", "Bottom").getLookup().lookup(QuickPartSurface.class));
    run(CombineQuickPartSurfacesAction.class, node("Board", "Top"), node("Board", "Bottom"));
    assertEquals(sent, _server.last("CombineQuickPartSurfaces").args.get("QuickPartSurfaces"));
    assertJournal(".*\\.combine\\(new NeoObjectVector\\(new Object\\[\\] \\{quickPartSurface_\\d+, quickPartSurface_\\d+\\}\\)\\);");
    // After combining, Board holds "Default" and one surface still named "Top".
    assertEquals(Arrays.asList("Default", "Top"), children(node("Board")));

    run(DeleteQuickPartSurfaceAction.class, node("Board", "Top"));
    // The surface sent for deletion is the combined one, named "Top".
    assertEquals("Top", ((QuickPartSurface) _server.last("DeleteQuickPartSurface").args.getObject("Surface", null)).getPresentationName());
    assertJournal(".*\\.delete\\(quickPartSurface_\\d+\\);");
    assertEquals(Arrays.asList("Default"), children(node("Board")));
  }

  @Test
  public void surfacesFromPickedFacesTakeAGivenNameButNotDefault() throws Exception
  {
    // The start holds a face of the board, which the user picks.
    ClientServerObject face = _qm.getDrawableHandler().getQuickGeometryObjectCadFaceManager().getClientServerObject("Board Face");
    assertFalse(children(node("Board")).contains("Heat Face"));

    CreateQuickPartSurfacesAction create = SystemAction.get(CreateQuickPartSurfacesAction.class);
    Start.Selection.select(node("Board"));
    // Selecting in the tree alone leaves the action invalid; it becomes valid only as a scene
    // action whose lookup holds a picked face.
    assertFalse("the tree offers no faces", create.isValid());
    create.setSceneAction(true);
    create.setQuickManagerLookup(Lookups.fixed(face));
    assertTrue(create.isValid());
    // A blank name and the reserved "Default" are refused: the UserException thrown on the event
    // thread arrives wrapped in InvocationTargetException by invokeAndWait.
    for (String name : new String[] {" ", "Default"})
    {
      String[] proposed = answerDialog("OK", name);
      try
      {
        onEdt(create::performAction);
        fail(name);
      }
      catch (InvocationTargetException e)
      {
        assertTrue(e.getCause() instanceof UserException);
      }
      // The dialog proposed "Surface 1"; the answering thread read it before typing the given
      // name.
      assertEquals("Surface 1", proposed[0]);
    }
    assertNull(_server.last("CreateQuickPartSurfaces"));
    answerDialog("OK", "Heat Face");
    onEdt(create::performAction);
    NeoProperty args = _server.last("CreateQuickPartSurfaces").args;
    assertEquals("Heat Face", args.getString("CadFaceName"));
    assertEquals("[" + face + "]", String.valueOf(args.get("CadFaces")));
    assertEquals(_qm.getQuickPartManager(), args.getObject("QuickPartManager", null));
    assertJournal(".*\\.createQuickPartSurfaces\\(new NeoObjectVector\\(new Object\\[\\] \\{quickPartCadFace_\\d+\\}\\), \"Heat Face\"\\);");
    assertTrue(children(node("Board")).contains("Heat Face"));
    // The action is a shared SystemAction, so its scene mode and lookup are reset to keep later
    // tests tree-only.
    create.resetQuickManagerLookup();
    create.setSceneAction(false);
  }

  @Test
  public void surfaceRenameAndPhysicsCommands() throws Exception
  {
    LeafQuickPart board = (LeafQuickPart) _qm.getQuickPartManager().getQuickPart("Board");
    QuickPartSurface top = board.getQuickPartSurfaceManager().getObject("Top");
    // The region's default surface cannot be renamed, while other surfaces can.
    assertFalse("the region's default surface", node("Board", "Default").canRename());
    assertTrue(node("Board", "Top").canRename());
    // Setting a surface's name to "Default" sends nothing and keeps the old name.
    top.setPresentationName("Default");
    assertNull(_server.last("RenameQuickPartSurface"));
    assertEquals("Top", top.getPresentationName());
    answerDialog("OK", "Upper");
    run(RenameObjectAction.class, node("Board", "Top"));
    assertEquals(top, _server.last("RenameQuickPartSurface").args.getObject("QuickPartSurface", null));
    assertEquals("Upper", _server.last("RenameQuickPartSurface").args.getString("NewName"));
    assertEquals("Upper", top.getPresentationName());

    // A condition goes as its option class and the enum's value; a fan curve is tagged as such.
    top.setSurfacePhysicsCondition(SurfaceOption.class, PhysicsRegionType.values()[1]);
    NeoProperty condition = _server.last("SetQuickPartSurfacePhysicsCondition").args;
    assertEquals(SurfaceOption.class.getName(), condition.getString("Class"));
    assertEquals("StandardCondition", condition.getString("Type"));
    assertEquals(1, condition.getInt("Enum"));
    assertEquals(_qm.getQuickPhysicsManager(), condition.getObject("QuickPhysicsManager", null));
    assertJournal(".*\\.setSurfacePhysicsCondition\\(.*SurfaceOption\\.class, PhysicsRegionType\\..*\\);");
    top.setSurfacePhysicsCondition(BoundaryFanCurveSpecification.class, 2);
    condition = _server.last("SetQuickPartSurfacePhysicsCondition").args;
    assertEquals("FanCurveSpecification", condition.getString("Type"));
    assertEquals(2, condition.getInt("Enum"));

    // A scalar is sent with its value, its units object and IsPartsBased true.
    top.setSurfacePhysicsValue(SurfaceOption.class, 300.0, _sim.getUnitsManager().getUnits("m"));
    NeoProperty value = _server.last("SetQuickPartSurfacePhysicsValue").args;
    assertEquals("ScalarPhysicalQuantity", value.getString("Type"));
    assertEquals(300.0, value.getDouble("Value"), 0.0);
    assertEquals(_sim.getUnitsManager().getUnits("m"), value.get("Units"));
    assertTrue(value.getBoolean("IsPartsBased"));
    assertEquals(_qm.getQuickPhysicsManager(), value.getObject("QuickPhysicsManager", null));
  }

  /** A physics option or value of the host's (only its class name travels). */
  private static class SurfaceOption
  {
  }

  // ---- helpers ----

  private Node node(String... path)
  {
    // Each name is searched anywhere below the node found for the previous name, not only among
    // its direct children, so "QuickParts" is found from the manager node.
    Node n = _qm.getManagerNode();
    for (String name : path)
    {
      n = find(n, name);
    }
    return n;
  }

  /**
   * Pre-order, depth-first, and the first match wins; it returns null when no descendant has the
   * name. getNodes(true) waits until the children are fully computed.
   */
  private static Node find(Node n, String name)
  {
    for (Node c : n.getChildren().getNodes(true))
    {
      Node f = c.getDisplayName().equals(name) ? c : find(c, name);
      if (f != null)
      {
        return f;
      }
    }
    return null;
  }

  private static PasteType only(PasteType[] types)
  {
    // Asserts that there is exactly one paste type, so a drop that offers several fails here.
    assertEquals(1, types.length);
    return types[0];
  }

  /**
   * Display names of the direct children, in tree order.
   */
  private static List<String> children(Node n)
  {
    List<String> names = new ArrayList<String>();
    for (Node c : n.getChildren().getNodes(true))
    {
      names.add(c.getDisplayName());
    }
    return names;
  }

  private static List<String> actions(Node n)
  {
    // The action list depends on the current selection, so the node is selected first; null
    // entries are menu separators and are skipped.
    Start.Selection.select(n);
    List<String> names = new ArrayList<String>();
    for (Action a : n.getActions(true))
    {
      if (a != null)
      {
        names.add(a.getClass().getSimpleName());
      }
    }
    return names;
  }

  /**
   * The action on the selected nodes, as its menu item runs it (enabled as the selection allows);
   * then the EDT settles.
   */
  private void run(Class<? extends SystemAction> action, Node... nodes) throws Exception
  {
    // With no nodes given, the current selection is left as it is.
    if (nodes.length > 0)
    {
      Start.Selection.select(nodes);
    }
    SystemAction a = SystemAction.get(action);
    a.setEnabled(true);
    // The action is queued with invokeLater, so a modal dialog it opens does not block the test
    // thread; flush then waits for the queued work.
    SwingUtilities.invokeLater(() -> a.actionPerformed(null));
    flush();
  }

  private void assertJournal(String regex)
  {
    assertTrue(journal(), journal().matches(regex));
  }

  private void assertJournalEnds(String end)
  {
    assertTrue(journal(), journal().endsWith(end));
  }

  private void assertJournalHas(String part)
  {
    assertTrue(journal(), journal().contains(part));
  }

  /**
   * Only the newest journal line is returned, so every journal assertion checks the most recent
   * command.
   */
  private String journal()
  {
    List<String> lines = NeoJournal.getJournal(_sim).getLines();
    return lines.get(lines.size() - 1);
  }

  private SourceEditorPanel waitForPanel() throws Exception
  {
    // Polls for up to 600 × 20 ms, about 12 s, then flushes and returns the panel, which is null
    // if none appeared.
    for (int i = 0; i < 600 && _qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
    }
    flush();
    return _qm.getScene().getWidgetPanel();
  }

  private static void flush() throws Exception
  {
    // Five empty round trips on the event thread, with sleeps between them, let tasks queued by
    // earlier tasks run as well.
    for (int i = 0; i < 5; i++)
    {
      SwingUtilities.invokeAndWait(() -> {});
      Thread.sleep(20);
    }
  }

  /**
   * An exception thrown by r reaches the caller wrapped in InvocationTargetException.
   */
  private static void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Depth-first in component order; a text component's own children are not searched.
   */
  private static List<JTextComponent> fields(Container c)
  {
    List<JTextComponent> out = new ArrayList<JTextComponent>();
    for (Component k : c.getComponents())
    {
      if (k instanceof JTextComponent)
      {
        out.add((JTextComponent) k);
      }
      else if (k instanceof Container)
      {
        out.addAll(fields((Container) k));
      }
    }
    return out;
  }

  /** Presses the button of that text in the next dialog that opens. */
  private static void answerDialog(String button)
  {
    answerDialog(button, null);
  }

  /**
   * Types the text into the next dialog that opens (the text it showed is returned, once read) and
   * presses the button of that text.
   */
  private static String[] answerDialog(String button, String text)
  {
    // A one-element array lets the thread hand back the shown text; it stays null until a dialog
    // with a field has been read.
    String[] shown = new String[1];
    Thread t = new Thread(() ->
    {
      // Polls for up to 3000 × 20 ms, about 60 s; the thread is a daemon so it cannot keep the JVM
      // alive.
      for (int i = 0; i < 3000; i++)
      {
        for (Window w : Window.getWindows())
        {
          if (w instanceof JDialog && w.isShowing())
          {
            List<JTextComponent> fields = fields((Container) w);
            // Only the first text field of the dialog is read and then overwritten, and only when
            // text is given.
            if (text != null && !fields.isEmpty())
            {
              shown[0] = fields.get(0).getText();
              fields.get(0).setText(text);
            }
            // The thread ends as soon as a matching button is found; a dialog without that button
            // is polled again.
            if (press(w, button))
            {
              return;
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
    t.setDaemon(true);
    t.start();
    return shown;
  }

  /**
   * Depth-first search for a button whose text matches exactly; the click is queued on the event
   * thread because this runs off it.
   */
  private static boolean press(Container c, String text)
  {
    for (Component k : c.getComponents())
    {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
      {
        SwingUtilities.invokeLater(((AbstractButton) k)::doClick);
        return true;
      }
      if (k instanceof Container && press((Container) k, text))
      {
        return true;
      }
    }
    return false;
  }
}
