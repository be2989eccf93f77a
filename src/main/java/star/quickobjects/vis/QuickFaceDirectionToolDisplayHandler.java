/*
 * Owns one QuickFaceDirectionToolActor for a given tool and scene, created in the constructor so
 * drawing is scheduled at once; finish detaches the actor and removes its drawing.
 */
package star.quickobjects.vis;

import star.quickobjects.QuickFaceDirectionTool;
import star.vis.Scene;

/**
 *  Displays a single QuickFaceDirectionTool in a scene.
 */

public class QuickFaceDirectionToolDisplayHandler {

  private QuickFaceDirectionTool _tool = null;
  private Scene _scene = null;
  private QuickFaceDirectionToolActor _toolActor = null;

  public QuickFaceDirectionToolDisplayHandler(QuickFaceDirectionTool tool, Scene scene) {
    _tool = tool;
    _scene = scene;
    _toolActor = new QuickFaceDirectionToolActor(_tool, _scene);
  }

  public Scene getScene() {
    return _scene;
  }

  public void finish() {
    if (_toolActor != null) {
      _toolActor.cleanUp();
    }

  }
}
