/*
 * Handles mouse input for selecting quick parts in a 3D scene: rubber-box and free-form zone
 * picks, single clicks, right-click menus and delayed hover highlighting. Zone picks all go
 * through selectInZone. It picks either whole geometry objects or CAD faces and edges, depending
 * on the global SelectionSettings, then highlights them and notifies _selectionChangedObservable.
 * A click tries a vis object first, then a quick object. A right click then tries annotations and
 * legends, and a left click tries plane sections; Ctrl keeps the existing highlights. Hover
 * highlighting goes through a one-shot Swing Timer that mouseMoved restarts and mouseClicked
 * stops. fieldFunctionMenuOpen is shared between mouseClicked, which sets it, and the
 * field-function menu's listeners, which clear it.
 */
package star.quickobjects.vis;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoActionListener;
import star.common.FieldFunction;
import star.common.FieldFunctionTypeOption.Type;
import star.common.ScrollingMenu;
import star.common.Selectable;
import star.common.Simulation;
import star.common.Vector3;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.quickobjects.QuickFieldDisplayer;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.QuickScalarDisplayer;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.QuickStreamDisplayer;
import star.quickobjects.QuickVectorDisplayer;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.vis.AnnotationProp;
import star.vis.DefaultRightMouseClickHandler;
import star.vis.Legend;
import star.vis.PlaneSection;
import star.vis.Scene;
import star.vis.SelectionSettings;
import star.vis.scenegraph.NodeTags;
import star.vis.scenegraph.SelectTool;

/**
 * The state that represents the select state when selecting parts in the 3d scene.
 *
 */
public class SelectQuickPartState extends QuickManagerState
{
   public SelectQuickPartState(QuickManagerInteractor interactor)
   {
      super(interactor);
      // The right-click handler is built from the scene's generic interactor, so getScene() must
      // already work once super(interactor) returns.
      _defaultHandler =
         new DefaultRightMouseClickHandler(getScene().getGenericInteractor(), getScene());

      // MOUSE_MOVED_DELAY and _mouseMovedListener are instance field initializers, which Java runs
      // after super(...) and before this body. The timer therefore gets the 50 ms delay and a
      // non-null listener, and the null initializer of _mouseMovedTimer cannot overwrite this
      // assignment.
      _mouseMovedTimer = new Timer(MOUSE_MOVED_DELAY, _mouseMovedListener);
      // One-shot: the timer fires once, 50 ms after the last restart, rather than every 50 ms.
      _mouseMovedTimer.setRepeats(false);
   }

   /**
    * Shows a popup at the click point, titled with the annotation's name and followed by the
    * actions the action manager reports as valid.
    */
   private void showQuickSceneAnnotationMenu(MouseEvent e,
      QuickSceneAnnotation qsa)
   {
      JPopupMenu menu = new JPopupMenu();
      menu.add(qsa.getPresentationName());
      menu.add(new JPopupMenu.Separator());

      // The annotation is made the action manager's only selection before the valid actions are
      // queried, so that query sees it as the selection.
      Vector<QuickSceneAnnotation> vQSA = new Vector<QuickSceneAnnotation>();
      vQSA.add(qsa);
      _actionManager.setSelectedQuickSceneAnnotations(vQSA);

      Collection<QuickManagerActionBase> qsaActions =
         _actionManager.getValidQuickSceneAnnotationActions(true);
      if (!qsaActions.isEmpty())
      {
         for (QuickManagerActionBase a : qsaActions)
         {
            menu.add(a.getMenuPresenter());
         }
      }
      menu.show(getScene().getRenderWindow(), e.getX(), e.getY());
   }

   /**
    * Turns an axis-aligned pixel box into the four corners of a polygon, as x,y pairs, and reuses
    * the zone pick; it reports true whether or not anything was picked. Example: x 10..50 and y
    * 20..40 give (10,20),(10,40),(50,40),(50,20).
    */
   public boolean rubberBoxSelected(double xmin, double xmax, double ymin, double ymax,
      int modifiers)
   {
      DoubleVector points = new DoubleVector();

      // viewpoints are going to be couter-clockwise ( z is reversed )
      points.add(xmin);
      points.add(ymin);

      points.add(xmin);
      points.add(ymax);

      points.add(xmax);
      points.add(ymax);

      points.add(xmax);
      points.add(ymin);

      selectInZone(points, modifiers);

      return true;
   }

