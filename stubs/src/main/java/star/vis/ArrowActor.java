// Stand-in for the host: a client-side arrow glyph drawn in a scene.
package star.vis;

import java.util.ArrayList;
import java.util.Collection;

import star.common.Vector3;
import star.vis.scenegraph.ClientSideSimpleShape;
import star.vis.scenegraph.DrawableScene;

/**
 * Holds the glyph's parameters as given; its points, for the scene's bounds, are the base and the
 * tip (base plus length along the direction, backwards when reversed).
 */
public class ArrowActor extends ClientSideSimpleShape
{
  private Vector3 _color;
  private boolean _baseFlag1;
  private double _baseSize;
  private boolean _baseFlag2;
  private boolean _baseFlag3;
  private Vector3 _base;
  private Vector3 _direction;
  private boolean _reverse;
  private double _length;
  private double _headSize;
  private int _headResolution;
  private int _shaftResolution;
  private double _shaftRadius;
  private boolean _depthTest = true;

  public ArrowActor(DrawableScene scene)
  {
    super(scene);
  }

  public void setGlyphBaseParameters(Vector3 color, boolean flag1, double size, boolean flag2, boolean flag3)
  {
    _color = color;
    _baseFlag1 = flag1;
    _baseSize = size;
    _baseFlag2 = flag2;
    _baseFlag3 = flag3;
  }

  public void setArrowSpecificParameters(Vector3 base, Vector3 direction, boolean reverse, double length,
    double headSize, int headResolution, int shaftResolution, double shaftRadius)
  {
    _base = base;
    _direction = direction;
    _reverse = reverse;
    _length = length;
    _headSize = headSize;
    _headResolution = headResolution;
    _shaftResolution = shaftResolution;
    _shaftRadius = shaftRadius;
  }

  /** With the depth test off the arrow is drawn on top of everything. */
  public void enableDepthTest(boolean enable)
  {
    _depthTest = enable;
  }

  @Override
  protected Collection<double[]> getPoints()
  {
    Collection<double[]> points = new ArrayList<double[]>();
    if (_base != null && _direction != null)
    {
      double norm = Math.sqrt(_direction.x * _direction.x + _direction.y * _direction.y + _direction.z * _direction.z);
      double s = norm > 0.0 ? (_reverse ? -_length : _length) / norm : 0.0;
      points.add(new double[] {_base.x, _base.y, _base.z});
      points.add(new double[] {_base.x + s * _direction.x, _base.y + s * _direction.y, _base.z + s * _direction.z});
    }
    return points;
  }
}
