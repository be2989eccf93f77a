/*
 * Drives selection in a quick-object 3D scene: it resolves mouse picks along a view ray or inside
 * a screen zone into quick parts, part surfaces, construction objects and their CAD faces, edges,
 * vertices and reference points, toggles their highlighting, and builds context menus for what is
 * highlighted. Pick methods call the scene's SelectTool, read each result's tags (QuickPartKey,
 * ConObjKey or QuickPartSurfaceKey, plus Type and AttributesLookup) and match the key against
 * objects gathered from the interactor's quick manager. Highlight state lives in the drawable
 * handler, and the menu builders read it back, pass it to the shared action manager and offer only
 * editing actions while the scene is editing a part. selectHiddenObject installs observers on a
 * hidden-object interactor that reuse the line-pick methods and the shared pick-line coordinates.
 * Subclasses override the mouse, rubber-band and key hooks, which by default consume nothing, and
 * must implement hasCadVertexSelected.
 */
package star.quickobjects.vis;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.PartSurface;
import star.common.PartSurfaceManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.actions.QuickGeometryObjectActionManager;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.vis.Scene;
import star.vis.SelectHiddenObjectInteractor;
import star.vis.SelectHiddenObjectQuickInteractor;
import star.vis.SelectionSettings;
import star.vis.scenegraph.NodeTags;
import star.vis.scenegraph.SelectTool;

public abstract class QuickManagerState {

  @StarField("Cad Vertices and Reference Points")
  private static final String CAD_VERTICES_AND_REFERENCE_POINTS = Localizer.getField("CAD_VERTICES_AND_REFERENCE_POINTS");

  @StarField("%s: %s")
  private static final String PART_LABEL = Localizer.getField("PART_LABEL");

  /**
   * Filled with a count and a type name with an s appended, so 3 owners whose type name is Block
   * give "3 Blocks"; used when one menu section covers several owning objects.
   */
  @StarField("%d %ss")
  private static final String PARTS_LABEL = Localizer.getField("PARTS_LABEL");

  /**
   * Filled with the construction-object count first and the quick-part count second, and used only
   * when a face menu's owners include both kinds.
   */
  @StarField("%d Construction Geometry(s), %d QuickPart(s)")
  private static final String MULTI_PARTS_LABEL = Localizer.getField("MULTI_PARTS_LABEL");

  @StarField("QuickPart Surface: %s")
  private static final String QUICK_PART_SURFACE_LABEL_WITH_NAME = Localizer.getField("QUICK_PART_SURFACE_LABEL_WITH_NAME");

  @StarField("QuickPart Surface")
  private static final String QUICK_PART_SURFACE_LABEL = Localizer.getField("QUICK_PART_SURFACE_LABEL");

  @StarField("%d QuickPart Surfaces")
  private static final String QUICK_PART_SURFACES_LABEL = Localizer.getField("QUICK_PART_SURFACES_LABEL");

  @StarField("%s")
  private static final String QUICK_OBJECT_LABEL = Localizer.getField("QUICK_OBJECT_LABEL");

  @StarField("%d Quick Objects")
  private static final String QUICK_OBJECTS_LABEL = Localizer.getField("QUICK_OBJECTS_LABEL");

  // When a selection changes, the default behavior is to just fire
  // this event. Classes that need to be aware of the selection changes
  // can use this as an observable.
  protected NeoSubject _selectionChangedObservable = new NeoSubject();

  /**
   * Tolerance handed to every SelectTool.pickCells call in the line-pick methods; the single-cell
   * pickCell calls that fix menu positions use 0.001 instead.
   */
  private final static double PICK_TOLERANCE = 0.005;

  /**
   * Set once by the constructor; every scene, quick manager and drawable-handler lookup goes
   * through it, so it must not be null.
   */
  private QuickManagerInteractor _interactor = null;

  /**
   * Name of the patch array passed to the tag-based pickCells and pickZone calls; being protected
   * and static, a change made through any state affects all states.
   */
  protected static String _patchArray = "ssg::Patches";

  /**
   * Pick-line endpoints shared by selectHiddenObject and the observers it installs: each line pick
   * refills it, the accept observer clears it, and the focus observer passes it to showPickLine.
   */
  private DoubleVector _pickLineCoords = new DoubleVector();

  private NamedObject _focusEntity = null;

  /**
   * One action manager for all menus of this state; each menu builder first hands it the currently
   * highlighted objects and only then asks it for the valid actions.
   */
  protected final QuickGeometryObjectActionManager _actionManager = new QuickGeometryObjectActionManager();

  /**
   * Selection modes returned by faceSelectMode and edgeSelectMode; SINGLE_SELECT makes a new face
   * or edge pick drop earlier highlights of the same kind.
   */
  private final static int NO_SELECT = 0;

  private final static int SINGLE_SELECT = 1;

  private final static int MULTI_SELECT = 2;

  /**
   * Binds the action manager to the interactor's quick manager once, at construction; a null
   * interactor fails here immediately.
   */
  public QuickManagerState(QuickManagerInteractor interactor) {
    _interactor = interactor;
    _actionManager.setQuickManager(interactor.getQuickManager());
  }

  public NeoSubject getSelectionChangedObservable() {
    return _selectionChangedObservable;
  }

  public QuickManagerInteractor getInteractor() {
    return _interactor;
  }

  public Scene getScene() {
    return _interactor.getScene();
  }

  // ---------------------------------------------------------------------
  // Mouse methods that can be overridden.
  // ---------------------------------------------------------------------
  // Return true to consume the event, false otherwise.
  public boolean mouseClicked(MouseEvent e) {
    return false;
  }

  public boolean mouseDragged(MouseEvent e) {
    return false;
  }

  public boolean mouseMoved(MouseEvent e) {
    return false;
  }

  public boolean mouseReleased(MouseEvent e) {
    return false;
  }

  public boolean mousePressed(MouseEvent e) {
    return false;
  }

  /**
   * Rubber-band hooks receive zone points or box bounds with the event modifiers; returning false
   * leaves the event unhandled, as the mouse hooks do.
   */
  public boolean rubberZoneSelected(DoubleVector points, int modifiers) {
    return false;
  }

  public boolean rubberBoxSelected(double xmin, double xmax, double ymin, double ymax, int modifiers) {
    return false;
  }

  /**
   * Implemented by each concrete state to report whether a CAD vertex is currently selected.
   */
  protected abstract boolean hasCadVertexSelected();

  // -----------------------------------------------------------------------
  // Keyboard methods
  // -----------------------------------------------------------------------
  // Return true to consume the event, false otherwise.
  public boolean keyPressed(KeyEvent e) {
    return false;
  }

  // --------------------------------------------------------------------
  // Hooks called when the state is entered or left.
  // --------------------------------------------------------------------
  public void enterState() {
  }

  public void leaveState() {
  }

  /**
   * Returns the drawable handler of the quick manager, or null if there is
   * no quick manager.
   */
  public QuickDrawableHandler getDrawableHandler() {
    QuickManager qm = getInteractor().getQuickManager();
    if (qm != null) {
      return qm.getDrawableHandler();
    }
    return null;
  }

