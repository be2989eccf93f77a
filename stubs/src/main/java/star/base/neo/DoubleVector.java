// Stand-in for the host: a list of reals.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class DoubleVector extends Vector<Double>
{
  public DoubleVector()
  {
  }

  public DoubleVector(int capacity)
  {
    super(capacity);
  }

  public DoubleVector(double[] values)
  {
    for (double d : values)
    {
      add(d);
    }
  }

  public DoubleVector(Collection<? extends Number> values)
  {
    for (Number n : values)
    {
      add(n.doubleValue());
    }
  }

  public double getComponent(int i)
  {
    return get(i);
  }

  public void setComponent(int i, double value)
  {
    set(i, value);
  }

  public double[] toDoubleArray()
  {
    double[] a = new double[size()];
    for (int i = 0; i < a.length; i++)
    {
      a[i] = get(i);
    }
    return a;
  }

  /** Reads reals separated by commas, spaces or brackets, as toString writes them. */
  public static DoubleVector valueOf(String text)
  {
    DoubleVector v = new DoubleVector();
    for (String s : text.replaceAll("[\\[\\]]", " ").trim().split("[,\\s]+"))
    {
      if (!s.isEmpty())
      {
        v.add(Double.parseDouble(s));
      }
    }
    return v;
  }
}
