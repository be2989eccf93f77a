package star.quickobjects.ui;

import java.awt.FlowLayout;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.common.ConstantScalarProfileMethod;
import star.common.Profile;
import star.quickobjects.QuickObject;

/**
* Editor for a Profile, showing the quantity of a constant scalar profile method.
*/
public class QuickObjectProxyProfileEditor extends QuickObjectLeafCSOEditor
{

  int _currentValue;
  QuickObjectScalarPhysicalQuantityInputEditor _profileMethodEditor;  
  NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectProxyProfileEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc,
                QuickObjectCSOEditorBuilder builder)

	{
          super(editedQuickObjects, cso, desc, builder); 
          // The panel must exist before buildItemList adds to it. The FlowLayout casts below rely
          // on a JPanel's default layout.
          _editorComponent = new JPanel();
          buildItemList();

          ((FlowLayout) getPanel().getLayout()).setVgap(0);
          ((FlowLayout) getPanel().getLayout()).setHgap(0);
        }
  

	/*
	 * Construct with no PropertyDescriptor, i.e. do creation
	 */
	public QuickObjectProxyProfileEditor(Collection<QuickObject> editedQuickObjects,
										 ClientServerObject cso, 
  									     QuickObjectCSOEditorBuilder builder)
	{
          super(editedQuickObjects,cso, null, builder);
          _editorComponent = new JPanel();
          buildItemList();
          ((FlowLayout) getPanel().getLayout()).setVgap(0);
          ((FlowLayout) getPanel().getLayout()).setHgap(0);
        }

  JPanel getPanel() {
    return (JPanel) getEditorComponent();
  }
  
  protected void buildItemList() {
    // An inner editor is only built for a constant scalar method. Otherwise nothing is added and
    // _profileMethodEditor stays null, while every delegating method below dereferences it.
    if(((Profile)_cso).getMethod() instanceof ConstantScalarProfileMethod) {
      // The inner editor edits the method's quantity, not the Profile itself.
      _profileMethodEditor = new QuickObjectScalarPhysicalQuantityInputEditor(getEditedQuickObjects(),
          ((ConstantScalarProfileMethod)((Profile)_cso).getMethod()).getQuantity(), null, _builder);
      getPanel().add((JComponent) _profileMethodEditor.getEditorComponent());
    }
    
          
  }

	public boolean handlesAllDescriptors()
	{
		return true;
	}


	/**
	 * @return the value being edited in this QuickObjectEditor.
	 * @see QuickObjectEditor
	 */
	@Override
	public Object getEditorValue()
	{
          // Values, change checks, observers and updates all forward to the inner quantity editor,
          // so the Profile changes only through that quantity.
          return _profileMethodEditor.getEditorValue();
	}


	/**
	 * @return the value being edited in this QuickObjectEditor.
     * @see QuickObjectEditor
	 */
	@Override
	public Vector<Object> getEditorValues()
	{
          return _profileMethodEditor.getEditorValues();
        }

	/**
	 * @return true if there have been any editor values changed.
     * @see QuickObjectEditor
	 */
	@Override
	public boolean valueChanged()
	{
          return _profileMethodEditor.valueChanged();
        }

	/**
	 * @return The Observable object that is set in the QuickObjEditor.
     * @see QuickObjectEditor
	 */
	@Override
	public NeoSubject getChangeObservable()
	{
          // Observers attach to the inner editor's subject. _changeObservable in this class is not
          // the one returned.
          return _profileMethodEditor.getChangeObservable();
        }


	@Override
	public void updateCSO()
	{
          _profileMethodEditor.updateCSO();
	}

 
}