  /**
   * Finds the geometry objects hit along the view ray at (x, y) and appends each once, in the
   * order the ray met them, to pickedGeomObjects, while pickLineCoords is refilled by
   * computePickLine. A hit on a quick part surface is reported as the part that owns it, and
   * composite parts contribute only their leaf parts and the leaves' surfaces to the key map.
   */
  protected void pickQuickGeometryObjectsAlongLine(int x, int y, Vector<QuickGeometryObject> pickedGeomObjects, DoubleVector pickLineCoords) {
    ArrayList<String> pickList = new ArrayList<String>();
    HashMap<String, QuickObject> objectMap = new HashMap<String, QuickObject>();

    QuickManager qm = getInteractor().getQuickManager();
    Collection<QuickGeometryObject> geomObjects = qm.getQuickGeometryObjects();

    // Build a map of object key -> object for parts, part surfaces and construction objects
    for (final QuickGeometryObject geomObj : geomObjects) {
      // The key map covers non-composite quick parts, leaf parts of composite parts, the surfaces
      // of both, and construction objects; picks on any other geometry type find no key and are
      // ignored.
      if (geomObj instanceof QuickPart) {
        if (geomObj instanceof CompositeQuickPart) {
          final CompositeQuickPart cqp = (CompositeQuickPart) geomObj;
          final Collection<QuickPart> leafParts = cqp.getLeafQuickParts();
          for (final QuickPart leafPart : leafParts) {
            objectMap.put(leafPart.getObjectKeyAsString(), leafPart);
            final Collection<QuickPartSurface> vQPS2 = leafPart.getQuickPartSurfaces();
            for (final QuickPartSurface qps : vQPS2) {
              objectMap.put(qps.getObjectKeyAsString(), qps);
            }
          }
        } else {
          objectMap.put(geomObj.getObjectKeyAsString(), geomObj);
          final QuickPart qp = (QuickPart) geomObj;
          final Collection<QuickPartSurface> vQPS = qp.getQuickPartSurfaces();
          for (final QuickPartSurface qps : vQPS) {
            objectMap.put(qps.getObjectKeyAsString(), qps);
          }
        }
      } else if (geomObj instanceof ConstructionObject) {
        objectMap.put(geomObj.getObjectKeyAsString(), geomObj);
      }

    }

    SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
    // One result per hit cell along the ray within PICK_TOLERANCE, limited to the patch array
    // named by _patchArray.
    final Collection<SelectTool.PickResult> pickResults = selectTool.pickCells(x, y, PICK_TOLERANCE, _patchArray, pickList);

    HashSet<QuickGeometryObject> pickedGeomObjSet = new HashSet<QuickGeometryObject>();

    for (final SelectTool.PickResult pickResult : pickResults) {
      final NeoProperty tags = pickResult.getTags();
      String objectKey = null;
      // Key precedence: a result tagged with QuickPartKey is matched by that key even if it also
      // carries ConObjKey or QuickPartSurfaceKey, and ConObjKey beats QuickPartSurfaceKey.
      if (tags.getKeys().contains("QuickPartKey")) {
        objectKey = tags.getString("QuickPartKey");
      } else if (tags.getKeys().contains("ConObjKey")) {
        objectKey = tags.getString("ConObjKey");
      } else if (tags.getKeys().contains("QuickPartSurfaceKey")) {
        objectKey = tags.getString("QuickPartSurfaceKey");
      }

      if (objectKey != null && objectMap.containsKey(objectKey)) {
        final QuickObject curQuickObj = objectMap.get(objectKey);
        QuickGeometryObject curGeomObj = null;
        if (curQuickObj instanceof QuickGeometryObject) {
          curGeomObj = (QuickGeometryObject) curQuickObj;
        } else if (curQuickObj instanceof QuickPartSurface) {
          // Surface hits are promoted to the part that owns the surface, so hitting two surfaces
          // of one part yields that part once.
          curGeomObj = ((QuickPartSurface) curQuickObj).getPart();
        }
        // The set gives constant-time duplicate checks while the vector keeps the order in which
        // the ray met the objects.
        if (!pickedGeomObjSet.contains(curGeomObj)) {
          pickedGeomObjSet.add(curGeomObj);
          pickedGeomObjects.add(curGeomObj);
        }
      }
    }

    final Vector<DoubleVector> vPickedPosition = new Vector<DoubleVector>();
    // Builds the pick line from all raw pick results, including those whose key matched no object.
    computePickLine(pickResults, pickLineCoords, vPickedPosition);
  }

  /**
   * Collects CAD faces and edges hit along the ray at (x, y) into pickedVisObjects, each once, in
   * two passes: tag-based hits on quick-object patches, then two-dimensional cells whose part
   * surface belongs to a quick part surface. Only results that produced an object go to
   * validPickResults, which computePickLine turns into the pick line and per-object picked
   * positions.
   */
  public void pickVisObjectsAlongLine(int x, int y, Vector<QuickVisObject> pickedVisObjects, DoubleVector pickLineCoords) {
    ArrayList<String> pickList = new ArrayList<String>();
    HashMap<String, QuickObject> objectMap = new HashMap<String, QuickObject>();

    // Build a map of object key -> object for parts, part surfaces and construction objects
    final QuickManager qm = getInteractor().getQuickManager();
    final Collection<QuickGeometryObject> geomObjects = qm.getQuickGeometryObjects();

    for (final QuickGeometryObject geomObj : geomObjects) {

      if (geomObj instanceof QuickPart) {

        if (geomObj instanceof CompositeQuickPart) {

          final CompositeQuickPart cqp = (CompositeQuickPart) geomObj;

          for (final QuickPart leafPart : cqp.getLeafQuickParts()) {
            objectMap.put(leafPart.getObjectKeyAsString(), leafPart);
            for (final QuickPartSurface qps : leafPart.getQuickPartSurfaces()) {
              objectMap.put(qps.getObjectKeyAsString(), qps);
            }
          }

        } else {

          objectMap.put(geomObj.getObjectKeyAsString(), geomObj);
          final QuickPart qp = (QuickPart) geomObj;
          for (final QuickPartSurface qps : qp.getQuickPartSurfaces()) {
            objectMap.put(qps.getObjectKeyAsString(), qps);
          }

        }

      } else if (geomObj instanceof ConstructionObject) {
        objectMap.put(geomObj.getObjectKeyAsString(), geomObj);
      }
    }

    final SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
    Collection<SelectTool.PickResult> pickResults = selectTool.pickCells(x, y, PICK_TOLERANCE, _patchArray, pickList);
    Vector<SelectTool.PickResult> validPickResults = new Vector<SelectTool.PickResult>();

    for (final SelectTool.PickResult pickResult : pickResults) {

      final NeoProperty tags = pickResult.getTags();

      String objectKey = null;
      if (tags.getKeys().contains("QuickPartKey")) {
        objectKey = tags.getString("QuickPartKey");
      } else if (tags.getKeys().contains("ConObjKey")) {
        objectKey = tags.getString("ConObjKey");
      } else if (tags.getKeys().contains("QuickPartSurfaceKey")) {
        objectKey = tags.getString("QuickPartSurfaceKey");
      }

      // Results without any of the three keys are skipped in this first pass.
      if (objectKey != null) {
        final IntVector iv = pickResult.getPatches();
        // Only results with exactly one patch are used, because that single patch id is compared
        // with one face or edge id below; results with zero or several patches are skipped.
        if (iv.size() == 1) {

          QuickObject obj = objectMap.get(objectKey);
          String selectedNodeKey;
          selectedNodeKey = tags.getString("AttributesLookup");

          Collection<QuickGeometryObjectCadFace> cadFaces = null;
          Collection<QuickGeometryObjectCadEdge> cadEdges = null;
          // Faces and edges are looked up on the geometry object itself or, for a surface hit, on
          // the surface's owning part.
          if (obj instanceof QuickGeometryObject) {
            QuickGeometryObject qgo = (QuickGeometryObject) obj;
            cadFaces = qgo.getCadFaces();
            cadEdges = qgo.getCadEdges();
          } else if (obj instanceof QuickPartSurface) {
            QuickPartSurface qps = (QuickPartSurface) obj;
            cadFaces = qps.getPart().getCadFaces();
            cadEdges = qps.getPart().getCadEdges();
          }

          // The stored object's own key must equal the tag key; a key absent from the map gives
          // null here and the result is dropped.
          if (obj != null && obj.getObjectKeyAsString().equals(objectKey)) {
            // The Type tag decides whether the patch id is matched against faces or edges, and
            // each kind is considered only while its SelectionSettings flag is on.
            if (SelectionSettings.getSingleton().getSelectSurfaces() && tags.getString("Type").equals("QuickCadFaces")) {
              for (final QuickGeometryObjectCadFace cadFace : cadFaces) {
                final int cfID = cadFace.getFace().getParasolidId();
                // The patch id is compared with the face's getParasolidId() value after narrowing
                // to int; e.g. patch 42 matches the face whose id is 42.
                if (cfID == (int) iv.elementAt(0)) {
                  if (!pickedVisObjects.contains(cadFace)) {
                    cadFace.setSelectedNodeKey(selectedNodeKey);
                    pickedVisObjects.add(cadFace);
                    validPickResults.add(pickResult);
                    // A face reached through a quick part surface key remembers that surface.
                    if (obj instanceof QuickPartSurface) {
                      QuickPartSurface qps = (QuickPartSurface) obj;
                      cadFace.setQuickPartSurface(qps);
                    }
                  }
                  // Ids are treated as unique within an object, so the search stops at the first
                  // match whether or not that face was already picked.
                  break;
                }
              }
            }
            if (SelectionSettings.getSingleton().getSelectCurves() && tags.getString("Type").equals("QuickCadEdges")) {
              for (final QuickGeometryObjectCadEdge cadEdge : cadEdges) {
                final int cEdgeID = cadEdge.getEdge().getParasolidId();
                if (cEdgeID  == (int) iv.elementAt(0)) {
                  if (!pickedVisObjects.contains(cadEdge)) {
                    cadEdge.setSelectedNodeKey(selectedNodeKey);
                    pickedVisObjects.add(cadEdge);
                    validPickResults.add(pickResult);
                    if (obj instanceof QuickPartSurface) {
                      QuickPartSurface qps = (QuickPartSurface) obj;
                      cadEdge.setQuickPartSurface(qps);
                    }
                  }
                  break;
                }
              }
            }

          }

        }
      }
    }

    // Pick two-dimensional cells and map part surfaces back to quick part surfaces
    NodeTags Tags = NodeTags.getInstance();
    // The second pass picks by topology tag instead of the patch array, so hits come from any
    // two-dimensional cell and are resolved through the scene object behind each node.
    Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
    tag.add(Tags.Topology.Dimension.Two);
    pickResults = selectTool.pickCells(x, y, PICK_TOLERANCE, tag);
    for (final SelectTool.PickResult pr : pickResults) {

      String nodeName = pr.getNodeName();
      ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(nodeName);
      if (cso instanceof PartSurface) {
        PartSurface psurf = (PartSurface) cso;
        // Searches every leaf quick part's surfaces for one that owns the picked part surface
        // directly or through its sub-surfaces; the first owner found ends all three loops.
        Collection<QuickPart> parts = this.getDrawableHandler().getQuickManager().getQuickPartManager().getLeafQuickParts();
        QuickPartSurface foundQPS = null;
        for (final QuickPart qp : parts) {
          for (final QuickPartSurface qps : qp.getQuickPartSurfaces()) {
            if (qps.getPartSurfaces().contains(psurf)) {
              // this qps is containing the psurf
              foundQPS = qps;
            } else {
              // if the qps do not directly contain the psurf, then psurf may be a sub surf
              for (final PartSurface qpsPartSurface : qps.getPartSurfaces()) {
                PartSurfaceManager subPartSurfaces = qpsPartSurface.hasSubSurfaces();
                if (subPartSurfaces != null && subPartSurfaces.getPartSurfaces().contains(psurf)) {
                  // this qps contains the sub surf that was picked
                  foundQPS = qps;
                  // Leaves only the sub-surface loop; the foundQPS checks below then end the
                  // surface and part loops.
                  break;
                }
              }
            }
            if (foundQPS != null) {
              break;
            }
          }
          if (foundQPS != null) {
            break;
          }
        }
        if (foundQPS != null) {
          // The owning surface is asked for a QuickCadFaces object at the hit position; a result
          // not yet present is added together with its pick result.
          final QuickVisObject qvo = foundQPS.findQuickVisObject("QuickCadFaces", pr.getPickPosition());
          if (!pickedVisObjects.contains(qvo)) {
            validPickResults.add(pr);
            pickedVisObjects.add(qvo);
          }
        }

      }

    }

    final Vector<DoubleVector> vPickedPosition = new Vector<DoubleVector>();
    // Positions come only from results that produced an object, in the order the objects were
    // added, so when pickedVisObjects starts empty index i of vPickedPosition belongs to object i.
    computePickLine(validPickResults, pickLineCoords, vPickedPosition);
    // computePickLine records positions only for two or more valid results, so a single hit leaves
    // the counts unequal and no position is set; objects already in the vector before this call
    // also break the match.
    if (pickedVisObjects.size() == vPickedPosition.size()) {
      int index = 0;
      for (QuickVisObject qvo : pickedVisObjects) {
        qvo.setPickedPosition(vPickedPosition.get(index++));
      }
    }

  }

