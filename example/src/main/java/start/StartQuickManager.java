package start;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.ui.StarExplorerPanel;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.ui.QuickManagerNode;
import start.ui.StartQuickManagerNode;

/**
 * The caller's quick manager, in its plainest form: it offers no actions of its own, no import from
 * the part library (its parts may be exported to it), and its view is the simulation's explorer panel.
 */
public class StartQuickManager extends QuickManager
{
  private StartQuickManagerNode _node = null;

  public StartQuickManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean allow3DCadActionActivation()
  {
    return true;
  }

  protected String getLoadJournal()
  {
    return ".get(" + getClass().getSimpleName() + ".class);";
  }

  public Vector<FileChooserAction> getImportPartActions()
  {
    return new Vector<FileChooserAction>();
  }

  public Vector<QuickManagerAction> getImportLibraryQuickPartAction(boolean enabledOnly)
  {
    return new Vector<QuickManagerAction>();
  }

  public void loadQuickPartLibrary()
  {
  }

  public boolean needExportQuickPartToLibrary()
  {
    return true;
  }

  public Vector<QuickManagerAction> getNewQuickPartActions(boolean enabledOnly)
  {
    return new Vector<QuickManagerAction>();
  }

  public StarExplorerPanel getView()
  {
    return getManagerNode().getSimulationView();
  }

  public Vector<QuickManagerActionBase> getCadFaceActions()
  {
    return new Vector<QuickManagerActionBase>();
  }

  public Vector<QuickManagerActionBase> getQuickPartSurfaceActions()
  {
    return new Vector<QuickManagerActionBase>();
  }

  @Override
  public QuickManagerNode getManagerNode()
  {
    if (_node == null)
    {
      try
      {
        _node = new StartQuickManagerNode(this);
      }
      catch (java.beans.IntrospectionException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return _node;
  }
}
