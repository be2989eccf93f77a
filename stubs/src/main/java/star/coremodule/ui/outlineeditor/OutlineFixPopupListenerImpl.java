// Stand-in for the host: gives the focus back to a popup's owner when the popup closes.
package star.coremodule.ui.outlineeditor;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup over a cell editor takes the focus; the owner gets it back when the popup closes, so
 * the editing goes on.
 */
public class OutlineFixPopupListenerImpl implements PopupMenuListener
{
  private final Component _owner;

  public OutlineFixPopupListenerImpl(Component owner)
  {
    _owner = owner;
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    _owner.requestFocusInWindow();
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    _owner.requestFocusInWindow();
  }
}