  /**
   * Adds to pickedObjects each leaf geometry object wholly covered by the screen zone. Tag-based
   * zone picks count face patches per object key; a second, topology-based pick gathers qualified
   * names whose CAD faces are grouped by owner, and an owner is added when every one of its faces
   * is among them.
   */
  protected void pickQuickGeometryObjectsInZone(DoubleVector zoneCorners, Vector<QuickGeometryObject> pickedObjects) {
    QuickManager qm = getInteractor().getQuickManager();
    Collection<QuickGeometryObject> vQGO = qm.getLeafQuickGeometryObjects();
    ArrayList<String> pickList = new ArrayList<String>();
    SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
    Collection<SelectTool.PickResult> results = selectTool.pickZone(zoneCorners, false, _patchArray, pickList);
    HashMap<String, PickedQuickGeometryObject> pickedZoneObjects = getPickedQuickGeometryObjectsInZone(results);
    // An object counts as picked only when all of its cad faces are in the zone
    for (QuickGeometryObject qgo : vQGO) {
      if (qgo instanceof QuickPart) {
        QuickPart qp = (QuickPart) qgo;
        Collection<QuickPartSurface> vQPS = qp.getQuickPartSurfaces();
        // A part without quick part surfaces needs only one tagged patch under its own key, so
        // partly covering it is enough.
        if (vQPS.isEmpty()) {
          PickedQuickGeometryObject pobj = pickedZoneObjects.get(qp.getObjectKeyAsString());
          if (pobj != null) {
            pickedObjects.add(qp);
          }
        } else {
          // With surfaces, every surface needs a picked patch and the summed face patches must
          // equal the part's CAD face count; e.g. six faces over surfaces with 4 and 2 picked
          // patches selects the part, while 4 and 1 does not.
          boolean allQPSpicked = true;
          int totalPatches = 0;
          for (QuickPartSurface qps : vQPS) {
            PickedQuickGeometryObject pobj = pickedZoneObjects.get(qps.getObjectKeyAsString());
            if (pobj == null) {
              allQPSpicked = false;
              break;
            }
            totalPatches += pobj.getNumberOfCadFacePatches();
          }
          if (allQPSpicked && totalPatches == qp.getCadFaces().size()) {
            pickedObjects.add(qp);
          }
        }
      } else {
        PickedQuickGeometryObject pobj = pickedZoneObjects.get(qgo.getObjectKeyAsString());
        // Construction objects and other non-part objects need as many picked face patches as they
        // have CAD faces; edge patches do not count.
        if (pobj != null && pobj.getNumberOfCadFacePatches() == qgo.getCadFaces().size()) {
          pickedObjects.add(qgo);
        }
      }
    }
    // Objects picked by qualified name
    NodeTags Tags = NodeTags.getInstance();
    Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
    tag.add(Tags.Topology.Dimension.Two);
    // Topology-based zone pick; only results carrying a QualifiedName tag contribute, each
    // distinct name once.
    Collection<SelectTool.PickResult> pickedResults = selectTool.pickZone(zoneCorners, false, tag);
    Vector<String> qualifiedNames = new Vector<String>();
    for (SelectTool.PickResult pr : pickedResults) {
      final NeoProperty tags = pr.getTags();
      if (tags.getKeys().contains("QualifiedName")) {
        String name = tags.getString("QualifiedName");
        if (!qualifiedNames.contains(name)) {
          qualifiedNames.add(name);
        }
      }
    }
    HashMap<QuickGeometryObject, Vector<QuickGeometryObjectCadFace>> objectToFacesMap = new HashMap<QuickGeometryObject, Vector<QuickGeometryObjectCadFace>>();
    if (!qualifiedNames.isEmpty()) {
      // The drawable handler turns the names into CAD faces, which are grouped per owning object
      // without repeats so each group's size can be compared with the owner's face total.
      Collection<QuickGeometryObjectCadFace> cadFaces = getDrawableHandler().getQualifiedNamesCadFaces(qualifiedNames);
      for (QuickGeometryObjectCadFace cf : cadFaces) {
        QuickGeometryObject facesObject = cf.getQuickGeometryObject();
        if (!objectToFacesMap.containsKey(facesObject)) {
          Vector<QuickGeometryObjectCadFace> mapCadFaces = new Vector<QuickGeometryObjectCadFace>();
          mapCadFaces.add(cf);
          objectToFacesMap.put(facesObject, mapCadFaces);
        } else {
          if (!objectToFacesMap.get(facesObject).contains(cf)) {
            objectToFacesMap.get(facesObject).add(cf);
          }
        }
      }
    }
    for (Map.Entry<QuickGeometryObject, Vector<QuickGeometryObjectCadFace>> entry : objectToFacesMap.entrySet()) {
      QuickGeometryObject object = entry.getKey();
      // An owner qualifies only when the faces found by name cover all of its CAD faces; e.g. 3 of
      // 4 faces leaves it out.
      if (object.getCadFaces().size() == entry.getValue().size()) {
        pickedObjects.add(object);
      }
    }
  }

