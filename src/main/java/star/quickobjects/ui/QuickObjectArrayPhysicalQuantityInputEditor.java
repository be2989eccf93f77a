/*
 * Edits the temperatures array input of a ConstantPartitionFunctionMethod as one free-text field
 * in the QuickObject editor. The constructor fills the field from the current input's text and
 * attaches a focus listener. When focus leaves the field, the listener builds an
 * ArrayPhysicalQuantityInputEditor bound to the CSO's bean node and matching property, parses the
 * field text, and writes the result back through the inherited updateCSO(desc, value). The value
 * accessors below return empty or fixed results, so the CSO changes through that focus-lost path.
 */
package star.quickobjects.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JTextField;

import org.openide.nodes.BeanNode;
import org.openide.nodes.Node;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.Instantiator;
import star.common.ArrayPhysicalQuantityInput;
import star.common.ArrayPhysicalQuantityInputEditor;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.material.ConstantPartitionFunctionMethod;
import star.quickobjects.QuickObject;

/**
 * QuickObjectCSOEditor used by QuickObjects to edit leaf CSOs of the ArrayPhysicalQuantityInputEditor interface.
 */

@Internal
public class QuickObjectArrayPhysicalQuantityInputEditor extends QuickObjectLeafCSOEditor
{
  private class APQFocusListener implements FocusListener 
  {
	  public APQFocusListener() 
	  {
	  }

	  public void focusGained(FocusEvent e) 
	  {
	  }

	  public void focusLost(FocusEvent e) 
	  {
	    // A fresh property editor is created reflectively on every focus loss and is not kept
	    // between edits.
	    ArrayPhysicalQuantityInputEditor apqEditor = (ArrayPhysicalQuantityInputEditor) Instantiator.createObject("star.common.ArrayPhysicalQuantityInputEditor",
	        new Class[0], new Object[0]);
	    SimulationProcessNode spn = SimulationProcessNodeManager.getSingleton().getSimulationNode(getSimulation());
	      
	    StarBeanNode sbn = StarBeanNode.getNode(spn, getCSO());

	    try 
	    {
  		// Load the StarBeanInfo and the corresponding BeanDescriptor.
  		
  	        StarBeanInfo sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(getCSO().getClass());        
  	        BeanNode.Descriptor descriptor =  StarBeanNode.computeProperties(getCSO(), sbi);
	    
  	        // Seeds the editor with the CSO's current temperatures input before the field text is
  	        // parsed.
  	        if (getCSO() instanceof ConstantPartitionFunctionMethod)
  	        {
	  	       ConstantPartitionFunctionMethod cpfMethod = (ConstantPartitionFunctionMethod)getCSO();
	  	       apqEditor.setValue(cpfMethod.getTemperaturesInput());
  	        }
	      
  	        apqEditor.setSource(new Node[] { sbn });
  	        
  	        // The "Order" attribute of this editor's single descriptor indexes the computed
  	        // property array to pick the matching property. The constructor must have received a
  	        // non-null descriptor, or _descs stays null here.
  	        apqEditor.setProperty(descriptor.property[(Integer)_descs[0].getValue("Order")]);
  	        apqEditor.setAsText(_currentAPQTextField.getText());
  	        	        
  	        ArrayPhysicalQuantityInput apqInput = (ArrayPhysicalQuantityInput) apqEditor.getValue();
  	        // If parsing yields no value, nothing is written to the CSO.
  	        if (apqInput != null)
  	        {
  	          updateCSO(_descs[0], apqInput);
  	        }
	    } 
	    catch (IntrospectionException ex) 
	    {
	    }
	  }
  }

  public QuickObjectArrayPhysicalQuantityInputEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, desc, builder);

    // For any other CSO type no field or listener is made and _editorComponent stays unset.
    if (cso instanceof ConstantPartitionFunctionMethod)
    {
	  ConstantPartitionFunctionMethod cpfm = (ConstantPartitionFunctionMethod) cso;
	  ArrayPhysicalQuantityInput apqInput = cpfm.getTemperaturesInput();
      _currentAPQTextField = new JTextField(apqInput.toString());
      _currentAPQTextField.addFocusListener(new APQFocusListener());
      _editorComponent = _currentAPQTextField;
    }
  }

  private JTextField _currentAPQTextField;
  
  /**
   * overrideCSO calls this on a childless editor, so swapping the CSO does not refresh the text
   * field.
   */
  public void updateCSO()
  {
  }
  
  public Vector<Object> getEditorValues()
  {
    return new Vector<Object>();
  }
  
  public Object getEditorValue()
  {
    return null;
  }
  
  /**
   * Always reports a change, whatever the field holds.
   */
  public boolean valueChanged()
  {
    return true;
  }
}
