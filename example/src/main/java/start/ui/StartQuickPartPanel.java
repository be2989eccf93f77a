package start.ui;

import star.quickobjects.QuickPart;
import star.quickobjects.ui.GenericQuickPartPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.ui.QuickPartGeometryPanel;

/**
 * The caller's panel for a part of its kind, in its plainest form: the module's part panel, with
 * its placement and physics panes, and a geometry pane of the kind's own. The kind holds no sizes,
 * so the pane shows nothing and has nothing to check.
 */
public class StartQuickPartPanel extends GenericQuickPartPanel
{
  private StartQuickPartGeometryPanel _geometryPanel = null;

  public StartQuickPartPanel(QuickPart part, boolean isCreating)
  {
    super(part, null, isCreating);
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel()
  {
    if (_geometryPanel == null)
    {
      _geometryPanel = new StartQuickPartGeometryPanel(this);
    }
    return _geometryPanel;
  }

  /** The kind's geometry pane: its input is always valid. */
  private static class StartQuickPartGeometryPanel extends QuickPartGeometryPanel
  {
    public StartQuickPartGeometryPanel(QuickPartEditPanel panel)
    {
      super(panel);
    }

    public void validateInputFields(boolean addButtonState)
    {
      _panel.enableApplyButton(addButtonState, true);
    }
  }
}