  /**
   * Turns one picked object's patch ids into that object's CAD faces and edges, appending them to
   * the given vectors. Faces come from face patches matched by getParasolidId() and from faces
   * whose edges are all among the picked edge patches; edges come from edge patches. Each face or
   * edge matched by patch id gets the node key of the group its patch came from.
   */
  private void addPicked(PickedQuickGeometryObject pobj, QuickGeometryObject object, Vector<QuickGeometryObjectCadFace> pickedCadFaces,
                         Vector<QuickGeometryObjectCadEdge> pickedCadEdges) {
    // Face handling, including faces derived from edge patches, runs only when surface selection
    // is on; edge handling below depends only on curve selection.
    if (SelectionSettings.getSingleton().getSelectSurfaces()) {
      // face patches
      HashMap<String, IntVector> cadFacePatchesMap = pobj.getPickedCadFacePatches();
      if (cadFacePatchesMap != null) {
        Collection<QuickGeometryObjectCadFace> objectCadFaces = object.getCadFaces();
        for (final String selectedNodeKey : cadFacePatchesMap.keySet()) {
          IntVector cadFacePatches = cadFacePatchesMap.get(selectedNodeKey);
          // Every face of the object is scanned for each patch id; when an id appears under more
          // than one node key, the key processed last stays on the face.
          for (final Integer facePatchId : cadFacePatches) {
            for (final QuickGeometryObjectCadFace cf : objectCadFaces) {
              if (cf.getFace().getParasolidId() == facePatchId) {
                cf.setSelectedNodeKey(selectedNodeKey);
                pickedCadFaces.add(cf);
              }
            }
          }
        }
      }
      // faces completely bounded by the picked edge patches
      Map<String, IntVector> cadEdgePatchesMap = pobj.getPickedCadEdgePatches();
      if (cadEdgePatchesMap != null) {
        // Edge patches from all node groups are merged before asking the drawable handler, so a
        // face can be completed by edges picked under different node keys.
        IntVector allCadEdgePatches = new IntVector();
        for (final String selectedNodeKey : cadEdgePatchesMap.keySet()) {
          IntVector cadEdgePatches = cadEdgePatchesMap.get(selectedNodeKey);
          allCadEdgePatches.addAll(cadEdgePatches);
        }
        Collection<QuickGeometryObjectCadFace> completeFaces = getDrawableHandler().getEdgesCompleteFaces(object, allCadEdgePatches);
        for (final QuickGeometryObjectCadFace cf : completeFaces) {
          // Faces already added from face patches are not added again.
          if (!pickedCadFaces.contains(cf)) {
            pickedCadFaces.add(cf);
          }
        }
      }
    }
    if (SelectionSettings.getSingleton().getSelectCurves()) {
      Map<String, IntVector> cadEdgePatchesMap = pobj.getPickedCadEdgePatches();
      if (cadEdgePatchesMap != null) {
        Collection<QuickGeometryObjectCadEdge> objectCadEdges = object.getCadEdges();
        // Edges are indexed by getParasolidId() for direct lookup; if two edges of the object
        // share an id, the one seen last is kept.
        Map<Integer, QuickGeometryObjectCadEdge> objectCadEdgesMap = new HashMap<Integer, QuickGeometryObjectCadEdge>();
        for (QuickGeometryObjectCadEdge ce : objectCadEdges) {
          objectCadEdgesMap.put(ce.getEdge().getParasolidId(), ce);
        }
        for (final String selectedNodeKey : cadEdgePatchesMap.keySet()) {
          IntVector cadEdgePatches = cadEdgePatchesMap.get(selectedNodeKey);
          for (final Integer edgePatchId : cadEdgePatches) {
            // Edge patch ids that name no edge of this object are ignored.
            if (objectCadEdgesMap.containsKey(edgePatchId)) {
              QuickGeometryObjectCadEdge ce = objectCadEdgesMap.get(edgePatchId);
              ce.setSelectedNodeKey(selectedNodeKey);
              pickedCadEdges.add(ce);
            }
          }
        }
      }
    }
  }

  /**
   * Collects every CAD face and edge picked inside the screen zone, partly covered objects
   * included. Each tagged object key is matched against the leaf objects or their quick part
   * surfaces and expanded by addPicked; then faces named by QualifiedName tags on two-dimensional
   * cells are appended if not already present.
   */
  protected void pickCadFacesAndCadEdgesInZone(DoubleVector zoneCorners, Vector<QuickGeometryObjectCadFace> pickedCadFaces,
                                               Vector<QuickGeometryObjectCadEdge> pickedCadEdges) {
    QuickManager qm = getInteractor().getQuickManager();
    Collection<QuickGeometryObject> vQGO = qm.getLeafQuickGeometryObjects();

    ArrayList<String> pickList = new ArrayList<String>();
    SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
    Collection<SelectTool.PickResult> results = selectTool.pickZone(zoneCorners, false, _patchArray, pickList);
    HashMap<String, PickedQuickGeometryObject> pickedObjects = getPickedQuickGeometryObjectsInZone(results);
    // Every leaf object is scanned for each picked key, so cost grows with keys times objects; a
    // key that matches nothing contributes nothing.
    for (Map.Entry<String, PickedQuickGeometryObject> pobj : pickedObjects.entrySet()) {
      for (QuickGeometryObject qgo : vQGO) {
        QuickObject compareQuickObject = null;
        if (qgo instanceof QuickPart) {
          QuickPart qp = (QuickPart) qgo;
          Collection<QuickPartSurface> vQPS = qp.getQuickPartSurfaces();
          if (vQPS.isEmpty()) {
            if (qp.getObjectKeyAsString().equals(pobj.getKey())) {
              addPicked(pobj.getValue(), qp, pickedCadFaces, pickedCadEdges);
            }
          } else {
            for (QuickPartSurface qps : vQPS) {
              if (qps.getObjectKeyAsString().equals(pobj.getKey())) {
                // Faces found through a quick part surface go to a separate vector first so that
                // only they are tagged with that surface; edges from the same call go straight to
                // pickedCadEdges untagged.
                Vector<QuickGeometryObjectCadFace> qpsPickedCadFaces = new Vector<QuickGeometryObjectCadFace>();
                // Patches filed under a surface key are resolved against all faces and edges of
                // the surface's owning part.
                addPicked(pobj.getValue(), qps.getPart(), qpsPickedCadFaces, pickedCadEdges);
                for (QuickGeometryObjectCadFace cf : qpsPickedCadFaces) {
                  cf.setQuickPartSurface(qps);
                }
                pickedCadFaces.addAll(qpsPickedCadFaces);
              }
            }
          }
        } else {
          if (qgo.getObjectKeyAsString().equals(pobj.getKey())) {
            addPicked(pobj.getValue(), qgo, pickedCadFaces, pickedCadEdges);
          }
        }
      }
    }

    NodeTags Tags = NodeTags.getInstance();
    Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
    tag.add(Tags.Topology.Dimension.Two);
    Collection<SelectTool.PickResult> pickedResults = selectTool.pickZone(zoneCorners, false, tag);
    Vector<String> qualifiedNames = new Vector<String>();
    for (SelectTool.PickResult pr : pickedResults) {
      final NeoProperty tags = pr.getTags();
      if (tags.getKeys().contains("QualifiedName")) {
        String name = tags.getString("QualifiedName");
        if (!qualifiedNames.contains(name)) {
          qualifiedNames.add(name);
        }
      }
    }
    // Faces found by qualified name are appended without a surface or selected node key being set
    // here.
    if (!qualifiedNames.isEmpty()) {
      Collection<QuickGeometryObjectCadFace> cadFaces = getDrawableHandler().getQualifiedNamesCadFaces(qualifiedNames);
      for (QuickGeometryObjectCadFace cf : cadFaces) {
        if (!pickedCadFaces.contains(cf)) {
          pickedCadFaces.add(cf);
        }
      }
    }
  }

  /**
   * Accumulates, for one object key from a zone pick, the picked face and edge patch ids grouped
   * by the AttributesLookup node key each result carried.
   */
  private class PickedQuickGeometryObject {

    String _objectKey;
    String _selectedNodeKey;
    /**
     * Node key to patch ids; ids under the same key are appended across results without removing
     * repeats.
     */
    HashMap<String, IntVector> _pickedCadFaces = new HashMap<String, IntVector>();
    HashMap<String, IntVector> _pickedCadEdges = new HashMap<String, IntVector>();

    PickedQuickGeometryObject(String objectKey) {
      _objectKey = objectKey;
    }

    void setSelectedNodeKeys(String nodeKey) {
      _selectedNodeKey = nodeKey;
    }

    String getSelectedNodeKey() {
      return _selectedNodeKey;
    }

    /**
     * Creates the group for a node key on first use, then appends; a null key is a valid HashMap
     * key and forms its own group.
     */
    void addPickedCadFaces(IntVector patches, String selectedNodeKey) {
      IntVector facePatches = _pickedCadFaces.get(selectedNodeKey);
      if (facePatches == null) {
        facePatches = new IntVector();
        _pickedCadFaces.put(selectedNodeKey, facePatches);
      }
      facePatches.addAll(patches);
    }

    void addPickedCadEdges(IntVector patches, String selectedNodeKey) {
      IntVector edgePatches = _pickedCadEdges.get(selectedNodeKey);
      if (edgePatches == null) {
        edgePatches = new IntVector();
        _pickedCadEdges.put(selectedNodeKey, edgePatches);
      }
      edgePatches.addAll(patches);
    }

    HashMap<String, IntVector> getPickedCadFacePatches() {
      return _pickedCadFaces;
    }

    HashMap<String, IntVector> getPickedCadEdgePatches() {
      return _pickedCadEdges;
    }

    /**
     * Sums face patches over all node groups; e.g. groups a=[3,5] and b=[7] give 3, and a repeated
     * id is counted each time.
     */
    int getNumberOfCadFacePatches() {
      int numPatches = 0;
      for (final String selectedNodeKey : _pickedCadFaces.keySet()) {
        numPatches += _pickedCadFaces.get(selectedNodeKey).size();
      }
      return numPatches;
    }

  }

