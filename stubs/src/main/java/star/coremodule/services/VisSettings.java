// Stand-in for the host: the user's visualization settings.
package star.coremodule.services;

public class VisSettings
{
  private static final VisSettings _default = new VisSettings();

  /** Whether objects under the mouse are highlighted in scenes; on, as a fresh setting. */
  private boolean _highlight = true;

  public static VisSettings getDefault()
  {
    return _default;
  }

  public boolean isHighlight()
  {
    return _highlight;
  }
}
