/*
 * Provides a material selector for a mixture component, so the material holder can be replaced for
 * the edited quick objects. The constructor builds a DifferentValuesObjectSelectorField with the
 * quick-simulation material filter, a single required selection, the component preselected, and a
 * context made of the mixture's phase ordinal and "false". Each selection change notifies the
 * change observers. getSelectedObject resolves the current selection to a simulation object and
 * falls back to _cso. valueChanged, the editor value getters, updateCSO and pushToServer all work
 * from the selector or from getSelectedObject.
 */
package star.quickobjects.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoSubject;
import star.common.FilterModel;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.MaterialPropertiesHolder;
import star.material.MixtureComponent;
import star.quickobjects.QuickObject;

@Internal
public class QuickObjectMixtureComponentEditor extends QuickObjectLeafCSOEditor
{
   private NeoSubject _valueChangedObservable = new NeoSubject();
    
   @StarField("Material")
    public static final String MATERIAL_LABEL = Localizer.getField("MATERIAL_LABEL");

    public QuickObjectMixtureComponentEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, 
            QuickObjectCSOEditorBuilder builder)
    {
        // The editor is built without a property descriptor.
        super(editedQuickObjects, cso, null, builder);

        // create the selector for the material of the mixture component
        DifferentValuesObjectSelectorField osf = new DifferentValuesObjectSelectorField();
        _editorComponent = osf;

        // cso must be a MixtureComponent; any other type throws ClassCastException at this cast.
        MixtureComponent mixture = (MixtureComponent)cso;
        FilterModel materialFilter = FilterModel.QuickSimulationMaterialFilterModel;

        ArrayList<String> context = new ArrayList<String>();
        
        // The phase is passed as the string of its enum ordinal; for example, a phase with ordinal
        // 2 becomes "2".
        context.add(Integer.valueOf(mixture.getMixture().getDataBaseMaterialPhase().ordinal()).toString());
        context.add("false");

        SelectorDescriptor materialDescriptor = new SelectorDescriptor.Builder(this.getSimulation(), materialFilter).selectionType(ModelDescriptor.SelectionType.SingleRequired).selected(mixture).context(context).build();
        osf.setModelDescriptor(materialDescriptor);
        setLabelText(MATERIAL_LABEL);
        osf.addSelectionListener(new SelectionListener()
        {
            public void selectionChanged(SelectionEvent e)
            {
                // notify the change observers about the new selection
                getChangeObservable().notifyObservers(QuickObjectMixtureComponentEditor.this);
            }
        });
    }
    

     /**
     * Returns the parent class component which was created in the constructor
     */
    public DifferentValuesObjectSelectorField getSelectorField()
    {
        return (DifferentValuesObjectSelectorField) _editorComponent;
    }

    /**
     * Returns the values to be set on the selected QuickObjects when this editor field is being pushed.
     */
    public Vector<Object> getEditorValues()
    {
       Vector<Object> vec = new Vector<Object>();
       vec.addElement(getEditorValue());
       return vec;
    }

    public boolean handlesAllDescriptors()
    {
        return false;
    }
    
    /**
     * Returns true if the value has been changed since opening the editor.
     * @return true if modified
     */
    public boolean valueChanged()
    {

        // Object keys are compared as strings rather than by reference. With nothing selected, no
        // change is reported; otherwise the result is true only when the first selected entry's
        // key differs from the key of _cso.
        if (getSelectorField().getSelected().iterator().hasNext())
        {
          CsoKeyProvider selected = (CsoKeyProvider)getSelectorField().getSelected().iterator().next();
          
          boolean changed = (!(_cso.getObjectKeyAsString()).equals(selected.getObjectKeyAsString()));
          
          return(changed);
        }
        return false;
    }
    
    /**
     * Returns the value to be set on the selected QuickObjects when this editor field is being pushed.
     */
    public Object getEditorValue()
    {
       return getSelectedObject();
    }
    
    public MaterialPropertiesHolder getSelectedObject()
    {
        // Selector entries are resolved into simulation objects, and only the first one is used.
        List<ClientServerObject> l = SelectorUtils.createObjects(getSimulation(), getSelectorField().getSelected());
        if (l.iterator().hasNext())
        {
            return (MaterialPropertiesHolder)l.iterator().next();
        }

          // When nothing resolves, the current _cso is returned, so an empty selection yields the
          // existing holder.
          return (MaterialPropertiesHolder)_cso;
    }
    
    public Object getCurrentPropertyValue()
    {
        return _cso;
    }


    public void updateCSO()
    {
       // After this, valueChanged compares against the newly chosen holder.
       _cso = getSelectedObject();
    }

    public void pushToServer(QOValueSetterBase setter)
    {       
      // The selected holder is passed as both arguments of setValueOnObject.
      setter.setValueOnObject(getSelectedObject(), getSelectedObject());
    }
    
    public void setToDifferentValues(Vector<ClientServerObject> allValues)
    {
       // Only marks the selector as showing different values; the passed values are not read.
       getSelectorField().setDifferentValues(true);
     }
}
