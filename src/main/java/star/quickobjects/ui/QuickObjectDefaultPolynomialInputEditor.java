/*
 * Presents the input variable of a polynomial material property method or polynomial specific heat
 * as a label, and edits it through a dialog rather than through the generic quick object value
 * path. The constructor reads the polynomial's current input into the label. A click builds a
 * PolynomialInputEditor bound to the edited object's bean node and its first property, then shows
 * that editor in an OK/Cancel dialog. On OK the dialog writes any changed input straight to the
 * object, refreshes the label and notifies change observers, which is why updateCSO does nothing
 * and the value getters return empty results.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;

import org.openide.nodes.BeanNode;
import org.openide.nodes.Node;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.Instantiator;
import star.common.Polynomial;
import star.common.PolynomialInput;
import star.common.PolynomialInputEditor;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.coremodule.ui.OkCancelDialog;
import star.energy.PolynomialSpecificHeat;
import star.locale.annotation.StarDialog;
import star.material.PolynomialMaterialPropertyMethod;
import star.quickobjects.QuickObject;

/**
 * A custom editor for the default polynomial curve. Allows the
 * selection of the input variable of the polynomial.
 */
@Internal
public class QuickObjectDefaultPolynomialInputEditor extends QuickObjectCSOEditor
{
  
  public QuickObjectDefaultPolynomialInputEditor(Collection<QuickObject> editedQuickObjects,
                                                 ClientServerObject cso,
                                                 PropertyDescriptor desc,
                                                 QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, desc, builder);
    
    // Stays null for any other object type, in which case the constructor creates no label.
    Polynomial poly = null;
    
    if (cso instanceof PolynomialMaterialPropertyMethod)
    {
      PolynomialMaterialPropertyMethod polyMethod = (PolynomialMaterialPropertyMethod)cso;
      poly = polyMethod.getPolynomial();
    }
    else if (cso instanceof PolynomialSpecificHeat)
    {
      PolynomialSpecificHeat psh = (PolynomialSpecificHeat) cso;
      poly = psh.getPolynomial();
    }
    
    if (poly != null)
    {    
      // The label shows the input's toString, the same form onOk writes back after a change.
      _currentPolyLabel = new JLabel(poly.getInput().toString());
      _editorComponent = _currentPolyLabel;
    }
  }
  
  @Override
  public void mouseClicked()
  {
    // Each click builds a fresh editor by class name through the Instantiator with the no-argument
    // constructor, so no editor state carries over from one dialog to the next.
    PolynomialInputEditor _polyEditor = (PolynomialInputEditor) Instantiator.createObject("star.common.PolynomialInputEditor",
                                                                                          new Class[] {},
                                                                                          new Object[]{});
    // The edited object's bean node is looked up under the simulation's process node and becomes
    // the editor's source node.
    SimulationProcessNode spn = SimulationProcessNodeManager.getSingleton().getSimulationNode(getSimulation());
    StarBeanNode sbn = StarBeanNode.getNode(spn, getCSO());
    
    try
    {
      StarBeanInfo sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(getCSO().getClass());
      // Property descriptors are computed from the object's introspected bean info, and only the
      // first one is handed to the editor below, so at least one property is expected.
      BeanNode.Descriptor descriptor = StarBeanNode.computeProperties(getCSO(), sbi);
      
      // Seeds the editor with the current input so the dialog opens showing it; the type checks
      // mirror those in the constructor.
      if (getCSO() instanceof PolynomialMaterialPropertyMethod)
      {      
        PolynomialMaterialPropertyMethod polyMethod = (PolynomialMaterialPropertyMethod)getCSO();
        _polyEditor.setValue(polyMethod.getPolynomial().getInput());
      }
      else if (getCSO() instanceof PolynomialSpecificHeat)
      {
        PolynomialSpecificHeat psh = (PolynomialSpecificHeat) getCSO();
        _polyEditor.setValue(psh.getPolynomial().getInput());
      }
           
      _polyEditor.setSource(new Node [] {sbn});
      _polyEditor.setProperty(descriptor.property[0]);
      
      // From here the dialog owns the editor, and any change is applied in its onOk.
      PolynomialInputDialog d = new PolynomialInputDialog(_polyEditor);
      d.showEditorDialog();
    }
    catch (IntrospectionException ex)
    {
      //do nothing
    }
  }
  
   
  /**
   * This is an inner class so that onOk can reach the outer editor's object, label and change
   * observable.
   */
  @StarDialog(title = "Polynomial Input")
  private class PolynomialInputDialog extends OkCancelDialog
  {
    private PolynomialInputEditor _polyEditor;
    private SimulationProcessObject _spo;
    
    public PolynomialInputDialog(PolynomialInputEditor polyEditor)
    {
      _polyEditor = polyEditor;
    }
    
    @Override
    public Component getContent(SimulationProcessObject spo)
    {
      // The process object passed in is kept so that showEditorDialog can pass the same one to
      // show.
      _spo = spo;
      return _polyEditor.getCustomEditor();
    }
    
    public void showEditorDialog()
    {
      show(_spo);
    }
    
    public void onOk()
    {
      // The editor's value is cast to PolynomialInput and compared with the old input using
      // equals; when they match, nothing is written and no one is notified.
      PolynomialInput newPolyInput = (PolynomialInput) _polyEditor.getValue();
      
      if (getCSO() instanceof PolynomialMaterialPropertyMethod)
      {
        PolynomialMaterialPropertyMethod polyMethod = (PolynomialMaterialPropertyMethod)getCSO();
        PolynomialInput oldPolyInput = polyMethod.getPolynomial().getInput();
        
        if (!oldPolyInput.equals(newPolyInput))
        {
          _currentPolyLabel.setText(newPolyInput.toString());
          polyMethod.setPolynomialInput(newPolyInput);
          // Observers receive the outer editor as the changed source, not the dialog.
          getChangeObservable().notifyObservers(QuickObjectDefaultPolynomialInputEditor.this);
        }
      }
      else if (getCSO() instanceof PolynomialSpecificHeat)
      {
        PolynomialSpecificHeat psh = (PolynomialSpecificHeat) getCSO();
        PolynomialInput oldPolyInput = psh.getPolynomial().getInput();
        
        if (!oldPolyInput.equals(newPolyInput))
        {
          _currentPolyLabel.setText(newPolyInput.toString());
          psh.setPolynomialInput(newPolyInput);
          getChangeObservable().notifyObservers(QuickObjectDefaultPolynomialInputEditor.this);
        }
      }
    }
  }
    
  /**
   * Changes are already written in the dialog's onOk, so the generic update step has nothing left
   * to apply.
   */
  @Override 
  public void updateCSO()
  {
    //do nothing
  }
  
  @Override 
  public Vector<Object> getEditorValues()
  {
    return new Vector<Object>();
  }
  
  @Override
  public Object getEditorValue()
  {
    return null;
  }
  
  /**
   * Reports a change unconditionally.
   */
  @Override
  public boolean valueChanged()
  {
    return true;
  }
  
  private JLabel _currentPolyLabel;
}
