package star.quickobjects.ui;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickObject;
import star.vis.Scene;

/**
 * Class for editing value via the Editor toolbar.
 */ 
public abstract class QuickObjectCSOEditor extends AbstractCellEditor implements TableCellEditor,TableCellRenderer
{
  /**
   * The annotation carries the default text for the localized field.
   */
  @StarField("<Different Values>")
  protected static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  /**
   * With a null descriptor, _descs stays null and the label stays empty.
   */
  public QuickObjectCSOEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
  {
    _editedQuickObjects = editedQuickObjects;
    _cso = cso;
    _builder = builder;
    setSinglePropertyDescriptor(desc);
    _editorLabel = new JLabel();
    if(desc != null)
    {
      setLabelText(desc.getDisplayName());
    }
  }

  public void sceneUpdate(Scene s)
  {
    return;
  }

  public boolean isValid()
  {
    return true;
  }

  public boolean usesGlobalComponents()
  {
    return false;
  }

  public boolean hasComponentsChanged()
  {
    return false;
  }

	public boolean areValuesValid()
	{
    return true;
	}

  public void addComponents(List<List<? extends Component>> components)
  {
    return;
  }

  /**
   * This method should be implemented by any overriding methods.
   */
  public void onOpening()
  {
    return;
  }

  public void onClosing()
  {
    return;
  }

  /**
   * Adds a child editor to the list of child Editors
   * @param childEditor
   */
  public void addChildEditor(QuickObjectCSOEditor childEditor)
  {
    // Duplicates are ignored, so registering the same child twice is harmless.
    if (!_childEditors.contains(childEditor))
      _childEditors.add(childEditor);
  }
  
  /**
   * Sets the parent editor of the current editor 
   * @param parentEditor
   */
  public void setParentEditor(QuickObjectCSOEditor parentEditor)
  {
    // The parent must be non-null. Setting a parent also registers this editor as its child, so
    // both links stay consistent.
    _parentEditor = parentEditor;
    _parentEditor.addChildEditor(this);
  }
  
  /**
   * Despite the name, this returns the topmost ancestor, not just the direct parent. For A as
   * parent of B and B as parent of C, C.hasParentEditor() returns A. With no parent it returns
   * null.
   */
  public QuickObjectCSOEditor hasParentEditor()
  {
    if (_parentEditor != null)
    {
      if (_parentEditor.hasParentEditor() != null)
        return _parentEditor.hasParentEditor();
      else
        return _parentEditor;
    }
    return null;
  }
  
  /**
   * Sets the property descriptor of the CSO which this editor edits.
   * @param desc              The property descriptor of the CSO this editor edits.
   */
  protected void setSinglePropertyDescriptor(PropertyDescriptor desc)
  {
    // A null descriptor keeps whatever _descs held before instead of clearing it.
    if(desc != null)
    {
      PropertyDescriptor[] descs = { desc };
      _descs = descs;
    }
  }

  public void mouseClicked()
  {
    return;
  }

  /**
   * This method should return a change observable from the an editor in a subclass
   */
  public NeoSubject getChangeObservable()
  {
    return _changeObservable;
  }

  public java.awt.Component getEditorComponent()
  {
    return _editorComponent;
  }

  /**
   * Method for setting the values of the editor if the selected cso's don't have the same value.
   * The method is a utility for the 'Different Values' in some QOCSOEditors. If at least two of
   * the selected csos have different sub-CSOs for the description property.  
   * @param allValues         A Vector containing all of the values.
   */
  public void setToDifferentValues(Vector<ClientServerObject> allValues)
  {
    return;
  }
  
  public boolean hasDifferentValues()
  {
    return hasDifferentValues(false);
  }

  /**
   * The default editor never reports differing values, whatever the flag.
   */
  public boolean hasDifferentValues(boolean allEditors)
  {
    return false;
  }
  
  public abstract Object getEditorValue();

  public abstract Vector<Object> getEditorValues();

  /**
   * @return Boolean of whether the value that this editor represents has changed. 
   */
  public abstract boolean valueChanged();

  public JLabel getLabel()
  {
    return _editorLabel;
  }

  public void setLabelText(String text)
  {
    _editorLabel.setText(text);
  }

  public String getLabelText()
  {
    return _editorLabel.getText();
  }

  public ClientServerObject getCSO()
  {
    return _cso;
  }

  /**
   * Function's purpose is to override the CSO of every CSOEditor in this editor's hierarchy (this editor's children). 
   * @param cso
   */
  public void overrideChildCSO(ClientServerObject cso)
  {
    // default implementation of overrideChildCSO(), does nothing.
  }

  /**
   * Overrides the CSO of this editor and, if it has child editors, passes it on to them.
   * @param cso
   */
  public void overrideCSO(ClientServerObject cso)
  {
    // Leaf editors refresh themselves through updateCSO(). Editors with children store the CSO and
    // pass it on through overrideChildCSO(), whose default does nothing.
    if (_childEditors.isEmpty())
    {
      _cso=cso;
      updateCSO();
    }
    else
    {
      _cso=cso;
      overrideChildCSO(cso);
    }
  }

  /**
   * @return All CSO's involved in a CSO editor.
   */
  public Vector<ClientServerObject> getAllCSOs()
  {
    // By default an editor involves only its own CSO. Editors with children can extend this so
    // editorContainsCSO also sees their CSOs.
    Vector<ClientServerObject> allCSOs = new Vector<ClientServerObject>();
    allCSOs.add(getCSO());
    return allCSOs;
  }

