// Stand-in for the host: a 4x4 real matrix (an affine transform) with its arithmetic.
package star.common;

import star.base.neo.DoubleVector;

/** Row-major elements mRC; a new matrix is all zero. */
public class Matrix4
{
  public double m00, m01, m02, m03;
  public double m10, m11, m12, m13;
  public double m20, m21, m22, m23;
  public double m30, m31, m32, m33;

  public Matrix4()
  {
  }

  public static Matrix4 identity()
  {
    Matrix4 m = new Matrix4();
    m.m00 = 1.0;
    m.m11 = 1.0;
    m.m22 = 1.0;
    m.m33 = 1.0;
    return m;
  }

  double[][] toArray()
  {
    return new double[][] {{m00, m01, m02, m03}, {m10, m11, m12, m13}, {m20, m21, m22, m23},
      {m30, m31, m32, m33}};
  }

  void set(double[][] a)
  {
    m00 = a[0][0]; m01 = a[0][1]; m02 = a[0][2]; m03 = a[0][3];
    m10 = a[1][0]; m11 = a[1][1]; m12 = a[1][2]; m13 = a[1][3];
    m20 = a[2][0]; m21 = a[2][1]; m22 = a[2][2]; m23 = a[2][3];
    m30 = a[3][0]; m31 = a[3][1]; m32 = a[3][2]; m33 = a[3][3];
  }

  /** result = this x other. */
  public void multiply(Matrix4 other, Matrix4 result)
  {
    double[][] a = toArray();
    double[][] b = other.toArray();
    double[][] c = new double[4][4];
    for (int i = 0; i < 4; i++)
    {
      for (int j = 0; j < 4; j++)
      {
        for (int k = 0; k < 4; k++)
        {
          c[i][j] += a[i][k] * b[k][j];
        }
      }
    }
    result.set(c);
  }

  /**
   * This matrix times a column vector. Four components are taken as given; three are a direction
   * (w = 0), so the translation does not apply. The result has as many components as v.
   */
  public DoubleVector multiply(DoubleVector v)
  {
    double[][] a = toArray();
    double[] h = {v.get(0), v.get(1), v.get(2), v.size() > 3 ? v.get(3) : 0.0};
    DoubleVector r = new DoubleVector();
    for (int i = 0; i < v.size() && i < 4; i++)
    {
      double s = 0.0;
      for (int k = 0; k < 4; k++)
      {
        s += a[i][k] * h[k];
      }
      r.add(s);
    }
    return r;
  }

  /** Writes the inverse of this matrix into result (Gauss-Jordan with partial pivoting). */
  public void invert(Matrix4 result)
  {
    double[][] a = toArray();
    double[][] inv = identity().toArray();
    for (int col = 0; col < 4; col++)
    {
      int pivot = col;
      for (int r = col + 1; r < 4; r++)
      {
        if (Math.abs(a[r][col]) > Math.abs(a[pivot][col]))
        {
          pivot = r;
        }
      }
      if (a[pivot][col] == 0.0)
      {
        throw new ArithmeticException("singular matrix");
      }
      double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
      t = inv[col]; inv[col] = inv[pivot]; inv[pivot] = t;
      double p = a[col][col];
      for (int k = 0; k < 4; k++)
      {
        a[col][k] /= p;
        inv[col][k] /= p;
      }
      for (int r = 0; r < 4; r++)
      {
        if (r != col)
        {
          double f = a[r][col];
          for (int k = 0; k < 4; k++)
          {
            a[r][k] -= f * a[col][k];
            inv[r][k] -= f * inv[col][k];
          }
        }
      }
    }
    result.set(inv);
  }
}
