// Stand-in for the host: the scene interactor with which a CAD model is edited in a scene.
package star.cadmodeler.vis;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Stack;

import star.cadmodeler.CadModel;
import star.vis.Interactor;
import star.vis.RenderWindowInteractor;
import star.vis.SelectHiddenObjectInteractor;

/**
 * Holds the model being edited and a stack of states. Nothing is picked or rendered: every window
 * event is let through to the scene's other handlers.
 */
public class CadModelInteractor implements Interactor
{
  private final RenderWindowInteractor _renderWindowInteractor;
  private final Stack<SelectCadModelState> _states = new Stack<SelectCadModelState>();
  private CadModel _model;
  private boolean _retained;

  /** Made by the scene's render window interactor. */
  public CadModelInteractor(RenderWindowInteractor interactor)
  {
    _renderWindowInteractor = interactor;
  }

  public void setModel(CadModel model)
  {
    _model = model;
  }

  public void pushState(SelectCadModelState state)
  {
    _states.push(state);
  }

  @Override
  public String getInstructions()
  {
    return "";
  }

  /** The interactor ends: its states are dropped. */
  @Override
  public void kill()
  {
    _states.clear();
  }

  @Override
  public boolean sceneDeactivated()
  {
    return true;
  }

  @Override
  public boolean isRetained()
  {
    return _retained;
  }

  @Override
  public void setRetained(boolean retained)
  {
    _retained = retained;
  }

  @Override
  public boolean keyPressed(KeyEvent e)
  {
    return false;
  }

  @Override
  public boolean keyReleased(KeyEvent e)
  {
    return true;
  }

  @Override
  public boolean keyTyped(KeyEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseClicked(MouseEvent e)
  {
    return false;
  }

  @Override
  public boolean mousePressed(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseReleased(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseDragged(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseMoved(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseWheelMoved(MouseWheelEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseEntered(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean mouseExited(MouseEvent e)
  {
    return true;
  }

  @Override
  public boolean selectHiddenObject(MouseEvent e, SelectHiddenObjectInteractor interactor)
  {
    return false;
  }

  @Override
  public boolean allowsAnimation()
  {
    return true;
  }
}
