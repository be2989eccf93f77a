// Stand-in for the host: a displayer that draws streamlines coloured by a field.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;

/** Kept as properties: FieldFunction (the colouring field). Named children: Legend. */
public class StreamDisplayer extends Displayer
{
  public StreamDisplayer(ClientServerObjectKey key)
  {
    super(key);
  }

  public FieldFunction getFieldFunction()
  {
    return (FieldFunction) getProperty("FieldFunction");
  }

  public void setFieldFunction(FieldFunction fieldFunction)
  {
    set("FieldFunction", fieldFunction);
  }
}
