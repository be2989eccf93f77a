/*
 * Drives the construction-geometry jobs end to end through the shared system actions and the Swing
 * panels they open. It checks what reaches the server held by the object registry, the simulation
 * journal and the node tree. Each test gets its own simulation, quick manager, construction object
 * manager, server and manager tree node, found by class name. A typical test selects nodes, runs
 * an action, waits for the scene's widget panel, types and clicks on the Swing thread, then reads
 * the last command of a given name from the server. Because the actions are shared, the selection
 * and scene flag are reset after each test.
 */
package star.quickobjects;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.openide.actions.DeleteAction;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.base.neo.DoubleVector;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.StandInServer;
import star.common.Simulation;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.actions.ConsolidateBooleanInputsAction;
import star.quickobjects.actions.CreateBlockConstructionObjectAction;
import star.quickobjects.actions.CreateCadBodyConstructionObjectsAction;
import star.quickobjects.actions.CreateConeFrustrumConstructionObjectAction;
import star.quickobjects.actions.CreateConstructionObjectAction;
import star.quickobjects.actions.CreateConstructionObjectBooleanAction;
import star.quickobjects.actions.CreateConstructionObjectPatternAction;
import star.quickobjects.actions.CreateCylinderConstructionObjectAction;
import star.quickobjects.actions.CreateSheetBodyCircleConstructionObjectAction;
import star.quickobjects.actions.CreateSheetBodyRectangleConstructionObjectAction;
import star.quickobjects.actions.CreateSphereConstructionObjectAction;
import star.quickobjects.actions.EditConstructionObjectAction;
import star.quickobjects.actions.EditQuick3DCadModelAction;
import star.quickobjects.actions.NewConstructionObjectAction;
import star.quickobjects.actions.QuickGeometryObjectActionManager;
import star.quickobjects.actions.ShowOnlyUnusedConstructionObjectsAction;
import star.quickobjects.ui.BlockPanel;
import star.quickobjects.ui.CadBodyPanel;
import star.quickobjects.ui.ConeFrustrumPanel;
import star.quickobjects.ui.ConstructionObjectBooleanPanel;
import star.quickobjects.ui.ConstructionObjectPatternPanel;
import star.quickobjects.ui.CylinderPanel;
import star.quickobjects.ui.QuickCadScalarQuantityField;
import star.quickobjects.ui.SheetBodyCirclePanel;
import star.quickobjects.ui.SheetBodyRectanglePanel;
import star.quickobjects.ui.SpherePanel;
import star.quickobjects.vis.ConstructionObjectCadFace;
import star.quickobjects.vis.QuickGeometryObjectCadFaceManager;
import start.Start;

/** Jobs 2 to 4: construction geometry, from the start's tree or scene menu to the stand-in host. */
public class ConstructionGeometryJobsTest
{
  /**
   * JUnit makes a new instance per test, so each test starts from a fresh simulation holding the
   * objects the tests look up: Block, Cylinder, Enclosure and Sheet.
   */
  private final Simulation sim = Start.createSimulation();
  private final QuickManager qm = QuickManager.getManager(sim);
  private final ConstructionObjectManager com = qm.getConstructionObjectManager();
  private final StandInServer server = sim.getObjectRegistry().getServer();
  /**
   * Found by simple class name anywhere under the manager node; null if absent, which would fail
   * the tests on first use.
   */
  private final Node comNode = node(qm.getManagerNode(), "ConstructionObjectManagerNode");

  /** The actions are shared: leave them no selection and no scene flag of this simulation. */
  @After
  public void clearSelection()
  {
    // Without this reset, the scene flag set by the sphere test would carry over into the next
    // test's New menu.
    SystemAction.get(NewConstructionObjectAction.class).setSceneAction(false);
    // Selecting nothing empties the global selection the actions read.
    Start.Selection.select();
  }