  /**
   * Groups zone pick results by object key with the same key precedence as the line picks; results
   * carrying none of the three keys are dropped.
   */
  private HashMap<String, PickedQuickGeometryObject> getPickedQuickGeometryObjectsInZone(Collection<SelectTool.PickResult> pickResults) {
    HashMap<String, PickedQuickGeometryObject> pickedObjects = new HashMap<String, PickedQuickGeometryObject>();
    for (SelectTool.PickResult pickResult : pickResults) {
      NeoProperty tags = pickResult.getTags();
      String objectKey = null;
      if (tags.getKeys().contains("QuickPartKey")) {
        objectKey = tags.getString("QuickPartKey");
      } else if (tags.getKeys().contains("ConObjKey")) {
        objectKey = tags.getString("ConObjKey");
      } else if (tags.getKeys().contains("QuickPartSurfaceKey")) {
        objectKey = tags.getString("QuickPartSurfaceKey");
      }
      if (objectKey != null) {
        PickedQuickGeometryObject pobj = pickedObjects.get(objectKey);
        if (pobj == null) {
          pobj = new PickedQuickGeometryObject(objectKey);
          pickedObjects.put(objectKey, pobj);
        }
        IntVector patches = pickResult.getPatches();
        String selectedNodeKey = tags.getString("AttributesLookup");
        // Any Type other than QuickCadFaces is filed as edge patches.
        if (tags.getString("Type").equals("QuickCadFaces")) {
          pobj.addPickedCadFaces(patches, selectedNodeKey);
        } else {
          pobj.addPickedCadEdges(patches, selectedNodeKey);
        }
      }
    }
    return pickedObjects;
  }

  /**
   * Returning true in a subclass keeps selectHiddenObject from clearing highlights on a plain
   * click.
   */
  protected boolean isMultipleHighlighter() {
    return false;
  }

  /**
   * Clears and refills pickLineCoords with six numbers, start xyz then end xyz, and appends each
   * result's near pick position to vPickedPosition in iteration order. A null pickLineCoords skips
   * everything, positions included; with zero or one result the coordinates are only cleared.
   */
  private void computePickLine(Collection<SelectTool.PickResult> pickResults, DoubleVector pickLineCoords, Collection<DoubleVector> vPickedPosition) {
    // Compute the pick line and collect the picked positions
    if (pickLineCoords != null) {
      pickLineCoords.clear();
      if (pickResults.size() > 1) {
        final Iterator<SelectTool.PickResult> pickIt = pickResults.iterator();
        // The near point is always the first result's pick position; the far point comes from the
        // result with the largest tMax, starting from the first.
        SelectTool.PickResult p = pickIt.next();
        DoubleVector p1 = p.getPickPosition();
        DoubleVector p2 = p.getFarPickPosition();
        double tMax = p.getTMax();
        vPickedPosition.add(p1);
        while (pickIt.hasNext()) {
          SelectTool.PickResult pNext = pickIt.next();
          // Strictly greater, so among equal tMax values the earliest result supplies the far
          // point.
          if (pNext.getTMax() > tMax) {
            tMax = pNext.getTMax();
            p2 = pNext.getFarPickPosition();
          }
          vPickedPosition.add(pNext.getPickPosition());
        }
        // extend the line by a quarter of its length at both ends
        double xOff = 0.25 * ((double) p2.elementAt(0) - (double) p1.elementAt(0));
        double yOff = 0.25 * ((double) p2.elementAt(1) - (double) p1.elementAt(1));
        double zOff = 0.25 * ((double) p2.elementAt(2) - (double) p1.elementAt(2));

        pickLineCoords.add(((double) p1.elementAt(0)) - xOff);
        pickLineCoords.add(((double) p1.elementAt(1)) - yOff);
        pickLineCoords.add(((double) p1.elementAt(2)) - zOff);
        pickLineCoords.add(((double) p2.elementAt(0)) + xOff);
        pickLineCoords.add(((double) p2.elementAt(1)) + yOff);
        pickLineCoords.add(((double) p2.elementAt(2)) + zOff);
      }
    }
  }

  /**
   * Handles a pick that cycles through objects hidden behind each other: it collects everything
   * under the cursor along the ray, hands the list to the interactor and installs observers for
   * accepting, focusing and right-clicking an item. Returns false, after picking, when the
   * interactor is not a SelectHiddenObjectQuickInteractor, and true otherwise.
   */
  public boolean selectHiddenObject(final MouseEvent e, final SelectHiddenObjectInteractor interactor) {
    int x = e.getX();
    int y = e.getY();

    // A plain click starts a new selection; holding ctrl, or a state that is a multiple
    // highlighter, keeps existing highlights.
    if (!e.isControlDown() && !isMultipleHighlighter()) {
      getDrawableHandler().clearHighlights();
    }

    Vector<QuickGeometryObject> pickedGeomObjects = new Vector<QuickGeometryObject>();
    Vector<QuickVisObject> pickedVisObjects = new Vector<QuickVisObject>();

    QuickDrawableHandler dh = getDrawableHandler();
    if (dh != null) {

      // Volume selection picks whole geometry objects; otherwise CAD faces and edges are picked,
      // so only one of the two vectors is filled.
      if (SelectionSettings.getSingleton().getSelectVolumes()) {
        pickQuickGeometryObjectsAlongLine(x, y, pickedGeomObjects, _pickLineCoords);
      } else {
        pickVisObjectsAlongLine(x, y, pickedVisObjects, _pickLineCoords);
      }

    }

    // Geometry objects come first, then vis objects; the interactor's selected index refers to
    // this order.
    final Vector<NamedObject> quickPicks = new Vector<NamedObject>();
    quickPicks.addAll(pickedGeomObjects);
    quickPicks.addAll(pickedVisObjects);

    if (!(interactor instanceof SelectHiddenObjectQuickInteractor)) {
      return false;
    }
    SelectHiddenObjectQuickInteractor quickInteractor = (SelectHiddenObjectQuickInteractor) interactor;

    interactor.setPickedObjects(quickPicks);

    final Vector<NamedObject> finalQuickPicks = quickPicks;

    ArrayList<String> pickList = new ArrayList<String>();

    SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
    // A separate single-cell pick with a tighter tolerance fixes the position passed to the
    // right-click menus; with no hit it stays an empty vector.
    SelectTool.PickResult pick = selectTool.pickCell(e.getX(), e.getY(), 0.001, pickList);
    DoubleVector pp = new DoubleVector();

    if (pick != null) {
      pp = pick.getPickPosition();
    }

    final DoubleVector pickPosition = pp;

    // Accepting an item toggles its highlight and then hides the pick line by showing an empty
    // coordinate list.
    quickInteractor.setAcceptItemObserver(new Observer() {

      @Override
      public void update(Observable o, Object arg) {

        if (arg instanceof QuickGeometryObject) {
          toggleQuickGeometryObject((QuickGeometryObject) arg);
        } else if (arg instanceof QuickVisObject) {
          toggleQuickVisObject((QuickVisObject) arg);
        }
        _pickLineCoords.clear();
        getDrawableHandler().showPickLine(_pickLineCoords);
      }
    });

    final SelectHiddenObjectInteractor currentInteractor = interactor;

    // Focus follows the interactor's selected index: an index inside the list focuses that entry
    // and shows the current pick line, while any out-of-range index clears both focuses and the
    // line; selection observers are notified either way.
    quickInteractor.setFocusItemObserver(new Observer() {

      @Override
      public void update(Observable o, Object arg) {

        int selectedIndex = currentInteractor.getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex < finalQuickPicks.size()) {
          final NamedObject namedObject = finalQuickPicks.elementAt(selectedIndex);
          if (namedObject instanceof QuickGeometryObject) {
            QuickGeometryObject tempGeomObject = (QuickGeometryObject) namedObject;
            focusQuickGeometryObject(tempGeomObject);
          } else if (namedObject instanceof QuickVisObject) {
            QuickVisObject tempVisObject = (QuickVisObject) namedObject;
            focusQuickVisObject(tempVisObject);
          }
          getDrawableHandler().showPickLine(_pickLineCoords);
        } else {
          focusQuickGeometryObject(null);
          focusQuickVisObject(null);
          _pickLineCoords.clear();
          getDrawableHandler().showPickLine(_pickLineCoords);
        }
        _selectionChangedObservable.notifyObservers();
      }
    });

