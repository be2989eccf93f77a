// Stand-in for the host: the direction in which streamlines are integrated from their seeds.
package star.vis;

public enum IntegrationDirection
{
  FORWARD(0, "Forward"),
  BACKWARD(1, "Backward"),
  BOTH(2, "Both");

  private final int _value;
  private final String _presentationName;

  IntegrationDirection(int value, String presentationName)
  {
    _value = value;
    _presentationName = presentationName;
  }

  public int getValue()
  {
    return _value;
  }

  @Override
  public String toString()
  {
    return _presentationName;
  }
}
