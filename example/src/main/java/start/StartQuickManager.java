/*
 * Supplies the simulation's quick manager in its narrowest form. Most action lists come back
 * empty, the library-import and new-part lists each hold one shared system action, and the 3D-CAD
 * activation and library-export queries both answer true. The manager node is built on first
 * request and kept in a field. getView reaches the explorer panel through that node, so asking for
 * the view also creates the node.
 */
package start;

import java.util.Vector;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObjectKey;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.ui.StarExplorerPanel;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.ui.QuickManagerNode;
import start.ui.StartQuickManagerNode;

/**
 * The caller's quick manager, in its plainest form: it offers no actions of its own but the import
 * from the part libraries (its parts may be exported to them) and its new part, and its view is the
 * simulation's explorer panel.
 */
public class StartQuickManager extends QuickManager
{
  /**
   * Null until getManagerNode first runs, then reused so every later call returns the same node.
   */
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
    // Journal text for loading the manager; here it ends in ".get(StartQuickManager.class);", the
    // suffix BrowseJobTest counts to check that the load is journalled once.
    return ".get(" + getClass().getSimpleName() + ".class);";
  }

  public Vector<FileChooserAction> getImportPartActions()
  {
    return new Vector<FileChooserAction>();
  }

  public Vector<QuickManagerAction> getImportLibraryQuickPartAction(boolean enabledOnly)
  {
    Vector<QuickManagerAction> actions = new Vector<QuickManagerAction>();
    // SystemAction.get hands back the one shared instance of the action class, so each call builds
    // a new list around the same action.
    actions.add(SystemAction.get(ImportLibraryQuickPartAction.class));
    return actions;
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
    Vector<QuickManagerAction> actions = new Vector<QuickManagerAction>();
    actions.add(SystemAction.get(CreateStartQuickPartAction.class));
    return actions;
  }

  public StarExplorerPanel getView()
  {
    // Goes through getManagerNode, so calling this before anything else still creates and caches
    // the node.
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
        // The overridden method declares no checked exception, so the introspection failure is
        // wrapped unchecked; _node stays null and the next call tries again.
        throw new IllegalStateException(e);
      }
    }
    return _node;
  }
}
