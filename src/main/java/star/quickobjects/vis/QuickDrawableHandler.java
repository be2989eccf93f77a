package star.quickobjects.vis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.cadmodeler.Body;
import star.cadmodeler.CadObjectCommandHelper;
import star.cadmodeler.Edge;
import star.cadmodeler.Face;
import star.common.PartSurface;
import star.common.PartSurfaceManager;
import star.common.RGBColors;
import star.common.Vector3;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.QuickSceneManager;
import star.vis.Scene;
import star.vis.SelectionSettings;
import star.vis.ToolbarDistanceWidget;
import star.vis.scenegraph.NodeTags;
import star.vis.scenegraph.SelectTool;

/**
 * Keeps track of the highlighted and focused vis objects in the visualization scene.
 */
public class QuickDrawableHandler extends ClientServerObject
{

  /**
   * Patch array name passed to every pickPatch call, both for edges and faces.
   */
  protected static String _patchArray = "ssg::Patches";

  /**
   * Codes sent to the server as the FocusType property.
   */
  private static final int FOCUS_NONE = 0;
  private static final int FOCUS_QUICK_GEOMETRY_OBJECT = 1;
  private static final int FOCUS_QUICK_VIS_OBJECT = 2;

  private Vector<QuickVisObject> _highlightedVisObjects = new Vector<QuickVisObject>();
  private Vector<QuickObject> _highlightedQuickObjects = new Vector<QuickObject>();
  private Vector<QuickGeometryObject> _edgeHighlightedQuickGeometryObjects = new Vector<QuickGeometryObject>();

  private QuickVisObject _mouseMovedVisObject = null;

  /**
   * This flag only gates findVisObject. The other highlight methods ignore it.
   */
  private boolean _isHighlightingOn = true;

  public QuickDrawableHandler(ClientServerObjectKey key)
  {
    super(key);
  }

  public void turnOffHighlighting()
  {
    _isHighlightingOn = false;
  }

  public void turnOnHighlighting()
  {
    _isHighlightingOn = true;
  }

  /**
   *
   * @return The manager of the quick objects.
   */
  public QuickManager getQuickManager()
  {
    return getSceneManager().getQuickManager();
  }

  /**
   * This is the client side scene manager, not the server side
   * scene graph manager.
   *
   * @return The scene manager that manages this drawable handler.
   */
  public QuickSceneManager getSceneManager()
  {
    // The parent must be a QuickSceneManager, otherwise the cast throws ClassCastException.
    return (QuickSceneManager) getParent();
  }

  /**
   *
   * @return The scene being used to visualize the quick object.
   */
  public Scene getScene()
  {
    return getQuickManager().getCurrentScene();
  }

  /**
   * @param visObjects The list of quick vis objects to be highlighted in the scene.
   */
  public void setVisObjectsHighlighting(Collection<? extends QuickVisObject> visObjects)
  {
    // The local list and the server key list are replaced together. The local list is cleared
    // before the copy, so passing the internal vector itself leaves both empty.
    _highlightedVisObjects.clear();
    _highlightedVisObjects.addAll(visObjects);

    Vector vAsKeys = getEntityIds(visObjects);
    // Keys are sent in iteration order as object key strings. An empty collection sends an empty
    // list.
    setSilently("HighlightedVisObjectKeys", vAsKeys);
  }

  /**
   * @param visObject Remove this quick vis object from the current highlighted objects.
   */
  public void removeVisObjectHighlighting(QuickVisObject visObject)
  {
    Collection<QuickVisObject> visObjects = getHighlightedVisObjects();
    visObjects.remove(visObject);
    setVisObjectsHighlighting(visObjects);
  }

  /**
   * Highlight this visObject with magenta color.
   * @param visObject
   */
  public void addVisObjectHighlighting(QuickVisObject visObject)
  {
    addVisObjectHighlighting(visObject, RGBColors.magenta);
  }

  public void addVisObjectHighlighting(QuickVisObject visObject, double[] rgbcolor)
  {
    // Adding the hover object drops its yellow hover entry first, so it is added again with the
    // requested color.
    if(visObject == _mouseMovedVisObject)
      removeVisObjectHighlighting(visObject);

    DoubleVector vColor = new DoubleVector(rgbcolor);
    if(visObject.getHighlightColor() != vColor)
      visObject.setHighlightColor(vColor);

    Collection<QuickVisObject> visObjects = getHighlightedVisObjects();
    if(!visObjects.contains(visObject))
      visObjects.add(visObject);

    setVisObjectsHighlighting(visObjects);
    // After an explicit highlight no hover object is tracked, so a later
    // removeMouseMovedHighlighting cannot remove a selected object.
    _mouseMovedVisObject = null;
  }
  
    /**
   * Set the highlighted vis objects and color the entity in the scene with the provided RGB color (0-1).
   * @param visObjects The list of quick vis objects to be highlighted in the scene.
   * @param rgbColor The rgb color to use on each entity.  Each value should range between 0-1.
   */
  public void setVisObjectsHighlighting(Collection<? extends QuickVisObject> visObjects, double[] rgbColor)
  {
    DoubleVector newRGBColor = new DoubleVector(rgbColor);
    Iterator<? extends QuickVisObject> objects = visObjects.iterator();
    while (objects.hasNext())
    {
        QuickVisObject qvo = objects.next();
        qvo.setHighlightColor(newRGBColor);
    }
    setVisObjectsHighlighting(visObjects);
  }  

