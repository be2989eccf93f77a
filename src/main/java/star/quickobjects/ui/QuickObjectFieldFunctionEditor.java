/*
 * Shows the field function of a material property method as a label, and lets the user pick
 * another one in a field function editor opened on click. The click builds the editor by class
 * name and binds it to the edited object's bean node and its first computed property. It then
 * reads the chosen function and, if that is a different function, sets it on the method and
 * updates the label. The method is changed directly, and valueChanged always reports true.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;

import org.openide.nodes.BeanNode;
import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.Instantiator;
import star.common.FieldFunction;
import star.common.FieldFunctionEditor;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.material.FunctionMaterialPropertyMethod;
import star.quickobjects.QuickObject;

public class QuickObjectFieldFunctionEditor extends QuickObjectCSOEditor {

  private JLabel _currentFFLabel;

  public QuickObjectFieldFunctionEditor(final Collection<QuickObject> editedQuickObjects,
                                        final ClientServerObject cso, final PropertyDescriptor desc,
                                        final QuickObjectCSOEditorBuilder builder) {
    super(editedQuickObjects, cso, desc, builder);
    // The label is made only for a function-based property method. For other objects no editor
    // component is set here.
    if (cso instanceof FunctionMaterialPropertyMethod) {
      FunctionMaterialPropertyMethod ffMethod = (FunctionMaterialPropertyMethod) cso;
      FieldFunction currentFF = ffMethod.getFieldFunction();
      _currentFFLabel = new JLabel(currentFF.getPresentationName());
      _editorComponent = _currentFFLabel;
    }
  }

  @Override
  public void mouseClicked() {
    // The editor is created through Instantiator from its class name with an empty argument list.
    FieldFunctionEditor ffEditor = (FieldFunctionEditor) Instantiator.createObject(
        "star.common.FieldFunctionEditor", new Class[0], new Object[0]);

    final SimulationProcessNode spn = SimulationProcessNodeManager.getSingleton().getSimulationNode(getSimulation());
    final StarBeanNode sbn = StarBeanNode.getNode(spn, getCSO());

    // The bean node, the bean info and its first property give the editor its source and property.
    // The selected value is read once show returns.
    try {
      StarBeanInfo sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(getCSO().getClass());
      BeanNode.Descriptor descriptor = StarBeanNode.computeProperties(getCSO(), sbi);
      ffEditor.setSource(new Node[]{sbn});
      ffEditor.setProperty(descriptor.property[0]);
      ffEditor.setSimulation(getSimulation());
      ffEditor.getInplaceEditor().connect(ffEditor, null);
      ffEditor.getCustomEditor().show();
      FieldFunction selectedFF = (FieldFunction) ffEditor.getValue();
      if (selectedFF != null) {
        FunctionMaterialPropertyMethod ffMethod = getCSO() instanceof FunctionMaterialPropertyMethod
            ? (FunctionMaterialPropertyMethod) getCSO() : null;
        // The label and the method are updated only when a different function object was chosen.
        if (ffMethod != null && ffMethod.getFieldFunction() != selectedFF) {
          _currentFFLabel.setText(selectedFF.getPresentationName());
          ffMethod.setFieldFunction(selectedFF);
        }
      }
    } catch (IntrospectionException ex) {
      //Nothing here yet
    }
  }

  public void updateCSO() {

  }

  public Vector<Object> getEditorValues() {
    Vector<Object> vec = new Vector<Object>();

    return vec;
  }

  public Object getEditorValue() {
    return null;
  }

  public boolean valueChanged() {
    return true;
  }
}