    quickInteractor.setRightClickObserver(new Observer() {

      @Override
      public void update(Observable o, Object arg) {

        if (arg instanceof MouseEvent) {
          final MouseEvent event = (MouseEvent) arg;

          final QuickDrawableHandler dh = getDrawableHandler();
          if (dh != null) {
            int x = event.getX();
            int y = event.getY();

            Vector<QuickGeometryObject> pickedGeomObjects = new Vector<QuickGeometryObject>();
            Vector<QuickVisObject> pickedVisObjects = new Vector<QuickVisObject>();

            // A right click repeats the line pick at the new cursor position, which also
            // overwrites the shared pick-line coordinates.
            if (SelectionSettings.getSingleton().getSelectVolumes()) {
              pickQuickGeometryObjectsAlongLine(x, y, pickedGeomObjects, _pickLineCoords);
            } else {
              pickVisObjectsAlongLine(x, y, pickedVisObjects, _pickLineCoords);
            }

            final Vector<NamedObject> pickedEntities = new Vector<NamedObject>();
            pickedEntities.addAll(pickedGeomObjects);
            pickedEntities.addAll(pickedVisObjects);

            if (pickedEntities.isEmpty()) {
              return;
            }
            NamedObject currentNamedObject;

            // The first picked entity that is already highlighted decides the menu, each checked
            // as edge, then face, then geometry object; if none is highlighted no menu appears.
            // The menus get the position captured at the original click.
            for (final Iterator<NamedObject> iterator = pickedEntities.iterator(); iterator.hasNext();) {
              currentNamedObject = iterator.next();
              if (currentNamedObject instanceof QuickGeometryObjectCadEdge) {
                QuickGeometryObjectCadEdge currentEdge = (QuickGeometryObjectCadEdge) currentNamedObject;
                if (getDrawableHandler().isHighlighted(currentEdge)) {
                  showCadEdgeMenu(event, currentEdge, pickPosition);
                  return;
                }

              }
              if (currentNamedObject instanceof QuickGeometryObjectCadFace) {
                QuickGeometryObjectCadFace currentFace = (QuickGeometryObjectCadFace) currentNamedObject;
                if (getDrawableHandler().isHighlighted(currentFace)) {
                  showCadFaceMenu(event, currentFace, pickPosition);
                  return;
                }
              }
              if (currentNamedObject instanceof QuickGeometryObject) {
                QuickGeometryObject geomObject = (QuickGeometryObject) currentNamedObject;
                if (getDrawableHandler().isHighlighted(geomObject)) {
                  showQuickObjectMenu(event);
                  return;
                }
              }

            }

          }

        }
      }
    });

