// Stand-in for the host: an object selector field for one field function.
package star.coremodule.objectselector;

import java.util.Collections;
import java.util.List;

import star.common.FieldFunction;

public class FieldFunctionSelectorField extends ObjectSelectorField
{
  public FieldFunctionSelectorField(FieldFunctionSelectorDescriptor descriptor)
  {
    super(descriptor);
  }

  /** Null selects none. */
  public void setSelected(FieldFunction function)
  {
    setSelected(function == null ? null : Collections.singletonList(function));
  }

  /** The first selected function, or null. */
  public FieldFunction getSelectedFieldFunction()
  {
    List<FieldFunction> functions = getSelectedInstances();
    return functions.isEmpty() ? null : functions.get(0);
  }
}