  /** Job 2: the manager's New menu offers the cylinder; its panel sends the sizes typed. */
  @Test
  public void newCylinderFromTheManagerMenu() throws Exception
  {
    Start.Selection.select(comNode);
    NewConstructionObjectAction menu = SystemAction.get(NewConstructionObjectAction.class);
    // The cylinder must be reachable as a user would reach it: the node's menu offers New, and
    // New's valid actions include the cylinder create.
    assertTrue(Arrays.asList(comNode.getActions(true)).contains(menu));
    CreateCylinderConstructionObjectAction create = SystemAction.get(CreateCylinderConstructionObjectAction.class);
    assertTrue(Arrays.asList(menu.getValidActions()).contains(create));
    create.performAction();
    CylinderPanel panel = (CylinderPanel) waitPanel();
    // The create command goes out before the panel is filled and carries the base name "Cylinder",
    // while the object created is looked up as "Cylinder 2", beside the existing "Cylinder".
    assertEquals("Cylinder", server.last("CreateConObjCylinder").args.get("DisplayName"));
    ConstructionObject cylinder = com.getConstructionObject("Cylinder 2");
    assertTrue(names(comNode).contains("Cylinder 2"));

    // Fields are taken in component order: the first receives the radius and the second the
    // height, as the size assertions below require.
    List<QuickCadScalarQuantityField> fields = components(panel, QuickCadScalarQuantityField.class);
    type(fields.get(0), "20 mm");
    type(fields.get(1), "0.05 m");
    click(panel, "OK");
    CylinderDefinition def = (CylinderDefinition) cylinder.getConstructionObjectDefinition();
    List<NeoProperty> sizes = new ArrayList<NeoProperty>();
    // Collects every size command in the order sent; the first must set the radius to 20 mm and
    // the second the height to 0.05 m, each keeping the unit typed.
    for (StandInServer.Command c : server.getCommands())
      if (c.name.equals("QuickSetDefScalarPhysicalQuantity"))
        sizes.add(c.args);
    assertEquals(Arrays.asList(def.getRadius(), 20.0, "mm", def.getHeight(), 0.05, "m"),
      Arrays.asList(sizes.get(0).get("ScalarPhysicalQuantity"), sizes.get(0).get("Value"), sizes.get(0).get("Units").toString(),
        sizes.get(1).get("ScalarPhysicalQuantity"), sizes.get(1).get("Value"), sizes.get(1).get("Units").toString()));
    assertEquals(cylinder, server.last("UpdateConstructionObject").args.get("ConstructionObject"));
    // The back-reference \1 ties the final update to the variable the create was journalled into,
    // and the pattern requires create, radius, height and update in that order.
    assertTrue(journal().matches("(?s).*ConstructionObject (\\w+) = \\w+\\.createCylinder\\(\"Cylinder\"\\);.*"
      + "\\.setRadius\\(20.0, \\w+\\);.*\\.setHeight\\(0.05, \\w+\\);.*\\1\\.update\\(\\);.*"));
    // OK closes the panel, so the scene holds no widget panel afterwards.
    assertNull(qm.getScene().getWidgetPanel());
  }

  /** Job 2: each other primitive's panel opens on its new object; Cancel asks the host to remove it. */
  @Test
  public void everyPrimitiveOpensItsPanel() throws Exception
  {
    // Each row gives the create action, the panel class it must open, and the name that the remove
    // command sent on Cancel must carry.
    Object[][] creates = {
      {CreateBlockConstructionObjectAction.class, BlockPanel.class, "Block 2"},
      {CreateConeFrustrumConstructionObjectAction.class, ConeFrustrumPanel.class, "Cylinder 2"},
      {CreateSheetBodyRectangleConstructionObjectAction.class, SheetBodyRectanglePanel.class, "Sheet Body Rectangle"},
      {CreateSheetBodyCircleConstructionObjectAction.class, SheetBodyCirclePanel.class, "Sheet Body Circle"}};
    for (Object[] create : creates)
    {
      // Selection is set again each round, so every create acts on the manager node.
      Start.Selection.select(comNode);
      ((CreateConstructionObjectAction) SystemAction.get((Class<CreateConstructionObjectAction>) create[0])).performAction();
      Container panel = (Container) waitPanel();
      assertEquals(create[1], panel.getClass());
      click(panel, "Cancel");
      // Compared through the list's string form, for example "[Block 2]" for the first row.
      assertEquals("[" + create[2] + "]", String.valueOf(server.last("RemoveConstructionObjects").args.get("ConstructionObjects")));
      // After Cancel the object can no longer be found by name.
      assertNull(com.getConstructionObject((String) create[2]));
    }
  }

