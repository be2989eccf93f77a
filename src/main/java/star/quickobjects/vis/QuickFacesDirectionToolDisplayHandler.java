/*
 * Keeps one QuickFaceDirectionToolActor per selected CAD face in a scene, each with its own
 * QuickFaceDirectionTool, and applies a shared reverse flag to all of them. finish cleans up and
 * drops every actor.
 */
package star.quickobjects.vis;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import star.quickobjects.QuickFaceDirectionTool;
import star.vis.Scene;

/**
 *  QuickFacesDirectionToolDisplayHandler displays a set of QuickFaceDirectionToolActor's for a set of selected CAD faces.
 */

public class QuickFacesDirectionToolDisplayHandler {

  private final QuickFaceDirectionTool _tool = null;
  private Scene _scene = null;
  boolean _directionReversed = false;
  private List<QuickFaceDirectionToolActor> _toolActors = null;

  public QuickFacesDirectionToolDisplayHandler( Scene scene) {
    _scene = scene;
    _toolActors = new Vector<QuickFaceDirectionToolActor>();
  }

  /**
   * Matches the actors to the faces in order: existing actors are retargeted pairwise, surplus
   * actors are cleaned up and removed, and extra faces get new tools and actors. For example, 3
   * actors and 5 faces give 3 retargeted and 2 new; 4 actors and 2 faces give 2 retargeted and 2
   * removed.
   */
  public void AddFaces(Vector<QuickGeometryObjectCadFace> faces) {

    Iterator<QuickFaceDirectionToolActor> it = _toolActors.iterator();
    Iterator<QuickGeometryObjectCadFace> it2 = faces.iterator();

    QuickFaceDirectionToolActor tool;
    QuickGeometryObjectCadFace face;

    while (it.hasNext() && it2.hasNext()) {
      tool = it.next();
      face = it2.next();
      tool.setCadFace(face);
    }

    while (it.hasNext()) {
      tool = it.next();
      tool.cleanUp();
      it.remove();
    }

    while (it2.hasNext()) {
      QuickFaceDirectionTool facetool = new QuickFaceDirectionTool();
      face = it2.next();
      facetool.setSelectedReferenceVisObject(face);
      tool = new QuickFaceDirectionToolActor(facetool, _scene);
      // New actors take the last flag passed to reverseDirection, so they point the same way as
      // the actors already shown.
      tool.reverseDirection(_directionReversed);
      _toolActors.add(tool);
    }
  }

  public void reverseDirection(boolean flag) {
    _directionReversed = flag;

    Iterator<QuickFaceDirectionToolActor> it = _toolActors.iterator();
    QuickFaceDirectionToolActor tool;

    while (it.hasNext()) {
      tool = it.next();
      tool.reverseDirection(flag);
    }
  }

  public Scene getScene() {
    return _scene;
  }

  public void finish() {

    Iterator<QuickFaceDirectionToolActor> it = _toolActors.iterator();
    QuickFaceDirectionToolActor tool;

    while (it.hasNext()) {
      tool = it.next();
      tool.cleanUp();
      it.remove();
    }
  }
}
