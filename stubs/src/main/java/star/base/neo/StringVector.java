// Stand-in for the host: a list of texts.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class StringVector extends Vector<String>
{
  public StringVector()
  {
  }

  /** The texts of the values. */
  public StringVector(Collection<?> values)
  {
    for (Object o : values)
    {
      add(String.valueOf(o));
    }
  }

  public String[] toStringArray()
  {
    return toArray(new String[0]);
  }
}