  /**
 * Set the highlighted vis object and color the entity in the scene with the provided RGB color (0-1).
 * @param visObject The entity to be highlighted in the scene.
 * @param rgbcolor The rgb color to use on the entity.  Each value should range between 0-1.
 */
  public void setVisObjectHighlighting(QuickVisObject visObject, double[] rgbcolor)
  {
    // An object that is already highlighted keeps its color, and other objects of the same color
    // are not removed.
    if(isHighlighted(visObject))
      return;
    
    // this will hold all of the vis objects we want to remove because they're the same color as visObject
    Vector<QuickVisObject> visObjectsToRemove = new Vector<QuickVisObject>();
    
    Collection<QuickVisObject> currentVisObjects = getHighlightedVisObjects();
    DoubleVector newRGBColor = new DoubleVector(rgbcolor);
    
    // check each of the current vis objects to see if their colors match.
    Iterator<QuickVisObject> objects = currentVisObjects.iterator();
    while (objects.hasNext())
    {
        QuickVisObject qvo = objects.next();
        // Colors are compared by value. Through this method each color marks at most one object,
        // e.g. marking B red drops A if A was red.
        if( qvo.getHighlightColor().equals(newRGBColor) )
            visObjectsToRemove.add(qvo);
    }
   
    // replace the vis objects of the same color with the given vis object
    currentVisObjects.removeAll(visObjectsToRemove);
    currentVisObjects.add(visObject);
    
    visObject.setHighlightColor(newRGBColor);
    setVisObjectsHighlighting(currentVisObjects);
  } 

   /**
   * @param visObjects Vector of vis objects to add
   */
  public void addVisObjectsHighlighting(Vector<? extends QuickVisObject> visObjects)
  {
    addVisObjectsHighlighting(visObjects, RGBColors.magenta);
  }

  public void addVisObjectsHighlighting(Vector<? extends QuickVisObject> visObjects, double[] rgbcolor)
  {
    Collection<QuickVisObject> currentVisObjects = getHighlightedVisObjects();

    Iterator<? extends QuickVisObject> objects = visObjects.iterator();
    while (objects.hasNext())
    {
      QuickVisObject qvo = objects.next();
      // The color is set even on objects that are already highlighted, so this call also recolors
      // them.
      qvo.setHighlightColor(new DoubleVector(rgbcolor));
      if(!currentVisObjects.contains(qvo))
         currentVisObjects.add(qvo);      
    }

    setVisObjectsHighlighting(currentVisObjects);
    _mouseMovedVisObject = null;
  }

  /**
   * Removes instances of the given type and its subtypes, including the hover object if it
   * matches.
   */
  public <T extends QuickVisObject> void clearHighlightedVisObjects(Class<T> type)
  {
    Vector<T> vObjects = getHighlightedVisObjects(type);

    Collection<QuickVisObject> currentVisObjects = getHighlightedVisObjects();
    currentVisObjects.removeAll(vObjects);
    setVisObjectsHighlighting(currentVisObjects);
  }

  /**
   * @param quickObjects Set the quick objects to be highlighted.
   */
  public void setQuickObjectsHighlighting(Collection<? extends QuickObject> quickObjects)
  {
    // Keys are built before the clear, so passing the internal vector itself still sends its keys.
    Vector vAsKeys = getEntityIds(quickObjects);
    _highlightedQuickObjects.clear();
    _highlightedQuickObjects.addAll(quickObjects);
    setSilently("HighlightedQuickObjectKeys", vAsKeys);
  }

  /**
   * Remove this quick object from the current highlighted quick objects.
   * @param quickObject The quick object to remove from the highlights.
   */
  public void removeQuickObjectHighlighting(QuickObject quickObject)
  {
    Collection<QuickObject> quickObjects = getHighlightedQuickObjects();
    quickObjects.remove(quickObject);
    setQuickObjectsHighlighting(quickObjects);
  }

  /**
   * Highlight this quickObject with magenta color.
   * @param quickObject
   */
  public void addQuickObjectHighlighting(QuickObject quickObject)
  {
    // The color is set even when the object is already highlighted. The key list is sent only when
    // the object is new.
    quickObject.setHighlightColor(new DoubleVector(RGBColors.magenta));

    Collection<QuickObject> quickObjects = getHighlightedQuickObjects();
    if(!quickObjects.contains(quickObject))
    {
      quickObjects.add(quickObject);
      setQuickObjectsHighlighting(quickObjects);
    }
  }

  /**
   * Add this quickObject to be highlighted with the given rgb color. The rgb color is
   * stored in the quick object.
   * @param quickObject
   * @param rgbcolor
   */
  public void addQuickObjectHighlighting(QuickObject quickObject, double[] rgbcolor)
  {
    quickObject.setHighlightColor(new DoubleVector(rgbcolor));

    Collection<QuickObject> quickObjects = getHighlightedQuickObjects();
    if(!quickObjects.contains(quickObject))
      quickObjects.add(quickObject);
    setQuickObjectsHighlighting(quickObjects);
  }

  /**
   * Add these quickObjects to be highlighted with magenta color.
   * The magenta color is stored in the quick objects.
   * @param quickObjects
   */
  public void addQuickObjectsHighlighting(Vector<? extends QuickObject> quickObjects)
  {
    addQuickObjectsHighlighting(quickObjects, RGBColors.magenta);
  }