  /**
   * Method for determining if a CSO editor of this editor, or if this editor itself
   * contains a certain CSO.
   * @param cso The CSO which is being searched for.
   * @return true if a CSO with the same object key is found.
   */
  public boolean editorContainsCSO(ClientServerObject cso)
  {
    Vector<ClientServerObject> allCSOs = getAllCSOs();
    for (ClientServerObject editorCSO : allCSOs)
    {
      // Matching is by object key, not by reference, so a different proxy for the same server
      // object still matches. The argument must be non-null.
      if (cso.getObjectKey().equals(editorCSO.getObjectKey()))
        return true;
    }
    return false;
  }

  protected Simulation getSimulation()
  {
    return _builder.getSimulation();
  }

  protected QuickObjectCSOEditorBuilder getBuilder()
  {
    return _builder;
  }

  /**
   * Updates the _cso property of this Editor, should be done to the End CSOEditor of this QO CSO Editor.
   */
  public abstract void updateCSO();

  /**
   * For the Server to know which type of CSO this editor edits.
   * @return  The CSO edited by this leaf editor's class name
   */
  public String getCSOClassName()
  {
    return getCSO().getClass().getName();
  }

  /**
   * Updates a property of this editor's CSO through its write method.
   * @param desc            The PropertyDescriptor which needs to update.
   * @param o               The new value of said PropertyDescriptor.
   */
  public void updateCSO(PropertyDescriptor desc, Object o)
  {
    updateCSO(getCSO(), desc, o);
  }

  /**
   * The descriptor must have a write method. Every reflective failure becomes a NeoException whose
   * message carries only the CSO class name.
   */
  protected void updateCSO(ClientServerObject cso, PropertyDescriptor desc, Object o)
  {
    try
    {
      Method writeMethod = desc.getWriteMethod();
      writeMethod.invoke(cso, o);
    }
    catch (IllegalAccessException e)
    {
      String msg = "could not invoke Units read method for object=" + cso.getClass().getName();
      throw new NeoException(msg);
    }
    catch (IllegalArgumentException e)
    {
      String msg = "could not invoke Units read method for object=" + cso.getClass().getName();
      throw new NeoException(msg);
    }
    catch (InvocationTargetException e)
    {
      String msg = "could not invoke Units read method for object=" + cso.getClass().getName();
      throw new NeoException(msg);
    }
  }

  /* Methods for Table Behavior */

  public Object getCellEditorValue()
  {
    return getEditorValue();
  }

  /**
   * Editing and rendering return the same component, so the cell looks the same in both modes.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // The parameters to this method are not used.
    return getEditorComponent();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The parameters to this method are not used.
    return getEditorComponent();
  }

  /**
   * Gets the Object of a PropertyDescriptor of this' CSO via reflection.
   * @param desc
   * @return Object indicated by the get method from the PropertyDescriptor
   */
  protected Object getPropertyObject(PropertyDescriptor desc)
  {
    // Any reflective failure becomes a NeoException naming the CSO class.
    try
    {
      Method readMethod = desc.getReadMethod();
      return readMethod.invoke(getCSO());
    }
    catch (IllegalAccessException e)
    {
      String msg = "could not invoke  read method for object=" + getCSO().getClass().getName();
      throw new NeoException(msg);
    }
    catch (IllegalArgumentException e)
    {
      String msg = "could not invoke  read method for object=" + getCSO().getClass().getName();
      throw new NeoException(msg);
    }
    catch (InvocationTargetException e)
    {
      String msg = "could not invoke  read method for object=" + getCSO().getClass().getName();
      throw new NeoException(msg);
    }
  }

  /**
   * Throws unless overridden, so calling it on an editor that does not push values fails loudly
   * instead of silently doing nothing.
   */
  public void pushToServer(QOValueSetterBase setter)
  {
    // This method should only be implemented by subclasses of this editor if it's the end editor
    String msg = "Editor " + getClass().getName() + " has unimplemented method pushToServer()";
    throw new NeoException(msg);
  }

  /**
   * Holds at most one descriptor when set through setSinglePropertyDescriptor.
   */
  protected PropertyDescriptor[] _descs;

  // The CSO this editor edits. 
  protected ClientServerObject _cso;

  // Reference to the CSOEditorBuilder which created this CSOEditor.
  protected QuickObjectCSOEditorBuilder _builder;

  protected Component _editorComponent;

  protected JLabel _editorLabel;

  private Collection<QuickObject> _editedQuickObjects;

  protected Collection<QuickObject> getEditedQuickObjects()
  {
    return _editedQuickObjects;
  }


  /**
   * Null means this editor is a root.
   */
  private QuickObjectCSOEditor _parentEditor = null;

  /**
   * Each editor owns its own subject, returned by getChangeObservable().
   */
  private NeoSubject _changeObservable = new NeoSubject();

  /**
   * Set only through addChildEditor. Whether it is empty decides how overrideCSO propagates a new
   * CSO.
   */
  private Vector<QuickObjectCSOEditor> _childEditors = new Vector<QuickObjectCSOEditor>();

  public void onDestroy(NeoProperty argsToSave)
  {
    return;
  }

  public void postCreate(NeoProperty argsToSave)
  {
    return;
  }
  
  public void revertChange(ClientServerObject cso)
  {
  	return;
  }
}
