package star.quickobjects.ui;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

/**
* Editor for ProfileMethods.
*/
public class QuickObjectProfileMethodEditor extends QuickObjectLeafCSOEditor
{

  int _currentValue;
  NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectProfileMethodEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc,
                QuickObjectCSOEditorBuilder builder)

	{
          super(editedQuickObjects, cso, desc, builder);
          buildItemList();
        }
  
  protected void buildItemList() {
    for (Object o : _cso.getChildren()) {
      if (o instanceof ClientServerObject) {
      }
    }
  }

	/**
	 * Returns true, so this editor claims all descriptors of the object.
	 */
	public boolean handlesAllDescriptors()
	{
		return true;
	}

	/**
	* @return the ClientServerObject that is being edited.
    * @see QuickObjectEditor
	*/
	@Override
	public ClientServerObject getCSO()
	{
		return _cso;
	}

  @Override
  public String getCSOClassName() {
    return _cso.getClass().getName();
  }

	/**
	* @return the value being edited in this QuickObjectEditor.
    * @see QuickObjectEditor
	*/
	@Override
	public Object getEditorValue()
	{
          // This editor exposes no value. It returns null, an empty vector, and never reports a
          // change, so updateCSO has nothing to apply.
          return null;
	}


	/**
	* @return the value being edited in this QuickObjectEditor.
    * @see QuickObjectEditor
	*/
	@Override
	public Vector<Object> getEditorValues()
	{
          return new Vector<Object> (); 
	}

	/**
	* @return true if there have been any editor values changed.
    * @see QuickObjectEditor
	*/
	@Override
	public boolean valueChanged()
	{
          return false;
        }

	/**
	 * @return The Observable object that is set in the QuickObjEditor.
     * @see QuickObjectEditor
	 */
	@Override
	public NeoSubject getChangeObservable()
	{
          // Observers register on this editor's own subject rather than one from the superclass.
          return _changeObservable;
        }


  @Override
  public void updateCSO()
	{
	}


}
