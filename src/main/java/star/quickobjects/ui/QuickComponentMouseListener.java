/*
 * Mouse listener that turns clicks on a QuickSourceEditorPanel's components into notifications on
 * the panel's component observable, keyed by the clicked component's hash code. A left click on an
 * unfocused selection widget panel activates that panel first.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import star.base.neo.NeoProperty;

public class QuickComponentMouseListener extends MouseAdapter {
  private QuickSourceEditorPanel _panel = null;
  public QuickComponentMouseListener(QuickSourceEditorPanel panel) { _panel = panel; }
  public void mouseClicked(MouseEvent e) {
    NeoProperty args = new NeoProperty();
    Component origin = e.getComponent();
    int hashCode = origin.hashCode();
    QuickSelectionWidgetPanel panel = _panel.getSelectionWidgetPanel(hashCode);
    // An inactive widget panel swallows the click, so there is no activation and no notification.
    if (panel!=null)
      if (panel.getActiveState() == false)
        return;
    if (((e.getModifiers() & MouseEvent.BUTTON1_MASK)==MouseEvent.BUTTON1_MASK) && panel!=null && !panel.inFocus())
      _panel.selectionWidgetPanelActivated(hashCode);
    // A zero hash code sends empty arguments, but observers are still notified.
    if (hashCode!=0)
      args.put("ComponentClicked",hashCode);
    _panel.getComponentObservable().notifyObservers(args);
    super.mouseClicked(e);
  }
  /**
   * Fires the same notification without a real click, under a key chosen by the caller.
   */
  public void simulateMouseClick(String argKey, int hashCode) {
    NeoProperty args = new NeoProperty();
    if (hashCode!=0)
      args.put(argKey,hashCode);
    _panel.getComponentObservable().notifyObservers(args);
  }
}
