// Stand-in for the host: an action on the selected objects of an open simulation.
package star.coremodule.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;

import star.base.neo.ClientServerObject;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;

/**
 * The selection is the global action context (the activated nodes and what their lookups hold).
 * The action's name is the display text of its @StarAction annotation. It runs on the caller's
 * thread.
 */
public abstract class SimulationAction extends CallableSystemAction
{
  @Override
  public String getName()
  {
    StarAction a = getClass().getAnnotation(StarAction.class);
    return a == null ? getClass().getSimpleName() : org.openide.awt.Actions.cutAmpersand(a.display());
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  /** The item is made for the selection now: the action judges first whether it may run on it. */
  @Override
  public JMenuItem getMenuPresenter()
  {
    setEnabled(true);
    return getMenuPresenter(this);
  }

  /** A menu item that runs the given action. */
  protected JMenuItem getMenuPresenter(Action action)
  {
    return new JMenuItem(action);
  }

  /** As getMenuPresenter(): judged for the selection now. */
  @Override
  public JMenuItem getPopupPresenter()
  {
    setEnabled(true);
    return getPopupPresenter(this);
  }

  /** A context-menu item that runs the given action. */
  protected JMenuItem getPopupPresenter(Action action)
  {
    return new JMenuItem(action);
  }

  /** The first selected object of the class, or null. */
  public <T> T lookupObject(Class<T> cls)
  {
    return Utilities.actionsGlobalContext().lookup(cls);
  }

  /** Every selected object of the class, in a new collection. */
  public <T> Collection<T> lookupObjects(Class<T> cls)
  {
    return new ArrayList<T>(Utilities.actionsGlobalContext().lookupAll(cls));
  }

  /**
   * The open root object that holds the selected server object; with no such selection, the one
   * opened last; null when none is open.
   */
  public RootProcessObject getRootProcessObject()
  {
    RootProcessObject rpo = RootProcessObject.of(lookupObject(ClientServerObject.class));
    if (rpo == null)
    {
      List<RootProcessObject> open = RootProcessObject.openRootProcessObjects();
      rpo = open.isEmpty() ? null : open.get(open.size() - 1);
    }
    return rpo;
  }

  /** The simulation that the action works on, chosen as for getRootProcessObject(); or null. */
  public SimulationProcessObject getSimulationProcessObject()
  {
    RootProcessObject rpo = RootProcessObject.of(lookupObject(ClientServerObject.class));
    if (rpo instanceof SimulationProcessObject)
    {
      return (SimulationProcessObject) rpo;
    }
    SimulationProcessObject[] open = SimulationProcessObject.activeSimulationProcessObjects();
    return open.length == 0 ? null : open[open.length - 1];
  }
}