  /**
   * Add these quickObjects to be highlighted with the given rgb color. The rgb color is
   * stored in the quick objects.
   * @param quickObjects
   * @param rgbcolor
   */
  public void addQuickObjectsHighlighting(Vector<? extends QuickObject> quickObjects, double[] rgbcolor)
  {
    Collection<QuickObject> currentQuickObjects = getHighlightedQuickObjects();

    Iterator<? extends QuickObject> objects = quickObjects.iterator();
    while (objects.hasNext())
    {
      QuickObject qo = objects.next();
      // The color is set even on objects that are already highlighted, so this call also recolors
      // them.
      qo.setHighlightColor(new DoubleVector(rgbcolor));
      if(!currentQuickObjects.contains(qo))
         currentQuickObjects.add(qo);    	
    }

    setQuickObjectsHighlighting(currentQuickObjects);
  }

  /**
   * Add this quickGeometryObject to be edge highlighted with the given rgb color. The rgb color is
   * stored in the quickGeometryObject.
   * @param geomObj
   * @param rgbColor
   */
  public void addEdgeQuickObjectHighlighting(QuickGeometryObject geomObj, double[] rgbColor)
  {
    geomObj.setHighlightColor(new DoubleVector(rgbColor));

    Collection<QuickGeometryObject> geomObjects = getEdgeHighlightedQuickGeometryObjects();
    if(!geomObjects.contains(geomObj))
      geomObjects.add(geomObj);
    setEdgeQuickObjectsHighlighting(geomObjects);
  }

  public void setEdgeQuickObjectsHighlighting(Collection<? extends QuickGeometryObject> geomObjects)
  {
    Vector vAsKeys = getEntityIds(geomObjects);
    _edgeHighlightedQuickGeometryObjects.clear();
    _edgeHighlightedQuickGeometryObjects.addAll(geomObjects);
    setSilently("EdgeHighlightedQuickDrawableItemKeys", vAsKeys);
  }

  /**
   * @return The client side quick objects that are currently highlighted.
   */
  public Vector<QuickObject> getHighlightedQuickObjects()
  {
    // Callers get a copy, so the get, modify and set pattern used throughout never changes the
    // stored list until the set call.
    return new Vector<QuickObject>(_highlightedQuickObjects);
  }

  /**
   * @return The vis objects that are currently highlighted.
   */
  public Vector<QuickVisObject> getHighlightedVisObjects()
  {
    // Returns a copy. Changes reach the scene only through setVisObjectsHighlighting.
    return new Vector<QuickVisObject>(_highlightedVisObjects);
  }

  /**
   * @return The quick geometry objects that have edges highlighted.
   */
  public Vector<QuickGeometryObject> getEdgeHighlightedQuickGeometryObjects()
  {
    // Returns a copy. Changes reach the scene only through setEdgeQuickObjectsHighlighting.
    return new Vector<QuickGeometryObject>(_edgeHighlightedQuickGeometryObjects);
  }

  public boolean isHighlighted(QuickVisObject visObject)
  {
    // The hover object reports as not highlighted even though it is in the highlighted list. This
    // lets a click highlight it for real, and lets setVisObjectHighlighting recolor it.
    if(visObject == _mouseMovedVisObject)
      return false;

    return getHighlightedVisObjects().contains(visObject);
  }

  public boolean isHighlighted(QuickObject quickObject)
  {
    return getHighlightedQuickObjects().contains(quickObject);
  }

  /**
   * Find all of the highlighted vis objects that are of the same type as the given parameter type.
   * For example if QuickVisObject.class is passed in then all highlighted vis objects will be returned.
   *
   * @param <T>
   * @param type The type used to retrieve matching vis objects.
   * @return A vector of each highlighted vis object that is an instance of the given type parameter.
   */
  public <T extends QuickVisObject> Vector<T> getHighlightedVisObjects(Class<T> type)
  {
    Vector<T> visObjects = new Vector<T>();
    for (QuickVisObject qvo : getHighlightedVisObjects())
    {
      if(type.isInstance(qvo))
      {
        T t = (T)qvo;
        visObjects.add(t);
      }
    }

    return visObjects;
  }

  /**
   * Find all of the highlighted quick objects that are of the same type as the given parameter type.
   * For example if QuickObject.class is passed in then all highlighted objects will be returned.
   *
   * @param <T>
   * @param type The type used to retrieve matching quick objects.
   * @return A vector of each highlighted quick object that is an instance of the given type parameter.
   */
  public <T extends QuickObject> Vector<T> getHighlightedQuickObjects(Class<T> type)
  {
    Vector<T> quickObjects = new Vector<T>();
    for (QuickObject qo : getHighlightedQuickObjects())
    {
      if(type.isInstance(qo))
      {
        T t = (T)qo;
        quickObjects.add(t);
      }
    }

    return quickObjects;
  }

  public <T extends QuickObject> void clearHighlightedQuickObjects(Class<T> type)
  {
    Vector<T> vObjects = getHighlightedQuickObjects(type);

    Collection<QuickObject> currentQuickObjects = getHighlightedQuickObjects();
    currentQuickObjects.removeAll(vObjects);
    setQuickObjectsHighlighting(currentQuickObjects);
  }

