// Stand-in for the host: a list of whole numbers.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class IntVector extends Vector<Integer>
{
  public IntVector()
  {
  }

  public IntVector(int[] values)
  {
    for (int i : values)
    {
      add(i);
    }
  }

  public IntVector(Collection<? extends Number> values)
  {
    for (Number n : values)
    {
      add(n.intValue());
    }
  }
}
