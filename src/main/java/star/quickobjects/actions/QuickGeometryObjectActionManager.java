/*
 * Groups the quick manager actions offered for each kind of selected thing: CAD faces, edges and
 * vertices, parts, part surfaces, scene annotations and paste. The constructor fills fixed lists
 * with shared SystemAction instances. The setSelected methods pass the current selection to the
 * inherited setSelectedObjects. Each getter copies or builds a list, adds actions supplied by the
 * QuickManager where it has them, sets the scene-action flag where one is given, and filters the
 * list through the inherited getValidActions. Because the instances are shared, a flag set here
 * stays on them for later callers.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import org.openide.util.actions.SystemAction;

import star.base.neo.DoubleVector;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.vis.QuickVisObject;

public class QuickGeometryObjectActionManager extends QuickManagerActionManager
{
  /**
   * Per-selection action lists, filled once in the constructor (the face list is created at its
   * declaration); this class adds nothing to them afterwards.
   */
  private Vector<QuickManagerActionBase> _cadEdgeActions;
  private Vector<QuickManagerActionBase> _cadFaceActions = new Vector<>();
  private Vector<QuickManagerActionBase> _cadVertexActions;
  private Vector<QuickManagerActionBase> _partActions;
  private Vector<QuickManagerActionBase> _quickPartSurfaceActions;
  private Vector<QuickManagerActionBase> _quickSceneAnnotationActions;

  private Vector<QuickManagerActionBase> _quickPasteActions;

  /**
   * SystemAction.get returns one shared instance per class, so these lists hold the same action
   * objects used elsewhere. Each class must implement QuickManagerActionBase, or the cast fails
   * here when the manager is built.
   */
  public QuickGeometryObjectActionManager()
  {
    _cadFaceActions.add((QuickManagerActionBase) SystemAction.get(SetOriginReferenceCenterOfFaceAction.class));
    _cadFaceActions.add((QuickManagerActionBase) SystemAction.get(CreateFaceCoordinateSystemAction.class));
    _cadFaceActions.add((QuickManagerActionBase) SystemAction.get(RenameFaceCoordinateSystemAction.class));
    _cadFaceActions.add((QuickManagerActionBase) SystemAction.get(CreateQuickPartSurfacesAction.class));
    _cadFaceActions.add((QuickManagerActionBase) SystemAction.get(HideQuickGeometryObjectCadFacesAction.class));

    _cadEdgeActions = new Vector<>();
    _cadEdgeActions.add((QuickManagerActionBase) SystemAction.get(SetOriginReferenceCenterOfCurveAction.class));
    _cadEdgeActions.add((QuickManagerActionBase) SystemAction.get(SetOriginReferenceCenterOfLinearEdgeAction.class));
    _cadVertexActions = new Vector<>();
    _cadVertexActions.add((QuickManagerActionBase) SystemAction.get(SetOriginReferenceAtVertexAction.class));

    _partActions = new Vector<>();
    _partActions.add((QuickManagerActionBase) SystemAction.get(SetQuickGeometryObjectsNameAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(EditConstructionObjectAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(EditQuickPartAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(HideQuickGeometryObjectsSceneAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(PositionQuickGeometryObjectEditAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(PositionQuickGeometryObjectsAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(PositionQuickGeometryObjectToCenterOfFaceAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(SetDimensionQuickGeometryObjectAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(SetRotationAxisFromFaceNormalAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(SetRotationAxisFromEdgeDirectionAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(SetRotationAxisFromTwoVerticesAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(QuickCopyAction.class));
    _partActions.add((QuickManagerActionBase) SystemAction.get(DeepCopyAction.class));

    _quickPartSurfaceActions = new Vector<>();
    _quickPartSurfaceActions.add((QuickManagerActionBase) SystemAction.get(EditQuickPartSurfaceAction.class));
    _quickPartSurfaceActions.add((QuickManagerActionBase) SystemAction.get(HideQuickPartSurfacesAction.class));

    _quickSceneAnnotationActions = new Vector<>();
    _quickSceneAnnotationActions.add((QuickManagerActionBase) SystemAction.get(EditQuickSceneAnnotationAction.class));
    _quickSceneAnnotationActions.add((QuickManagerActionBase) SystemAction.get(HideQuickSceneAnnotationAction.class));
    _quickSceneAnnotationActions.add((QuickManagerActionBase) SystemAction.get(DeleteQuickSceneAnnotationAction.class));

    _quickPasteActions = new Vector<>();
    _quickPasteActions.add((QuickManagerActionBase) SystemAction.get(QuickPasteAction.class));

  }

  /**
   * Combines vis objects and geometry objects into one raw Vector of mixed types. When a pick
   * point is given, it is wrapped as a QMActionPoint and placed last.
   */
  public void setSelectedVisObjects(Collection<QuickVisObject> visObjects, Collection<QuickGeometryObject> objects, DoubleVector selectionPoint)
  {
    Vector everything = new Vector();
    everything.addAll(visObjects);
    everything.addAll(objects);
    if (selectionPoint != null)
    {
      everything.add(new QuickManagerActionManager.QMActionPoint(selectionPoint));
    }
    setSelectedObjects(everything);
  }

  /**
   * Surfaces and their parts are passed as one combined selection, surfaces first.
   */
  public void setSelectedQuickPartSurfaces(Collection<QuickPartSurface> surfaces, Collection<QuickPart> parts)
  {
    Vector everything = new Vector();
    everything.addAll(surfaces);
    everything.addAll(parts);
    setSelectedObjects(everything);
  }

  public void setSelectedQuickSceneAnnotations(Collection<QuickSceneAnnotation> annotations)
  {
    setSelectedObjects(annotations);
  }

  /**
   * Works on a copy of the fixed list, but the flag is still set on the shared action instances.
   */
  public Collection<QuickManagerActionBase> getValidQuickSceneAnnotationActions(boolean isSceneAction)
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>(_quickSceneAnnotationActions);

    for (QuickManagerActionBase a : allActions)
      a.setSceneAction(isSceneAction);

    return getValidActions(allActions);
  }

  /**
   * Manager-supplied face actions are appended to a copy, so the fixed list does not grow across
   * calls; every action in the combined list gets the flag.
   */
  public Collection<QuickManagerActionBase> getValidCadFaceActions(boolean isSceneAction)
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>(_cadFaceActions);
    Vector<QuickManagerActionBase> otherCadFaceActions = getQuickManager().getCadFaceActions();
    if (!otherCadFaceActions.isEmpty())
    {
      allActions.addAll(otherCadFaceActions);
    }
    for (QuickManagerActionBase a : allActions)
      a.setSceneAction(isSceneAction);

    return getValidActions(allActions);
  }

  /**
   * Edge and vertex actions receive no scene-action flag here, so each keeps whatever value was
   * last set on its shared instance.
   */
  public Collection<QuickManagerActionBase> getValidCadEdgeActions()
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>(_cadEdgeActions);

    return getValidActions(allActions);
  }

  public Collection<QuickManagerActionBase> getValidCadVertexActions()
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>(_cadVertexActions);

    return getValidActions(allActions);
  }

  /**
   * The manager returns a Vector of QuickManagerAction, which cannot be passed where a Vector of
   * QuickManagerActionBase is expected, so its elements are copied one by one into a base-typed
   * Vector. The scene flag goes to the manager rather than being set here.
   */
  public Collection<QuickManagerActionBase> getImportLibraryQuickPartAction(boolean isSceneAction)
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>();
    Vector<QuickManagerAction> newActions = getQuickManager().getImportLibraryQuickPartAction(isSceneAction);

    if (!newActions.isEmpty())
    {
      for (QuickManagerAction a : newActions)
      {
        allActions.add(a);
      }
    }
    return getValidActions(allActions);
  }

  /**
   * Same element-by-element conversion, applied to new quick part actions.
   */
  public Collection<QuickManagerActionBase> getNewQuickPartActions(boolean isSceneAction)
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>();
    Vector<QuickManagerAction> newActions = getQuickManager().getNewQuickPartActions(isSceneAction);

    if (!newActions.isEmpty())
    {
      for (QuickManagerAction a : newActions)
      {
        allActions.add(a);
      }
    }
    return getValidActions(allActions);
  }

  /**
   * Same conversion for construction object actions, which take no scene flag.
   */
  public Collection<QuickManagerActionBase> getNewConstructionObjectActions()
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>();
    Vector<QuickManagerAction> newActions = getQuickManager().getNewConstructionObjectActions();

    if (!newActions.isEmpty())
    {
      for (QuickManagerAction a : newActions)
      {
        allActions.add(a);
      }
    }
    return getValidActions(allActions);
  }

  /**
   * Same conversion for the paste actions the manager supplies.
   */
  public Collection<QuickManagerActionBase> getPasteActions()
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>();
    Vector<QuickManagerAction> pasteActions = getQuickManager().getPasteActions();

    if (!pasteActions.isEmpty())
    {
      for (QuickManagerAction a : pasteActions)
      {
        allActions.add(a);
      }
    }
    return getValidActions(allActions);
  }

  /**
   * Like the face actions: the manager's surface actions are appended to a copy, and every action
   * in the combined list gets the flag.
   */
  public Collection<QuickManagerActionBase> getValidQuickPartSurfaceActions(boolean sceneAction)
  {
    Vector<QuickManagerActionBase> allActions = new Vector<>(_quickPartSurfaceActions);
    Vector<QuickManagerActionBase> otherQuickPartSurfaceActions = getQuickManager().getQuickPartSurfaceActions();
    if (!otherQuickPartSurfaceActions.isEmpty())
    {
      allActions.addAll(otherQuickPartSurfaceActions);
    }
    for (QuickManagerActionBase a : allActions)
      a.setSceneAction(sceneAction);

    return getValidActions(allActions);
  }

  /**
   * Unlike the other getters, this sets the flag on the fixed list and passes that list itself,
   * not a copy, to getValidActions.
   */
  public Collection<QuickManagerActionBase> getValidPartActions(boolean sceneAction)
  {
    for (QuickManagerActionBase a : _partActions)
      a.setSceneAction(sceneAction);

    return getValidActions(_partActions);
  }
}
