/*
 * Plays a 3D scene for the quick-objects interactor and checks how picks and clicks turn into
 * highlights, popup menus, state changes and server commands. openScene makes a simulation and
 * registers two faces of the Block construction object under the drawable handler. It then shows
 * the render window in a frame and pushes a select state. closeScene hides any popups, disposes
 * the frame and clears the widget panel. Most tests set the server's pick answers with under() or
 * server.answer, send mouse clicks on the Swing thread through click(), then read the handler's
 * highlighted keys, the showing popups and the last commands. The later tests leave the picks to
 * the start's scene and click at fixed window positions.
 */
package star.quickobjects.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NeoException;
import star.base.neo.NeoJournal;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.NeoSubject;
import star.base.neo.StandInServer;
import star.common.FieldFunction;
import star.common.RGBColors;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.Panels;
import star.quickobjects.PlacementJobsTest;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickScalarDisplayer;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.actions.CreateBlockConstructionObjectAction;
import star.quickobjects.actions.CreateExtractVolumeAction;
import star.quickobjects.actions.CreateFaceCoordinateSystemAction;
import star.quickobjects.actions.DeleteQuickSceneAnnotationAction;
import star.quickobjects.actions.EditConstructionObjectAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import star.quickobjects.actions.EditQuickSceneAnnotationAction;
import star.quickobjects.actions.HideQuickGeometryObjectCadFacesAction;
import star.quickobjects.actions.HideQuickGeometryObjectsSceneAction;
import star.quickobjects.actions.NewConstructionObjectAction;
import star.quickobjects.actions.PositionQuickGeometryObjectSetDistanceAction;
import star.quickobjects.actions.PositionQuickGeometryObjectSnapAction;
import star.quickobjects.actions.PositionQuickGeometryObjectsAction;
import star.quickobjects.actions.QuickManagerActionManager;
import star.quickobjects.actions.SetDimensionQuickGeometryObjectAction;
import star.quickobjects.actions.SetOriginReferenceCenterOfCurveAction;
import star.quickobjects.actions.ShowAllQuickGeometryObjectsAction;
import star.quickobjects.ui.BlockPanel;
import star.quickobjects.ui.ExtractVolumePanel;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.vis.Legend;
import star.vis.ScalarDisplayQuantity;
import star.vis.Scene;
import star.vis.SelectHiddenObjectQuickInteractor;
import start.Start;

/**
 * Job 21: work in the 3D scene. The test plays the host's scene: its render window shows in a
 * frame, the module's interactor is its active mode, and the test answers each pick with the
 * object that lies under the pointer.
 */
public class SceneWorkJobsTest
{
  private Simulation sim;
  private QuickManager qm;
  private Scene scene;
  private StandInServer server;
  private QuickManagerInteractor interactor;
  private JFrame frame;
  /**
   * The block and its two faces, face (Top) and otherFace (Side), are made in openScene and picked
   * in most tests.
   */
  private ConstructionObject block;
  private ConstructionObjectCadFace face;
  private ConstructionObjectCadFace otherFace;

  @Before
  public void openScene() throws Exception
  {
    sim = Start.createSimulation();
    // Nothing is selected in the tree: the actions work on the simulation opened last.
    Start.Selection.select();
    qm = QuickManager.getManager(sim);
    scene = qm.getScene();
    scene.activate();
    server = sim.getObjectRegistry().getServer();
    // The block is taken by name from the construction objects held by the start's simulation.
    block = (ConstructionObject) qm.getConstructionObjectManager().getClientServerObject("Block");
    // The host holds the vis objects of the block's faces under the drawable handler.
    ObjectRegistry registry = sim.getObjectRegistry();
    QuickGeometryObjectCadFaceManager faces =
      registry.create(QuickGeometryObjectCadFaceManager.class, "CadFaces", qm.getDrawableHandler());
    face = registry.create(ConstructionObjectCadFace.class, "Top", faces);
    // Setting QuickGeometryObject ties each vis object to the object it is a face of.
    face.set("QuickGeometryObject", block);
    otherFace = registry.create(ConstructionObjectCadFace.class, "Side", faces);
    otherFace.set("QuickGeometryObject", block);
    // The frame is built on the Swing thread and sized 400 by 300, so the click points used below
    // lie inside the window.
    SwingUtilities.invokeAndWait(() ->
    {
      frame = new JFrame();
      frame.getContentPane().add(scene.getRenderWindow());
      frame.setSize(400, 300);
      frame.setVisible(true);
    });
    // The start binds the module's interactor to its manager; the scene's quick mode is on, in its
    // select state.
    interactor = QuickManagerInteractor.get(scene);
    // The scene's generic interactor must return the very interactor found for this scene.
    assertTrue(scene.getGenericInteractor().toolbarAction(QuickManagerInteractor.class, false) == interactor);
    // The select state is pushed on top, so it takes each test's clicks until other states are
    // pushed over it.
    interactor.pushState(new SelectQuickPartState(interactor));
  }

