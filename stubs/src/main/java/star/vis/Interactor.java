// Stand-in for the host: a mode of the scene that takes the mouse and key events of its window.
package star.vis;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * The render window interactor hands each event of the scene's window to the active interactor;
 * a true answer consumes the event, a false one lets it go on to the scene's other handlers.
 */
public interface Interactor
{
  String getInstructions();

  void kill();

  boolean sceneDeactivated();

  boolean isRetained();

  void setRetained(boolean isRetained);

  boolean keyPressed(KeyEvent e);

  boolean keyReleased(KeyEvent e);

  boolean keyTyped(KeyEvent e);

  boolean mouseClicked(MouseEvent e);

  boolean mousePressed(MouseEvent e);

  boolean mouseReleased(MouseEvent e);

  boolean mouseDragged(MouseEvent e);

  boolean mouseMoved(MouseEvent e);

  boolean mouseWheelMoved(MouseWheelEvent e);

  boolean mouseEntered(MouseEvent e);

  boolean mouseExited(MouseEvent e);

  boolean selectHiddenObject(MouseEvent e, SelectHiddenObjectInteractor interactor);

  boolean allowsAnimation();
}