   /**
    * Zone points arrive as x,y,z triples in normalized screen coordinates. They are turned into
    * pixel x,y pairs first, the same form rubberBoxSelected hands to selectInZone.
    */
   public boolean rubberZoneSelected(DoubleVector points, int modifiers)
   {
      selectInZone(convertViewPointsToDisplay(points), modifiers);

      return true;
   }

   /**
    * Replaces the highlighted selection with everything inside the pixel polygon, or adds to it
    * when Ctrl is held.
    */
   private void selectInZone(DoubleVector displayPoints, int modifiers)
   {
      // clear the selection if we're not trying to multiX
      if (!((modifiers & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK))
      {
         // CTRL_DOWN_MASK is an extended modifier bit, so it is only found when the caller passes
         // extended modifier flags.
         getDrawableHandler().clearHighlights();
      }

      // Only one of the two pick branches below fills its lists, so on each call either
      // objectsToSelect or the two CAD lists stay empty.
      Vector<QuickGeometryObject> objectsToSelect =
         new Vector<QuickGeometryObject>();
      Vector<QuickGeometryObjectCadFace> cadFacesToSelect =
         new Vector<QuickGeometryObjectCadFace>();
      Vector<QuickGeometryObjectCadEdge> cadEdgesToSelect =
         new Vector<QuickGeometryObjectCadEdge>();

      QuickDrawableHandler dh = getDrawableHandler();

      // pick
      if (dh != null)
      {
         // The select-volumes setting switches between picking whole geometry objects and picking
         // their CAD faces and edges.
         if (SelectionSettings.getSingleton().getSelectVolumes())
         {
            pickQuickGeometryObjectsInZone(displayPoints,
               objectsToSelect);
         }
         else
         {
            pickCadFacesAndCadEdgesInZone(displayPoints,
               cadFacesToSelect,
               cadEdgesToSelect);
         }
      }

      // highlight with unique color
      boolean selected = false;
      // Each list is highlighted only if it is non-empty. selected records whether anything was
      // added, and observers are notified only then, even if highlights were cleared above.
      if (!objectsToSelect.isEmpty())
      {
         getDrawableHandler().addQuickObjectsHighlighting(objectsToSelect);
         selected = true;
      }

      if (!cadFacesToSelect.isEmpty())
      {
         getDrawableHandler().addVisObjectsHighlighting(cadFacesToSelect);
         selected = true;
      }

      if (!cadEdgesToSelect.isEmpty())
      {
         getDrawableHandler().addVisObjectsHighlighting(cadEdgesToSelect);
         selected = true;
      }

      if (selected)
         _selectionChangedObservable.notifyObservers();

   }

   /**
    * Walks the input three values at a time, so its size must be a multiple of three. The
    * projection receives z, but only the projected x and y are kept. Example: 6 values (two
    * points) give 4 values, and an empty input gives an empty result.
    */
   private DoubleVector convertViewPointsToDisplay(DoubleVector points)
   {
      DoubleVector displayPoints = new DoubleVector();
      for (int i = 0; i < points.size(); i += 3)
      {
         Vector3 pt = new Vector3((Double) points.get(i),
            (Double) points.get(i + 1), (Double) points.get(i + 2));

         Vector3 displayPt =
            getScene().getDrawableScene().projectNormalizedScreenCoordsToScreenPixel(pt);

         displayPoints.add(displayPt.x);
         displayPoints.add(displayPt.y);
      }

      return displayPoints;
   }

   /**
    * True when at least one CAD vertex is among the drawable handler's highlighted vis objects.
    */
   public boolean hasCadVertexSelected()
   {
      return !getDrawableHandler().getHighlightedVisObjects(QuickGeometryObjectCadVertex.class).isEmpty();
   }

   /** mouseMoved is currently only used for highlighting in the Quick Geometry Quick Part Type */
   public boolean mouseMoved(MouseEvent e)
   {
      // Every move cancels a pending hover pick. Because the timer is restarted on each qualifying
      // move, the pick runs only once the pointer has rested for 50 ms. Returns false in every
      // case.
      _mouseMovedTimer.stop();

      // current only highlights vis objects in the Quick Geometry quick part
      if (getScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel)
      {
         _mouseMovedTimer.restart();
         // Only the latest event is kept; the timer reads it when it fires, so the hover pick uses
         // where the pointer last stopped.
         _mouseMovedListener.setMouseEvent(e);
      }

      return false;
   }

   private MouseMovedListener _mouseMovedListener = new MouseMovedListener();

   /**
    * Timer callback that performs the hover pick at the stored event's coordinates.
    */
   private class MouseMovedListener extends NeoActionListener
   {
      /**
       * Replaced by each later qualifying mouseMoved and never cleared after firing.
       */
      private MouseEvent _mouseEvent = null;

      public void setMouseEvent(MouseEvent e)
      {
         _mouseEvent = e;
      }

      protected void executeSpecific(ActionEvent evt)
      {
         // Null only until the first qualifying mouseMoved.
         if (_mouseEvent != null)
         {
            QuickVisObject qvo = getDrawableHandler().findVisObject(_mouseEvent.getX(),
               _mouseEvent.getY(),
               true);

            // An object under the pointer gets the hover highlight; empty space removes it.
            if (qvo != null)
            {
               getDrawableHandler().setMouseMovedHighlighting(qvo);
            }
            else
            {
               getDrawableHandler().removeMouseMovedHighlighting();
            }
         }
      }
   }

   /**
    * Delay in milliseconds for the one-shot hover timer.
    */
   private int MOUSE_MOVED_DELAY = 50;
   private Timer _mouseMovedTimer = null;

   /**
    * Set by mouseClicked just before a field-function menu is shown, and cleared by that menu's
    * action and popup listeners.
    */
   private boolean fieldFunctionMenuOpen = false;

   /**
    * Resolves a click to a single kind of target and reports whether a valid pick was made. It
    * also returns false for a busy server or a middle-button click.
    */
   public boolean mouseClicked(MouseEvent e)
   {
      // server is busy, nothing to do
      if (getDrawableHandler().getSceneManager().getSimulation()
         .getServer().getServerProxy().isBusy())
         return false;

      // Stopping the timer keeps a pending hover pick from firing after the click has changed the
      // selection.
      _mouseMovedTimer.stop();

      // do not do any selcting on mouse wheel
      if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
         return false;

      boolean rightClick = (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK;
      boolean doubleClick = e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2;

      // If Ctrl is pressed do not clear selection
      boolean ctrlPressed = (e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK;
      // A plain left click starts a fresh selection before picking; with Ctrl held, the pick adds
      // to the existing highlights.
      if (!rightClick && !ctrlPressed)
      {
         // don't want to clear selection when rightClick because
         // we would also deselect what we've selected
         getDrawableHandler().clearHighlights();
         getScene().clearHighlightParts();

      }

      // pick valid flag
      boolean pickValid = false;

      QuickManager qm = getInteractor().getQuickManager();
      qm.getQuickPartManager().getLeafQuickParts();

      // check if we're not picking a location on a vis object
      QuickVisObject visObject = getDrawableHandler().findVisObject(e.getX(), e.getY());
      // Vis objects take priority. Whole quick objects are tried only when no vis object is under
      // the cursor and volume selection is on.
      if (visObject != null)
      {
         pickValid = processVisObjectSelection(visObject, e);
      }
      else if (SelectionSettings.getSingleton().getSelectVolumes())
      {
         QuickObject quickObject = getDrawableHandler().findQuickObject(e.getX(), e.getY());
         if (quickObject != null)
         {
            // A left click on a quick object also counts as a valid pick. That skips the
            // plane-section pick and the final clear below.
            if (rightClick)
               showQuickObjectMenu(e);

            // quick menu shown by previous call to showQuickObjectMenu(e)
            pickValid = true;
         }
      }

      if (!pickValid && rightClick)
      {
         // Every annotation prop containing the point shows that annotation's menu. The legend
         // pick below runs whether or not an annotation matched.
         for (QuickSceneAnnotation qsa : getDrawableHandler().getSceneManager()
            .getQuickSceneAnnotationManager().getAnnotationsInScene(getScene()))
         {
            for (AnnotationProp ap : qsa.getAnnotation().getProps())
            {
               if (ap.isPointInWidget(e.getX(), e.getY()))
               {
                  showQuickSceneAnnotationMenu(e, qsa);
                  pickValid = true;
               }
            }
         }

         // pick a value from the legend
         {
            // An empty tag list is passed to the 2D node pick, and only a Legend result is acted
            // on.
            SelectTool.PickResult picked =
               getScene().getDrawableScene().getSelectTool().pickNode2D(
                  e.getX(),
                  e.getY(),
                  new ArrayList<NodeTags.Tag>());
            if (picked != null && (Object) picked.getClientServerObject() instanceof Legend)
            {
               Legend legend = (Legend) (Object) picked.getClientServerObject();
               // The cast requires that a legend hit here belongs to a QuickFieldDisplayer; a null
               // displayer leaves the click unpicked.
               QuickFieldDisplayer quickFieldDisplayer =
                  (QuickFieldDisplayer) legend.getDisplayer();
               if (quickFieldDisplayer != null)
               {
                  // This flag keeps a second field function menu from opening. It is reset when
                  // the menu closes.
                  if (!fieldFunctionMenuOpen)
                  {
                     fieldFunctionMenuOpen = true;
                     showFieldFunctionMenu(qm, e, quickFieldDisplayer);
                  }
                  // The click counts as handled even when a menu is already open and nothing new
                  // is shown.
                  pickValid = true;
               }
            }
         }
      }

      if (!pickValid && !rightClick)
      {
         // pick plane sections under the cursor
         NodeTags Tags = NodeTags.getInstance();
         Vector<NodeTags.Tag> tag = new Vector<NodeTags.Tag>();
         // Only two-dimensional topology is picked, with 0.005 passed to pickCell as its
         // tolerance; of the hits, only PlaneSection objects are used.
         tag.add(Tags.Topology.Dimension.Two);

         SelectTool.PickResult picked =
            getScene().getDrawableScene().getSelectTool().pickCell(e.getX(),
               e.getY(),
               0.005,
               tag);

         if (picked != null)
         {
            if (picked.getClientServerObject() instanceof PlaneSection)
            {
               PlaneSection section = (PlaneSection) picked.getClientServerObject();
               doSingleSelection(section);
               pickValid = true;
            }
         }
      }

      // if valid pick not found clear the selection list
      if (!pickValid && (!ctrlPressed && !rightClick))
      {
         // don't want to clear selection when rightClick because
         // we would also deselect what we've selected
         getDrawableHandler().clearHighlights();
         getScene().clearHighlightParts();

      }

      return pickValid;
   }

   /**
    * Scrolling popup listing the field functions offered for a displayer; the chosen entry is
    * applied to the displayer's scene object.
    */
   private class QuickFieldScrollingMenu extends ScrollingMenu
   {
      public QuickFieldScrollingMenu(Collection fieldFunctions,
         QuickFieldDisplayer quickFieldDisplayer)
      {
         super(new DefaultMenuCreator(fieldFunctions));
         _quickFieldDisplayer = quickFieldDisplayer;
         _fieldFunctions = fieldFunctions;
         // Preselects the entry whose name matches the current field function's toString().
         selectItemByName(_quickFieldDisplayer.getFieldFunction().toString());

         // the Quick GUI has to distinguish between displayed Scalar and Vector fields,
         // because some widgets will behave differently with Scalar fields than with Vector fields.
         // It is important to separate these filters as it will determine what FF type Menu to show
         if (quickFieldDisplayer instanceof QuickScalarDisplayer ||
             quickFieldDisplayer instanceof QuickStreamDisplayer)
           _menuType=Type.SCALAR;
        else if (quickFieldDisplayer instanceof QuickVectorDisplayer)
          _menuType=Type.VECTOR;

        // The chosen name is taken from the event source's toString() and matched against each
        // function's presentation name. fieldFunctionMenuOpen is reset afterwards whether or not a
        // function was applied.
        this.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            String ffName = e.getSource().toString();
            for (Object o: _fieldFunctions)
            {
              FieldFunction ff = (FieldFunction) o;
              if (ffName.equals(ff.getPresentationName()))
              {
                boolean useMagnitude = false;

                // If the menu type is Scalar then swap out the selected Vector FF
                // for its magnitude
                if (_menuType.equals(Type.SCALAR) &&
                  (ff.getTypeOption().getType().equals(Type.RELATIVE_VECTOR) ||
                    (ff.getTypeOption().getType().equals(Type.VECTOR))))
                {
                  // Example: a VECTOR or RELATIVE_VECTOR function chosen in a SCALAR menu is
                  // replaced by its magnitude; a null magnitude is rejected by the check below.
                  ff = ff.getMagnitudeFunction();
                  useMagnitude = true;
                }

                // Accepted cases are a magnitude swap, an exact match with the menu type, or a
                // RELATIVE_SCALAR function in a SCALAR menu. Anything else, such as a scalar
                // function in a VECTOR menu, is ignored.
                if (ff != null && (useMagnitude ||

                  ff.getTypeOption().getType() == _menuType ||

                  (_menuType.equals(Type.SCALAR) &&
                    ff.getTypeOption().getType().equals(Type.RELATIVE_SCALAR))))
                {
                  // Handle the case of a displayer already having an assigned FieldFunction
                  FieldFunction displayerFF = 
                    _quickFieldDisplayer.getFieldFunction();
                  // Reference comparison, so choosing the function already displayed changes
                  // nothing.
                  if (ff != displayerFF)
                  {
                    QuickSceneObject qso = _quickFieldDisplayer.getSceneObject();

                    // check for possibility of orphaned displayer
                    if (qso != null)
                       qso.setDisplayerField(ff);
                  }
                }
              }
            }
            fieldFunctionMenuOpen = false;
          }
        });
        // The menu closes without a choice too, when it is dismissed.
        addPopupMenuListener(new PopupMenuListener()
        {
          public void popupMenuWillBecomeVisible(PopupMenuEvent e)
          {
          }

          public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
          {
            // Runs on every hide, including after a choice, so the flag ends up cleared either
            // way.
            fieldFunctionMenuOpen = false;
          }

          public void popupMenuCanceled(PopupMenuEvent e)
          {
          }
        });
      }

      private QuickFieldDisplayer _quickFieldDisplayer;
      private Type _menuType;
      private Collection _fieldFunctions;
   }

