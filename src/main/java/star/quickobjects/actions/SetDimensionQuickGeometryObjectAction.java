/*
 * Offers a "Set Dimension..." submenu while a part is being edited in a geometry edit panel. The
 * submenu sets one of the panel's length dimensions to a value measured from the selection.
 * isValid measures that value and stores it in _dimensionValue. getMenuPresenter lists the panel's
 * length dimensions as menu items. A listener on each item copies the stored value into the
 * clicked dimension and triggers the panel's update, so a click applies whatever the last
 * successful isValid stored.
 */
package star.quickobjects.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickLengthDimension;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display = "Set Dimension...")
public class SetDimensionQuickGeometryObjectAction extends QuickGeometryObjectAction {
  /**
   * Holds the length measured by isValid and read by the listener. It stays 0.0 until some
   * selection passes validation.
   */
  private double _dimensionValue = 0.0;
  /**
   * Captured when the menu is built and used later by the listener, so getMenuPresenter must run
   * before any item is clicked.
   */
  private QuickGeometryObjectEditPanel _editPanel = null;

  @StarField("Warning - Set Dimension")
  public static final String SET_DIMENSION_WARNING = Localizer.getField("SET_DIMENSION_WARNING");
  @StarField(" cannot be set to ")
  public static final String CANNOT_BE_SET_TO = Localizer.getField("CANNOT_BE_SET_TO");

  /**
   * The cast relies on the widget panel being a QuickGeometryObjectEditPanel, which isValid
   * checks. A null panel yields an empty menu.
   */
  protected JMenuItem getMenuPresenter(Action action) {
    _editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getSceneWidgetControl()
                                                                .getWidgetPanel();
    JMenu menu = new JMenu("Set Dimension...");
    if (_editPanel != null) {
      Vector<QuickLengthDimension> dims = _editPanel.getGeometryPanel()
                                                    .getLengthDimensions();
      for (QuickLengthDimension dim : dims) {
        ActionListener[] listeners = dim.getActionListeners();
        boolean addListener = true;
        // The dimension items outlive each menu build, so a listener is added only if none of this
        // type is already attached. Otherwise every opening of the menu would add another
        // listener, and one click would apply the value several times.
        for (int i = 0; i < listeners.length; ++i) {
          if (listeners[i] instanceof SetDimensionActionListener) {
            addListener = false;
            break;
          }
        }
        if (addListener) {
          dim.addActionListener(new SetDimensionActionListener());
        }
        menu.add(dim);
      }
    }
    return menu;
  }

  private class SetDimensionActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      QuickLengthDimension df = (QuickLengthDimension)e.getSource();
      // The update-button state is read before the field changes and is passed to
      // validateInputFields.
      boolean oldUpdateButtonState = _editPanel.getUpdateButtonEnabledState();
      df.getField()
        .getDoubleValue();
      df.setField(getDimensionValue());
      _editPanel.getGeometryPanel()
                .validateInputFields(oldUpdateButtonState);
      _editPanel.setIsOnUpdate(true);
      _editPanel.onUpdate();
    }
  }

  private double getDimensionValue() {
    return _dimensionValue;
  }

  @Override
  public boolean isEditingAction() {
    return true;
  }

  public void performAction() {
    // Nothing to do here; the work is done by the menu items
    // returned from getMenuPresenter()
  }

  @Override
  public boolean isValid() {
    if (!(getCurrentScene().getSceneWidgetControl()
                           .getWidgetPanel() instanceof QuickGeometryObjectEditPanel) || !(getCurrentScene().isEditingPart())) {
      return false;
    }

    // first get the selected quick vis objects
    Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);

    // We can operate on a single non-circular edge, or on two aligned objects

    QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getSceneWidgetControl()
                                                                                           .getWidgetPanel();

    // A panel without length dimensions would produce an empty submenu, so the action is hidden.
    if (editPanel.getGeometryPanel()
                 .getLengthDimensions()
                 .isEmpty()) {
      return false;
    }

    QuickGeometryObject objectBeingEdited = editPanel.getQuickGeometryObject();

    // make sure that the object being edited is not a part with a definition, unless it is an instance
    if ((objectBeingEdited instanceof QuickPartWithDefinition)
        && !(objectBeingEdited instanceof QuickPartInstance)) {
      return false;
    }

    // Example: a single straight edge of length 0.25 stores 0.25. A circular edge, or any other
    // single object, disables the action.
    if (visObjects.size() == 1) {
      if (visObjects.toArray()[0] instanceof QuickGeometryObjectCadEdge) {
        QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)visObjects.toArray()[0];
        if (ce.isCircularCurve()) {
          return false;
        } else {
          _dimensionValue = ce.getLength();
        }
      } else {
        return false;
      }
    } else {
      // For two aligned or anti-aligned objects, the absolute distance is stored so the dimension
      // is never negative; for example, -0.1 becomes 0.1. Unaligned pairs, empty selections and
      // selections of three or more objects are all rejected.
      if (visObjects.size() == 2) {
        QuickVisObject v1 = (QuickVisObject)visObjects.toArray()[0];
        QuickVisObject v2 = (QuickVisObject)visObjects.toArray()[1];
        if (v1.isAlignedWith(v2) || v1.isAntiAlignedWith(v2)) {
          _dimensionValue = Math.abs(v1.getDistanceFrom(v2));
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

}
