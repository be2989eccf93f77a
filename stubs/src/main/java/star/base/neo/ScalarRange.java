// Stand-in for the host: a range of scalar values from a minimum to a maximum; an end may be infinite.
package star.base.neo;

public class ScalarRange
{
  private double _min;
  private double _max;

  public ScalarRange(double min, double max)
  {
    _min = min;
    _max = max;
  }

  public ScalarRange(ScalarRange other)
  {
    this(other.getMin(), other.getMax());
  }

  public double getMin()
  {
    return _min;
  }

  public double getMax()
  {
    return _max;
  }

  public void set(ScalarRange other)
  {
    _min = other.getMin();
    _max = other.getMax();
  }

  /** Both ends are finite. */
  public boolean isClosed()
  {
    return !Double.isInfinite(_min) && !Double.isInfinite(_max);
  }

  /** Neither end is bounded: the range of every value. */
  public boolean isCommon()
  {
    return _min == Double.NEGATIVE_INFINITY && _max == Double.POSITIVE_INFINITY;
  }

  @Override
  public String toString()
  {
    return "[" + _min + ", " + _max + "]";
  }
}
