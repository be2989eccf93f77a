// Stand-in for the host: an axis-aligned box around points in 3D.
package star.vis;

import java.util.Collection;

/** Uninitialized until it holds a point. */
public class Bounds3D
{
  private final double[] _min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
  private final double[] _max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};

  /** The box around the points (x, y, z each). */
  public Bounds3D(Collection<double[]> points)
  {
    for (double[] p : points)
    {
      for (int i = 0; i < 3; i++)
      {
        _min[i] = Math.min(_min[i], p[i]);
        _max[i] = Math.max(_max[i], p[i]);
      }
    }
  }

  /** Whether the box holds at least one point. */
  public boolean verifyInitialized()
  {
    return _min[0] <= _max[0];
  }

  public double[] computeCenter()
  {
    return new double[] {0.5 * (_min[0] + _max[0]), 0.5 * (_min[1] + _max[1]), 0.5 * (_min[2] + _max[2])};
  }

  /** The axis (0, 1 or 2) along which the box is longest; the first of equals. */
  public int findPrimaryAxis()
  {
    int axis = 0;
    for (int i = 1; i < 3; i++)
    {
      if (_max[i] - _min[i] > _max[axis] - _min[axis])
      {
        axis = i;
      }
    }
    return axis;
  }

  double getLargestExtent()
  {
    int axis = findPrimaryAxis();
    return _max[axis] - _min[axis];
  }
}
