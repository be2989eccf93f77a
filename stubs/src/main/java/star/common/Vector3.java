// Stand-in for the host: a vector of three reals.
package star.common;

public class Vector3
{
  public double x;
  public double y;
  public double z;

  public Vector3(double x, double y, double z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector3(double[] xyz)
  {
    this(xyz[0], xyz[1], xyz[2]);
  }

  public double[] toArray()
  {
    return new double[] {x, y, z};
  }

  /** This plus v, written into store (a new vector when store is null) and returned. */
  public Vector3 add(Vector3 v, Vector3 store)
  {
    Vector3 r = store == null ? new Vector3(0, 0, 0) : store;
    r.x = x + v.x;
    r.y = y + v.y;
    r.z = z + v.z;
    return r;
  }

  /** This times s, written into store (a new vector when store is null) and returned. */
  public Vector3 scale(double s, Vector3 store)
  {
    Vector3 r = store == null ? new Vector3(0, 0, 0) : store;
    r.x = x * s;
    r.y = y * s;
    r.z = z * s;
    return r;
  }

  private double length()
  {
    return Math.sqrt(x * x + y * y + z * z);
  }

  /** Makes this vector unit length (a zero vector stays zero) and returns it. */
  public Vector3 normalizeLocal()
  {
    double l = length();
    if (l > 0.0)
    {
      x /= l;
      y /= l;
      z /= l;
    }
    return this;
  }

  @Override
  public String toString()
  {
    return "[" + x + ", " + y + ", " + z + "]";
  }
}
