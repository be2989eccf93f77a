/*
 * Builds a combo-box editor for choosing the material property method of the edited quick objects.
 * The constructor records the property's current method and gets the method options from the
 * editor class named by the property descriptor, for the object's node in the simulation. It
 * filters those options into _availableMethods, fills the combo box from that list and preselects
 * the recorded method. Picking an item notifies the change observers. getEditorValue,
 * getEditorValues and valueChanged read the current selection, and updateCSO makes that selection
 * the new baseline.
 */
package star.quickobjects.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoComboBox;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.energy.ThermalConductivityProperty;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.DataBaseMaterialPhase;
import star.material.MaterialPropertiesHolder;
import star.material.MaterialProperty;
import star.material.MaterialPropertyMethod;
import star.material.MaterialPropertyMethodEditor;
import star.material.MixtureComponent;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;

@Internal
public class QuickObjectMaterialPropertyMethodEditor extends QuickObjectLeafCSOEditor implements ItemListener
{
   @StarField("Method")
    public static final String METHOD =  Localizer.getField( "METHOD");
    /**
     * The method the property had when the editor opened, or at the last updateCSO; valueChanged
     * compares the selection with it by reference. It stays null when the edited object is not a
     * MaterialProperty.
     */
    private MaterialPropertyMethod _method;
    /**
     * Methods that passed the filtering in the constructor, in the order the options were
     * returned; buildItemList adds combo items in this same order.
     */
    private Vector<MaterialPropertyMethod> _availableMethods
        = new Vector<MaterialPropertyMethod>();
    
    public QuickObjectMaterialPropertyMethodEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, 
            PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
    {
        super(editedQuickObjects, cso, desc, builder);
        
        if (cso instanceof MaterialProperty)
        {
            if (cso instanceof ThermalConductivityProperty)
            {
                ThermalConductivityProperty kprop = (ThermalConductivityProperty)cso;
                // Runs before getMethod and before the options are gathered, so both the recorded
                // method and the option list see the property as it is after this call.
                kprop.addLegacyAnisotropicMaterialPropertyMethod();
            }

            _method = ((MaterialProperty) cso).getMethod();
        }
        
        Class propertyEditorClass = desc.getPropertyEditorClass();

        MaterialPropertyMethodEditor editor = null;
        try
        {
            // The descriptor's editor class is created through its public no-argument constructor;
            // any exception thrown while creating it is caught here.
            editor = (MaterialPropertyMethodEditor) propertyEditorClass.getConstructor().newInstance();
        }
        catch (Exception e)
        {
        }

        // Options are requested for the StarBeanNode that wraps this object under the simulation's
        // process node.
        SimulationProcessNode spn = SimulationProcessNodeManager.getSingleton().getSimulationNode(builder.getSimulation());
        StarBeanNode node = StarBeanNode.getNode(spn, cso);
        Collection options = editor.getOptions(node);
        
        MaterialProperty matProp = null;
        if (_cso instanceof MaterialProperty)
            matProp = (MaterialProperty)_cso;
        
        // Becomes true only when the property's holder is a mixture component whose mixture phase
        // is SOLID and that holder is the very instance the quick physics manager returns as the
        // default solid shadow material; the flag feeds the method filter below.
        boolean isDefaultSolid = false;
        if (matProp != null)
        {
            MaterialPropertiesHolder mph = matProp.getMaterialPropertyManager().getHolder();
            if (mph instanceof MixtureComponent)
            {
                MixtureComponent mc = (MixtureComponent)mph;
                if (mc.getMixture().getDataBaseMaterialPhase().equals(DataBaseMaterialPhase.Type.SOLID))
                {
                    QuickManager qm = QuickManager.getManager(getSimulation());
                    MaterialPropertiesHolder defSolid = qm.getQuickPhysicsManager().getDefaultShadowMaterial(DataBaseMaterialPhase.Type.SOLID);
                    if (defSolid == mph)
                    {
                        isDefaultSolid = true;
                    }
                }
            }
        }
        
        // Options that are not MaterialPropertyMethod are skipped. A method is kept only if its
        // object key does not contain "Table" and filterMaterialPropertyMethod returns false for
        // it.
        for (Object o : options)
        {
            if (o instanceof MaterialPropertyMethod)
            {
                MaterialPropertyMethod m = (MaterialPropertyMethod)o;
                CharSequence searchString = "Table";
                if (!m.getObjectKeyAsString().contains(searchString))
                {
                    if (!getBuilder().getQuickManager().getQuickPhysicsManager().filterMaterialPropertyMethod(matProp, m, isDefaultSolid))
                        _availableMethods.add(m);
                }
            }
        }
        NeoComboBox comboBox = new NeoComboBox();
        // Must be assigned before buildItemList and setMethodSelected, which reach the combo box
        // through the editor component.
        _editorComponent = comboBox;
        buildItemList();
        setMethodSelected(_method);
        setLabelText(METHOD);
        // The listener is added after the preselection, so the initial setSelectedIndex does not
        // notify the change observers.
        comboBox.addItemListener(this);      
    }
    