  /** Job 2 from the scene: a sphere on the face picked, at the point picked (to 5 figures). */
  @Test
  public void newSphereOnAPickedFaceJournalsFaceAndPoint() throws Exception
  {
    ConstructionObjectCadFace face = face();
    Start.Selection.select(comNode);
    QuickGeometryObjectActionManager menus = new QuickGeometryObjectActionManager();
    menus.setQuickManager(qm);
    // The first coordinate has nine decimals so rounding shows: 0.123456789 must arrive as
    // 0.12346, to five significant figures, in both the command and the journal.
    menus.setSelectedVisObjects(Collections.singleton(face), Collections.emptySet(),
      new DoubleVector(new double[] {0.123456789, 2.0, -3.0}));
    // Uses the first New menu built for this pick.
    NewConstructionObjectAction menu = (NewConstructionObjectAction) menus.getNewConstructionObjectActions().iterator().next();
    menu.getPopupPresenter(menu);
    // Marking the menu as a scene action makes the create that follows carry the picked face and
    // point, as the command arguments checked below show.
    menu.setSceneAction(true);
    SystemAction.get(CreateSphereConstructionObjectAction.class).performAction();
    assertTrue(waitPanel() instanceof SpherePanel);
    NeoProperty args = server.last("CreateConObjSphere").args;
    assertEquals(face, args.get("QuickGeometryObjectCadFace"));
    assertEquals(Arrays.asList(0.12346, 2.0, -3.0), args.get("SelectionPoint"));
    assertTrue(journal().matches("(?s).*\\.createSphere\\(\"Sphere\", \\w+, new DoubleVector\\(new double\\[\\] \\{0.12346, 2.0, -3.0\\}\\)\\);.*"));
  }

  /** The journal follows the public overloads: a face alone is journalled, a point alone is not. */
  @Test
  public void createJournalsTheArgumentsByFaceAndPoint()
  {
    ConstructionObjectCadFace face = face();
    // A face with a null point is journalled as the name and face only.
    com.createBlock("B", face, null);
    assertTrue(journal().matches("(?s).*\\.createBlock\\(\"B\", \\w+\\);.*"));
    // A point without a face still reaches the server as SelectionPoint, but the journal records
    // only the name.
    com.createConeFrustrum("C", null, new DoubleVector(new double[] {1.0, 2.0, 3.0}));
    assertEquals(Arrays.asList(1.0, 2.0, 3.0), server.last("CreateConObjConeFrustrum").args.get("SelectionPoint"));
    assertTrue(journal().matches("(?s).*\\.createConeFrustrum\\(\"C\"\\);.*"));
  }

  /** Job 3: a boolean of the two selected objects, which leave the tree; then its inputs consolidated. */
  @Test
  public void booleanOfSelectedObjectsThenConsolidated() throws Exception
  {
    ConstructionObject block = com.getConstructionObject("Block");
    ConstructionObject cylinder = com.getConstructionObject("Cylinder");
    // Tree order is Block, Cylinder, Enclosure, Sheet, so nodes[0] and nodes[1] are the block and
    // the cylinder.
    Node[] nodes = comNode.getChildren().getNodes(true);
    Start.Selection.select(nodes[0], nodes[1]);
    CreateConstructionObjectBooleanAction create = SystemAction.get(CreateConstructionObjectBooleanAction.class);
    assertTrue(Arrays.asList(nodes[0].getActions(true)).contains(create));
    create.performAction();
    ConstructionObjectBooleanPanel panel = (ConstructionObjectBooleanPanel) waitPanel();
    // The union set keeps the order of selection.
    assertEquals(Arrays.asList(block, cylinder), server.last("CreateConstructionObjectBoolean").args.get("UnionSet"));
    ConstructionObject result = com.getConstructionObject("Construction Geometry Boolean");
    // The two inputs leave the manager's children, and the boolean result is appended last.
    assertEquals(Arrays.asList(com.getConstructionObject("Enclosure"), com.getConstructionObject("Sheet"), result),
      new ArrayList<Object>(com.getChildren()));
    assertEquals(Arrays.asList("Enclosure", "Sheet", "Construction Geometry Boolean"), names(comNode));
    click(panel, "OK");

    // Index 2 is the boolean, third after Enclosure and Sheet.
    Node booleanNode = comNode.getChildren().getNodes(true)[2];
    Start.Selection.select(booleanNode);
    ConsolidateBooleanInputsAction consolidate = SystemAction.get(ConsolidateBooleanInputsAction.class);
    assertTrue(Arrays.asList(booleanNode.getActions(true)).contains(consolidate));
    consolidate.performAction();
    // Consolidation reaches the server asynchronously, so the test polls up to 600 times at 20 ms,
    // about 12 seconds, before asserting.
    for (int i = 0; i < 600 && server.last("ConsolidateBooleanInputs") == null; i++)
      Thread.sleep(20);
    assertEquals(result, server.last("ConsolidateBooleanInputs").args.get("ConstructionObject"));
    // The whole journal is the failure message, so a failure shows what was written.
    assertTrue(journal(), journal().contains(".consolidateBooleanInputs();"));
  }