    return true;
  }

  /**
   * A highlighted object loses its highlight, any other gains it.
   */
  private void toggleQuickGeometryObject(QuickGeometryObject obj) {
    if (getDrawableHandler().isHighlighted(obj)) {
      getDrawableHandler().removeQuickObjectHighlighting(obj);
    } else {
      getDrawableHandler().addQuickObjectHighlighting(obj);
    }
  }

  protected void toggleQuickVisObject(QuickVisObject obj) {
    if (getDrawableHandler().isHighlighted(obj)) {
      getDrawableHandler().removeVisObjectHighlighting(obj);
    } else {
      getDrawableHandler().addVisObjectHighlighting(obj);
    }
  }

  /**
   * Clears _focusEntity and moves the handler's focus; null is passed through to focusEntity
   * unchanged.
   */
  private void focusQuickGeometryObject(QuickGeometryObject geomObj) {
    _focusEntity = null;
    focusQuickGeometryObjectSilently(geomObj);
  }

  /**
   * Changes the handler's focus without touching _focusEntity.
   */
  private void focusQuickGeometryObjectSilently(QuickGeometryObject geomObj) {
    getDrawableHandler().focusEntity(geomObj);
  }

  private void focusQuickVisObject(QuickVisObject visObj) {
    _focusEntity = null;
    focusQuickVisObjectSilently(visObj);
  }

  private void focusQuickVisObjectSilently(QuickVisObject obj) {
    getDrawableHandler().focusEntity(obj);
  }

  /**
   * Routes a picked vis object to the handler for its type and reports whether it was handled.
   * Returns false without changing highlights while a library quick part is being edited in the
   * widget panel, for a null object, or for a type not listed below.
   */
  protected boolean processVisObjectSelection(QuickVisObject qvo, MouseEvent e) {

    boolean pickValid = false;

    if (getScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
      QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel) getScene().getWidgetPanel();
      if (editPanel.isEditingLibraryQuickPart()) {
        return pickValid;
      }
    }

    // Right click means button 3 is in the modifier mask; double click means button 1 with a click
    // count of exactly 2.
    final boolean ctrlPressed = ((e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK);
    final boolean rightClick = ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK);
    final boolean doubleClick = (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2);

    if (qvo != null) {

      if (qvo instanceof QuickGeometryObjectCadFace) {
        QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) qvo;
        processFaceSelection(cf, e, ctrlPressed, rightClick, doubleClick);
        pickValid = true;
      } else if (qvo instanceof QuickGeometryObjectCadEdge) {
        QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) qvo;
        processEdgeSelection(ce, e, ctrlPressed, rightClick);
        pickValid = true;
      } else if (qvo instanceof QuickGeometryObjectCadVertex) {
        QuickGeometryObjectCadVertex cv = (QuickGeometryObjectCadVertex) qvo;
        selectCadVertex(cv, e, ctrlPressed, rightClick);
        pickValid = true;
      } else if (qvo instanceof QuickGeometryObjectReferencePoint) {
        QuickGeometryObjectReferencePoint rp = (QuickGeometryObjectReferencePoint) qvo;
        selectReferencePoint(rp, e, ctrlPressed, rightClick);
        pickValid = true;
      }
    }
    return pickValid;
  }

  // Face pick (clear other faces on a plain click or in single select mode)
  private boolean processFaceSelection(QuickGeometryObjectCadFace qpFace, MouseEvent e, boolean ctrlPressed, boolean rightClick, boolean doubleClick) {
    if (qpFace != null) {
      // Earlier face highlights are dropped on a plain left click, or in single-select mode
      // whenever faces are highlighted. faceSelectMode as defined here returns only MULTI_SELECT
      // or NO_SELECT, so the second clause matters only for overriding subclasses.
      if (!rightClick && !ctrlPressed
          || faceSelectMode() == SINGLE_SELECT && !getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadFace.class).isEmpty()) {
        getDrawableHandler().clearHighlightedVisObjects(QuickGeometryObjectCadFace.class);
      }
      // Right click: an unhighlighted face becomes highlighted, replacing highlights of every kind
      // unless ctrl is held, and the face menu opens if any face is highlighted, at the position
      // of a fresh single-cell pick.
      if (rightClick) {
        if (!getDrawableHandler().isHighlighted(qpFace)) {
          if (!ctrlPressed) {
            getDrawableHandler().clearHighlights();
          }
          getDrawableHandler().addVisObjectHighlighting(qpFace);
          // A double click also passes the face's contiguous faces to setVisObjectsHighlighting.
          if (doubleClick) {
            final Vector<QuickGeometryObjectCadFace> contigCadFaces = qpFace.getContiguousCadFaces();
            getDrawableHandler().setVisObjectsHighlighting(contigCadFaces);
          }
        }
        if (!getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadFace.class).isEmpty()) {
          SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
          ArrayList<String> pickList = new ArrayList<String>();
          SelectTool.PickResult pick = selectTool.pickCell(e.getX(), e.getY(), 0.001, pickList);
          DoubleVector pickPosition = null;
          if (pick != null) {
            pickPosition = pick.getPickPosition();
          }
          // The menu reads the highlighted faces from the handler, so no face is passed.
          showCadFaceMenu(e, null, pickPosition);
        }
      } else {
        // Ctrl-click on a highlighted face removes it; any other left click adds it, extending to
        // contiguous faces on a double click.
        if (ctrlPressed && getDrawableHandler().isHighlighted(qpFace)) {
          getDrawableHandler().removeVisObjectHighlighting(qpFace);
        } else {
          getDrawableHandler().addVisObjectHighlighting(qpFace);
          if (doubleClick) {
            final Vector<QuickGeometryObjectCadFace> contigCadFaces = qpFace.getContiguousCadFaces();
            getDrawableHandler().setVisObjectsHighlighting(contigCadFaces);
          }
        }
      }
      return true;
    }
    return false;
  }

  // Edge pick (clear other edges in single select mode)
  private boolean processEdgeSelection(QuickGeometryObjectCadEdge ce, MouseEvent e, boolean ctrlPressed, boolean rightClick) {
    // Only single-select mode drops earlier edges, so unlike faces a plain left click keeps them;
    // edgeSelectMode as defined here returns only MULTI_SELECT or NO_SELECT.
    if (edgeSelectMode() == SINGLE_SELECT) {
      if (!getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadEdge.class).isEmpty()) {
        getDrawableHandler().clearHighlightedVisObjects(QuickGeometryObjectCadEdge.class);
      }
    }
    // Right-click and ctrl-click handling match processFaceSelection without the contiguous
    // extension, and the pick is always reported as handled.
    if (rightClick) {
      if (!getDrawableHandler().isHighlighted(ce)) {
        if (!ctrlPressed) {
          getDrawableHandler().clearHighlights();
        }
        getDrawableHandler().addVisObjectHighlighting(ce);
      }
      if (!getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadEdge.class).isEmpty()) {
        SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
        ArrayList<String> pickList = new ArrayList<String>();
        SelectTool.PickResult pick = selectTool.pickCell(e.getX(), e.getY(), 0.001, pickList);
        DoubleVector pickPosition = null;
        if (pick != null) {
          pickPosition = pick.getPickPosition();
        }
        showCadEdgeMenu(e, null, pickPosition);
      }
    } else {
      if (ctrlPressed && getDrawableHandler().isHighlighted(ce)) {
        getDrawableHandler().removeVisObjectHighlighting(ce);
      } else {
        getDrawableHandler().addVisObjectHighlighting(ce);
      }
    }
    return true;
  }

  // Vertex pick (a right click clears other highlights, unless ctrl is pressed)
  private void selectCadVertex(QuickGeometryObjectCadVertex cv, MouseEvent e, boolean ctrlPressed, boolean rightClick) {

    // Vertices have no select-mode check; the right-click menu opens only when a CAD vertex is
    // highlighted, which showCadVertexMenu needs for its owner heading.
    if (rightClick) {
      if (!getDrawableHandler().isHighlighted(cv)) {
        if (!ctrlPressed) {
          getDrawableHandler().clearHighlights();
        }
        getDrawableHandler().addVisObjectHighlighting(cv);
      }
      if (!getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadVertex.class).isEmpty()) {
        SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
        ArrayList<String> pickList = new ArrayList<String>();
        SelectTool.PickResult pick = selectTool.pickCell(e.getX(), e.getY(), 0.001, pickList);
        DoubleVector pickPosition = null;
        if (pick != null) {
          pickPosition = pick.getPickPosition();
        }
        showCadVertexMenu(e, pickPosition);
      }
    } else {
      if (ctrlPressed && getDrawableHandler().isHighlighted(cv)) {
        getDrawableHandler().removeVisObjectHighlighting(cv);
      } else {
        getDrawableHandler().addVisObjectHighlighting(cv);
      }
    }
  }

  // Reference point pick (a right click clears other highlights, unless ctrl is pressed)
  private void selectReferencePoint(QuickGeometryObjectReferencePoint rp, MouseEvent e, boolean ctrlPressed, boolean rightClick) {

    // Reference points follow the same rules as CAD vertices and share their menu, which opens
    // only when a reference point is highlighted.
    if (rightClick) {
      if (!getDrawableHandler().isHighlighted(rp)) {
        if (!ctrlPressed) {
          getDrawableHandler().clearHighlights();
        }
        getDrawableHandler().addVisObjectHighlighting(rp);
      }
      if (!getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectReferencePoint.class).isEmpty()) {
        SelectTool selectTool = getScene().getDrawableScene().getSelectTool();
        ArrayList<String> pickList = new ArrayList<String>();
        SelectTool.PickResult pick = selectTool.pickCell(e.getX(), e.getY(), 0.001, pickList);
        DoubleVector pickPosition = null;
        if (pick != null) {
          pickPosition = pick.getPickPosition();
        }
        showCadVertexMenu(e, pickPosition);
      }
    } else {
      if (ctrlPressed && getDrawableHandler().isHighlighted(rp)) {
        getDrawableHandler().removeVisObjectHighlighting(rp);
      } else {
        getDrawableHandler().addVisObjectHighlighting(rp);
      }
    }
  }

  /**
   * Subclasses may override to return SINGLE_SELECT; here the mode follows only the surface
   * selection setting.
   */
  protected int faceSelectMode() {
    if (SelectionSettings.getSingleton().getSelectSurfaces()) {
      return MULTI_SELECT;
    }
    // If surface selection is off the select mode is NO_SELECT
    return NO_SELECT;
  }

  /**
   * Mirrors faceSelectMode for curves, following only the curve selection setting.
   */
  protected int edgeSelectMode() {
    if (SelectionSettings.getSingleton().getSelectCurves()) {
      return MULTI_SELECT;
    }
    // If curve selection is off the select mode is NO_SELECT
    return NO_SELECT;
  }

  /**
   * Builds the menu for highlighted CAD vertices and reference points: a heading and vertex
   * actions, then a heading for the owning objects and their part actions. Needs at least one
   * highlighted vertex or reference point, since the owner heading reads the first owner.
   */
  private void showCadVertexMenu(MouseEvent e, DoubleVector selectionPoint) {

    Vector<QuickGeometryObjectCadVertex> cadVertices = getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadVertex.class);
    Vector<QuickGeometryObjectReferencePoint> refPoints = getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectReferencePoint.class);

    // Insertion-ordered set so each owner appears once and the first highlighted item's owner
    // names the section.
    Set<QuickGeometryObject> objectSet = new LinkedHashSet<QuickGeometryObject>();
    for (QuickGeometryObjectCadVertex cadVertex : cadVertices) {
      objectSet.add(cadVertex.getQuickGeometryObject());
    }
    for (QuickGeometryObjectReferencePoint refPoint : refPoints) {
      objectSet.add(refPoint.getQuickGeometryObject());
    }
    final Collection<QuickVisObject> selectedVisObjects = getDrawableHandler().getHighlightedVisObjects();
    _actionManager.setSelectedVisObjects(selectedVisObjects, objectSet, selectionPoint);

    final JPopupMenu menu = new JPopupMenu();

    String menuLabel = new String();
    // The heading depends on which kinds are highlighted; with neither it stays an empty string.
    if (!cadVertices.isEmpty() && refPoints.isEmpty()) {
      menuLabel = QuickGeometryObjectCadVertex.getAssignedName(cadVertices);
    } else if (cadVertices.isEmpty() && !refPoints.isEmpty()) {
      menuLabel = QuickGeometryObjectReferencePoint.getAssignedName(refPoints);
    } else if (!cadVertices.isEmpty() && !refPoints.isEmpty()) {
      menuLabel = CAD_VERTICES_AND_REFERENCE_POINTS;
    }
    menu.add(new JLabel(menuLabel));
    menu.add(new JPopupMenu.Separator());
    final Collection<QuickManagerActionBase> cadVertexActions = _actionManager.getValidCadVertexActions();

    if (!cadVertexActions.isEmpty()) {
      for (final QuickManagerActionBase a : cadVertexActions) {
        // While the scene is editing a part only actions marked as editing actions are offered;
        // otherwise all valid actions are.
        if (getScene().isEditingPart()) {
          if (a.isEditingAction()) {
            menu.add(a.getMenuPresenter());
          }
        } else {
          menu.add(a.getMenuPresenter());
        }
      }
    }

    final QuickGeometryObject firstObject = objectSet.iterator().next();
    if (objectSet.size() == 1) {
      menuLabel = String.format(PART_LABEL, firstObject.getTypeName(), firstObject.getPresentationName());
    } else {
      // Several owners are labelled by count and the first owner's type name, even if their types
      // differ.
      menuLabel = String.format(PARTS_LABEL, objectSet.size(), firstObject.getTypeName());
    }
    menu.add(new JPopupMenu.Separator());
    menu.add(new JLabel(menuLabel));
    menu.add(new JPopupMenu.Separator());
    final Collection<QuickManagerActionBase> partActions = _actionManager.getValidPartActions(true);

    for (final QuickManagerActionBase a : partActions) {
      if (getScene().isEditingPart()) {
        if (a.isEditingAction()) {
          menu.add(a.getMenuPresenter());
        }
      } else {
        menu.add(a.getMenuPresenter());
      }
    }
    menu.add(new JPopupMenu.Separator());
    menu.show(getScene().getRenderWindow(), e.getX(), e.getY());
  }

  /**
   * Builds the edge menu from the edges highlighted in the drawable handler, with owner heading
   * and part actions as in the vertex menu. Needs at least one highlighted edge, because the owner
   * heading reads the first owner.
   */
  protected void showCadEdgeMenu(MouseEvent e, QuickGeometryObjectCadEdge ce, DoubleVector selectionPoint) {
    Vector<QuickGeometryObjectCadEdge> cadEdges = getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadEdge.class);
    Set<QuickGeometryObject> objSet = new LinkedHashSet<QuickGeometryObject>();
    for (QuickGeometryObjectCadEdge cadEdge : cadEdges) {
      objSet.add(cadEdge.getQuickGeometryObject());
    }
    final Collection<QuickVisObject> selectedVisObjects = getDrawableHandler().getHighlightedVisObjects();
    _actionManager.setSelectedVisObjects(selectedVisObjects, objSet, selectionPoint);
    final JPopupMenu menu = new JPopupMenu();

    // The heading names the highlighted edges as a group.
    String menuLabel = QuickGeometryObjectCadEdge.getAssignedName(cadEdges);
    menu.add(new JLabel(menuLabel));
    menu.add(new JPopupMenu.Separator());
    final Collection<QuickManagerActionBase> cadEdgeActions = _actionManager.getValidCadEdgeActions();

    if (!cadEdgeActions.isEmpty()) {
      for (final QuickManagerActionBase a : cadEdgeActions) {
        if (getScene().isEditingPart()) {
          if (a.isEditingAction()) {
            menu.add(a.getMenuPresenter());
          }
        } else {
          menu.add(a.getMenuPresenter());
        }
      }
    }

    final QuickGeometryObject firstObject = objSet.iterator().next();
    if (objSet.size() == 1) {
      menuLabel = String.format(PART_LABEL, firstObject.getTypeName(), firstObject.getPresentationName());
    } else {
      menuLabel = String.format(PARTS_LABEL, objSet.size(), firstObject.getTypeName());
    }
    menu.add(new JPopupMenu.Separator());
    menu.add(new JLabel(menuLabel));

    menu.add(new JPopupMenu.Separator());
    final Collection<QuickManagerActionBase> partActions = _actionManager.getValidPartActions(true);

    for (final QuickManagerActionBase a : partActions) {
      if (getScene().isEditingPart()) {
        if (a.isEditingAction()) {
          menu.add(a.getMenuPresenter());
        }
      } else {
        menu.add(a.getMenuPresenter());
      }
    }
    menu.add(new JPopupMenu.Separator());
    menu.show(getScene().getRenderWindow(), e.getX(), e.getY());
  }

  /**
   * Builds the face menu: face actions, then a surface section if every face's owner owns one of
   * the faces' quick part surfaces, then owner part actions and, for a single planar face outside
   * part editing, actions to import, create or paste objects. Everything after the heading is
   * added only when at least one face action is valid.
   */
  protected void showCadFaceMenu(MouseEvent e, QuickGeometryObjectCadFace cf, DoubleVector selectionPoint) {
    Vector<QuickGeometryObjectCadFace> cadFaces = getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadFace.class);
    Set<QuickGeometryObject> objSet = new LinkedHashSet<QuickGeometryObject>();
    boolean allQuickParts = true;
    boolean allConstructionObjects = true;
    // Stays true only while at most one face is highlighted and every highlighted face is planar;
    // e.g. two planar faces or one curved face turn it off.
    boolean addQuickPartsCOsMenu = true;
    if (cadFaces.size() > 1) {
      addQuickPartsCOsMenu = false;
    }
    for (final QuickGeometryObjectCadFace cadFace : cadFaces) {
      QuickGeometryObject qgo = cadFace.getQuickGeometryObject();
      objSet.add(qgo);
      if (!cadFace.isPlanar()) {
        addQuickPartsCOsMenu = false;
      }
      if (qgo instanceof QuickPart) {
        allConstructionObjects = false;
      } else if (qgo instanceof ConstructionObject) {
        allQuickParts = false;
      }
    }
    final Collection<QuickVisObject> selectedVisObjects = getDrawableHandler().getHighlightedVisObjects();
    _actionManager.setSelectedVisObjects(selectedVisObjects, objSet, selectionPoint);
    final JPopupMenu menu = new JPopupMenu();
    String menuLabel = QuickGeometryObjectCadFace.getAssignedName(cadFaces);
    menu.add(new JLabel(menuLabel));
    menu.add(new JPopupMenu.Separator());
    // When this list is empty the menu holds only the heading and one separator.
    final Collection<QuickManagerActionBase> cadFaceActions = _actionManager.getValidCadFaceActions(true);
    if (!cadFaceActions.isEmpty()) {
      for (final QuickManagerActionBase a : cadFaceActions) {
        if (getScene().isEditingPart()) {
          if (a.isEditingAction()) {
            menu.add(a.getMenuPresenter());
          }
        } else {
          menu.add(a.getMenuPresenter());
        }
      }
      // QPS menu
      Vector<QuickPartSurface> surfaces = getDrawableHandler().getQuickGeometryObjectCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);
      // Surfaces are gathered from the highlighted faces by the CAD face manager.
      if (!surfaces.isEmpty()) {
        boolean showQPSMenu = true;
        // don't show menu unless the part of every cad face owns one of the surfaces
        for (QuickGeometryObjectCadFace cf2 : cadFaces) {
          // Each face's owner must be the part of at least one gathered surface, otherwise the
          // surface section is left out.
          QuickGeometryObject go = cf2.getQuickGeometryObject();
          boolean foundValid = false;
          for (QuickPartSurface qps : surfaces) {
            if (qps.getPart().equals(go)) {
              foundValid = true;
            }
          }
          if (!foundValid) {
            showQPSMenu = false;
          }
        }
        if (showQPSMenu) {
          String surfaceName = QuickPartSurface.getAssignedName(surfaces);
          // One surface shows its assigned name when that name is not empty; several show only
          // their count.
          if (surfaces.size() == 1) {
            if (!surfaceName.isEmpty()) {
              menuLabel = String.format(QUICK_PART_SURFACE_LABEL_WITH_NAME, surfaceName);
            } else {
              menuLabel = QUICK_PART_SURFACE_LABEL;
            }
          } else {
            menuLabel = String.format(QUICK_PART_SURFACES_LABEL, surfaces.size());
          }
          menu.add(new JPopupMenu.Separator());
          menu.add(new JLabel(menuLabel));
          menu.add(new JPopupMenu.Separator());
          final Collection<QuickManagerActionBase> surfaceActions = _actionManager.getValidQuickPartSurfaceActions(true);
          if (!surfaceActions.isEmpty()) {
            for (final QuickManagerActionBase a : surfaceActions) {
              menu.add(a.getMenuPresenter());
            }
          }
        }
      }
      // parts menu
      final QuickGeometryObject firstObject = objSet.iterator().next();
      if (objSet.size() == 1) {
        menuLabel = String.format(PART_LABEL, firstObject.getTypeName(), firstObject.getPresentationName());
      } else {
        // Mixed owners are counted by kind, e.g. one construction object and two quick parts give
        // the MULTI_PARTS_LABEL text, while owners of one kind use the count and first type name;
        // owners of neither kind are counted by neither.
        int numCO = 0, numQP = 0;
        for (final Object obj : objSet) {
          QuickGeometryObject qgo = (QuickGeometryObject) obj;
          if (qgo instanceof ConstructionObject) {
            numCO++;
          } else if (qgo instanceof QuickPart) {
            numQP++;
          }
        }
        if (numCO > 0 && numQP > 0) {
          menuLabel = String.format(MULTI_PARTS_LABEL, numCO, numQP);
        } else {
          menuLabel = String.format(PARTS_LABEL, objSet.size(), firstObject.getTypeName());
        }
      }
      menu.add(new JPopupMenu.Separator());
      menu.add(new JLabel(menuLabel));
      menu.add(new JPopupMenu.Separator());
      final Collection<QuickManagerActionBase> partActions = _actionManager.getValidPartActions(true);
      for (final QuickManagerActionBase a : partActions) {
        if (getScene().isEditingPart()) {
          if (a.isEditingAction()) {
            menu.add(a.getMenuPresenter());
          }
        } else {
          menu.add(a.getMenuPresenter());
        }
      }
      //   show these menus if a single planar cad face is selected and not editing a part
      if (!getScene().isEditingPart() && addQuickPartsCOsMenu) {

        // These creation and paste actions are each marked as scene actions before being added.
        menu.add(new JPopupMenu.Separator());
        // import actions 
        final Collection<QuickManagerActionBase> importPartActions = _actionManager.getImportLibraryQuickPartAction(true);
        for (final QuickManagerActionBase a : importPartActions) {
          a.setSceneAction(true);
          menu.add(a.getMenuPresenter());
        }
        // new quickpart actions 
        final Collection<QuickManagerActionBase> newPartActions = _actionManager.getNewQuickPartActions(true);
        for (final QuickManagerActionBase a : newPartActions) {
          a.setSceneAction(true);
          menu.add(a.getMenuPresenter());
        }
        // new CONSTRUCTION actions 
        final Collection<QuickManagerActionBase> newConstructionObjectActions = _actionManager.getNewConstructionObjectActions();
        for (final QuickManagerActionBase a : newConstructionObjectActions) {
          a.setSceneAction(true);
          menu.add(a.getMenuPresenter());
        }
        // paste actions 
        final Collection<QuickManagerActionBase> newPasteActions = _actionManager.getPasteActions();
        for (final QuickManagerActionBase a : newPasteActions) {
          a.setSceneAction(true);
          menu.add(a.getMenuPresenter());
        }
      }
    }
    menu.show(getScene().getRenderWindow(), e.getX(), e.getY());
  }

  /**
   * Lists part actions for the highlighted quick objects under a heading built from their assigned
   * name. Needs at least one highlighted quick object, because the first one is read.
   */
  protected void showQuickObjectMenu(MouseEvent e) {
    final Vector<QuickObject> quickObjects = getDrawableHandler().getHighlightedQuickObjects();
    _actionManager.setSelectedObjects(quickObjects);
    JPopupMenu menu = new JPopupMenu();
    String menuLabel;
    menuLabel = QuickObject.getQuickObjectAssignedName(quickObjects);
    menu.add(new JLabel(menuLabel));
    menu.add(new JPopupMenu.Separator());
    QuickObject firstObject = quickObjects.iterator().next();
    if (quickObjects.size() == 1) {
      menuLabel = String.format(QUICK_OBJECT_LABEL, firstObject.getPresentationName());
    } else {
      menuLabel = String.format(QUICK_OBJECTS_LABEL, quickObjects.size());
    }
    Collection<QuickManagerActionBase> partActions = _actionManager.getValidPartActions(true);
    for (final QuickManagerActionBase a : partActions) {
      if (getScene().isEditingPart()) {
        if (a.isEditingAction()) {
          menu.add(a.getMenuPresenter());
        }
      } else {
        menu.add(a.getMenuPresenter());
      }
    }
    menu.show(getScene().getRenderWindow(), e.getX(), e.getY());
  }

}
