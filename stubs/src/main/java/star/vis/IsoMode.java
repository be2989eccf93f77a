// Stand-in for the host: how an iso part picks its iso values.
package star.vis;

public enum IsoMode
{
  ISOVALUE_SINGLE("Single"),
  ISOVALUE_RANGE("Range"),
  ISOVALUE_ARBITRARY("Arbitrary");

  private final String _presentationName;

  IsoMode(String presentationName)
  {
    _presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return _presentationName;
  }
}
