// Stand-in for the host: a coordinate system (origin and axes in the lab system).
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;

/**
 * Kept as properties, all in lab coordinates: Origin (default 0,0,0), XAxis (default 1,0,0) and
 * YAxis (default 0,1,0); the z axis is x cross y. Its local systems are in the child
 * "LocalCoordinateSystems".
 */
public class CoordinateSystem extends NamedObject
{
  public CoordinateSystem(ClientServerObjectKey key)
  {
    super(key);
  }

  private double[] vector(String name, double[] byDefault)
  {
    DoubleVector v = getDoubleVector(name);
    return v == null ? byDefault : v.toDoubleArray();
  }

  public DoubleVector getOriginVector()
  {
    return new DoubleVector(vector("Origin", new double[] {0.0, 0.0, 0.0}));
  }

  /** The unit x, y and z axes in lab coordinates. */
  private double[][] axes()
  {
    double[] x = unit(vector("XAxis", new double[] {1.0, 0.0, 0.0}));
    double[] y = unit(vector("YAxis", new double[] {0.0, 1.0, 0.0}));
    double[] z = unit(new double[] {x[1] * y[2] - x[2] * y[1], x[2] * y[0] - x[0] * y[2], x[0] * y[1] - x[1] * y[0]});
    return new double[][] {x, y, z};
  }

  private static double[] unit(double[] v)
  {
    double l = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    return l == 0.0 ? v : new double[] {v[0] / l, v[1] / l, v[2] / l};
  }

  /** Local to lab: the axes as columns, the origin as the translation column. */
  public Matrix4 getLabTransform()
  {
    double[][] a = axes();
    double[] o = getOriginVector().toDoubleArray();
    double[][] m = new double[4][4];
    for (int r = 0; r < 3; r++)
    {
      for (int c = 0; c < 3; c++)
      {
        m[r][c] = a[c][r];
      }
      m[r][3] = o[r];
    }
    m[3][3] = 1.0;
    Matrix4 t = new Matrix4();
    t.set(m);
    return t;
  }

  /** A direction given in this system, in lab coordinates. */
  public Vector3 transformCoordinate(Vector3 direction)
  {
    double[][] a = axes();
    return new Vector3(
      a[0][0] * direction.x + a[1][0] * direction.y + a[2][0] * direction.z,
      a[0][1] * direction.x + a[1][1] * direction.y + a[2][1] * direction.z,
      a[0][2] * direction.x + a[1][2] * direction.y + a[2][2] * direction.z);
  }

  /** A point given in lab coordinates, in this system's coordinates. */
  public Vector3 transformLabCoordinate(Vector3 point)
  {
    double[][] a = axes();
    double[] o = getOriginVector().toDoubleArray();
    double[] d = {point.x - o[0], point.y - o[1], point.z - o[2]};
    return new Vector3(
      a[0][0] * d[0] + a[0][1] * d[1] + a[0][2] * d[2],
      a[1][0] * d[0] + a[1][1] * d[1] + a[1][2] * d[2],
      a[2][0] * d[0] + a[2][1] * d[1] + a[2][2] * d[2]);
  }

  public LocalCoordinateSystemManager getLocalCoordinateSystemManager()
  {
    LocalCoordinateSystemManager m = (LocalCoordinateSystemManager) getClientServerObject("LocalCoordinateSystems");
    return m != null ? m : getObjectRegistry().create(LocalCoordinateSystemManager.class, "LocalCoordinateSystems", this);
  }
}
