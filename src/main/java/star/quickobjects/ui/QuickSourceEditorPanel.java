package star.quickobjects.ui;

import java.util.Vector;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.quickobjects.vis.QuickVisObject;

/**
 * Interface to common functions that should be implemented by source editors
 * in order to work with selection widgets.
 */

public interface QuickSourceEditorPanel {
  public abstract QuickComponentMouseListener getComponentListener();

  public abstract NeoSubject getComponentObservable();

  public abstract NeoObserver getWidgetObserver();

  public abstract void addSelectionWidgetPanel(QuickSelectionWidgetPanel p_Panel);

  public abstract void filterSelection(QuickSelectionWidgetPanel p_Panel,
      Vector<QuickVisObject> p_VisSelection);

  /**
   * Widget panels are addressed by int index, both here and in selectionWidgetPanelActivated.
   */
  public abstract QuickSelectionWidgetPanel getSelectionWidgetPanel(int i);

  public abstract void selectionWidgetPanelActivated(int i);

}