  @After
  public void closeScene() throws Exception
  {
    // Popups left by right clicks are hidden first, since popups() searches every window and later
    // tests expect exactly one. The widget panel is cleared so that the next test waits for a
    // panel of its own.
    SwingUtilities.invokeAndWait(() ->
    {
      for (JPopupMenu menu : popups())
      {
        menu.setVisible(false);
      }
      frame.dispose();
      scene.setWidgetPanel(null);
    });
  }

  @Test
  public void leftClickOnFaceHighlightsItAndClickOnNothingClears() throws Exception
  {
    // Each pick is answered with the block's node, and the face found under it.
    under("Block:ssg:QuickCadFaces", block, face);
    click(40, 50, MouseEvent.BUTTON1, 0);
    assertEquals(Arrays.asList(face.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));
    StandInServer.Command find = server.last("FindQuickObjectQuickVisObject");
    assertEquals("QuickCadFaces", find.args.getString("QuickVisObjectType"));
    assertTrue(NeoJournal.getJournal(sim).getLines().toString().contains("findQuickVisObject"));

    under("Block:ssg:QuickCadFaces", block, otherFace);
    // Ctrl adds the second face to the highlight; a Ctrl click on a face already highlighted then
    // removes it.
    click(60, 50, MouseEvent.BUTTON1, InputEvent.CTRL_MASK);
    assertEquals(Arrays.asList(face.getObjectKeyAsString(), otherFace.getObjectKeyAsString()),
      handlerKeys("HighlightedVisObjectKeys"));
    under("Block:ssg:QuickCadFaces", block, face);
    click(40, 50, MouseEvent.BUTTON1, InputEvent.CTRL_MASK);
    assertEquals(Arrays.asList(otherFace.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));

    // With no pick answers the click hits nothing, and the highlight is cleared.
    under(null, null, null);
    click(200, 20, MouseEvent.BUTTON1, 0);
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedVisObjectKeys"));
  }

  @Test
  public void rightClickOnEdgeOffersEdgeMenuWithTheEdgeAndPointInTheActionsSelection() throws Exception
  {
    QuickGeometryObjectCadEdgeManager edges =
      sim.getObjectRegistry().create(QuickGeometryObjectCadEdgeManager.class, "CadEdges", qm.getDrawableHandler());
    ConstructionObjectCadEdge edge = sim.getObjectRegistry().create(ConstructionObjectCadEdge.class, "Rim", edges);
    edge.set("QuickGeometryObject", block);
    // An edge lies under the pointer, with no face in front of it.
    under("Block:ssg:QuickCadEdges", block, edge);
    // A separate hit, given Patch 3, serves as the edge's pick result.
    NeoProperty edgeHit = hits("Block:ssg:QuickCadEdges", block);
    edgeHit.getPropertiesVector("PickResults").get(0).put("Patch", 3);
    // PickCells returns the edge hit for edge picks and for untagged picks, and null for face
    // picks, so no face lies in front of the edge.
    server.answer("PickCells", c -> isEdgePick(c) || c.args.get("Tags") == null ? edgeHit : null);
    server.answer("PickPatch", c -> edgeHit);
    click(40, 50, MouseEvent.BUTTON3, 0);
    assertEquals(Arrays.asList(edge.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));
    assertEquals("QuickCadEdges", server.last("FindQuickObjectQuickVisObject").args.getString("QuickVisObjectType"));
    // The right click opens exactly one popup, which offers editing the block but no new
    // construction object.
    List<String> menu = texts(single(popups()));
    assertTrue(menu.toString(), menu.contains(name(EditConstructionObjectAction.class)));
    assertTrue(menu.toString(), !menu.contains(name(NewConstructionObjectAction.class)));
    SetOriginReferenceCenterOfCurveAction onEdge = SystemAction.get(SetOriginReferenceCenterOfCurveAction.class);
    // The action's selection holds the edge, its block and one point of the click.
    assertEquals(Arrays.asList(edge), new ArrayList<Object>(onEdge.lookupQuickObjects(QuickGeometryObjectCadEdge.class)));
    assertEquals(Arrays.asList(block), new ArrayList<Object>(onEdge.lookupQuickObjects(ConstructionObject.class)));
    assertEquals(1, onEdge.lookupQuickObjects(QuickManagerActionManager.QMActionPoint.class).size());
  }