   /**
    * Offers SCALAR functions to scalar and stream displayers and VECTOR functions to vector
    * displayers; any other displayer gets an empty list.
    */
   private void showFieldFunctionMenu(QuickManager qm, MouseEvent e,
      QuickFieldDisplayer d)
   {
      QuickPhysicsManager physMan = qm.getQuickPhysicsManager();
      Collection fieldFunctions = new Vector();
      if (d instanceof QuickScalarDisplayer ||
          d instanceof QuickStreamDisplayer)
        fieldFunctions = physMan.getFieldFunctions(Type.SCALAR);
      else if (d instanceof QuickVectorDisplayer)
          fieldFunctions = physMan.getFieldFunctions(Type.VECTOR);

      QuickFieldScrollingMenu ffMenu =
         new QuickFieldScrollingMenu(fieldFunctions, d);

      // The menu is placed in screen coordinates: the render window's screen origin plus the click
      // offset, shifted 30 px left and 10 px up. Example: a window at (100,200) and a click at
      // (50,40) give (120,230).
      Point pt = getScene().getRenderWindow().getLocationOnScreen();
      Point newPt = new Point((int) pt.getX() + e.getX() - 30,
         (int) pt.getY() + e.getY() - 10);
      ffMenu.showAt(getScene().getRenderWindow(), newPt);
   }

