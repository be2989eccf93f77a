// Stand-in for the host: what a pick in a scene selects (whole volumes, surfaces, curves).
package star.vis;

/** All three kinds are selectable. */
public class SelectionSettings
{
  private static final SelectionSettings SINGLETON = new SelectionSettings();

  private boolean _selectVolumes = true;
  private boolean _selectSurfaces = true;
  private boolean _selectCurves = true;

  public static SelectionSettings getSingleton()
  {
    return SINGLETON;
  }

  public boolean getSelectVolumes()
  {
    return _selectVolumes;
  }

  public boolean getSelectSurfaces()
  {
    return _selectSurfaces;
  }

  public boolean getSelectCurves()
  {
    return _selectCurves;
  }
}
