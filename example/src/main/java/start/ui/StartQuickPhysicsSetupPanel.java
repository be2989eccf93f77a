package start.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import star.base.neo.NeoGui;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.ui.QuickGasMaterialSelectorPanel;
import star.quickobjects.ui.QuickLiquidMaterialSelectorPanel;
import star.quickobjects.ui.QuickPhysicsSetupPanel;
import star.quickobjects.ui.QuickSolidMaterialSelectorPanel;

/**
 * The caller's physics set-up panel, in its plainest form: the module's material selectors' rows,
 * in one column, for each phase whose region the physics manager holds. The selectors read their
 * materials and defaults from the manager themselves, so there are no defaults or region options
 * to set.
 */
public class StartQuickPhysicsSetupPanel extends QuickPhysicsSetupPanel
{
  public StartQuickPhysicsSetupPanel(QuickPhysicsManager setupManager)
  {
    super(setupManager);
  }

  public void makePanel()
  {
    QuickPhysicsManager qpm = getQuickPhysicsManager();
    List<List<? extends Component>> rows = new ArrayList<List<? extends Component>>();
    if (qpm.hasDefaultSolidRegion() != null)
    {
      new QuickSolidMaterialSelectorPanel(this, rows);
    }
    if (qpm.hasDefaultGasRegion() != null)
    {
      new QuickGasMaterialSelectorPanel(this, rows);
    }
    if (qpm.hasDefaultLiquidRegion() != null)
    {
      new QuickLiquidMaterialSelectorPanel(this, rows);
    }
    add(NeoGui.createGroupLayoutPanel(rows, 5, 5));
  }

  public void setupDefaults()
  {
  }

  public void setOptionsFromRegions()
  {
  }
}