  @Test
  public void rightClickOnWholeObjectOffersItsActionsAndHidesIt() throws Exception
  {
    // Under the pointer is the block, but no face of it (faces are not its vis objects there).
    under("Block:ssg:QuickCadFaces", block, null);
    click(40, 50, MouseEvent.BUTTON3, 0);
    // When no vis object is found, the block itself is highlighted, under quick object keys rather
    // than vis object keys.
    assertEquals(Arrays.asList(block.getObjectKeyAsString()), handlerKeys("HighlightedQuickObjectKeys"));
    List<String> menu = texts(single(popups()));
    assertTrue(menu.toString(), menu.contains(name(EditConstructionObjectAction.class)));
    assertTrue(menu.toString(), !menu.contains(name(NewConstructionObjectAction.class)));

    // The hide item is clicked on the Swing thread, and waitFor polls for the command it sends.
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(HideQuickGeometryObjectsSceneAction.class)).doClick());
    StandInServer.Command hide = waitFor("HideQuickGeometryObjects");
    assertEquals(Arrays.asList(block), hide.args.getObjectVector("QuickGeometryObjects", sim.getObjectRegistry()));
    assertTrue(NeoJournal.getJournal(sim).getLines().toString().contains("hideQuickGeometryObjects"));
  }

  @Test
  public void rightClickOnNothingOffersTheQuickManagerActions() throws Exception
  {
    // Nothing lies under the pointer, so the menu is the quick manager's own.
    under(null, null, null);
    click(200, 20, MouseEvent.BUTTON3, 0);
    List<String> menu = texts(single(popups()));
    assertTrue(menu.toString(), menu.contains(name(ShowAllQuickGeometryObjectsAction.class)));
    assertTrue(menu.toString(), !menu.contains(name(EditConstructionObjectAction.class)));
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(ShowAllQuickGeometryObjectsAction.class)).doClick());
    waitFor("ShowAllQuickGeometryObjects");
  }

  @Test
  public void rightClickOnFaceOffersFaceAndPartActionsAndCreatesAtThePoint() throws Exception
  {
    under("Block:ssg:QuickCadFaces", block, face);
    // With the face answered as planar, the menu also offers creating objects on it at the picked
    // point.
    server.answer("IsQuickCadFacePlanar", c -> prop("IsPlanar", true));
    click(40, 50, MouseEvent.BUTTON3, 0);
    List<String> menu = texts(single(popups()));
    assertTrue(menu.toString(), menu.contains(name(HideQuickGeometryObjectCadFacesAction.class)));
    assertTrue(menu.toString(), menu.contains(name(EditConstructionObjectAction.class)));
    assertTrue(menu.toString(), menu.contains(name(NewConstructionObjectAction.class)));
    assertTrue(menu.toString(), menu.contains(name(CreateBlockConstructionObjectAction.class)));
    assertTrue(menu.toString(), !menu.contains(name(ShowAllQuickGeometryObjectsAction.class)));

    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(CreateBlockConstructionObjectAction.class)).doClick());
    StandInServer.Command create = waitFor("CreateConObjBlock");
    assertTrue(create.args.get("QuickGeometryObjectCadFace") == face);
    // The click point is rounded to 5 significant figures (QuickUtilities).
    assertEquals(0.12346, ((DoubleVector) create.args.get("SelectionPoint")).get(0), 0.0);
    // The create action opens the block panel later; this polls up to 600 × 50 ms, 30 seconds.
    for (int i = 0; i < 600 && scene.getWidgetPanel() == null; i++)
    {
      Thread.sleep(50);
    }
    assertTrue(scene.getWidgetPanel() instanceof BlockPanel);

    // While an edit panel is open, the face under a resting pointer is highlighted yellow.
    server.getCommands().clear();
    Component window = scene.getRenderWindow();
    // A move with no button at (45, 50), which the answers set by under() still put over the face.
    SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_MOVED,
      System.currentTimeMillis(), 0, 45, 50, 0, false, MouseEvent.NOBUTTON)));
    // Polls up to 400 × 50 ms, 20 seconds, until the face's highlight colour turns yellow.
    for (int i = 0; i < 400 && !face.getHighlightColor().equals(new DoubleVector(RGBColors.yellow)); i++)
    {
      Thread.sleep(50);
    }
    assertEquals(new DoubleVector(RGBColors.yellow), face.getHighlightColor());
    assertEquals(Arrays.asList(face.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));
  }

  @Test
  public void rightClickOnAnAnnotationOffersItsActions() throws Exception
  {
    QuickSceneAnnotation title =
      (QuickSceneAnnotation) qm.getQuickSceneManager().getQuickSceneAnnotationManager().getClientServerObject("Title");
    // Shown near the top of the scene's window.
    title.showOnScene(scene, new DoubleVector(new double[] {0.0, 0.9}));
    // With no pick answers, the click at (20, 20) reaches the annotation, whose menu offers edit
    // and delete.
    under(null, null, null);
    click(20, 20, MouseEvent.BUTTON3, 0);
    List<String> menu = texts(single(popups()));
    assertTrue(menu.toString(), menu.contains(name(EditQuickSceneAnnotationAction.class)));
    assertTrue(menu.toString(), menu.contains(name(DeleteQuickSceneAnnotationAction.class)));
    // The edit action's selection is the annotation alone.
    assertEquals(Arrays.asList(title), new ArrayList<Object>(
      SystemAction.get(EditQuickSceneAnnotationAction.class).lookupQuickObjects(QuickSceneAnnotation.class)));
  }

  @Test
  public void legendsFieldMenuOpensAgainOnceDismissed() throws Exception
  {
    // A scalar displayer's legend, showing Temperature, lies under the pointer.
    ObjectRegistry registry = sim.getObjectRegistry();
    FieldFunction temperature = (FieldFunction) sim.getFieldFunctionManager().getObject("Temperature");
    QuickScalarDisplayer displayer = registry.create(QuickScalarDisplayer.class, "Scalar", scene);
    registry.create(ScalarDisplayQuantity.class, "ScalarDisplayQuantity", displayer).setFieldFunction(temperature);
    Legend legend = registry.create(Legend.class, "Legend", displayer);
    under(null, null, null);
    // The displayer's field functions are answered, along with a 2D pick that finds the legend.
    server.answer("GetQuickFieldFunctions", c -> prop("FieldFunctions", new ArrayList<Object>(Arrays.asList(temperature))));
    server.answer("PickNode2D", c -> prop("PickResults", new ArrayList<NeoProperty>(Arrays.asList(prop("Object", legend)))));
    click(200, 280, MouseEvent.BUTTON3, 0);
    // Dismissed without a choice, as a click outside it does.
    SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    // The second right click must open the menu again, and single() asserts that exactly one popup
    // shows.
    click(200, 280, MouseEvent.BUTTON3, 0);
    single(popups());
  }

  @Test
  public void hiddenObjectChooserFocusesAndTakesWhatLiesAlongTheRay() throws Exception
  {
    under("Block:ssg:QuickCadFaces", block, null);
    SelectHiddenObjectQuickInteractor chooser = new SelectHiddenObjectQuickInteractor();
    Component window = scene.getRenderWindow();
    // The chooser is driven directly with a click event rather than through the render window.
    MouseEvent e = new MouseEvent(window, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 40, 50, 1, false, MouseEvent.BUTTON1);
    // Here selectHiddenObject must return true, and the chooser's list must hold only the block.
    assertTrue(interactor.selectHiddenObject(e, chooser));
    JList<?> list = (JList<?>) chooser.getViewport().getView();
    assertEquals(1, list.getModel().getSize());
    assertTrue(list.getModel().getElementAt(0) == block);
    // Selecting an entry focuses it: the handler's FocusEntity becomes the block's key.
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
    assertEquals(block.getObjectKeyAsString(), qm.getDrawableHandler().getProperty("FocusEntity"));
    // A double click (click count 2) takes the entry as the highlighted quick object.
    SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0,
      InputEvent.BUTTON1_MASK, 5, 5, 2, false, MouseEvent.BUTTON1)));
    assertEquals(Arrays.asList(block.getObjectKeyAsString()), handlerKeys("HighlightedQuickObjectKeys"));
  }

  @Test
  public void boxTakesOnlyObjectsWithAllTheirFacesInside() throws Exception
  {
    NeoProperty tags = new NeoProperty();
    tags.put("ConObjKey", block.getObjectKeyAsString());
    tags.put("Type", "QuickCadFaces");
    tags.put("AttributesLookup", "0");
    NeoProperty hit = new NeoProperty();
    hit.put("NodeName", "Block:ssg:QuickCadFaces");
    hit.put("Tags", tags);
    hit.put("Patches", new IntVector(new int[] {7}));
    // The zone pick hits the block's faces node, and Patches lists the patches inside the box.
    server.answer("PickZone", c -> prop("PickResults", new ArrayList<NeoProperty>(Arrays.asList(hit))));
    // The block is answered as having two faces.
    server.answer("GetQuickGeometryObjectCadFaces", c -> prop("CadFaces", new ArrayList<Object>(Arrays.asList(face, otherFace))));
    // Only one patch of the two lies inside, so the block is not taken.
    interactor.rubberBoxSelected(10, 100, 20, 80, 0);
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedQuickObjectKeys"));
    // The box is sent as four corners: the arguments 10, 100, 20, 80 give (10, 20), (10, 80),
    // (100, 80) and (100, 20).
    assertEquals(new DoubleVector(new double[] {10, 20, 10, 80, 100, 80, 100, 20}), server.last("PickZone").args.get("Corners"));

    // Both of the block's faces lie in the box.
    hit.put("Patches", new IntVector(new int[] {7, 8}));
    interactor.rubberBoxSelected(10, 100, 20, 80, 0);
    assertEquals(Arrays.asList(block.getObjectKeyAsString()), handlerKeys("HighlightedQuickObjectKeys"));
  }

  @Test
  public void stateStackEntersAndLeavesAndTheTopStateTakesTheEvents() throws Exception
  {
    QuickManagerState select = interactor.getCurrentState();
    List<String> log = new ArrayList<String>();
    // Two recording states log enter, leave and click into one shared list.
    Recording a = new Recording(interactor, "A", log);
    Recording b = new Recording(interactor, "B", log);
    interactor.pushState(a);
    interactor.pushState(b);
    click(10, 10, MouseEvent.BUTTON3, 0);
    // B took the click: the scene's quick manager menu does not open over it.
    assertEquals(0, popups().size());
    interactor.popState();
    assertTrue(interactor.getCurrentState() == a);
    // Pushing A enters it. Pushing B leaves A and enters B, and the click goes to B. Popping B
    // leaves it and enters A again. The select state below logs nothing.
    assertEquals(Arrays.asList("enter A", "leave A", "enter B", "click B", "leave B", "enter A"), log);

    log.clear();
    interactor.pushState(b);
    interactor.removeState(a);
    interactor.popState();
    assertTrue(interactor.getCurrentState() == select);
    // Pushing B leaves A and enters B. Removing A from below the top still calls its leaveState.
    // Popping B leaves it, and the select state is current again.
    assertEquals(Arrays.asList("leave A", "enter B", "leave A", "leave B"), log);

    // After cleanUp a right click opens no menu, and popping must fail with NeoException because
    // no state is left.
    interactor.cleanUp();
    click(10, 10, MouseEvent.BUTTON3, 0);
    assertEquals(0, popups().size());
    try
    {
      interactor.popState();
      fail("the last state was popped");
    }
    catch (NeoException expected)
    {
    }
  }

  @Test
  public void faceAndPartSelectStatesTakeOnlyTheirObjects() throws Exception
  {
    ConstructionObject cylinder = (ConstructionObject) qm.getConstructionObjectManager().getClientServerObject("Cylinder");
    ConstructionObjectCadFace cylinderFace = sim.getObjectRegistry().create(ConstructionObjectCadFace.class, "Round", face.getParent());
    cylinderFace.set("QuickGeometryObject", cylinder);
    // The face state is given the block, and it takes only that object's faces.
    SelectCadFaceState faceState = new SelectCadFaceState(interactor, block);
    List<Object> told = new ArrayList<Object>();
    // The observer records the selected vis object each time the selection changes.
    faceState.getSelectionChangedObservable().addObserver(new NeoObserver()
    {
      public void update(NeoSubject subject, Object arg)
      {
        told.add(faceState.getSelectedVisObject());
      }
    });
    interactor.pushState(faceState);
    under("Block:ssg:QuickCadFaces", block, face);
    click(40, 50, MouseEvent.BUTTON3, 0);
    // A right click selects nothing in this state.
    assertNull(faceState.getSelectedVisObject());
    click(40, 50, MouseEvent.BUTTON1, InputEvent.CTRL_MASK);
    assertTrue(faceState.getSelectedVisObject() == face && faceState.isCtrlPressed());
    under("Cylinder:ssg:QuickCadFaces", cylinder, cylinderFace);
    click(60, 50, MouseEvent.BUTTON1, 0);
    assertTrue(faceState.getSelectedVisObject() == face);
    // The cylinder's face was refused, so the observer was told once, of the block's face.
    assertEquals(Arrays.asList(face), told);

    QuickPart board = (QuickPart) qm.getQuickPartManager().getClientServerObject("Board");
    QuickPartCadFace boardFace = sim.getObjectRegistry().create(QuickPartCadFace.class, "Board Top", face.getParent());
    boardFace.set("QuickGeometryObject", board);
    // The part state takes the faces of the listed parts; with an empty list no face is taken,
    // though under() still answers with the board's face.
    SelectOpenFacesEdgesState partState = new SelectOpenFacesEdgesState(interactor, Arrays.asList(board));
    interactor.pushState(partState);
    under("Board:ssg:QuickCadFaces", board, boardFace);
    click(40, 50, MouseEvent.BUTTON1, 0);
    assertTrue(partState.getSelectedVisObject() == boardFace);
    interactor.popState();
    SelectOpenFacesEdgesState noPart = new SelectOpenFacesEdgesState(interactor, new ArrayList<QuickPart>());
    interactor.pushState(noPart);
    click(40, 50, MouseEvent.BUTTON1, 0);
    assertNull(noPart.getSelectedVisObject());
  }

  @Test
  public void positioningStatesPickTheirFacesInTurn() throws Exception
  {
    TranslatePositioningToolState translate = new TranslatePositioningToolState(interactor);
    interactor.pushState(translate);
    under("Block:ssg:QuickCadFaces", block, face);
    click(40, 50, MouseEvent.BUTTON1, 0);
    // Until setTranslation(true) the state takes no pick.
    assertNull(translate.getFirstSelected());
    translate.setTranslation(true);
    click(40, 50, MouseEvent.BUTTON1, 0);
    under("Block:ssg:QuickCadFaces", block, otherFace);
    click(60, 50, MouseEvent.BUTTON1, 0);
    assertTrue(translate.getFirstSelected() == face && translate.getSecondSelected() == otherFace);
    assertEquals(new DoubleVector(RGBColors.green), otherFace.getHighlightColor());
    // A third pick starts a new pair.
    click(60, 50, MouseEvent.BUTTON1, 0);
    assertTrue(translate.getFirstSelected() == otherFace && translate.getSecondSelected() == null);
    // Only the new first pick stays highlighted.
    assertEquals(Arrays.asList(otherFace.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));

    RotatePositioningToolState rotate = new RotatePositioningToolState(interactor);
    interactor.pushState(rotate);
    // Choosing the axis direction clears the highlight. The next pick becomes the direction, and
    // switching the choice off drops it.
    rotate.selectAxisDirection(true);
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedVisObjectKeys"));
    click(60, 50, MouseEvent.BUTTON1, 0);
    assertTrue(rotate.getDirectionObject() == otherFace);
    rotate.selectAxisDirection(false);
    assertNull(rotate.getDirectionObject());

    AlignWithReferenceAxisState align = new AlignWithReferenceAxisState(interactor);
    interactor.pushState(align);
    click(60, 50, MouseEvent.BUTTON1, 0);
    // Until selectReferenceAxisFace(true) a pick sets no reference face.
    assertNull(align.getReferenceFace());
    align.selectReferenceAxisFace(true);
    click(60, 50, MouseEvent.BUTTON1, 0);
    assertTrue(align.getReferenceFace() == otherFace);
    assertEquals(Arrays.asList(otherFace.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));
  }

  @Test
  public void drawableHandlerKeepsHoverSelectionAndEdgeHighlightsApart()
  {
    QuickDrawableHandler dh = qm.getDrawableHandler();
    // The hover highlight shows among the vis object keys, yet isHighlighted stays false, so hover
    // is kept apart from selection.
    dh.setMouseMovedHighlighting(face);
    assertEquals(Arrays.asList(face.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));
    assertTrue(!dh.isHighlighted(face));
    dh.removeMouseMovedHighlighting();
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedVisObjectKeys"));

    // A face that is both selected and hovered keeps its selection when the hover is removed.
    dh.addVisObjectHighlighting(face);
    dh.setMouseMovedHighlighting(face);
    dh.removeMouseMovedHighlighting();
    assertTrue(dh.isHighlighted(face));
    // One object a colour: marking another in the same colour replaces it.
    dh.setVisObjectHighlighting(otherFace, RGBColors.magenta);
    assertEquals(Arrays.asList(otherFace.getObjectKeyAsString()), handlerKeys("HighlightedVisObjectKeys"));

    dh.addQuickObjectHighlighting(block);
    dh.addEdgeQuickObjectHighlighting(block, RGBColors.red);
    // clearHighlights drops the vis and quick object highlights but leaves the edge highlights.
    dh.clearHighlights();
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedVisObjectKeys"));
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedQuickObjectKeys"));
    assertEquals(Arrays.asList(block.getObjectKeyAsString()), handlerKeys("EdgeHighlightedQuickDrawableItemKeys"));
  }

  /**
   * The start's own scene answers the picks (the test answers none): its window's cells, the block's
   * face at the top, its edge under it.
   */
  @Test
  public void startsCellsTakeTheClicks() throws Exception
  {
    // (85, 95) lies on a cell of the block's face in the start's scene.
    click(85, 95, MouseEvent.BUTTON1, 0);
    List<String> picked = handlerKeys("HighlightedVisObjectKeys");
    // The highlighted key is parsed as a registry key to get the face object back.
    QuickGeometryObjectCadFace blockFace = (QuickGeometryObjectCadFace) sim.getObjectRegistry().getObject(Integer.parseInt(picked.get(0)));
    assertTrue(blockFace.getQuickGeometryObject() == block);
    // No cell under the pointer: nothing is selected.
    click(300, 250, MouseEvent.BUTTON1, 0);
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedVisObjectKeys"));
    assertEquals(Collections.emptyList(), handlerKeys("HighlightedQuickObjectKeys"));

    // The board's face lies on the board's Top: its menu holds the surface's own section.
    click(85, 311, MouseEvent.BUTTON3, 0);
    List<String> boardMenu = texts(single(popups()));
    // In the board's menu, the surface's edit action comes right after the QuickPart Surface: Top
    // label.
    assertEquals(name(EditQuickPartSurfaceAction.class), boardMenu.get(boardMenu.indexOf("QuickPart Surface: Top") + 1));
    click(85, 95, MouseEvent.BUTTON3, 0);
    assertTrue(texts(single(popups())).contains(name(CreateFaceCoordinateSystemAction.class)));
    // The name dialog is set up to be answered with Top CS and OK before the item is clicked.
    PlacementJobsTest.answerDialog("Top CS", "OK");
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(CreateFaceCoordinateSystemAction.class)).doClick());
    StandInServer.Command create = waitFor("CreateCadFaceCoordinateSystem");
    assertTrue(create.args.get("QuickGeometryObjectCadFace") == blockFace);
    assertEquals("Top CS", create.args.getString("CSYSName"));

    // While the block is edited, its edge offers to set a dimension.
    click(85, 95, MouseEvent.BUTTON3, 0);
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(EditConstructionObjectAction.class)).doClick());
    // Polls up to 30 seconds for the block panel that the edit action opens.
    for (int i = 0; i < 600 && !(scene.getWidgetPanel() instanceof BlockPanel); i++)
    {
      Thread.sleep(50);
    }
    // (85, 131) lies on the block's edge.
    click(85, 131, MouseEvent.BUTTON3, 0);
    assertTrue(texts(single(popups())).contains(name(SetDimensionQuickGeometryObjectAction.class)));

    // The block's face and the board's (Ctrl) both face up z: the distance may be set, and the one
    // typed over the measured one is sent.
    SwingUtilities.invokeAndWait(() -> single(popups()).setVisible(false));
    click(85, 95, MouseEvent.BUTTON1, 0);
    click(85, 311, MouseEvent.BUTTON1, InputEvent.CTRL_MASK);
    click(85, 311, MouseEvent.BUTTON3, InputEvent.CTRL_MASK);
    assertTrue(texts(single(popups())).containsAll(Arrays.asList(name(PositionQuickGeometryObjectSetDistanceAction.class),
      name(PositionQuickGeometryObjectSnapAction.class))));
    List<String> shown = PlacementJobsTest.answerDialog("0.05", "OK");
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(PositionQuickGeometryObjectSetDistanceAction.class)).doClick());
    assertEquals(0.05, waitFor("SetVisObjectsDistance").args.getDouble("Distance"), 0.0);
    // The dialog showed the measured distance 0.0, and the 0.05 typed over it is what was sent.
    assertEquals(Arrays.asList("0.0"), shown);
  }

  /** Job 10: the positioning tool translates by the offset from the From pick to the To pick. */
  @Test
  public void positioningToolTranslatesFromPickToPick() throws Exception
  {
    click(85, 95, MouseEvent.BUTTON3, 0);
    SwingUtilities.invokeAndWait(() -> item(single(popups()), name(PositionQuickGeometryObjectsAction.class)).doClick());
    Container panel = waitPanel(QuickGeometryObjectPositioningToolPanel.class);
    SwingUtilities.invokeAndWait(() -> Panels.button(panel, "Translate").doClick());
    // Each pick list is clicked first so that the scene click after it goes into that list: list 0
    // takes the From pick on the block, list 1 the To pick on the board.
    clickList(panel, 0);
    click(85, 95, MouseEvent.BUTTON1, 0);
    clickList(panel, 1);
    click(85, 311, MouseEvent.BUTTON1, 0);
    StandInServer.Command translation = waitFor("GetVisObjectsTranslation");
    assertEquals("Board Face", ((QuickVisObject) translation.args.get("SecondVisObject")).getPresentationName());
    // Apply turns on once the translation has been worked out; this polls up to 30 seconds.
    for (int i = 0; i < 600 && !Panels.button(panel, "Apply").isEnabled(); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(Panels.button(panel, "Apply").isEnabled());
  }

  /** Job 9: an edge of the board picked in the start's scene goes with the board's extract volume. */
  @Test
  public void extractVolumeTakesAnEdgePickedInTheScene() throws Exception
  {
    SystemAction.get(CreateExtractVolumeAction.class).performAction();
    Container panel = waitPanel(ExtractVolumePanel.class);
    SwingUtilities.invokeAndWait(() -> Panels.button(panel, "QuickParts and/or Construction Geometry").doClick());
    // The board chosen, its edges and faces are taken in the list, which has the focus.
    Panels.components(panel, ObjectSelectorField.class).get(1).setSelected(Collections.singleton(qm.getQuickPartManager().getQuickPart("Board")));
    // (85, 347) lies on the board's edge in the start's scene.
    click(85, 347, MouseEvent.BUTTON1, 0);
    SwingUtilities.invokeAndWait(() -> Panels.button(panel, "OK").doClick());
    List<?> edges = (List<?>) waitFor("QuickExtractVolume").args.get("OpenEdges");
    assertEquals("Board Edge", ((QuickVisObject) edges.get(0)).getPresentationName());
  }

  /** A state that records what the interactor tells it, and takes every click. */
  private static class Recording extends QuickManagerState
  {
    private final String _name;
    private final List<String> _log;

    Recording(QuickManagerInteractor interactor, String name, List<String> log)
    {
      super(interactor);
      _name = name;
      _log = log;
    }

    protected boolean hasCadVertexSelected()
    {
      // No CAD vertex is ever selected in this state.
      return false;
    }

    public void enterState()
    {
      _log.add("enter " + _name);
    }

    public void leaveState()
    {
      _log.add("leave " + _name);
    }

    public boolean mouseClicked(MouseEvent e)
    {
      _log.add("click " + _name);
      // Returning true marks the click as taken, so the select state's menu does not open.
      return true;
    }
  }

  // ---- the code playing the host's scene ----

  /** Every pick under the pointer hits the node of that name, made for the object. */
  private void under(String nodeName, ClientServerObject object, QuickVisObject visObject)
  {
    // With a null node name every pick misses. Edge picks always miss here, so only face picks
    // hit.
    server.answer("PickCells", c -> nodeName == null || isEdgePick(c) ? null : hits(nodeName, object));
    server.answer("GetObjectFromNodeName", c -> nodeName == null ? null : prop("Object", object));
    server.answer("FindQuickObjectQuickVisObject", c -> visObject == null ? null : prop("QuickVisObject", visObject));
  }

  private static boolean isEdgePick(StandInServer.Command c)
  {
    // An edge pick is one whose Tags list lacks Topology.Dimension.Two; an untagged pick is not an
    // edge pick.
    Object tags = c.args.get("Tags");
    return tags != null && !((List<?>) tags).contains("Topology.Dimension.Two");
  }

  private static NeoProperty hits(String nodeName, ClientServerObject object)
  {
    // One pick result for the node, with tags carrying the object's key and the QuickCadFaces
    // type, picked node 0, and a fixed position. Its x value, 0.123456789, shows the rounding of
    // the point that gets sent on.
    NeoProperty tags = new NeoProperty();
    tags.put("ConObjKey", object.getObjectKeyAsString());
    tags.put("Type", "QuickCadFaces");
    NeoProperty hit = new NeoProperty();
    hit.put("NodeName", nodeName);
    hit.put("PickedNode", "0");
    hit.put("Tags", tags);
    hit.put("PickPosition", new DoubleVector(new double[] {0.123456789, 0.05, 0.02}));
    return prop("PickResults", new ArrayList<NeoProperty>(Arrays.asList(hit)));
  }

  private static NeoProperty prop(String name, Object value)
  {
    NeoProperty p = new NeoProperty();
    p.put(name, value);
    return p;
  }

  // ---- the user at the scene ----

  private void click(int x, int y, int button, int modifiers) throws Exception
  {
    // The button mask follows the button. The popup-trigger flag is set only for right clicks, and
    // the click count is 1.
    int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
    Component window = scene.getRenderWindow();
    SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_CLICKED,
      System.currentTimeMillis(), mask | modifiers, x, y, 1, button == MouseEvent.BUTTON3, button)));
  }

  private List<String> handlerKeys(String name)
  {
    // Copied into a new list, so each assertion compares a snapshot of the handler's keys.
    return new ArrayList<String>((List<String>) qm.getDrawableHandler().getProperty(name));
  }

  private StandInServer.Command waitFor(String command) throws Exception
  {
    // Polls up to 600 × 50 ms, 30 seconds, draining the Swing queue each round; the assertion
    // names the command that never came.
    for (int i = 0; i < 600 && server.last(command) == null; i++)
    {
      Thread.sleep(50);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertNotNull(command, server.last(command));
    return server.last(command);
  }

  private <T> T waitPanel(Class<T> type) throws Exception
  {
    // Polls without draining the Swing queue, and returns null if no panel of the type shows in
    // time.
    for (int i = 0; i < 600 && !type.isInstance(scene.getWidgetPanel()); i++)
    {
      Thread.sleep(50);
    }
    return type.cast(scene.getWidgetPanel());
  }

  /** A click on the panel's n-th pick list, which then takes the scene's picks. */
  private static void clickList(Container panel, int n) throws Exception
  {
    JList<?> list = Panels.components(panel, JList.class).get(n);
    SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
      System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
  }

  private static String name(Class<? extends SystemAction> action)
  {
    // Menu items are matched by the action's display name.
    return SystemAction.get(action).getName();
  }

  private static List<JPopupMenu> popups()
  {
    List<JPopupMenu> menus = new ArrayList<JPopupMenu>();
    // Gathers the showing popups of every window, searching through submenus.
    for (Window w : Window.getWindows())
    {
      collect(w, JPopupMenu.class, menus);
    }
    return menus;
  }

  private static JPopupMenu single(List<JPopupMenu> menus)
  {
    assertEquals(1, menus.size());
    return menus.get(0);
  }

  private static <T extends Component> void collect(Component c, Class<T> type, List<T> found)
  {
    // Only showing components count, so popups hidden earlier are skipped.
    if (type.isInstance(c) && c.isShowing())
    {
      found.add(type.cast(c));
    }
    if (c instanceof JMenu)
    {
      // A JMenu's popup is not one of its child components, so it is searched separately.
      collect(((JMenu) c).getPopupMenu(), type, found);
    }
    if (c instanceof Container)
    {
      for (Component child : ((Container) c).getComponents())
      {
        collect(child, type, found);
      }
    }
  }

  /** The labels and item texts of a menu and its submenus. */
  private static List<String> texts(Container menu)
  {
    List<String> texts = new ArrayList<String>();
    // Collects button and label texts in menu order, with each submenu's texts right after its own
    // item.
    for (Component c : menu.getComponents())
    {
      if (c instanceof AbstractButton)
      {
        texts.add(((AbstractButton) c).getText());
      }
      else if (c instanceof JLabel)
      {
        texts.add(((JLabel) c).getText());
      }
      if (c instanceof JMenu)
      {
        texts.addAll(texts(((JMenu) c).getPopupMenu()));
      }
    }
    return texts;
  }

  private static AbstractButton item(Container menu, String text)
  {
    // Depth first: a submenu is searched before the items after it. A JMenu is never returned
    // itself, and the result is null when no item has the text.
    for (Component c : menu.getComponents())
    {
      if (c instanceof JMenu)
      {
        AbstractButton found = item(((JMenu) c).getPopupMenu(), text);
        if (found != null)
        {
          return found;
        }
      }
      else if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
      {
        return (AbstractButton) c;
      }
    }
    return null;
  }
}
