/*
 * Turns selected tree nodes into highlighted quick objects in a scene. handleHighlight passes the
 * nodes on to handleHighlightWindow only while the scene is selecting or highlighting is enabled
 * in the vis settings. That method rebuilds _highlights from the nodes, then hands the list to the
 * drawable handler of the interactor's current state, but only if that state is a
 * SelectQuickPartState. clearHighlights empties both the drawable handler's quick object
 * highlights and the local list, then refreshes the pipeline; createHighlightItems adds no generic
 * highlight items.
 */
package star.quickobjects.vis;

import java.util.Collection;
import java.util.Vector;

import org.openide.nodes.Node;

import star.common.GeometryObject;
import star.coremodule.services.VisSettings;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickObjectGroup;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.ui.QuickObjectNode;
import star.quickobjects.ui.QuickSurfaceCustomMeshControlNode;
import star.vis.HighlightHandler;
import star.vis.NodeHighlightItemHandler;
import star.vis.Scene;

public class QuickObjectHighlightHandler
  extends HighlightHandler
  implements NodeHighlightItemHandler
{
  /**
   * Objects to highlight, rebuilt from scratch on each handleHighlightWindow call; a composite
   * part appears as its leaf parts, and a Vector keeps duplicates if two nodes yield the same
   * object.
   */
  protected Vector<QuickObject> _highlights = new Vector<QuickObject>();

  public QuickObjectHighlightHandler(final Scene scene)
  {
    super(scene);
  }

  @Override
  public void finish()
  {
    clearHighlights();
  }

  public void clearHighlights()
  {
    // Null when there is no scene, no interactor, or the current state is not a part-selection
    // state; in that case only the local list is cleared.
    final SelectQuickPartState state = getSelectState();
    if(state != null) {
      state.getDrawableHandler().clearHighlightedQuickObjects(QuickObject.class);
    }
    _highlights.clear();
    getScene().updatePipeline();
  }

  private SelectQuickPartState getSelectState()
  {
    if(getScene() != null) {
      final QuickManagerInteractor interactor = QuickManagerInteractor.get(getScene());
      if(interactor != null) {
        final QuickManagerState state = interactor.getCurrentState();
        if(state instanceof SelectQuickPartState) {
          return (SelectQuickPartState)state;
        }
      }
    }
    return null;
  }

  public boolean handleHighlight(final Node[] selectedNodes)
  {
    // Returns true in every case, including when highlighting is skipped.
    if(getScene().isSelecting() || VisSettings.getDefault().isHighlight()) {
      this.handleHighlightWindow(selectedNodes);
    }
    return true;
  }

  @Override
  public void createHighlightItems(final Node[] selectedNodes,
                                   final Collection<ObjectDisplayerTuple> objectsAndDisplayers,
                                   final boolean overrideHighlightSetting)
  {
    // Do nothing here.
  }

  public boolean handleHighlightWindow(final Node[] selectedNodes)
  {
    // Clearing first drops the previous selection: selecting a composite with three leaves and
    // then a single part leaves one entry.
    _highlights.clear();
    for(int i=0; i<selectedNodes.length; i++) {
      if(selectedNodes[i] instanceof QuickObjectNode) {
        final QuickObject  object = ((QuickObjectNode)selectedNodes[i]).getQuickObject();
        if(object instanceof CompositeQuickPart) {
          final CompositeQuickPart cqp = (CompositeQuickPart) object;
          for(QuickPart qp : cqp.getLeafQuickParts()) {
            _highlights.add(qp);
          }
        }
        else {
          _highlights.add(object);
        }
      }
      else if(selectedNodes[i] instanceof QuickSurfaceCustomMeshControlNode) {
        final QuickSurfaceCustomMeshControl cmc = ((QuickSurfaceCustomMeshControlNode) selectedNodes[i]).getCustomMeshControl();
        final QuickObjectGroup qog = cmc.getQuickObjects();
        // Only group members that are quick objects are kept; other geometry objects in the mesh
        // control's group are skipped.
        for(GeometryObject go : qog.getObjects()) {
          if(go instanceof QuickObject) {
            final QuickObject object = (QuickObject) go;
            _highlights.add(object);
          }
        }
      }
    }
    // highlight.
    this.highlightQuickObjects();
    return true;
  }

  protected void highlightQuickObjects()
  {
    final Scene scene = getScene();
    if(scene != null) {
      final QuickManagerInteractor interactor = QuickManagerInteractor.get(scene);
      if(interactor != null) {
        final QuickManagerState state = interactor.getCurrentState();
        if(state instanceof SelectQuickPartState) {
          final SelectQuickPartState sqps = (SelectQuickPartState)state;
          // Existing highlights are cleared before the new list is set, so the drawable handler
          // shows only the current selection.
          sqps.getDrawableHandler().clearHighlights();
          sqps.getDrawableHandler().setQuickObjectsHighlighting(_highlights);
        }
      }
    }
  }
}