    public void updateCSO()
    {
        // After this, valueChanged returns false until a different method is picked.
        _method = getSelectedMethod();
      
    }

    /**
     * Returns the values to be set on the selected QuickObjects when this editor field is being pushed.
     */
    public Vector<Object> getEditorValues()
    {
        Vector<Object> vec = new Vector<Object>();        
        vec.add(getSelectedMethod());
        return vec;
    }
    
    /**
     * Returns the value to be set on the selected QuickObjects when this editor field is being pushed.
     */
    public Object getEditorValue()
    {
        return getSelectedMethod();
    }

    /**
     * Returns true if the value has been changed since opening the editor.
     * @return true if modified
     */
    public boolean valueChanged()
    {
        // Compared by reference. If _method is null because the object was not a MaterialProperty,
        // any selected method counts as a change.
        return getSelectedMethod() != _method;
    }

    /**
     * Notifies the change observers when a method gets selected in the editor field
     */
    public void itemStateChanged(ItemEvent e)
    {
        // A selection change fires a DESELECTED event for the old item and a SELECTED event for
        // the new one; reacting only to SELECTED notifies the observers once per change.
        if (e.getStateChange() == ItemEvent.SELECTED)
            getChangeObservable().notifyObservers(this);
    }

    private void buildItemList()
    {
        Collection<MaterialPropertyMethod> methods = getFilteredMethods();
        for (MaterialPropertyMethod method : methods)
        {
            ((NeoComboBox) _editorComponent).addItem(new MaterialPropertyMethodOption(method));
        }
    }
    
    private void setMethodSelected(MaterialPropertyMethod method)
    {
        // ensure that we set the selection if possible
        for (int i=0; i < getComboBox().getItemCount(); i++)
        {
            // If no item holds the method, for example because the filter removed it, the loop
            // ends without touching the selection.
            if (((MaterialPropertyMethodOption) getComboBox().getItemAt(i)).getMethod() == method)
            {
                getComboBox().setSelectedIndex(i);
                break;
            }
        }
    }
    
    private MaterialPropertyMethod getSelectedMethod()
    {
        // Every item in the combo box is a MaterialPropertyMethodOption, because buildItemList
        // adds only those.
        return ((MaterialPropertyMethodOption) getComboBox().getSelectedItem()).getMethod();
    }

    private Collection<MaterialPropertyMethod> getFilteredMethods()
    {
        return _availableMethods;
    }

    private NeoComboBox getComboBox()
    {
        return (NeoComboBox) getEditorComponent();
    }

    /**
     * Wraps a method so the combo box shows its presentation name through toString, while the
     * editor can still get the method object back.
     */
    private class MaterialPropertyMethodOption
    {
        private MaterialPropertyMethod _method;
        
        public MaterialPropertyMethodOption(MaterialPropertyMethod method)
        {
            _method = method;
        }
        
        public MaterialPropertyMethod getMethod()
        {
            return _method;
        }
        
        public String toString()
        {
            return _method.getPresentationName();
        }
    }
}