  /** Job 3: a pattern of the selected object (refused while it is in use), whose seed leaves the tree. */
  @Test
  public void patternOfTheSelectedObject() throws Exception
  {
    ConstructionObject block = com.getConstructionObject("Block");
    Start.Selection.select(comNode.getChildren().getNodes(true)[0]);
    CreateConstructionObjectPatternAction create = SystemAction.get(CreateConstructionObjectPatternAction.class);
    block.set(ConstructionObject.USED_FLAG, true);
    // setEnabled(true) does not override the action's own check: with the block flagged as used
    // the action stays disabled.
    create.setEnabled(true);
    assertFalse(create.isEnabled());
    block.set(ConstructionObject.USED_FLAG, false);
    // Once the flag is cleared, the same call leaves the action enabled.
    create.setEnabled(true);
    assertTrue(create.isEnabled());
    create.performAction();
    ConstructionObjectPatternPanel panel = (ConstructionObjectPatternPanel) waitPanel();
    assertEquals(block, server.last("CreateConstructionObjectPattern").args.get("SeedObject"));
    ConstructionObject pattern = com.getConstructionObject("Construction Pattern");
    // The seed Block has left the children; the pattern follows the three that remain.
    assertEquals(Arrays.asList(com.getConstructionObject("Cylinder"), com.getConstructionObject("Enclosure"),
      com.getConstructionObject("Sheet"), pattern), new ArrayList<Object>(com.getChildren()));

    // The panel's first size field is the first distance, checked below as 0.2.
    type(components(panel, QuickCadScalarQuantityField.class).get(0), "0.2 m");
    click(panel, "OK");
    SolidBodyConstructionObjectPatternDefinition def =
      (SolidBodyConstructionObjectPatternDefinition) pattern.getConstructionObjectDefinition();
    // Exact comparison with a delta of 0.0: the typed 0.2 m must arrive unchanged, in metres.
    assertEquals(0.2, def.getDistance1().getValue(), 0.0);
    assertEquals(def, server.last("UpdateConstructionPattern").args.get("ConstructionObjectPatternDefinition"));
    assertTrue(journal().contains(".update();"));
  }

  /** Job 3: the CAD model's one body becomes construction geometry; the 3D-CAD model opens for editing. */
  @Test
  public void cadBodyTransferAndCadModelEdit() throws Exception
  {
    Start.Selection.select(comNode);
    List<Object> menu = Arrays.asList(comNode.getActions(true));
    CreateCadBodyConstructionObjectsAction transfer = SystemAction.get(CreateCadBodyConstructionObjectsAction.class);
    EditQuick3DCadModelAction edit = SystemAction.get(EditQuick3DCadModelAction.class);
    // Both the CAD-body transfer and the CAD model edit must be on the manager's menu.
    assertTrue(menu.contains(transfer) && menu.contains(edit));
    transfer.performAction();
    assertTrue(waitPanel() instanceof CadBodyPanel);
    assertEquals("Cad Body", server.last("CreateCadBodyConstructionObject").args.get("DisplayName"));
    assertTrue(names(comNode).contains("Cad Body"));
    assertTrue(journal().contains(".createCadBodyConstructionObject(\"Cad Body\");"));

    // The edit opens no panel; its command names the manager's CAD model and a scene whose string
    // form is "3D-CAD View".
    edit.performAction();
    NeoProperty args = server.last("EditCadModel").args;
    assertEquals(qm.getCadModel(), args.get("CadModel"));
    assertEquals("3D-CAD View", args.get("Scene").toString());
  }

  /** Job 4: the block's panel shows its sizes; Apply renames it and sends the length typed. */
  @Test
  public void editBlockRenamesAndResizes() throws Exception
  {
    ConstructionObject block = com.getConstructionObject("Block");
    Node blockNode = comNode.getChildren().getNodes(true)[0];
    Start.Selection.select(blockNode);
    EditConstructionObjectAction edit = SystemAction.get(EditConstructionObjectAction.class);
    assertTrue(Arrays.asList(blockNode.getActions(true)).containsAll(Arrays.asList(edit, SystemAction.get(RenameObjectAction.class))));
    edit.performAction();
    BlockPanel panel = (BlockPanel) waitPanel();
    List<QuickCadScalarQuantityField> fields = components(panel, QuickCadScalarQuantityField.class);
    // The three size fields show the block's current sizes, with units, in field order.
    assertEquals(Arrays.asList("0.1 m", "0.05 m", "0.02 m"),
      Arrays.asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText()));