   /**
    * Selects a part through the simulation tree so that the tree selection, the view highlight and
    * the selection observers agree.
    */
   private void doSingleSelection(NamedObject part)
   {
      Scene scene = getScene();
      Simulation sim = scene.getSceneManager().getSimulation();

      // select in simulation tree if possible
      SimulationProcessNode simProcNode =
         SimulationProcessNodeManager.getSingleton().getSimulationNode(sim);
      org.openide.nodes.Node[] selectedNodes =
         simProcNode.getSimulationView().getSelectedNodes();

      // A one-element array, because highlightNodes takes a node array.
      final org.openide.nodes.Node[] nodeToReSelect = new org.openide.nodes.Node[]{null};
      // Looks for a selected tree node that wraps this exact part object, compared by identity.
      for (org.openide.nodes.Node node : selectedNodes)
      {
         if (node instanceof StarBeanNode)
         {
            StarBeanNode sbn = (StarBeanNode) node;
            if (sbn.getObject() == part)
               nodeToReSelect[0] = node;
         }
      }

      // If the part is already selected in the tree but not highlighted in this scene, only the
      // highlight is restored. Otherwise the full notify-then-select sequence runs.
      if (nodeToReSelect[0] != null &&
         !scene.getSceneManager().getHighlightManager().isPartHighlightedInView(part, scene))
      {
         scene.getSceneManager().getHighlightManager().highlightNodes(
            nodeToReSelect);
      }
      else
      {
         // first, notify selection observable, in order to select/copy contours
         Selectable selection = (Selectable) (Object) part;
         // Casting through Object lets this compile for any NamedObject; at run time the part must
         // implement Selectable.
         Selectable.SelectedNotifier notifier = new Selectable.SelectedNotifier(
            selection);
         sim.getSelectedObservable().notifyObservers(notifier);

         // second, select node in tree, which notifies selection observable again
         // otherwise contouring will not work
         StarBeanNode selectedNode = StarBeanNode.getNode(simProcNode, part);
         // If the part has no tree node, only the observable notification above takes place.
         if (selectedNode != null)
            simProcNode.getSimulationView().selectNode(selectedNode);
      }
   }

   private DefaultRightMouseClickHandler _defaultHandler;
}