  /**
   * Highlight the given vis object.  This visObject represents
   * an entity that the mouse cursor is hovering over.
   *
   * @param mouseMovedVisObject The vis object where the mouse cursor is currently located.
   */
  public void setMouseMovedHighlighting(QuickVisObject mouseMovedVisObject)
  {
    // Hovering over the same object again does nothing, so the key list is not re-sent on every
    // mouse move.
    if(mouseMovedVisObject != _mouseMovedVisObject)
    {
      if(_mouseMovedVisObject != null)
        removeMouseMovedHighlighting();

      // An object that is already highlighted keeps its color and is not tracked as the hover
      // object. Moving off it therefore leaves the selection in place.
      if(!isHighlighted(mouseMovedVisObject))
      {
        mouseMovedVisObject.setHighlightColor(new DoubleVector(RGBColors.yellow));

        Collection<QuickVisObject> currentVisObjects = getHighlightedVisObjects();
        currentVisObjects.add(mouseMovedVisObject);
        setVisObjectsHighlighting(currentVisObjects);
        // The hover object is recorded only after it has been added, so
        // removeMouseMovedHighlighting always finds it in the list.
        _mouseMovedVisObject = mouseMovedVisObject;
      }
    }
  }

  public void removeMouseMovedHighlighting()
  {
    if(_mouseMovedVisObject != null)
    {
      // Remove the visObject from the current highlights.
      removeVisObjectHighlighting(_mouseMovedVisObject);
      _mouseMovedVisObject = null;
    }
  }

  /**
   * Turns each object into its key string in iteration order. A null element throws
   * NullPointerException.
   */
  private Vector getEntityIds(Collection<? extends ClientServerObject> objects)
  {
    Vector ids = new Vector();
    Iterator<? extends ClientServerObject> objectsIter = objects.iterator();
    while (objectsIter.hasNext())
    {
      ClientServerObject entity = objectsIter.next();
      ids.add(entity.getObjectKeyAsString());
    }
    return ids;
  }

  public void hideCadFaces(Vector cadFaces)
  {
    NeoProperty args = new NeoProperty();
    // Each show and hide command runs first and is then journaled under the method name, so replay
    // calls the same method with the same objects.
    NeoCommandHelper.addClientServerObjectsTo(args, "CadFaces", cadFaces);
    execute("HideQuickGeometryObjectCadFaces", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(cadFaces)};
    methodToJournal("hideCadFaces", argsArray);
  }