    SwingUtilities.invokeAndWait(() ->
    {
      // The name is taken to be the panel's first text field; posting its action event commits the
      // new name.
      javax.swing.JTextField name = components(panel, javax.swing.JTextField.class).get(0);
      name.setText("Base");
      name.postActionEvent();
    });
    // The new length is sent only when Apply is clicked below.
    type(fields.get(0), "0.2 m");
    click(panel, "Apply");
    assertEquals("Base", blockNode.getDisplayName());
    // last() returns the newest command of that name, so this is the length change Apply made.
    NeoProperty args = server.last("QuickSetDefScalarPhysicalQuantity").args;
    assertEquals(Arrays.asList(((BlockDefinition) block.getConstructionObjectDefinition()).getLength(), 0.2),
      Arrays.asList(args.get("ScalarPhysicalQuantity"), args.get("Value")));
    assertEquals(block, server.last("UpdateConstructionObject").args.get("ConstructionObject"));
    assertTrue(journal().matches("(?s).*\\.setLength\\(0.2, \\w+\\);.*"));
  }

  /**
   * Job 4: a non-positive length is refused: the field says so and Apply stays off. Calculate Size
   * from QuickParts then sizes the block as the box of the parts chosen (Board and Chip).
   */
  @Test
  public void editRefusesANonPositiveLength() throws Exception
  {
    Start.Selection.select(comNode.getChildren().getNodes(true)[0]);
    SystemAction.get(EditConstructionObjectAction.class).performAction();
    BlockPanel panel = (BlockPanel) waitPanel();
    List<QuickCadScalarQuantityField> fields = components(panel, QuickCadScalarQuantityField.class);
    type(fields.get(0), "0 m");
    // Zero breaks the field's rule that values be strictly positive, and the commit error states
    // the allowed range.
    assertEquals("Allowable: > 0.0", fields.get(0).getCommitError());
    assertFalse(button(panel, "Apply").isEnabled());
    // No size command was sent: the refused value never reaches the server.
    assertNull(server.last("QuickSetDefScalarPhysicalQuantity"));

    // invokeLater lets the test thread go on without waiting for the click to finish, so it can
    // look for the dialog while it shows.
    SwingUtilities.invokeLater(() -> button(panel, "Calculate Size from QuickParts").doClick());
    JDialog dialog = null;
    // Polls open windows every 20 ms, up to 600 times, keeping the last showing JDialog found in a
    // pass; if none shows, dialog stays null and the lookup below fails.
    for (int i = 0; i < 600 && dialog == null; i++, Thread.sleep(20))
      for (Window w : Window.getWindows())
        dialog = w instanceof JDialog && w.isShowing() ? (JDialog) w : dialog;
    JList<?> parts = components(dialog, JList.class).get(0);
    // Indices 0 and 2 pick Board and Assembly.Chip, as the command check shows; the part at index
    // 1 is left out.
    SwingUtilities.invokeAndWait(() -> parts.setSelectedIndices(new int[] {0, 2}));
    click(dialog, "OK");
    assertEquals("[Board, Assembly.Chip]", String.valueOf(server.last("GetBoundingBoxOfQuickParts").args.get("QuickParts")));
    // The box of the chosen parts changes only the third size, from 0.02 m to 0.03 m; with every
    // size valid again, Apply is enabled.
    assertEquals(Arrays.asList("0.1 m", "0.05 m", "0.03 m"),
      Arrays.asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText()));
    assertTrue(button(panel, "Apply").isEnabled());
  }

  /** Job 4: delete from the node's menu; an object in use cannot be deleted; only unused shown. */
  @Test
  public void deleteAndShowOnlyUnused() throws Exception
  {
    Node[] nodes = comNode.getChildren().getNodes(true);
    Start.Selection.select(nodes[1]);
    assertTrue(Arrays.asList(nodes[1].getActions(true)).contains(SystemAction.get(DeleteAction.class)));
    // The cylinder is not in use, so its node may be destroyed; destroying it sends the remove and
    // journals it.
    assertTrue(nodes[1].canDestroy());
    nodes[1].destroy();
    assertEquals("[Cylinder]", String.valueOf(server.last("RemoveConstructionObjects").args.get("ConstructionObjects")));
    assertNull(com.getConstructionObject("Cylinder"));
    assertTrue(journal().matches("(?s).*\\.removeConstructionObjects\\(new NeoObjectVector\\(new Object\\[\\] \\{\\w+\\}\\)\\);.*"));

    // Flagging Block as used makes its node refuse destruction.
    com.getConstructionObject("Block").set(ConstructionObject.USED_FLAG, true);
    assertFalse(nodes[0].canDestroy());

    Start.Selection.select(comNode);
    ShowOnlyUnusedConstructionObjectsAction unused = SystemAction.get(ShowOnlyUnusedConstructionObjectsAction.class);
    assertTrue(Arrays.asList(comNode.getActions(true)).contains(unused));
    unused.performAction();
    assertTrue(server.last("ShowOnlyUnusedConstructionObjects") != null);
    // The show-only-unused call must be the journal's last line.
    assertTrue(journal().endsWith(".showOnlyUnusedConstructionObjects();"));
  }

  /** The server's boolean error codes 6 and 7 have their text; any other code leaves it empty. */
  @Test
  public void showErrorTextsForBooleanCodes()
  {
    List<String> messages = new ArrayList<String>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record) { messages.add(record.getMessage()); }
      public void flush() {}
      public void close() {}
    };
    Logger logger = Logger.getLogger(NeoErrorManager.class.getName());
    logger.addHandler(handler);
    try
    {
      // Codes 6 and 7 each have a message; 3 stands for any other code, which yields only the
      // object name and a colon.
      for (int code : new int[] {6, 7, 3})
      {
        NeoProperty props = new NeoProperty();
        props.put("ConstructionObjectName", "Block");
        props.put("ErrorType", code);
        com.showError(props);
      }
    }
    finally
    {
      // Removed in finally, so the logger does not keep this handler after the test, even when
      // showError throws.
      logger.removeHandler(handler);
    }
    assertEquals(Arrays.asList("Block: Undefined because the boolean operation created multiple bodies",
      "Block: Undefined because the boolean operation produced an empty body", "Block: "), messages);
  }

  // ---- helpers ----

  /** A face of the block as the scene picks it: held by the drawable handler's face manager. */
  private ConstructionObjectCadFace face()
  {
    ObjectRegistry registry = sim.getObjectRegistry();
    // The face manager is created as a child of the manager's drawable handler, and the face
    // inside it.
    return registry.create(ConstructionObjectCadFace.class, "Face 1",
      registry.create(QuickGeometryObjectCadFaceManager.class, "CadFaces", qm.getDrawableHandler()));
  }

  private String journal()
  {
    // Joins the journal into one string with newlines, which is why the regexes start with (?s):
    // it lets .* span lines.
    return String.join("\n", NeoJournal.getJournal(sim).getLines());
  }

  private Object waitPanel() throws Exception
  {
    // Polls up to 600 times, 20 ms apart (about 12 seconds), draining the Swing queue each time so
    // a panel posted there can appear; returns null if none does.
    for (int i = 0; i < 600 && qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    // One more drain, so events the new panel posted run before it is returned.
    SwingUtilities.invokeAndWait(() -> {});
    return qm.getScene().getWidgetPanel();
  }

  private static void type(QuickCadScalarQuantityField field, String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      field.setText(text);
      // postActionEvent fires the field's action listeners as pressing Enter would, which commits
      // the typed text.
      field.postActionEvent();
    });
  }

  private static void click(Container panel, String label) throws Exception
  {
    // Run through invokeAndWait, so the click's listeners have finished by the time this returns.
    SwingUtilities.invokeAndWait(() -> button(panel, label).doClick());
  }

  private static List<String> names(Node parent)
  {
    List<String> names = new ArrayList<String>();
    for (Node n : parent.getChildren().getNodes(true))
      names.add(n.getDisplayName());
    return names;
  }

  private static Node node(Node from, String className)
  {
    // Depth-first search that checks the node itself before its children; returns the first match,
    // or null if none.
    if (from.getClass().getSimpleName().equals(className))
      return from;
    for (Node child : from.getChildren().getNodes(true))
    {
      Node n = node(child, className);
      if (n != null)
        return n;
    }
    return null;
  }
}
