package start.ui;

import java.beans.IntrospectionException;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.netbeans.core.spi.multiview.MultiViewElement;
import org.openide.util.HelpCtx;

import star.coremodule.StarBeanTreeView;
import star.coremodule.ui.ElectronicsCoolingMultiviewDesc;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.QuickManagerNode;

/**
 * The caller's manager node: its actions are the module's; its view is the one product view of the
 * start's window.
 */
public class StartQuickManagerNode extends QuickManagerNode
{
  /** The product view of the start's window. */
  public static final MultiViewDescription VIEW = new View();

  public StartQuickManagerNode(QuickManager manager) throws IntrospectionException
  {
    super(manager);
  }

  public MultiViewDescription getMultiViewDescription()
  {
    return VIEW;
  }

  public boolean isActiveMultiViewDescription(MultiViewDescription desc)
  {
    return desc == VIEW;
  }

  /** The tree view of the simulation's explorer panel, where this node is shown. */
  @Override
  public StarBeanTreeView getTreeView()
  {
    return getSimulationView().getTreeView();
  }

  private static class View extends ElectronicsCoolingMultiviewDesc
  {
    public int getPersistenceType()
    {
      return 0;
    }

    public String getDisplayName()
    {
      return "Quick objects";
    }

    public java.awt.Image getIcon()
    {
      return null;
    }

    public HelpCtx getHelpCtx()
    {
      return HelpCtx.DEFAULT_HELP;
    }

    public String preferredID()
    {
      return "QuickObjects";
    }

    public MultiViewElement createElement()
    {
      return null;
    }
  }
}
