/*
 * Edits the curve type of a fan curve specification through a combo box with two entries, Linear
 * and Table, which map to type option values 0 and 1. The box starts from the edited object's
 * current option. It shows a differing-values state when several edited objects disagree. It
 * writes the choice back either directly to the edited object or through a value setter. After the
 * user picks an entry, incoming values no longer overwrite the box.
 */
package star.quickobjects.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.flow.FanCurveSpecification;
import star.flow.FanCurveTypeOption;
import star.flow.InterfaceFanCurveSpecification;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickObject;

public class InterfaceFanCurveSpecificationEditor extends QuickObjectCSOEditor {

  @StarField(value = "Linear")
  private static final String LINEAR = Localizer.getField("LINEAR");

  @StarField(value = "Table")
  private static final String TABLE = Localizer.getField("TABLE");

  /**
   * Set when the user makes a selection; from then on setToDifferentValues returns at once.
   */
  private boolean _userSetOption = false;

  /**
   * True only while setToDifferentValues changes the selection, so the listener can tell those
   * changes apart from the user's.
   */
  private boolean _settingValues = false;

  public InterfaceFanCurveSpecificationEditor(
      Collection<QuickObject> editedQuickObjects,
      ClientServerObject cso,
      QuickObjectCSOEditorBuilder builder) {
    super(editedQuickObjects, cso, null, builder);
    _editorComponent = new DifferentValuesNeoComboBox();
    getComboBox().addItem(LINEAR);
    getComboBox().addItem(TABLE);

    if (cso instanceof FanCurveSpecification) {
      FanCurveSpecification fcs = (FanCurveSpecification) cso;
      FanCurveTypeOption fcto = fcs.getFanCurveTypeOption();
      if (fcto.getSelected() == 0) {
        getComboBox().setSelectedItem(LINEAR);
      } else if (fcto.getSelected() == 1) {
        getComboBox().setSelectedItem(TABLE);
      }
    }
    getComboBox().addItemListener(new ComboBoxListener());
  }

  private class ComboBoxListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent e) {
      // Events are ignored while the box shows differing values or incoming values are being
      // shown. Any other event marks a user choice, but only SELECTED notifies, so one change
      // sends one notification.
      if (getComboBox().hasDifferentValues() || _settingValues) {
      } else {
        _userSetOption = true;
        if (e.getStateChange() == ItemEvent.SELECTED) {
          getChangeObservable().notifyObservers(InterfaceFanCurveSpecificationEditor.this);
        }
      }
    }
  }

  private DifferentValuesNeoComboBox getComboBox() {
    return ((DifferentValuesNeoComboBox) _editorComponent);
  }

  @Override
  public void updateCSO() {

    if (_cso instanceof InterfaceFanCurveSpecification) {
      InterfaceFanCurveSpecification cur_ifcs = (InterfaceFanCurveSpecification) _cso;
      // The option is written only when it differs from the choice, so an unchanged choice leaves
      // the object untouched.
      if (getComboBox().getSelectedItem() == LINEAR) {
        if (cur_ifcs.getFanCurveTypeOption().getSelected() != 0) {
          cur_ifcs.getFanCurveTypeOption().setSelected(0);
        }
      } else if (getComboBox().getSelectedItem() == TABLE) {
        if (cur_ifcs.getFanCurveTypeOption().getSelected() != 1) {
          cur_ifcs.getFanCurveTypeOption().setSelected(1);
        }
      }
    }
  }

  /**
   * These base value accessors report no change and no values; the choice is carried instead by
   * updateCSO and pushToServer.
   */
  @Override
  public boolean valueChanged() {
    return false;
  }

  @Override
  public Vector<Object> getEditorValues() {
    return new Vector<Object>();
  }

  @Override
  public Object getEditorValue() {
    return null;
  }

  @Override
  public void setToDifferentValues(Vector<ClientServerObject> allValues) {
    if (_userSetOption) {
      return;
    } else {
      boolean checked = false;
      int fanCurveType = -1;
      boolean hasDifferentValues = false;
      // Objects of other types are skipped. The first matching object sets the reference type, and
      // the loop stops at the first object that disagrees. For example, types 0, 0, 1 give
      // differing values, while 1, 1 selects Table.
      for (ClientServerObject cso : allValues) {
        if (!(cso instanceof InterfaceFanCurveSpecification)) {
          continue;
        }
        InterfaceFanCurveSpecification ifcs = (InterfaceFanCurveSpecification) cso;
        if (checked == false) {
          checked = true;
          fanCurveType = ifcs.getFanCurveTypeOption().getSelected();
        } else {
          if (fanCurveType != ifcs.getFanCurveTypeOption().getSelected()) {
            hasDifferentValues = true;
            break;
          }
        }
      }

      // If no object matched, fanCurveType stays -1 and the selection is left as it was.
      if (hasDifferentValues) {
        getComboBox().setDifferentValues(true);
      } else {
        _settingValues = true;
        // The finally block clears the flag even if setting the selection throws, so later user
        // changes are still noticed.
        try {
          if (fanCurveType == 0) getComboBox().setSelectedItem(LINEAR);
          else if (fanCurveType == 1) getComboBox().setSelectedItem(TABLE);
        } finally {
          _settingValues = false;
        }
      }
    }
  }

  @Override
  public boolean hasDifferentValues() {
    return getComboBox().hasDifferentValues();
  }

  @Override
  public void pushToServer(QOValueSetterBase vs) {
    // Linear sends 0 and Table sends 1, the same values updateCSO writes.
    if (getComboBox().getSelectedItem() == LINEAR) {
      vs.setValueOnObject(_cso, 0);
    } else if (getComboBox().getSelectedItem() == TABLE) {
      vs.setValueOnObject(_cso, 1);
    }
  }
}
