/*
 * Edits an enumerated option input of a quick object through a combo box that lists the option
 * tags the builder allows. The constructor fills the list and selects the tag of the current
 * option, and only then attaches itself as item listener, so the initial selection sends no change
 * notice. Tags and option numbers are converted in both directions through the enumerated option,
 * which also supplies the current value for change checks. When several objects are edited
 * together, setToDifferentValues can put the combo into a different-values state, and pushToServer
 * then sends nothing; a user choice made while the values agree stops later overrides.
 */
package star.quickobjects.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.common.EnumeratedOption;
import star.common.EnumeratedOptionInput;
import star.quickobjects.QuickObject;

/**
 * A quick object StarProperty or leaf CSO editor and driver class for the
 * EnumeratedOption Input.
 * 
 */
@Internal
public class QuickObjectEnumeratedOptionInputEditor extends QuickObjectLeafCSOEditor
  implements ItemListener
{
  public QuickObjectEnumeratedOptionInputEditor(Collection<QuickObject> editedQuickObjects,
                                                ClientServerObject cso,
                                                PropertyDescriptor desc,
                                                QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, desc, builder);
    
    DifferentValuesNeoComboBox comboBox = new DifferentValuesNeoComboBox();
    _editorComponent = comboBox;
    cso.getParent();
    // The edited property's object is expected to be an EnumeratedOptionInput; the option it wraps
    // supplies the tags, the option numbers and the current selection.
    _enumInput = (EnumeratedOptionInput) getPropertyObject(desc);
    _enum = _enumInput.getEnumeratedOption();
    _currentValue = _enum.getSelected();
    buildItemList();
    getComboBox().setSelectedItem(_enum.getTag(_currentValue));
    getComboBox().addItemListener(this);
  }
  
  private DifferentValuesNeoComboBox getComboBox()
  {
    return (DifferentValuesNeoComboBox) getEditorComponent();
  }
  
  @SuppressWarnings("unchecked")
  protected String[] getFilteredElements()
  {
    // The builder decides which option numbers are offered, and each is turned into its tag in the
    // builder's order, so options {0, 2} yield a two-entry array holding the tags of 0 and 2.
    int [] options = _builder.getIncludedEnumerations(_enum);
    String [] tags = new String [options.length];
    
    for (int i = 0; i < options.length; i++)
    {
      tags[i] = _enum.getTag(options[i]);
    }
    return tags;
  }
  
  protected void buildItemList()
  {
    String[] tags = getFilteredElements();
    
    for (int i = 0; i < tags.length; i++)
    {
      getComboBox().addItem(tags[i]);
    }
  }
  
  @Override
  public boolean valueChanged()
  {  
    // Both sides are Integer boxes of option numbers, so equals compares the numbers, and choosing
    // the already-selected option reports no change.
    return !(getEditorValue().equals(getCurrentPropertyValue()));
  }
  
  @Override
  public Object getEditorValue()
  {
    return new Integer(getSelectedInt());
  }
  
  @Override
  public Vector<Object> getEditorValues()
  {
    Vector<Object> values = new Vector<Object>();
    values.add(getEditorValue());
    return new Vector<Object>(values);
  }
  
  @SuppressWarnings("unchecked")
  public Object getCurrentPropertyValue()
  {
    return new Integer(_enum.getSelected());
  }
  
  
  @SuppressWarnings("unchecked")
  public int getSelectedInt()
  {
    // Maps the displayed tag back to its option number, the reverse of getFilteredElements.
    return ((EnumeratedOption) _enum).getOption((String) getComboBox().getSelectedItem());
  }
  
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // If only one item is selected then assume that it represents
    // entire selection
    if (!getComboBox().hasDifferentValues())
    {
      // Once set, this flag makes setToDifferentValues return early, so a mixed-values state no
      // longer replaces the user's choice.
      _userSetOption = true;
    }

    // Swing fires a DESELECTED event for the old item and a SELECTED event for the new one, so
    // notifying only on SELECTED sends one notice per change.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      getChangeObservable().notifyObservers(this);
    }
  }
  
  @Override
  public ClientServerObject getCSO()
  {
    return _cso;
  }
  
  @Override
  public String getCSOClassName()
  {
    return _cso.getClass().getName();
  }
  
  @Override
  public void updateCSO() 
  {
      _enum.setSelected(getSelectedInt());
  }

  @Override
  public void pushToServer(QOValueSetterBase setter)
  {
    // While the combo shows different values, nothing is pushed and each object keeps its own
    // option.
    if (!getComboBox().hasDifferentValues())
    {
      if (_cso.getClass() == _enum.getClass())
      {
        // If cso and enum object are of the same class push the object.
        setter.setValueOnObject(_cso, _enum.getSelectedElement());
      }
      else
      {
        setter.setValueOnObject( _cso, _enum, _enum.getSelectedElement() );
      }
    }
  }

  /**
   * Returns whether or not a selection contains a different value.
   */
  @Override
  public boolean hasDifferentValues()
  {
    return getComboBox().hasDifferentValues();
  }
  
  /**
   * Sets selection to different values instead of a true combo box selection when
   * values are different.
   */
  
  @Override
  public void setToDifferentValues(Vector<ClientServerObject> allValues)
  {
    if (_userSetOption)
    {
      return;
    }

    // The first EnumeratedOption's selected element becomes the reference, later ones are compared
    // to it by reference, and entries of other types are skipped. For selections A, A, B the third
    // one differs, so the flag is set.
    boolean checked = false;
    Object allValue = null;
    boolean hasDifferentValues = false;
    
    for (ClientServerObject cso: allValues)
    {
      if (cso instanceof EnumeratedOption)
      {
        EnumeratedOption enumOpt = (EnumeratedOption) cso;
        if (!checked)
        {
          checked = true;
          allValue = enumOpt.getSelectedElement();
        }
        else
        {
          if (allValue == enumOpt.getSelectedElement())
          {
            continue;
          }
          else
          {
            hasDifferentValues = true;
          }
        }
      }
    }
    
    // This only switches the different-values state on; nothing here ever clears it.
    if (hasDifferentValues)
    {
      getComboBox().setDifferentValues(true);
    }
  }

  
  int _currentValue;
  EnumeratedOptionInput _enumInput;
  EnumeratedOption<?> _enum;
  // This is so if a user has set an option we do not need to replace it based on
  // other values that may differ.
  private boolean _userSetOption = false;

}
