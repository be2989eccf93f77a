// Stand-in for the host: the scene's animation player and recorder.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** Kept as properties: IsPlaying, IsRecording. */
public class AnimationDirector extends ClientServerObject
{
  public AnimationDirector(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getIsPlaying()
  {
    return getBoolean("IsPlaying");
  }

  public boolean getIsRecording()
  {
    return getBoolean("IsRecording");
  }
}
