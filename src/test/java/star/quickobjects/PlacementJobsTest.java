/*
 * Tests that drive the quick objects module through its actions, trees, scene menus and panels,
 * then check what reached the server and the journal. Each test creates a simulation with Start,
 * opens its quick manager, and reaches an action through a tree node's menu or a scene menu built
 * from picks. The action then runs, and the test reads the last server command of a given name
 * with its arguments, plus the journal text. Server answers to queries such as planarity,
 * alignment or distance are registered per command name with host, and these steer what the menus
 * offer. Modal dialogs and selector lists are answered from a background thread that polls the
 * open windows while the test thread is blocked in the action. Panels are awaited by polling the
 * scene's widget panel.
 */
package star.quickobjects;

import static star.quickobjects.Panels.button;
import static star.quickobjects.Panels.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.StandInServer;
import star.base.neo.UserException;
import star.cadmodeler.Face;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.ui.SourceEditorPanel;
import star.quickobjects.actions.*;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.ConstructionObjectCadEdge;
import star.quickobjects.vis.ConstructionObjectCadFace;
import star.quickobjects.vis.ConstructionObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectCadEdgeManager;
import star.quickobjects.vis.QuickGeometryObjectCadFaceManager;
import star.quickobjects.vis.QuickGeometryObjectCadVertexManager;
import star.quickobjects.vis.QuickManagerInteractor;
import star.quickobjects.vis.QuickVisObject;
import start.Start;

/** Jobs 9 to 12: extract volumes, positioning, visibility, face coordinate systems and names. */
public class PlacementJobsTest
{
  // ---- job 9: extract volumes, imprints, interactions, interference ----

  @Test
  public void extractVolumeFromConstructionGeometryAddsThePart() throws Exception
  {
    // Each test starts from a fresh simulation. The SystemAction instances from act are shared,
    // though, and they act on whatever node or pick was selected last.
    Simulation sim = Start.createSimulation();
    // open selects the manager node first, so the tree and the scene belong to this simulation
    // before any node or action is looked up.
    QuickManager qm = open(sim);
    // A null name matches the first node of that class in a depth-first walk, whatever its display
    // name.
    Node partsNode = node(qm, "QuickPartManagerNode", null);
    // menu also selects the node, so the action performed next works on the parts manager.
    assertTrue(menu(partsNode).contains(act(CreateExtractVolumeAction.class)));
    // The panel appears in the scene's widget slot; waitPanel polls for up to 600 rounds of 20 ms,
    // about 12 s.
    act(CreateExtractVolumeAction.class).performAction();
    // waitPanel also drains the event queue three times, so the panel's buttons have settled
    // before their enabled state is read.
    SourceEditorPanel panel = waitPanel(qm);
    // No construction object chosen yet: the panel refuses to apply.
    assertFalse(button(panel, "OK").isEnabled());

    // The list offers the solid construction geometry that no part is made of (not the board's
    // block, nor the sheet); the user picks it.
    assertEquals(Arrays.asList("Enclosure"), choose(components(panel, ObjectSelectorField.class).get(0), "Enclosure"));
    // Choosing "Enclosure" through the selector's dialog is what enables OK.
    assertTrue(button(panel, "OK").isEnabled());
    // onApply is called directly; flush then drains three rounds of the event queue so that queued
    // work reaches the server before last() reads it.
    panel.onApply();
    flush();

    // last gives the most recent command of that name, and == compares the argument's identity
    // with the registry's object.
    StandInServer.Command c = server(sim).last("QuickExtractVolume");
    assertTrue(c.args.get("ConstructionObject") == co(qm, "Enclosure"));
    // journal ends every line with "\n", so a match ending in ";\n" pins the end of the statement.
    assertTrue(journal(sim).contains(".extractVolume(solidBodyConstructionObject_5);\n"));
    // The new part's node is found by the display name QuickPartManager.EXTRACT_VOLUME.
    assertNotNull(node(qm, "QuickPartWithDefinitionNode", QuickPartManager.EXTRACT_VOLUME));
  }

  /**
   * The actions offered on a part depend on its kind: plain parts get interactions, extract
   * volumes get suppress, unsuppress and imprint.
   */
  @Test
  public void suppressImprintAndInteractionsFollowThePartKind() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObjectManager com = qm.getConstructionObjectManager();
    // The extract volume is made through the manager directly, so the test starts with one in
    // place without going through the panel.
    QuickPartWithDefinition ev = qm.getQuickPartManager().extractVolume(co(qm, "Block"));
    ConstructionObject sheet = com.getConstructionObject("Sheet");
    // The node is looked up by the part's presentation name, which serves as its display name.
    Node evNode = node(qm, "QuickPartWithDefinitionNode", ev.getPresentationName());
    Node boardNode = node(qm, "QuickPartWithDefinitionNode", "Board");

    // A plain part: no suppression nor imprint, but its interactions.
    assertEquals(Arrays.asList("absent", "absent", "absent", "on"), states(boardNode, SuppressExtractVolumeAction.class,
      UnsuppressExtractVolumeAction.class, ExtractVolumeImprintAction.class, QuickPartInteractionsAction.class));
    // The board comes from the node's lookup, so its identity can be compared with the command
    // argument.
    QuickPartWithDefinition board = boardNode.getLookup().lookup(QuickPartWithDefinition.class);
    // states(boardNode, ...) ended by selecting boardNode, so the interactions action opens on the
    // board.
    act(QuickPartInteractionsAction.class).performAction();
    SourceEditorPanel interactions = waitPanel(qm);
    // The start command of the edit carries the part itself, checked by identity.
    assertTrue(arg(sim, "StartQuickPartInteractionsEdit", "QuickPartWithDefinition") == board);
    // Its subtract list offers the solid quick objects but the part itself.
    assertEquals(Arrays.asList("Assembly.Inner.Pin", "Assembly.Chip", "Heat Spreader", ev.toString(), "Block", "Cylinder", "Enclosure"),
      choose(components(interactions, ObjectSelectorField.class).get(0), "Cylinder"));
    // Apply sends the subtract set, then the update, and both are read back by name.
    button(interactions, "Apply").doClick();
    // arg returns the stored value, which is compared by equals with a one-element list of the
    // cylinder.
    assertEquals(Arrays.asList(co(qm, "Cylinder")), arg(sim, "SetSubtractObjectsSet", "SubtractObjectsVec"));
    assertTrue(arg(sim, "UpdateQuickPartSubtractions", "QuickPartWithDefinition") == board);
    // waitPanel only waits while the scene has no widget panel, so this panel is closed before the
    // next one is awaited.
    button(interactions, "Close").doClick();

