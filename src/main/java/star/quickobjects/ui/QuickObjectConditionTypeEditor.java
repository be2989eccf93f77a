/*
 * Provides a combo-box editor that selects the boundary, interface or region type of one model
 * part from a supplied list of condition types. Each item wraps a ConditionType with its bean
 * display name, and the current type is preselected. User selections notify observers through a
 * NeoSubject, while updateCSO writes the selection to the part. When the edited objects disagree,
 * the combo box shows a different-values state and getSelectedType returns null; this state is no
 * longer set once the user has picked an option.
 */
package star.quickobjects.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.common.Boundary;
import star.common.BoundaryType;
import star.common.ConditionType;
import star.common.Interface;
import star.common.InterfaceType;
import star.common.ModelPart;
import star.common.Region;
import star.common.RegionType;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;

@Internal
public class QuickObjectConditionTypeEditor
    extends QuickObjectCSOEditor
    implements ItemListener {
  Class _class;
  ConditionType _cso;
  Vector<ConditionType> _availableConditionTypes;
  PropertyDescriptor _desc;
  ModelPart _part;
  /**
   * Observers receive this editor each time the user selects an item.
   */
  NeoSubject _changeObservable = new NeoSubject();
  /**
   * Set by the first item event that arrives outside the different-values state; from then on,
   * setToDifferentValues does nothing.
   */
  private boolean _userSetOption = false;

  public QuickObjectConditionTypeEditor(
      Collection<QuickObject> editedQuickObjects, ConditionType cso,
      Vector<ConditionType> availableTypes, ModelPart part, QuickObjectCSOEditorBuilder builder) {
    super(editedQuickObjects, cso, null, builder);

    _cso = cso;
    _class = cso.getClass();
    _part = part;

    // Copied so that later changes to the caller's vector do not change the combo list.
    _availableConditionTypes = new Vector<ConditionType>(availableTypes);

    //set the combo box
    final DifferentValuesNeoComboBox comboBox = new DifferentValuesNeoComboBox();
    _editorComponent = comboBox;
    // Items are added and the current type selected before the listener is attached, so the
    // initial selection neither notifies observers nor sets _userSetOption.
    buildItemList();
    setConditionSelected(_cso);
    comboBox.addItemListener(this);
  }

  protected Collection<ConditionType> getFilteredTypes() {
    return _availableConditionTypes;
  }

  protected void buildItemList() {
    Collection<ConditionType> types = getFilteredTypes();

    for (ConditionType c : types) {
      ((DifferentValuesNeoComboBox) _editorComponent).addItem(
          new ConditionTypeOption(c));
    }
  }

  public boolean valueChanged() {
    // Compares by identity; while different values are shown, the null selection counts as changed
    // unless _cso is also null.
    return getSelectedType() != _cso;
  }

  public Vector<Object> getEditorValues() {
    Vector<Object> vec = new Vector<Object>();
    vec.add(getSelectedType());
    return vec;
  }

  public Object getEditorValue() {
    return getSelectedType();
  }

  public ClientServerObject getCSO() {
    return _cso;
  }

  public String getCSOClassName() {
    // Reports the model part's class, not the condition type's class.
    return _part.getClass().getName();
  }

  public void updateCSO() {
    // The part is updated before _cso is replaced, so valueChanged returns false afterwards.
    updateModelPart();
    _cso = getSelectedType();
  }

  private DifferentValuesNeoComboBox getComboBox() {
    return (DifferentValuesNeoComboBox) getEditorComponent();
  }

  public void setConditionSelected(ConditionType type) {
    for (int i = 0; i < getComboBox().getItemCount(); ++i) {
      // Matches by identity; if no item matches, the combo box keeps its current selection.
      if (((ConditionTypeOption) getComboBox().getItemAt(i))._cType == type) {
        getComboBox().setSelectedIndex(i);
        break;
      }
    }
  }

  public void updateModelPart() {
    // The cast follows the part's kind; an interface also receives default conditions for the new
    // type, and other part kinds are left unchanged.
    if (_part instanceof Boundary) {
      ((Boundary) _part).setBoundaryType((BoundaryType) getSelectedType());
    } else if (_part instanceof Interface) {
      ((Interface) _part).setInterfaceType((InterfaceType) getSelectedType());
      QuickManager.getManager(getSimulation()).getQuickPhysicsManager()
          .setDefaultInterfaceConditions((Interface) _part,
          (InterfaceType) getSelectedType());
    } else if (_part instanceof Region) {
      ((Region) _part).setRegionType((RegionType) getSelectedType());
    }
  }

  public ConditionType getSelectedType() {
    // Null while the combo box shows mixed values, which callers such as pushToServer pass on.
    if (getComboBox().hasDifferentValues()) {
      return null;
    }
    return ((ConditionTypeOption) getComboBox().getSelectedItem())._cType;
  }

  public NeoSubject getChangeObservable() {
    return _changeObservable;
  }

  /**
   *
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e) {
    // Events during the mixed state are ignored, so they neither mark a user choice nor notify
    // observers.
    if (getComboBox().hasDifferentValues()) {
      //make sure we don't take the value before we have set it to some value
      return;
    }
    _userSetOption = true;
    if (e.getStateChange() == ItemEvent.SELECTED) {
      getChangeObservable().notifyObservers(this);
    }
  }

  public ModelPart getModelPart() {
    return _part;
  }

  public void pushToServer(final QOValueSetterBase vs) {
    vs.setObjectConditionType(getSelectedType());
  }

  private class ConditionTypeOption {
    public String _displayName;
    public ConditionType _cType;

    public ConditionTypeOption(ConditionType type) {
      _cType = type;
      StarBeanInfo sbi = null;

      try {
        // The display name comes from the type's bean descriptor, falls back to "error" if
        // introspection fails, and is what the combo box shows through toString.
        sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(_cType.getClass());
      } catch (IntrospectionException e) {
        _displayName = "error";
        return;
      }
      _displayName = sbi.getBeanDescriptor().getDisplayName();
    }

    public String toString() {
      return _displayName;
    }
  }

  public boolean hasDifferentValues() {
    return getComboBox().hasDifferentValues();
  }

  public void setToDifferentValues(Vector<ClientServerObject> allValues) {
    // A choice the user has already made is not overwritten with the mixed state.
    if (_userSetOption) {
      return;
    }
    //we should make this look at the other interfaces
    boolean checked = false;
    ConditionType allValue = null;
    boolean hasDifferentValues = false;

    // The first ConditionType becomes the reference, and the first non-identical one ends the
    // scan; for example, [A, A, B] sets the flag at B. Non-ConditionType entries are skipped, and
    // the flag is only ever set here, never cleared.
    for (ClientServerObject cso : allValues) {
      if (cso instanceof ConditionType) {
        ConditionType ctype = (ConditionType) cso;

        if (!checked) {
          checked = true;
          allValue = ctype;
        }
        //if this condition fails, we have up to two different values
        else if (allValue != ctype) {
          hasDifferentValues = true;
          break;
        }
      }
    }
    if (hasDifferentValues) {
      getComboBox().setDifferentValues(true);
    }
  }
}
