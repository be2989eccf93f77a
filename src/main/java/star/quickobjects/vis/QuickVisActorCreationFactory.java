/*
 * Static factories that pair a vis object with a scene in a newly built normal or face-direction
 * actor; each call creates a fresh actor.
 */
package star.quickobjects.vis;

import star.vis.Scene;

public class QuickVisActorCreationFactory
{
  public static QuickVisObjectNormalActor getNormalActor(final QuickVisObject obj, final Scene scene)
  {
    return new QuickVisObjectNormalActor(obj, scene);
  }

  public static QuickVisObjectFaceDirectionActor getFaceDirectionActor(final QuickVisObject obj, final Scene scene)
  {
    return new QuickVisObjectFaceDirectionActor(obj, scene);
  }

}
