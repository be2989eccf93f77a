// Stand-in for the host: a handler of the key presses in a scene, beside its interactor.
package star.vis;

import java.awt.event.KeyEvent;

public abstract class AuxiliaryKeyHandler
{
  /** Told of each key press in the scene's window; true when it handled it. */
  public abstract boolean handleKeyPress(KeyEvent e);
}
