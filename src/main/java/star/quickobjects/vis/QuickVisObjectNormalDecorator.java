/*
 * Keeps at most one normal actor per quick vis object for a scene. The first add of an object
 * creates, updates, stores and shows its actor, and later adds only refresh it. removeAll tears
 * every actor down and empties the map.
 */
package star.quickobjects.vis;

import java.util.HashMap;
import java.util.Vector;

import star.vis.Scene;

public class QuickVisObjectNormalDecorator {

    private HashMap<QuickVisObject,QuickVisObjectNormalActor> _actorMap = new HashMap<QuickVisObject,QuickVisObjectNormalActor>();
    private Scene _scene = null;

    public QuickVisObjectNormalDecorator(Scene scene) {
        _scene = scene;
        
    }


    public void addVisObject(QuickVisObject object) {
        // A repeat add only refreshes the stored actor, so duplicates never create a second one.
        if (!_actorMap.containsKey(object)) {
            QuickVisObjectNormalActor normalActor = QuickVisActorCreationFactory.getNormalActor(object, _scene);
            // When the factory yields null nothing is stored, so a later add for that object asks
            // the factory again.
            if (normalActor != null) {
                normalActor.updateActor();
                _actorMap.put(object, normalActor);
                normalActor.addActors();
            }
        } else {
            QuickVisObjectNormalActor actor = _actorMap.get(object);
            actor.updateActor();
        }
    }

    public void removeAll() {
        // Each actor is removed from the scene and cleaned up before the map is cleared.
        Vector<QuickVisObjectNormalActor> actors = new Vector<QuickVisObjectNormalActor>(_actorMap.values());
        for (QuickVisObjectNormalActor a : actors) {
            a.removeActors();
            a.cleanUp();
        }
        _actorMap.clear();

    }

}
