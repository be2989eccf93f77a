// Stand-in for the host: the annotation props shown in a scene.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class AnnotationPropManager extends ClientServerObjectManager<AnnotationProp>
{
  public AnnotationPropManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
