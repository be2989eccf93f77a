/*
 * Keeps one face-direction actor per vis object in a scene. The first addVisObject call for an
 * object creates and configures an actor, adds it to the renderer and stores it in the map. Later
 * calls for the same object only update distance and direction. removeAll removes and finishes
 * every actor, then empties the map.
 */
package star.quickobjects.vis;

import java.util.HashMap;
import java.util.Vector;

import star.vis.Scene;

public class QuickVisObjectFaceDirectionDecorator
{
  private final HashMap<QuickVisObject, QuickVisObjectFaceDirectionActor> _actorMap = new HashMap<QuickVisObject, QuickVisObjectFaceDirectionActor>();
  private Scene _scene = null;

  public QuickVisObjectFaceDirectionDecorator(final Scene scene)
  {
    _scene = scene;
  }

  public void addVisObject(final QuickVisObject object,
                           final double distance,
                           final double arrowLength,
                           final boolean reverseFlag)
  {
    if(!_actorMap.containsKey(object)) {
      final QuickVisObjectFaceDirectionActor faceDirActor = QuickVisActorCreationFactory.getFaceDirectionActor(object,_scene);
      if(faceDirActor != null) {
        faceDirActor.setRadialDistance(distance);
        faceDirActor.setArrowSize(arrowLength);
        faceDirActor.setToReverseDirection(reverseFlag);
        // Updating before addActors places the arrow before it is rendered; addActors may still
        // add nothing if the geometry object is neither being edited nor a solid body.
        faceDirActor.updateActor();
        _actorMap.put(object, faceDirActor);
        faceDirActor.addActors();
        faceDirActor.setDepthTestDisabled(true);
      }
    }
    else {
      // The arrow length is applied only at creation; a later call with a different length leaves
      // the size unchanged.
      final QuickVisObjectFaceDirectionActor actor = _actorMap.get(object);
      actor.setRadialDistance(distance);
      actor.setToReverseDirection(reverseFlag);
      actor.updateActor();
      actor.setDepthTestDisabled(true);
    }

  }

  public void removeAll()
  {
    // The map values are copied into a list before the loop, and the map is cleared only after
    // every actor is removed and finished.
    final Vector<QuickVisObjectFaceDirectionActor> actors = new Vector<QuickVisObjectFaceDirectionActor>(_actorMap.values());
    for(final QuickVisObjectFaceDirectionActor a : actors) {
      a.removeActors();
      a.cleanUp();
    }
    _actorMap.clear();

  }
}
