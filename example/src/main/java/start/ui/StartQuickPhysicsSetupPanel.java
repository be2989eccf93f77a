package start.ui;

import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.ui.QuickPhysicsSetupPanel;

/** The caller's physics set-up panel, in its plainest form: the module's panel with no options. */
public class StartQuickPhysicsSetupPanel extends QuickPhysicsSetupPanel
{
  public StartQuickPhysicsSetupPanel(QuickPhysicsManager setupManager)
  {
    super(setupManager);
  }

  public void makePanel()
  {
  }

  public void setupDefaults()
  {
  }

  public void setOptionsFromRegions()
  {
  }
}