  public void hideQuickGeometryObjects(Vector objects)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickGeometryObjects", objects);
    execute("HideQuickGeometryObjects", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(objects)};
    methodToJournal("hideQuickGeometryObjects", argsArray);
  }

  public void hideQuickPartSurfaces(Vector surfaces)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickPartSurfaces", surfaces);
    execute("HideQuickPartSurfaces", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(surfaces)};
    methodToJournal("hideQuickPartSurfaces", argsArray);
  }

  public void showQuickPartSurfaces(Vector surfaces)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickPartSurfaces", surfaces);
    execute("ShowQuickPartSurfaces", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(surfaces)};
    methodToJournal("showQuickPartSurfaces", argsArray);
  }

  public void showQuickGeometryObjects(Vector objects)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickGeometryObjects", objects);
    execute("ShowQuickGeometryObjects", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(objects)};
    methodToJournal("showQuickGeometryObjects", argsArray);
  }

  public void showAllQuickPartSurfaces()
  {
    execute("ShowAllQuickPartSurfaces");

    // Create the journal record
    methodToJournal("showAllQuickPartSurfaces");
  }

  public void showAllQuickGeometryObjectCadFaces()
  {
    NeoProperty args = new NeoProperty();
    execute("ShowAllQuickGeometryObjectCadFaces");

    // Create the journal record
    methodToJournal("showAllQuickGeometryObjectCadFaces");
  }

  public void showAllQuickGeometryObjects()
  {
    execute("ShowAllQuickGeometryObjects");

    // Create the journal record
    methodToJournal("showAllQuickGeometryObjects");
  }

  public void showAllQuickParts()
  {
    execute("ShowAllQuickParts");

    // Create the journal record
    methodToJournal("showAllQuickParts");
  }
  
  public void showQuickParts(Vector qpVtr)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectListTo(args, "NonHiddenQuickPartsVector", qpVtr);
    execute("ShowQuickParts", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(qpVtr)};
    methodToJournal("showQuickParts", argsArray);
  }
  
    public void showOnlyUnusedConstructionObjects()
    {
      execute("ShowOnlyUnusedConstructionObjects");

      // Create the journal record
      methodToJournal("showOnlyUnusedConstructionObjects");
    }

  public void hideQuickSceneDrawableItems(Collection<QuickSceneDrawableItem> cItems)
  {
    // The collection is copied into a Vector for the command and journal helpers. The same copy
    // goes to both, so they see the same order.
    Vector<QuickSceneDrawableItem> vItems = new Vector<QuickSceneDrawableItem>(cItems);
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickSceneDrawableItems", vItems);
    execute("HideQuickSceneDrawableItems", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(vItems)};
    methodToJournal("hideQuickSceneDrawableItems", argsArray);
  }

  public void showQuickSceneDrawableItems(Collection<QuickSceneDrawableItem> cItems)
  {
    Vector<QuickSceneDrawableItem> vItems = new Vector<QuickSceneDrawableItem>(cItems);
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickSceneDrawableItems", vItems);
    execute("ShowQuickSceneDrawableItems", args);

    // Create the journal record
    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(vItems)};
    methodToJournal("showQuickSceneDrawableItems", argsArray);
  }

  public void clearHighlights()
  {
    _highlightedVisObjects.clear();
    _highlightedQuickObjects.clear();
    // The internal vectors are passed after being cleared, which sends empty key lists. Edge
    // highlights are left alone, and clearEdgeQuickObjectHighlighting handles those.
    setVisObjectsHighlighting(_highlightedVisObjects);
    setQuickObjectsHighlighting(_highlightedQuickObjects);
    setSpecialHighlightedObjects(new Vector());
  }

  public void clearEdgeQuickObjectHighlighting()
  {
    // The local list is cleared and the server is told by command, not by sending an empty key
    // list.
    _edgeHighlightedQuickGeometryObjects.clear();
    execute("ClearEdgeQuickGeometryObjectHighlights");
  }

  public QuickVisObject findVisObject(int posX, int posY)
  {
    return findVisObject(posX, posY, false);
  }

  /**
   *
   * @param posX The horizontal position in the 3D scene
   * @param posY The vertical position in the 3D scene
   * @param mouseMoved If false, this is a selection, so don't find a mouse moved vis object.
   * @return The vis object found at the given screen position, otherwise null.
   */
  public QuickVisObject findVisObject(int posX, int posY, boolean mouseMoved)
  {
    if( _isHighlightingOn == false ) 
        return null;
    
    Scene scene = getScene();

    SelectTool selectTool = scene.getDrawableScene().getSelectTool();

    boolean selectEdges = SelectionSettings.getSingleton().getSelectCurves();
    boolean selectFaces = SelectionSettings.getSingleton().getSelectSurfaces();
    boolean isTransparent = scene.isTransparent();

    ArrayList<String> pickList = new ArrayList<String>();
    SelectTool.PickResult selectResult = null;
    NodeTags Tags = NodeTags.getInstance();

    SelectTool.PickResult edgePatchResult = null;
    boolean pickedVertex = false;

    if(selectEdges)
    {
      // First pick the edges.
      Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
      tag.add(Tags.Topology.Dimension.One);
      selectResult = selectTool.pickCell(posX, posY, 0.0025, tag);
      if (selectResult != null)
      {
        // The end point check runs only for picks on CadEdges nodes. Any other edge hit is kept as
        // it is, with pickedVertex left false.
        if(selectResult.getNodeName().contains("CadEdges"))
        {
          // ok now determine whether we picked near one of two end points.

          pickList.clear();
          pickList.add(selectResult.getNodeName());
          // The patch pick is limited to the node just hit, so the patch number belongs to that
          // edge and is looked up below as its Parasolid tag.
          edgePatchResult = selectTool.pickPatch(posX, posY, 0.005, _patchArray, pickList);

          int edgeParasolidId = edgePatchResult.getPatch();
          String edgeNodeName = edgePatchResult.getNodeName();

          String[] edgeGeomName = edgeNodeName.split(":");
          ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(edgeNodeName);

          Vector<Body> bodies = new Vector<Body>();
          if(cso instanceof QuickPart)
          {
            QuickPart qp = (QuickPart)cso;
            bodies.addAll(qp.getBodies());
          }
          else if(cso instanceof QuickPartSurface)
          {
            QuickPartSurface qps = (QuickPartSurface)cso;
            QuickPart qp = qps.getPart();
            bodies.addAll(qp.getBodies());
          }
          else if(cso instanceof  ConstructionObject)
          {
            ConstructionObject co = (ConstructionObject)cso;
            bodies.addAll(co.getBodies());
          }

          // convert the edge end points to screen pixels
          // if we are close to the vertices, flag a vertex pick
          
          for(Body body : bodies)
          {
            Edge pEdge = body.getEdgeFromParasolidTag(edgeParasolidId, null);
            if( pEdge != null ){
              Vector<Edge> thisEdge = new Vector<Edge>();
              thisEdge.add(pEdge);
              NeoProperty edgesProperties = getEdgePropertiesSilently(thisEdge);
              
              // there should only be one.
              NeoProperty foundEdgeProperties = edgesProperties.getNeoProperty(Integer.toString(pEdge.getEntityId()));
              
              DoubleVector ev1 = foundEdgeProperties.getDoubleVector("LowerPos");
              DoubleVector ev2 = foundEdgeProperties.getDoubleVector("UpperPos");
              IntVector ev1Screen = convertToDisplayCoordinates(ev1);
              IntVector ev2Screen = convertToDisplayCoordinates(ev2);
  
              // get the length of the edge in screen pixels:
              double edgeScreenLength = Math.sqrt( Math.pow(ev1Screen.get(0) - ev2Screen.get(0),2) + Math.pow( ev1Screen.get(1) - ev2Screen.get(1), 2) );
              int[] windowSize = {getScene().getRenderWindow().getWidth(), getScene().getRenderWindow().getHeight()};
              
              // get the distances to the vertices
              double distToV1 = Math.sqrt( Math.pow( ev1Screen.get(0) - posX, 2) + Math.pow( ev1Screen.get(1) - (windowSize[1] - posY), 2));
              double distToV2 = Math.sqrt( Math.pow( ev2Screen.get(0) - posX, 2) + Math.pow( ev2Screen.get(1) - (windowSize[1] - posY), 2));
  
              // The display coordinates have their y origin on the opposite side of the window
              // from the pick position, so posY is flipped against the window height.
              
              if( edgeScreenLength > 0 )
              {
                double v1Ratio = distToV1 / edgeScreenLength;
                double v2Ratio = distToV2 / edgeScreenLength;
                
                // if we are 99% close to v1 or v2 (not exactly 100% because sometimes we have no success)
                if( v1Ratio > .99 || v1Ratio < 0.01 || v2Ratio > .99 || v2Ratio < 0.01 )
                {
                  // Any matching edge in any body sets the flag, and nothing clears it. It goes to
                  // findQuickVisObject or findMouseMovedQuickVisObject below.
                  pickedVertex = true;
                }
              }              
            }
          }
        }
      }
      else
      {
        selectResult = null;
      }
    }
    // Points are picked when edge selection is off or no edge was hit, so an edge pick always
    // beats a point pick.
    if(selectResult == null)
    {
      Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
      tag.add(Tags.Topology.Dimension.Zero);
      SelectTool.PickResult pointResult = selectTool.pickPoint(posX, posY, 0.0025, tag);
      if (pointResult != null)
      {
        selectResult = pointResult;
      }
    }

    // Only pick the faces when we aren't picking edges or when we aren't close to edges.
    if(selectFaces)
    {
      if(selectResult == null)
      {
        Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
        tag.add(Tags.Topology.Dimension.Two);
        selectResult = selectTool.pickCell(posX, posY, 0.005, tag);
      }
      else
      {
        // In a transparent scene an edge or point pick is kept without any face test. In an opaque
        // scene a face under the pointer may take over.
        if(!isTransparent)
        {
          Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
          tag.add(Tags.Topology.Dimension.Two);
          SelectTool.PickResult faceResult = selectTool.pickCell(posX, posY, 0.005, tag);
          if (faceResult != null)
          {
            //Check for patch selection
            pickList.clear();
            pickList.add(faceResult.getNodeName());
            SelectTool.PickResult facePatchResult = selectTool.pickPatch(posX, posY, 0.005, _patchArray, pickList);
            
            // get the client server object.
            String faceNodeName = faceResult.getNodeName();
            String[] faceGeomName = faceNodeName.split(":");
            ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(faceNodeName);

            // now that we have the client server object we can get the bodies 
            Vector<Body> bodies = new Vector<Body>();
            if(cso instanceof QuickPart)
            {
              QuickPart qp = (QuickPart)cso;
              bodies.addAll(qp.getBodies());
            }
            else if(cso instanceof QuickPartSurface)
            {
              QuickPartSurface qps = (QuickPartSurface)cso;
              bodies.addAll(qps.getPart().getBodies());
            }
            else if(cso instanceof  ConstructionObject)
            {
              ConstructionObject co = (ConstructionObject)cso;
              bodies.addAll(co.getBodies());
            }
            
            // get parasolid tag
            int faceParasolidId = facePatchResult.getPatch();   
            
            // if an edge was picked, prefer the face unless the face has that edge.
            if(edgePatchResult != null)
            {
              int edgeParasolidId = edgePatchResult.getPatch();
  
              // Find the face in the bodies of the part and check whether it has the edge.
              // Part surfaces are not checked this way.
              boolean foundMatch = false;
              
              for(Body body : bodies)
              {
                Collection<Face> faces = body.getFaceManager().getFaces();
                for( Face f : faces )
                {
                  if( f.getParasolidId() == faceParasolidId )
                  {
                    Collection<Edge> edges = body.getEdgeManager().getEdges();
                    for(Edge e : edges )
                    {
                      if(e.getParasolidId() == edgeParasolidId)
                      {       
                        if( f.hasEdge(e) )
                        {
                          foundMatch = true;
                          // This leaves only the edge loop. The face and body loops keep running,
                          // but foundMatch stays true.
                          break;
                        }
                      }
                    }
                  }
                }
              }
              
              // When the picked object is none of the three types above, the bodies list is empty
              // and foundMatch stays false. The face then wins unless the object is a PartSurface.
              // A point pick leaves edgePatchResult null, so a point is never replaced here.
              if(!foundMatch)
              {
                if( !(cso instanceof PartSurface) )
                {
                  selectResult = faceResult; 
                }
              }              
            }
          }
        }
      }
    }

    QuickVisObject qvo = null;
    if (selectResult != null)
    {
      pickList.clear();
      
      // convert the pick position to know where the mouse is in the scene.
      DoubleVector pickPosition = selectResult.getPickPosition();
      String selectedNodeName = selectResult.getNodeName();
      String selectedNodeKey = selectResult.getPickedNode();
      // Vertex node names are resolved through the object registry by putting the name into a
      // property and reading it back as an object.
      if(selectedNodeName.contains("CadVertex"))
      {
        NeoProperty props = new NeoProperty();
        props.put("CadVertex", selectedNodeName);
        qvo = (QuickVisObject) props.getObject("CadVertex", getObjectRegistry());
      }
      else if( selectedNodeName.contains("RefPoint") )
      {
        String[] refPointGeomName = selectedNodeName.split(":");
        ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(selectedNodeName);
        QuickGeometryObject qgo = (QuickGeometryObject)cso;
        qvo = qgo.getQuickGeometryObjectReferencePoint(false);
      }
      else
      {
        String[] split = selectedNodeName.split(":");
        // Node names with exactly three colon-separated parts carry the vis type in the third
        // part. That type is handed to the quick object to find the vis object.
        if(split.length == 3) //Quick object filter in naming convention
        {
          String visType = split[2];
          ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(selectedNodeName);
          
          if(cso instanceof QuickObject)
          {
            QuickObject quickObject = (QuickObject) cso;
            
            // A hover uses the mouse-moved lookup, and a click uses the selection lookup.
            if( mouseMoved ) {
              qvo = quickObject.findMouseMovedQuickVisObject(visType, pickPosition, selectedNodeKey, pickedVertex);
            }
            else {
              qvo = quickObject.findQuickVisObject(visType, pickPosition, selectedNodeKey, pickedVertex);
            }
          }
        }
        else
        {
          // Any other name resolves to a vis object only when it maps to a PartSurface owned by a
          // leaf quick part. Otherwise the result is null.
          ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(selectedNodeName);
          if(cso != null && cso instanceof PartSurface)
          {
            PartSurface psurf = (PartSurface)cso;
            qvo = findPartSurfaceQuickVisObject(psurf, pickPosition);          
          }
        }
      }
      return qvo;
    }
    return null;
  }
  
  /**
   * Find a quick objects in the scene graph based on screen position.
   * @param posX the screen X position
   * @param posY the screen Y position
   * @return The quick object at the screen position.
   */
  public QuickObject findQuickObject(int posX, int posY)
  {
    Scene scene = getScene();

    SelectTool selectTool = scene.getDrawableScene().getSelectTool();
    
    // If volumes cannot be picked then just return null.
    if(!SelectionSettings.getSingleton().getSelectVolumes())
      return null;

    ArrayList<String> pickList = new ArrayList<String>();
    NodeTags Tags = NodeTags.getInstance();

    Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
    tag.add(Tags.Topology.Dimension.Two);
    SelectTool.PickResult selectResult = selectTool.pickCell(posX, posY, 0.005, tag);
            
    QuickObject quickObject = null;
    if (selectResult != null)
    {      
      String selectedNodeName = selectResult.getNodeName(); 
      ClientServerObject cso = selectTool.getClientServerObjectFromNodeName(selectedNodeName);
      
      // First get the quick part surfaces that are at this location.
      if(cso instanceof QuickPartSurface)
      {
        QuickPartSurface qps = (QuickPartSurface)cso;
        quickObject = qps.getPart();
        addQuickObjectHighlighting(quickObject);
      }
      else if(cso instanceof QuickGeometryObject)
      {
        QuickGeometryObject qgo = (QuickGeometryObject)cso;
        quickObject = qgo;
        addQuickObjectHighlighting(qgo);
      }
      else if(cso instanceof PartSurface)
      {
        // Find if this part surface belongs to one of the QuickPartSurfaces.
        PartSurface psurf = (PartSurface)cso;
        Collection<QuickPart> parts = getQuickManager().getQuickPartManager().getLeafQuickParts();
        boolean foundPSurf = false;
        for(QuickPart qp : parts)
        {
          Iterator<QuickPartSurface> qpsIter = qp.getQuickPartSurfaces().iterator();
          while(qpsIter.hasNext())
          {
            QuickPartSurface qps = qpsIter.next();
            if( qps.getPartSurfaces().contains(psurf) )
            {
              addQuickObjectHighlighting(qp);
              return qp;
            }
            else
            {
              Iterator<PartSurface> psurfIter = qps.getPartSurfaces().iterator();
              while(psurfIter.hasNext() )
              {
                PartSurface qpsPartSurface = psurfIter.next();
                PartSurfaceManager subPartSurfaces = qpsPartSurface.hasSubSurfaces();
                if(subPartSurfaces != null)
                {
                  if( subPartSurfaces.getPartSurfaces().contains(psurf))
                  {
                    addQuickObjectHighlighting(qp);
                    return qp;
                  }
                }
              }
            }
          }
        }
      }
    }
    
    return quickObject;
  }
  
  private QuickVisObject findPartSurfaceQuickVisObject(PartSurface psurf, DoubleVector pickPosition){
    
    // Same owner search as findQuickObject: leaf parts only, direct surfaces first, then one level
    // of sub-surfaces, and the first match wins.
    Collection<QuickPart> parts = getQuickManager().getQuickPartManager().getLeafQuickParts();
    QuickPartSurface foundQPS = null;
    outer:
    for(QuickPart qp : parts)
    {
      Iterator<QuickPartSurface> qpsIter = qp.getQuickPartSurfaces().iterator();
      while(qpsIter.hasNext())
      {
        QuickPartSurface qps = qpsIter.next();
        if( qps.getPartSurfaces().contains(psurf) )
        {
          foundQPS = qps;
          break outer;
        }
        else
        {
          Iterator<PartSurface> psurfIter = qps.getPartSurfaces().iterator();
          while(psurfIter.hasNext() )
          {
            PartSurface qpsPartSurface = psurfIter.next();
            PartSurfaceManager subPartSurfaces = qpsPartSurface.hasSubSurfaces();
            if(subPartSurfaces != null)
            {
              if( subPartSurfaces.getPartSurfaces().contains(psurf))
              {
                foundQPS = qps;
                break outer;
              }
            }
          }
        }
      }
    }
    
    if(foundQPS != null){
      // A part surface always resolves through the owning quick part surface's CadFaces vis type.
      return foundQPS.findQuickVisObject("QuickCadFaces", pickPosition);
    }
    return null;
  }

  /**
   * The picking can produce a "pick line".  Set the details for it from the coordinates.
   * @param coords The coordinate location of the pick line.
   */
  public void showPickLine(DoubleVector coords)
  {
    NeoProperty args = new NeoProperty();
    args.put("PickLine", coords);
    execute("UpdateQuickPickLine", args);
  }

  public void focusEntity(NamedObject entity)
  {
    // A null or disconnected entity clears the focus by sending the none code and an empty key.
    if(entity == null || entity.isConnected() == false)
    {
      setSilently("FocusType", FOCUS_NONE);
      setSilently("FocusEntity", new String());
    }
    else
    {
      // For any other entity type FocusType is left as last sent, while FocusEntity is still
      // updated.
      if(entity instanceof QuickGeometryObject)
        setSilently("FocusType", FOCUS_QUICK_GEOMETRY_OBJECT);
      else if(entity instanceof QuickVisObject)
      {
        QuickVisObject qvo = (QuickVisObject)entity;
        // Focused vis objects are colored blue, which overwrites any highlight color they had.
        qvo.setHighlightColor(new DoubleVector(RGBColors.blue));
        setSilently("FocusType", FOCUS_QUICK_VIS_OBJECT);
      }
        
      setSilently("FocusEntity", entity.getObjectKeyAsString());       
    }
  }

  public QuickGeometryObjectCadFaceManager getQuickGeometryObjectCadFaceManager()
  {
    return (QuickGeometryObjectCadFaceManager) getClientServerObject("CadFaces");
  }

  public QuickGeometryObjectCadEdgeManager getQuickGeometryObjectCadEdgeManager()
  {
    return (QuickGeometryObjectCadEdgeManager) getClientServerObject("CadEdges");
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    // Only the CAD face manager has its own journal accessor. Every other child is journaled by
    // the base class.
    if (child == getQuickGeometryObjectCadFaceManager())
      j += "getQuickGeometryObjectCadFaceManager()";
    else
      j = super.journalChild(child);
    return j;
  }

  private IntVector convertToDisplayCoordinates(DoubleVector worldCoords)
  {
    Vector3 pt = new Vector3(worldCoords.toDoubleArray());
    // Only the first two screen values are kept, as x and y.
    int[] sc = ToolbarDistanceWidget.convertToDisplayCoordinates(pt, getScene());

    IntVector screenCoord = new IntVector();
    screenCoord.add(sc[0]);
    screenCoord.add(sc[1]);
    return screenCoord;
  }
  
  private NeoProperty getEdgePropertiesSilently(Vector<Edge> edges)
  {
    NeoProperty args = new NeoProperty();
    CadObjectCommandHelper.addTopologicalEntitiesTo(args, "Edges", edges);
    // The list must not be empty, or firstElement throws NoSuchElementException. All edges are
    // sent to the model of the first edge.
    return edges.firstElement().getModel().execute("GetEdgeProperties", args);
  }

  public void update()
  {
    execute("UpdateQuickDrawableHandler");
  }

  public void update(Scene scene)
  {
    NeoProperty args = new NeoProperty();
    args.put("Scene", scene);
    execute("UpdateQuickDrawableHandlerWithScene", args);
  }

  public QuickGlyph createGlyph(int glyphType)
  {
    NeoProperty args = new NeoProperty();
    args.put("GlyphType", glyphType);
    NeoProperty response = execute("CreateQuickGlyph", args);

    NeoProperty glyphProps = response.getNeoProperty("QuickGlyph");
    // The glyph is built from the QuickGlyph property of the server reply, using the same type
    // that was requested.
    return QuickGlyph.create(this, glyphType, glyphProps);
  }

  public void updateGlyph(QuickGlyph glyph)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGlyph", glyph);
    execute("UpdateQuickGlyph", args);
  }

  public void removeGlyph(QuickGlyph glyph)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGlyph", glyph);
    execute("RemoveQuickGlyph", args);
  }
  
  public Collection<QuickGeometryObjectCadFace> getEdgesCompleteFaces(QuickGeometryObject object, IntVector allCadEdgePatches)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", object);
    args.put("CadEdgePatches", allCadEdgePatches);
    NeoProperty response = execute("GetEdgesCompleteFaces", args);
    return response.getObjectVector("CompleteFaces", getObjectRegistry());
  }
  
  public Collection<QuickGeometryObjectCadFace> getQualifiedNamesCadFaces(Vector<String> qualifiedNames)
  {
    NeoProperty args = new NeoProperty();
    args.put("QualifiedNames", qualifiedNames);
    NeoProperty response = execute("GetQualifiedNamesCadFaces", args);
    return response.getObjectVector("QualifiedCadFaces", getObjectRegistry());
  }
  
  public void setSpecialHighlightedObjects(Collection<? extends ClientServerObject> specialObjects)
  {
    Vector vAsKeys = getEntityIds(specialObjects);
    // Only keys are sent here. No local list of special objects is kept, so there is no getter for
    // them.
    setSilently("SpecialHighlightedObjects", vAsKeys);
  }  
}