    // An extract volume, not suppressed, with the body the server made of it: suppress, not
    // unsuppress; imprint; no interactions.
    assertEquals(Arrays.asList("on", "off", "on", "off"), states(evNode, SuppressExtractVolumeAction.class,
      UnsuppressExtractVolumeAction.class, ExtractVolumeImprintAction.class, QuickPartInteractionsAction.class));
    // states(evNode, ...) left evNode selected, so suppress acts on the extract volume.
    act(SuppressExtractVolumeAction.class).performAction();
    assertEquals(Arrays.asList(ev), arg(sim, "QuickSuppressExtractVolume", "EVQuickParts"));
    // The journal match stops at the object prefix and leaves the instance's numeric suffix open.
    assertTrue(journal(sim).contains("quickPartManager_3.suppressExtractVolume(new NeoObjectVector(new Object[] {quickPartInstance_"));
    // Once ev has been suppressed, the unsuppress action accepts being enabled.
    assertTrue(enabled(UnsuppressExtractVolumeAction.class));
    act(UnsuppressExtractVolumeAction.class).performAction();
    assertEquals(Arrays.asList(ev), arg(sim, "QuickUnsuppressExtractVolume", "EVQuickParts"));

    // evNode is still selected, so the imprint panel opens for ev.
    act(ExtractVolumeImprintAction.class).performAction();
    SourceEditorPanel panel = waitPanel(qm);
    assertTrue(arg(sim, "StartExtractVolumeImprintEdit", "QuickPartWithDefinition") == ev);
    // Only the sheet is offered as an imprint shape.
    assertEquals(Arrays.asList("Sheet"), choose(components(panel, ObjectSelectorField.class).get(0), "Sheet"));
    button(panel, "Apply").doClick();
    // Applying sends the imprint set, then the part's imprint update.
    assertEquals(Arrays.asList(sheet), arg(sim, "SetImprintShapesSet", "ImprintShapesVec"));
    assertTrue(arg(sim, "UpdateQuickPartImprints", "QuickPartWithDefinition") == ev);
    assertTrue(journal(sim).contains(".updateImprints();\n"));
  }

  /**
   * Check interference from the construction objects manager node sends the manager as its
   * subject.
   */
  @Test
  public void checkInterferenceOfTheSelectedManager() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    Node coNode = node(qm, "ConstructionObjectManagerNode", null);
    assertTrue(menu(coNode).contains(act(CheckInterferenceAction.class)));
    act(CheckInterferenceAction.class).performAction();
    // No panel opens here, so a fixed 200 ms pause lets the command reach the server before last()
    // reads it.
    Thread.sleep(200);
    StandInServer.Command c = server(sim).last("CheckInterference");
    assertTrue(c.args.get("Subject") == qm.getConstructionObjectManager());
    assertTrue(journal(sim).contains(".checkInterference(constructionObjectManager_3);\n"));
  }

  // ---- job 10: positioning ----

  @Test
  public void positioningToolTranslatesTheSelectedObjects() throws Exception
  {
    // Positioning opened from a construction object's node targets that object.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    // The node is found by class name and the display name "Block".
    Node blockNode = node(qm, "ConstructionObjectNode", "Block");
    assertTrue(menu(blockNode).contains(act(PositionQuickGeometryObjectsNodeAction.class)));
    act(PositionQuickGeometryObjectsNodeAction.class).performAction();
    SourceEditorPanel panel = waitPanel(qm);
    // The same SourceEditorPanel slot holds the positioning tool panel.
    assertTrue(panel instanceof QuickGeometryObjectPositioningToolPanel);
    // The first text field lists the targets in brackets, in the form of a list's toString.
    assertEquals("[Block]", components(panel, JTextField.class).get(0).getText());

    // Translate switches the panel's mode; field() skips labels that are not visible, so "X"
    // resolves to the translate field.
    button(panel, "Translate").doClick();
    // type sets the text, commits a formatted field's value and fires the field's action, as Enter
    // does.
    type(field(panel, "X"), "0.01");
    button(panel, "Apply").doClick();
    StandInServer.Command c = server(sim).last("TranslateQuickObjects");
    assertEquals(Arrays.asList(block), c.args.get("objectsToTranslate"));
    // 0.01 typed into X lands in the first slot of the vector and the other two stay 0.0; the
    // match stops before the remaining arguments.
    assertTrue(journal(sim).contains(".translateQuickObjects(new NeoObjectVector(new Object[] {solidBodyConstructionObject_4}), new DoubleVector(new double[] {0.01, 0.0, 0.0}), "));
  }

  @Test
  public void positioningToolRotatesAboutAPickedFaceNormal() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    // The scene's "Position..." on the picked block.
    assertTrue(partMenu(qm, co(qm, "Block")).contains(act(PositionQuickGeometryObjectsAction.class)));
    act(PositionQuickGeometryObjectsAction.class).performAction();
    SourceEditorPanel panel = waitPanel(qm);
    assertEquals("[Block]", components(panel, JTextField.class).get(0).getText());
    // Rotate switches the panel to its axis and angle fields.
    button(panel, "Rotate").doClick();

    // face registers a new vis object under the drawable handler's "CadFaces" manager, owned by
    // the cylinder.
    ConstructionObjectCadFace side = face(qm, "Cylinder Side", co(qm, "Cylinder"));
    // The answers are registered before the menu is built, because building it queries the server
    // about the pick.
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", true);
    host(sim, "GetQuickCadFaceNormal", "FaceNormal", vector(1.0, 0.0, 0.0));
    assertTrue(partMenu(qm, side).contains(act(SetRotationAxisFromFaceNormalAction.class)));
    act(SetRotationAxisFromFaceNormalAction.class).performAction();
    // The normal (1, 0, 0) fills the axis, so X reads "1.0".
    assertEquals("1.0", field(panel, "X").getText());
    // The axis may also come from an edge's direction or from one vertex to another.
    ConstructionObjectCadEdge edge = edge(qm, "Edge", co(qm, "Cylinder"));
    host(sim, "GetQuickCadEdgeDirection", "EdgeDirection", vector(0.0, 1.0, 0.0));
    assertTrue(partMenu(qm, edge).contains(act(SetRotationAxisFromEdgeDirectionAction.class)));
    act(SetRotationAxisFromEdgeDirectionAction.class).performAction();
    // The edge direction (0, 1, 0) sets Y to "1.0".
    assertEquals("1.0", field(panel, "Y").getText());
    ConstructionObjectCadVertex from = vertex(qm, "From", co(qm, "Cylinder"));
    ConstructionObjectCadVertex to = vertex(qm, "To", co(qm, "Cylinder"));
    SetRotationAxisFromTwoVerticesAction twoVertices = act(SetRotationAxisFromTwoVerticesAction.class);
    // With only the distance and direction queries unanswered, the two-vertex action is not
    // offered; once they are answered it is.
    assertFalse(partMenu(qm, from, to).contains(twoVertices));
    host(sim, "GetVisObjectsDistance", "VisObjectsDistance", 0.03);
    host(sim, "GetQuickVertexDirectionToVertex", "VertexDirection", vector(0.0, 0.0, 1.0));
    assertTrue(partMenu(qm, from, to).contains(twoVertices));
    twoVertices.performAction();
    // The vertex-to-vertex direction (0, 0, 1) replaces all three components.
    assertEquals(Arrays.asList("0.0", "0.0", "1.0"), Arrays.asList(field(panel, "X").getText(), field(panel, "Y").getText(), field(panel, "Z").getText()));

    // The angle is typed in degrees and reaches the command as 90.0.
    type(field(panel, "Angle"), "90");
    button(panel, "Apply").doClick();
    StandInServer.Command c = server(sim).last("RotateQuickObjects");
    assertEquals(Arrays.asList(co(qm, "Block")), c.args.get("objectsToRotate"));
    // A delta of 0.0 demands exactly 90.0.
    assertEquals(90.0, c.args.getDouble("angle"), 0.0);
    assertTrue(journal(sim).contains(".rotateQuickObjects(new NeoObjectVector(new Object[] {solidBodyConstructionObject_4}), new DoubleVector(new double[] {0.0, 0.0, 1.0}), "));
  }

  /** The scene's own menu opens the tool on all objects; the targets are narrowed in it. */
  @Test
  public void positioningToolOpensFromTheSceneMenuOnAllObjects() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    // This menu comes from the live scene's select handler, so it reflects the scene's editing
    // state rather than a menu built here.
    QuickManagerActionManager menu = QuickManagerInteractor.get(qm.getScene()).getQuickManagerSelectHandler()
      .getQuickManagerActionManager();
    StartQuickGeometryObjectPositioningToolAction tool = act(StartQuickGeometryObjectPositioningToolAction.class);
    assertTrue(menu.getValidQuickManagerActions().contains(tool));
    // Started from the scene menu, the tool targets every leaf part and construction object.
    tool.performAction();
    SourceEditorPanel panel = waitPanel(qm);
    // The leaf parts (those of the composite by their paths) and the construction objects.
    assertEquals("[Board, Assembly.Inner.Pin, Assembly.Chip, Heat Spreader, Block, Cylinder, Enclosure, Sheet]", components(panel, JTextField.class).get(0).getText());
    // The scene now edits a part, so its menu offers the tool no more.
    assertFalse(menu.getValidQuickManagerActions().contains(tool));

    // Setting the selector's selection narrows the targets to the cylinder alone, and the
    // translate command then carries only it.
    components(panel, ObjectSelectorField.class).get(0).setSelected(Collections.singleton(co(qm, "Cylinder")));
    button(panel, "Translate").doClick();
    type(field(panel, "X"), "0.01");
    button(panel, "Apply").doClick();
    assertEquals(Arrays.asList(co(qm, "Cylinder")), arg(sim, "TranslateQuickObjects", "objectsToTranslate"));
  }

  /** Two picks open the tool aligning the first to the second. */
  @Test
  public void positioningToolAlignsThePickedFaces() throws Exception
  {
    // Two face picks open the tool with the first pick as target and the second as reference.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObjectCadFace top = face(qm, "Block Top", co(qm, "Block"));
    ConstructionObjectCadFace end = face(qm, "Cylinder End", co(qm, "Cylinder"));
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", true);
    host(sim, "AreVisObjectsAligned", "AreAligned", true);
    host(sim, "GetVisObjectsAngle", "VisObjectsAngle", 1e-8);
    host(sim, "GetVisObjectsDistance", "VisObjectsDistance", 0.02);
    // The faces' geometry, for the normals the panel draws.
    Face cadFace = qm.getObjectRegistry().create(Face.class, "Face 1", qm.getCadModel());
    // The Get3DCadFace answer holds two entries: answer() makes the Face entry and put adds the
    // CAD model.
    server(sim).answer("Get3DCadFace", q -> { NeoProperty a = answer("Face", cadFace); a.put("CadModel", qm.getCadModel()); return a; });
    host(sim, "GetFaceStatistics", "Amount", 0.005);
    host(sim, "GetQuickCadFaceCenter", "FaceCenter", vector(0.0, 0.0, 0.0));
    host(sim, "GetQuickCadFaceNormal", "FaceNormal", vector(0.0, 0.0, 1.0));
    // Both faces are picked in order: the block's top first, then the cylinder's end.
    assertTrue(partMenu(qm, top, end).contains(act(PositionQuickGeometryObjectsAction.class)));
    act(PositionQuickGeometryObjectsAction.class).performAction();
    QuickGeometryObjectPositioningToolPanel panel = (QuickGeometryObjectPositioningToolPanel) waitPanel(qm);
    // The first pick becomes the target and the second the reference, both checked by identity.
    assertTrue(panel.getTargetVisObject() == top && panel.getReferenceVisObject() == end);
    assertEquals("[Block]", components(panel, JTextField.class).get(0).getText());

    // Reverse Align sends SetVisObjectsAngle with the target as its command target and the angle
    // π.
    button(panel, "Reverse Align").doClick();
    StandInServer.Command c = server(sim).last("SetVisObjectsAngle");
    assertTrue(c.target == top && c.args.get("RefVisObject") == end);
    // The angle must be exactly Math.PI.
    assertEquals(Math.PI, c.args.getDouble("Angle"), 0.0);
    // The targets are the objects that own the target face, here the block.
    assertEquals(Arrays.asList(co(qm, "Block")), c.args.get("TargetObjects"));
    // The picks are used up.
    assertNull(panel.getTargetVisObject());
  }

  /**
   * The origin reference actions are offered only for picks on the object currently being edited.
   */
  @Test
  public void originReferenceOfTheObjectBeingEdited() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    ConstructionObjectCadVertex corner = vertex(qm, "Corner", block);
    ConstructionObjectCadEdge edge = edge(qm, "Edge", block);
    SetOriginReferenceAtVertexAction atVertex = act(SetOriginReferenceAtVertexAction.class);
    SetOriginReferenceCenterOfCurveAction ofCurve = act(SetOriginReferenceCenterOfCurveAction.class);
    SetOriginReferenceCenterOfLinearEdgeAction ofEdge = act(SetOriginReferenceCenterOfLinearEdgeAction.class);
    // Only while the object is being edited.
    assertFalse(sceneMenu(qm, corner).getValidCadVertexActions().contains(atVertex));

    // edit opens the block's edit panel, which makes the block the edited object.
    edit(qm);
    assertTrue(sceneMenu(qm, corner).getValidCadVertexActions().contains(atVertex));
    atVertex.performAction();
    StandInServer.Command c = server(sim).last("SetOriginReferenceAtVertex");
    assertTrue(c.target == corner && c.args.get("QuickGeometryObject") == block);

    host(sim, "IsCadEdgeLinear", "IsLinear", true);
    // A linear edge offers only the linear-edge centre action; the menu's collection is copied to
    // a list so it can be compared by equals.
    assertEquals(Arrays.asList(ofEdge), new ArrayList<Object>(sceneMenu(qm, edge).getValidCadEdgeActions()));
    ofEdge.performAction();
    assertTrue(server(sim).last("SetOriginReferenceCenterOfLinearEdge").target == edge);
    // Registering new answers for the same commands switches the edge to circular, and the menu
    // follows.
    host(sim, "IsCadEdgeLinear", "IsLinear", false);
    host(sim, "IsCadEdgeCircular", "IsCircular", true);
    assertEquals(Arrays.asList(ofCurve), new ArrayList<Object>(sceneMenu(qm, edge).getValidCadEdgeActions()));
    ofCurve.performAction();
    assertTrue(server(sim).last("SetOriginReferenceCenterOfCurve").target == edge);
    // The journal names the edited construction object as the receiver.
    assertTrue(journal(sim).contains(".setOriginReferenceCenterOfCurve(solidBodyConstructionObject_"));
  }

  /**
   * The dimension action lists the edited block's length dimensions and sets the chosen one to the
   * picked edge's length.
   */
  @Test
  public void setDimensionFromAPickedEdge() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    ConstructionObjectCadEdge edge = edge(qm, "Edge", block);
    // The block must be under edit for the dimension action to be offered.
    edit(qm);
    host(sim, "Get3DCadEdgeLength", "Length", 0.07);
    SetDimensionQuickGeometryObjectAction dimension = act(SetDimensionQuickGeometryObjectAction.class);
    assertTrue(partMenu(qm, edge).contains(dimension));
    // The menu holds the block's length dimensions; the one chosen takes the edge's length.
    JMenu items = (JMenu) dimension.getMenuPresenter();
    assertEquals("X", items.getItem(0).getText());
    // Clicking "X" queries the edge length (0.07) and sends it as the dimension's value.
    items.getItem(0).doClick();
    StandInServer.Command c = server(sim).last("QuickSetDefScalarPhysicalQuantity");
    assertEquals(0.07, c.args.getDouble("Value"), 0.0);
    // The journal records the value with a units object.
    assertTrue(journal(sim).contains(".setLength(0.07, units_7);\n"));
    // After setting the value, the construction object is updated.
    assertTrue(arg(sim, "UpdateConstructionObject", "ConstructionObject") == block);
  }

  /**
   * The positioning actions for the edited object take planar picks, and some of them also take
   * aligned picks.
   */
  @Test
  public void alignSnapAndCentreMoveTheObjectBeingEdited() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    // The block is edited first, so its face is the one that moves.
    edit(qm);
    ConstructionObjectCadFace top = face(qm, "Block Top", co(qm, "Block"));
    ConstructionObjectCadFace end = face(qm, "Cylinder End", co(qm, "Cylinder"));
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", true);
    host(sim, "AreVisObjectsAligned", "AreAligned", true);
    PositionQuickGeometryObjectEditAction position = act(PositionQuickGeometryObjectEditAction.class);
    // The picks come as end then top, yet the edited block's top still becomes ThisVisObject.
    assertTrue(partMenu(qm, end, top).contains(position));
    // With planar, aligned picks there are seven sub-actions; unaligned picks leave five.
    assertEquals(7, position.getValidActions().length);

    // The face of the object being edited moves, whatever the order of the picks.
    act(PositionQuickGeometryObjectAlignAction.class).performAction();
    // Align sends the angle 0 between the moving face and the reference.
    StandInServer.Command c = server(sim).last("SetVisObjectsAngle");
    assertTrue(c.args.get("ThisVisObject") == top && c.args.get("RefVisObject") == end);
    assertEquals(0.0, c.args.getDouble("Angle"), 0.0);
    act(PositionQuickGeometryObjectAntiAlignAndSnapAction.class).performAction();
    // Anti-align-and-snap sends the angle π, then a distance of 0.
    assertEquals(Math.PI, (double) arg(sim, "SetVisObjectsAngle", "Angle"), 0.0);
    c = server(sim).last("SetVisObjectsDistance");
    assertTrue(c.args.get("ThisVisObject") == top && c.args.get("RefVisObject") == end);
    assertEquals(0.0, c.args.getDouble("Distance"), 0.0);
    assertTrue(journal(sim).contains(".setDistanceFrom(constructionObjectCadFace_"));

    // Set distance: its dialog shows the current distance and sends what was entered, in SI.
    host(sim, "GetVisObjectsDistance", "VisObjectsDistance", 0.02);
    // answerDialog is armed before performAction, because the modal dialog blocks the thread that
    // opens it.
    List<String> shown = answerDialog("0.05", "OK");
    act(PositionQuickGeometryObjectSetDistanceAction.class).performAction();
    // shown holds the field's text as the dialog opened: the current distance 0.02 from the host
    // answer.
    assertEquals(Arrays.asList("0.02"), shown);
    assertEquals(0.05, (double) arg(sim, "SetVisObjectsDistance", "Distance"), 0.0);
    // sent counts the commands so far. After Cancel only the distance query is added, so index
    // sent holds it and the size grows by one.
    int sent = server(sim).getCommands().size();
    answerDialog("0.07", "Cancel");
    act(PositionQuickGeometryObjectSetDistanceAction.class).performAction();
    assertEquals("GetVisObjectsDistance", server(sim).getCommands().get(sent).name);
    assertEquals(sent + 1, server(sim).getCommands().size());

    // Snap and set distance need parallel picks; curved faces take no positioning at all.
    host(sim, "AreVisObjectsAligned", "AreAligned", false);
    // Building the menu again recomputes the positioning action's valid sub-actions, which are
    // then read.
    partMenu(qm, end, top);
    assertEquals(Arrays.asList(act(PositionQuickGeometryObjectSetAngleAction.class),
      act(PositionQuickGeometryObjectAlignAction.class), act(PositionQuickGeometryObjectAlignAndSnapAction.class),
      act(PositionQuickGeometryObjectAntiAlignAction.class), act(PositionQuickGeometryObjectAntiAlignAndSnapAction.class)),
      Arrays.asList(position.getValidActions()));
    // Once the picks are no longer planar, positioning is not offered at all.
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", false);
    assertFalse(partMenu(qm, end, top).contains(position));

    // One planar face of another object: the edited object moves to its centre.
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", true);
    // Only a face of another object offers move-to-centre; a face of the edited block does not.
    assertTrue(partMenu(qm, end).contains(act(PositionQuickGeometryObjectToCenterOfFaceAction.class)));
    assertFalse(partMenu(qm, top).contains(act(PositionQuickGeometryObjectToCenterOfFaceAction.class)));
    // The menu is rebuilt with the cylinder's face alone, so the action performed next uses that
    // pick.
    partMenu(qm, end);
    act(PositionQuickGeometryObjectToCenterOfFaceAction.class).performAction();
    c = server(sim).last("MoveQuickGeometryObjectToCenterOfFace");
    // The face moved to is the cylinder's end, and the object moved is the edited block.
    assertTrue(c.args.get("QuickGeometryObjectCadFace") == end && c.args.get("ObjectToMove") == co(qm, "Block"));
  }

  /** The positioning tool keeps the reference out of the targets and the target's object in them. */
  @Test
  public void positioningAndFaceDirectionToolsKeepTheirSelection()
  {
    // The two tools are built directly, with no panel or scene.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    ConstructionObject cylinder = co(qm, "Cylinder");
    ConstructionObjectCadFace blockFace = face(qm, "Block Top", block);
    ConstructionObjectCadFace otherBlockFace = face(qm, "Block Bottom", block);
    ConstructionObjectCadFace cylinderFace = face(qm, "Cylinder End", cylinder);

    // Every change is told through the changed observable, and observe records each notice's
    // argument.
    QuickPositioningTool tool = new QuickPositioningTool();
    List<Object> told = observe(tool.getChangedObservable());
    // Setting a target face also adds the face's owning object to the targets, and it sends two
    // notices.
    tool.setSelectedTargetVisObject(blockFace);
    assertEquals(Arrays.asList(block), new ArrayList<Object>(tool.getSelectedTargetObjects()));
    assertEquals(2, told.size());
    tool.setSelectedTargetVisObject(otherBlockFace);
    // A second face of the same block does not add the block twice.
    assertEquals(1, tool.getSelectedTargetObjects().size());
    // Adding the block again leaves it once; the cylinder is appended after it.
    tool.addSelectedTargetObject(block);
    tool.addSelectedTargetObject(cylinder);
    assertEquals(Arrays.asList(block, cylinder), new ArrayList<Object>(tool.getSelectedTargetObjects()));
    // The reference's object leaves the targets.
    tool.setSelectedReferenceVisObject(cylinderFace);
    assertEquals(Arrays.asList(block), new ArrayList<Object>(tool.getSelectedTargetObjects()));
    assertTrue(tool.getSelectedReferenceVisObject() == cylinderFace);
    // New targets are taken as they are, with the selected target's object put back.
    List<QuickGeometryObject> targets = new ArrayList<QuickGeometryObject>(Arrays.asList(cylinder));
    // The tool keeps the given list itself, checked by identity, and appends the selected target
    // face's owner to it, giving [cylinder, block].
    tool.setSelectedTargetObjects(targets);
    assertTrue(tool.getSelectedTargetObjects() == targets);
    assertEquals(Arrays.asList(cylinder, block), targets);

    // The direction tool keeps the arrow length, radial distance and reverse flag.
    QuickFaceDirectionTool direction = new QuickFaceDirectionTool();
    told = observe(direction.getChangedObservable());
    direction.setArrowLength(0.2);
    direction.setRadialDistance(0.1);
    direction.setToReverseDirection(true);
    // getArrowDistance returns what setArrowLength stored.
    assertEquals(0.2, direction.getArrowDistance(), 0.0);
    assertEquals(0.1, direction.getRadialDistance(), 0.0);
    assertTrue(direction.isReverseDirection());
    // The same reference is set twice. Across all five calls four notices arrive, each with the
    // tool itself as argument.
    direction.setSelectedReferenceVisObject(blockFace);
    direction.setSelectedReferenceVisObject(blockFace);
    assertEquals(Arrays.asList(direction, direction, direction, direction), told);
  }

  // ---- job 11: visibility and highlight ----

  /** Hide is offered for what is shown, show for what is hidden, in the tree and in the scene. */
  @Test
  public void hideAndShowFollowWhatIsHidden() throws Exception
  {
    // Hide and show depend on the object's hidden state, which the server keeps.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    Node blockNode = node(qm, "ConstructionObjectNode", "Block");
    // The block is shown, so hide is enabled and show is not.
    assertEquals(Arrays.asList("on", "off"), states(blockNode, HideQuickGeometryObjectsAction.class, ShowQuickGeometryObjectsAction.class));
    HideQuickGeometryObjectsSceneAction sceneHide = act(HideQuickGeometryObjectsSceneAction.class);
    assertTrue(partMenu(qm, block).contains(sceneHide));
    // states left the block node selected, so hide acts on the block.
    act(HideQuickGeometryObjectsAction.class).performAction();
    assertEquals(Arrays.asList(block), arg(sim, "HideQuickGeometryObjects", "QuickGeometryObjects"));
    assertTrue(journal(sim).contains(".hideQuickGeometryObjects(new NeoObjectVector(new Object[] {solidBodyConstructionObject_"));

    // The server hid it: now only show is enabled, and the scene no longer offers hide.
    assertEquals(Arrays.asList("off", "on"), states(blockNode, HideQuickGeometryObjectsAction.class, ShowQuickGeometryObjectsAction.class));
    // Once hidden, the block is no longer offered hide by the scene's part menu.
    assertFalse(partMenu(qm, block).contains(sceneHide));
    act(ShowQuickGeometryObjectsAction.class).performAction();
    assertEquals(Arrays.asList(block), arg(sim, "ShowQuickGeometryObjects", "QuickGeometryObjects"));

    // Part surfaces in the tree.
    Node top = node(qm, "QuickPartSurfaceNode", "Top");
    // A part surface node follows the same on and off states.
    assertEquals(Arrays.asList("on", "off"), states(top, HideQuickPartSurfacesAction.class, ShowQuickPartSurfacesAction.class));
    act(HideQuickPartSurfacesAction.class).performAction();
    // The command carries the surface from the node's lookup.
    assertEquals(Arrays.asList(top.getLookup().lookup(QuickPartSurface.class)), arg(sim, "HideQuickPartSurfaces", "QuickPartSurfaces"));

    // CAD faces in the scene: hide needs a picked face; the scene's own menu restores everything.
    QuickGeometryObjectActionManager scene = sceneMenu(qm, block);
    // With only the object picked and no face, hiding faces is not offered.
    assertFalse(scene.getValidCadFaceActions(true).contains(act(HideQuickGeometryObjectCadFacesAction.class)));
    ConstructionObjectCadFace face = face(qm, "Block Top", block);
    scene = sceneMenu(qm, face);
    // Picking the face makes the face-hiding action available.
    assertTrue(scene.getValidCadFaceActions(true).contains(act(HideQuickGeometryObjectCadFacesAction.class)));
    act(HideQuickGeometryObjectCadFacesAction.class).performAction();
    assertEquals(Arrays.asList(face), arg(sim, "HideQuickGeometryObjectCadFaces", "CadFaces"));
    // The manager-level actions are read from the same menu and run one by one, and each must send
    // its own command.
    Collection<QuickManagerActionBase> restore = scene.getValidQuickManagerActions();
    for (Class<? extends SystemAction> a : Arrays.asList(ShowAllQuickGeometryObjectCadFacesAction.class,
      ShowAllQuickPartSurfacesAction.class, ShowAllQuickGeometryObjectsAction.class))
    {
      // The message names the action's class when the check fails.
      assertTrue(a.getSimpleName(), restore.contains(act(a)));
      ((CallableSystemAction) act(a)).performAction();
    }
    // Each show-all command must have reached the server.
    for (String command : Arrays.asList("ShowAllQuickGeometryObjectCadFaces", "ShowAllQuickPartSurfaces", "ShowAllQuickGeometryObjects"))
      assertNotNull(command, server(sim).last(command));
  }

  /**
   * Highlighting puts the chosen quick objects in the drawable handler's highlighted set.
   */
  @Test
  public void highlightInTheCurrentScene() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    Node boardNode = node(qm, "QuickPartWithDefinitionNode", "Board");
    assertTrue(menu(boardNode).contains(act(HighlightQuickObjectCurrentSceneAction.class)));
    // The part from the board node's lookup becomes the highlighted object.
    act(HighlightQuickObjectCurrentSceneAction.class).performAction();
    assertEquals(Arrays.asList(boardNode.getLookup().lookup(QuickPart.class)),
      new ArrayList<Object>(qm.getDrawableHandler().getHighlightedQuickObjects()));

    Node control = node(qm, "QuickSurfaceCustomMeshControlNode", null);
    assertTrue(menu(control).contains(act(HighlightQuickCustomMeshControlInCurrentSceneAction.class)));
    // The mesh control comes from its node's lookup.
    QuickSurfaceCustomMeshControl c = control.getLookup().lookup(QuickSurfaceCustomMeshControl.class);
    // The server holds the objects that the control applies to.
    c.getQuickObjects().setObjects(Arrays.asList(qm.getQuickPartManager().getQuickParts().iterator().next()));
    // The highlighted objects match the control's object list, in the same order.
    act(HighlightQuickCustomMeshControlInCurrentSceneAction.class).performAction();
    assertEquals(new ArrayList<Object>(c.getQuickObjects().getObjects()),
      new ArrayList<Object>(qm.getDrawableHandler().getHighlightedQuickObjects()));
  }

  // ---- job 12: face coordinate systems and names ----

  @Test
  public void faceCoordinateSystemIsCreatedThenRenamed() throws Exception
  {
    // A planar face valid for a coordinate system offers create; once it has one, it offers rename
    // instead.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObjectCadFace face = face(qm, "Block Top", co(qm, "Block"));
    host(sim, "IsQuickCadFacePlanar", "IsPlanar", true);
    host(sim, "IsValidFaceForCoordinateSystem", "IsValidFace", true);
    CreateFaceCoordinateSystemAction create = act(CreateFaceCoordinateSystemAction.class);
    RenameFaceCoordinateSystemAction rename = act(RenameFaceCoordinateSystemAction.class);
    // The menu is read from the face actions, with the argument true.
    Collection<QuickManagerActionBase> menu = sceneMenu(qm, face).getValidCadFaceActions(true);
    assertTrue(menu.contains(create));
    assertFalse(menu.contains(rename));
    // The dialog is armed before create, since it blocks the caller.
    List<String> shown = answerDialog("Top CS", "OK");
    create.performAction();
    // The name field first shows "1 Construction Geometry Faces".
    assertEquals(Arrays.asList("1 Construction Geometry Faces"), shown);
    StandInServer.Command c = server(sim).last("CreateCadFaceCoordinateSystem");
    assertTrue(c.args.get("QuickGeometryObjectCadFace") == face);
    assertEquals("Top CS", c.args.getString("CSYSName"));
    assertTrue(journal(sim).contains(".createFaceCoordinateSystem(\"Top CS\");\n"));

    // The face has its coordinate system now: it can be renamed, not made again.
    host(sim, "CadFaceHasCoordinateSystem", "HasCSYS", true);
    // The face-actions menu is rebuilt after the new HasCSYS answer is registered.
    menu = sceneMenu(qm, face).getValidCadFaceActions(true);
    assertFalse(menu.contains(create));
    assertTrue(menu.contains(rename));
    answerDialog("Lid CS", "OK");
    rename.performAction();
    assertEquals("Lid CS", arg(sim, "RenameCadFaceCoordinateSystem", "CSYSName"));
    // Cancel sends nothing.
    StandInServer.Command renamed = server(sim).last("RenameCadFaceCoordinateSystem");
    // renamed keeps the last rename command, so after Cancel last() must still return that same
    // object.
    answerDialog("Other", "Cancel");
    rename.performAction();
    assertTrue(server(sim).last("RenameCadFaceCoordinateSystem") == renamed);
  }

  @Test
  public void renameFromTheSceneRefusesAnEmptyName() throws Exception
  {
    // Renaming from the scene takes a single picked object.
    Simulation sim = Start.createSimulation();
    QuickManager qm = open(sim);
    ConstructionObject block = co(qm, "Block");
    SetQuickGeometryObjectsNameAction rename = act(SetQuickGeometryObjectsNameAction.class);
    // Two picks do not offer rename.
    assertFalse(partMenu(qm, block, co(qm, "Cylinder")).contains(rename));
    assertTrue(partMenu(qm, block).contains(rename));
    List<String> shown = answerDialog("Box", "OK");
    rename.performAction();
    // The dialog's field first shows the current name.
    assertEquals(Arrays.asList("Block"), shown);
    assertEquals("Box", block.getPresentationName());

    // A name made only of spaces is refused.
    answerDialog("  ", "OK");
    try
    {
      // The UserException propagates out of performAction on the test thread.
      rename.performAction();
      fail("an empty name was taken");
    }
    catch (UserException e)
    {
      // The message is the action's EMPTY_NAME text.
      assertEquals(SetQuickObjectNameAction.EMPTY_NAME, e.getMessage());
    }
    // The refused rename leaves the earlier name in place.
    assertEquals("Box", block.getPresentationName());
  }

  // ---- helpers: the start's tree and panels, and the test's own host answers ----

  /**
   * For each action, whether the node's menu offers it ("absent" if not) and whether it is
   * enabled ("on", "off") once the host tells it that the selection changed.
   */
  @SafeVarargs
  static List<String> states(Node node, Class<? extends SystemAction>... actions)
  {
    // menu(node) selects the node first, so every enabled() call below sees that selection.
    List<Object> menu = menu(node);
    List<String> states = new ArrayList<String>();
    for (Class<? extends SystemAction> a : actions)
      states.add(!menu.contains(act(a)) ? "absent" : enabled(a) ? "on" : "off");
    return states;
  }

  /** Whether the action is enabled once the host tells it that the selection changed. */
  static boolean enabled(Class<? extends SystemAction> action)
  {
    // The action is the shared instance from SystemAction.get.
    SystemAction a = SystemAction.get(action);
    a.setEnabled(true);
    // The state is read back right after setEnabled(true), so it reflects what the action kept for
    // the current selection.
    return a.isEnabled();
  }

  /** Opens the block's edit panel from its node, whatever the scene's menu offered before. */
  static void edit(QuickManager qm) throws Exception
  {
    // With two picks, the scene does not offer edit.
    assertFalse(partMenu(qm, co(qm, "Block"), co(qm, "Cylinder")).contains(act(EditConstructionObjectAction.class)));
    // The block's node does offer edit, and selecting the node makes the block the edit's subject.
    assertTrue(menu(node(qm, "ConstructionObjectNode", "Block")).contains(act(EditConstructionObjectAction.class)));
    act(EditConstructionObjectAction.class).performAction();
    // Returns once the edit panel is in the scene, so the block counts as being edited.
    waitPanel(qm);
  }

  static Collection<QuickManagerActionBase> partMenu(QuickManager qm, Object... picks)
  {
    // The part actions are read from the menu built for these picks.
    return sceneMenu(qm, picks).getValidPartActions(true);
  }

  /** The scene's menu for the picks, as the scene's select handler fills it. */
  static QuickGeometryObjectActionManager sceneMenu(QuickManager qm, Object... picks)
  {
    // A new action manager is made on each call; setSelectedVisObjects works out its valid actions
    // from the picks.
    QuickGeometryObjectActionManager menu = new QuickGeometryObjectActionManager();
    menu.setQuickManager(qm);
    List<QuickVisObject> vis = new ArrayList<QuickVisObject>();
    List<QuickGeometryObject> objects = new ArrayList<QuickGeometryObject>();
    for (Object pick : picks)
    {
      // Vis objects and geometry objects are split. A pick that is neither fails the cast with
      // ClassCastException.
      if (pick instanceof QuickVisObject)
        vis.add((QuickVisObject) pick);
      else
        objects.add((QuickGeometryObject) pick);
    }
    // The third argument is passed as null.
    menu.setSelectedVisObjects(vis, objects, null);
    return menu;
  }

  /** A face of the object as the server holds it when a pick finds it. */
  static ConstructionObjectCadFace face(QuickManager qm, String name, QuickGeometryObject owner)
  {
    // The face's manager is named "CadFaces" under the drawable handler.
    return pick(qm, ConstructionObjectCadFace.class, QuickGeometryObjectCadFaceManager.class, "CadFaces", name, owner);
  }

  static ConstructionObjectCadEdge edge(QuickManager qm, String name, QuickGeometryObject owner)
  {
    return pick(qm, ConstructionObjectCadEdge.class, QuickGeometryObjectCadEdgeManager.class, "CadEdges", name, owner);
  }

  static ConstructionObjectCadVertex vertex(QuickManager qm, String name, QuickGeometryObject owner)
  {
    return pick(qm, ConstructionObjectCadVertex.class, QuickGeometryObjectCadVertexManager.class, "CadVertices", name, owner);
  }

  static <T extends QuickVisObject> T pick(QuickManager qm, Class<T> kind,
    Class<? extends ClientServerObject> managerKind, String managerName, String name, QuickGeometryObject owner)
  {
    // The pick's manager is a child of the drawable handler, found by name.
    ClientServerObject handler = qm.getDrawableHandler();
    ClientServerObject manager = handler.getClientServerObject(managerName);
    // The manager is created only the first time; later picks of the same kind share it.
    if (manager == null)
      manager = handler.getObjectRegistry().create(managerKind, managerName, handler);
    // A new pick object is created on each call, even for a name already used.
    T pick = handler.getObjectRegistry().create(kind, name, manager);
    // The "QuickGeometryObject" property ties the pick to its owning object.
    pick.set("QuickGeometryObject", owner);
    return pick;
  }

  /** The test plays the host: the command's answer holds the value under the name. */
  static void host(Simulation sim, String command, String name, Object value)
  {
    // The answer function ignores the query. A later call for the same command takes its place,
    // which lets the tests re-register IsCadEdgeLinear and IsQuickCadFacePlanar.
    server(sim).answer(command, q -> answer(name, value));
  }

  static DoubleVector vector(double x, double y, double z)
  {
    // Components are in x, y, z order.
    return new DoubleVector(new double[] {x, y, z});
  }

  static NeoProperty answer(String name, Object value)
  {
    // A property with the one entry.
    NeoProperty answer = new NeoProperty();
    answer.put(name, value);
    return answer;
  }

  /** The text field after the shown label. */
  static JTextField field(Container c, String label)
  {
    // Components are flattened depth first, so "after the label" means later in that walk.
    List<Component> all = components(c, Component.class);
    // The label must be visible along its chain up to c, and the first JTextField after it in the
    // walk is returned.
    for (int i = 0; i < all.size(); i++)
      if (all.get(i) instanceof JLabel && label.equals(((JLabel) all.get(i)).getText()) && shown(all.get(i), c))
        for (int j = i + 1; j < all.size(); j++)
          if (all.get(j) instanceof JTextField)
            return (JTextField) all.get(j);
    // null when no visible label has that text or no text field follows it.
    return null;
  }

  /** Types the text and presses Enter. */
  static void type(JTextField field, String text)
  {
    // Setting the text alone does not change a formatted field's value; commitEdit parses it.
    field.setText(text);
    try
    {
      if (field instanceof JFormattedTextField)
        ((JFormattedTextField) field).commitEdit();
    }
    catch (java.text.ParseException e)
    {
      // Text that does not parse fails the test.
      throw new AssertionError(e);
    }
    // postActionEvent fires the field's action listeners, as Enter does.
    field.postActionEvent();
  }

  /**
   * Answers the next dialog the module opens (modal, so it blocks the caller): types the text in
   * its field and presses the button. The list gets the text that the field showed.
   */
  public static List<String> answerDialog(String text, String buttonText)
  {
    // The list is filled on the event thread once the dialog shows; the caller reads it after the
    // blocking action returns.
    List<String> shown = new ArrayList<String>();
    // The poller runs up to 3000 rounds of 20 ms, about 60 s, then ends without answering.
    new Thread(() ->
    {
      for (int i = 0; i < 3000 && shown.isEmpty(); i++)
      {
        for (Window w : Window.getWindows())
        {
          // The first showing JDialog is taken, whatever it shows.
          if (w instanceof JDialog && w.isShowing() && shown.isEmpty())
          {
            // The answer runs on the event thread, which the modal dialog keeps pumping while the
            // caller is blocked.
            SwingUtilities.invokeLater(() ->
            {
              // The first text field in the dialog's content pane gets the text.
              JTextField f = components(((JDialog) w).getContentPane(), JTextField.class).get(0);
              shown.add(f.getText());
              type(f, text);
              button(((JDialog) w).getContentPane(), buttonText).doClick();
            });
            // The poller stops once an answer is scheduled, so each call answers one dialog.
            return;
          }
        }
        // 20,000,000 ns is 20 ms.
        LockSupport.parkNanos(20000000L);
      }
    }).start();
    // The list is returned before any dialog exists, so it stays empty until the answer runs.
    return shown;
  }

  /**
   * The user opens the field's list ("...") and picks the object of that name, then OK; the names
   * that the list offered are returned.
   */
  static List<String> choose(ObjectSelectorField field, String name) throws Exception
  {
    // offered gets every name in the list, in order; it is filled on the event thread before OK is
    // pressed.
    List<String> offered = new ArrayList<String>();
    // The user thread waits for a showing dialog that holds a JList.
    Thread user = new Thread(() ->
    {
      for (int i = 0; i < 3000 && offered.isEmpty(); i++)
      {
        for (Window w : Window.getWindows())
        {
          // Only a dialog with a JList counts, which distinguishes the selector's list from other
          // dialogs.
          if (w instanceof JDialog && w.isShowing() && !components((JDialog) w, JList.class).isEmpty())
          {
            SwingUtilities.invokeLater(() ->
            {
              JList<?> list = components((JDialog) w, JList.class).get(0);
              for (int j = 0; j < list.getModel().getSize(); j++)
                offered.add(list.getModel().getElementAt(j).toString());
              // indexOf gives -1 for a name that was not offered.
              list.setSelectedIndex(offered.indexOf(name));
              button((JDialog) w, "OK").doClick();
            });
            return;
          }
        }
        LockSupport.parkNanos(20000000L);
      }
    });
    user.start();
    // The "..." click runs inside invokeAndWait, and the modal dialog keeps it there until the
    // user thread's OK closes it.
    SwingUtilities.invokeAndWait(button(field, "...")::doClick);
    // join waits for the poller to end, so offered is complete when returned.
    user.join();
    return offered;
  }

  static boolean shown(Component c, Container root)
  {
    // Walks up the parent chain to root, not checking root itself; any invisible ancestor hides
    // the component.
    for (Component p = c; p != null && p != root; p = p.getParent())
      if (!p.isVisible())
        return false;
    return true;
  }

  /** What the subject tells its observers, an entry a notice. */
  static List<Object> observe(star.base.neo.NeoSubject subject)
  {
    // Each update appends its argument, so the list's size counts the notices.
    List<Object> told = new ArrayList<Object>();
    subject.addObserver(new star.base.neo.NeoObserver()
    {
      public void update(star.base.neo.NeoSubject s, Object arg)
      {
        told.add(arg);
      }
    });
    return told;
  }

  /** The simulation's quick manager, its node selected: the window shows this simulation now. */
  static QuickManager open(Simulation sim)
  {
    // getManager gives this simulation's quick manager.
    QuickManager qm = QuickManager.getManager(sim);
    // Selecting its node makes the window show this simulation.
    Start.Selection.select(qm.getManagerNode());
    return qm;
  }

  /** Selects the node and opens its context menu, as the user does. */
  static List<Object> menu(Node node)
  {
    Start.Selection.select(node);
    // The context actions are cast to Object[] so that asList sees the array's elements.
    return Arrays.asList((Object[]) node.getActions(true));
  }

  static <T extends SystemAction> T act(Class<T> action)
  {
    // SystemAction.get gives the one shared instance of the class.
    return SystemAction.get(action);
  }

  /** The argument of the last command of that name. */
  static Object arg(Simulation sim, String command, String name)
  {
    // Reads one argument of the most recent command with that name.
    return server(sim).last(command).args.get(name);
  }

  static StandInServer server(Simulation sim)
  {
    // The simulation's registry holds the server that records every command.
    return sim.getObjectRegistry().getServer();
  }

  /** The journal, a line each. */
  static String journal(Simulation sim)
  {
    // The lines are joined with "\n" and a final "\n" is added, so every line, the last too, ends
    // with a newline.
    return String.join("\n", NeoJournal.getJournal(sim).getLines()) + "\n";
  }

  static void flush() throws Exception
  {
    // Three rounds let work queued by earlier rounds run as well.
    for (int i = 0; i < 3; i++)
      SwingUtilities.invokeAndWait(() -> {});
  }

  static SourceEditorPanel waitPanel(QuickManager qm) throws Exception
  {
    // Up to 600 rounds of 20 ms, each also draining the event queue, about 12 s in all.
    for (int i = 0; i < 600 && qm.getScene().getWidgetPanel() == null; i++)
    {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> {});
    }
    // The extra flush lets the panel's queued work settle after it appears.
    flush();
    // null if no panel appeared in time.
    return qm.getScene().getWidgetPanel();
  }

  static ConstructionObject co(QuickManager qm, String name)
  {
    // Looks up by name in the construction object manager.
    return qm.getConstructionObjectManager().getConstructionObject(name);
  }

  static Node node(QuickManager qm, String className, String name)
  {
    // The search starts at the manager's node.
    return node(qm.getManagerNode(), className, name);
  }

  static Node node(Node from, String className, String name)
  {
    // Nodes match by simple class name and, unless name is null, by display name; the search is
    // pre-order, so the first match wins.
    if (from.getClass().getSimpleName().equals(className) && (name == null || name.equals(from.getDisplayName())))
      return from;
    // getNodes(true) asks for the full list of children, so children built lazily are searched
    // too.
    for (Node child : from.getChildren().getNodes(true))
    {
      Node n = node(child, className, name);
      if (n != null)
        return n;
    }
    // null when the subtree holds no match.
    return null;
  }
}
