// Stand-in for the host: a range of values (its min and max) chosen within a range of bounds.
package star.base.neo;

public class BoundedScalarRange extends ScalarRange
{
  private final ScalarRange _bounds;

  public BoundedScalarRange(ScalarRange bounds, ScalarRange values)
  {
    super(values);
    _bounds = new ScalarRange(bounds);
  }

  public ScalarRange getBounds()
  {
    return _bounds;
  }

  @Override
  public String toString()
  {
    return super.toString() + " in " + _bounds;
  }
}
