// Stand-in for the host: an annotation (a text) that scenes can show.
package star.vis;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

/** Kept as properties: Text, Props (the props that show it, one per scene it is in). */
public class Annotation extends NamedObject
{
  public Annotation(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getText()
  {
    return getString("Text");
  }

  @SuppressWarnings("unchecked")
  public Collection<AnnotationProp> getProps()
  {
    Object props = getProperty("Props");
    return props == null ? new ArrayList<AnnotationProp>() : new ArrayList<AnnotationProp>((Collection<AnnotationProp>) props);
  }
}
