/*
 * Object selector field that picks one field function in a Simulation. The constructor rejects a
 * descriptor whose root is not a Simulation, and setModelDescriptor accepts only the quick
 * descriptor type. Choosing an item resolves it through FieldFunctionInfo. If the function does
 * not exist yet, the field requests its creation and selects the manager's pending function at
 * once; the Acceptor callback then selects the created function. Null or a NullFieldFunction
 * clears the selection.
 */
package star.quickobjects.ui;

import java.util.Collection;
import java.util.Collections;

import star.base.neo.CsoKeyProvider;
import star.common.FieldFunction;
import star.common.FieldFunctionCreator;
import star.common.FieldFunctionInfo;
import star.common.NullFieldFunction;
import star.common.Simulation;
import star.coremodule.objectselector.ComponentNames;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;

public class QuickFieldFunctionSelectorField extends ObjectSelectorField
{
  private static final String ONLY_SUPPORT_SIMULATION = "Only simulation application support";
  private static final String ONLY_ACCEPTS_QUICK_FIELD_FUNCTION_SELECTOR_DESCRIPTOR = "Only accepts QuickFieldFunctionSelectorDescriptor class";
  private static final String MULTIPLE_SELECTION_NOT_SUPPORTED = "Multiple selection is not yet supported.";
  private Simulation _sim;

  public QuickFieldFunctionSelectorField(QuickFieldFunctionSelectorDescriptor descriptor)
  {
    super(descriptor);
    ComponentNames.setNameAndHelpContext(this, "FieldFunctionSelectorField");

    if(!(descriptor.getRootObject() instanceof Simulation))
    {
      throw new IllegalArgumentException(ONLY_SUPPORT_SIMULATION);
    }

    _sim = (Simulation) descriptor.getRootObject();
  }

  @Override
  public void setModelDescriptor(ModelDescriptor descriptor)
  {
    if(!(descriptor instanceof QuickFieldFunctionSelectorDescriptor))
    {
      throw new IllegalArgumentException(ONLY_ACCEPTS_QUICK_FIELD_FUNCTION_SELECTOR_DESCRIPTOR);
    }
    super.setModelDescriptor(descriptor);
  }

  @Override
  public void setSelected(Collection<? extends CsoKeyProvider> selected)
  {
    // A null or empty collection goes straight to the base class; a collection with more than one
    // item throws.
    if(selected != null && !selected.isEmpty())
    {
      if (selected.size() > 1)
        throw new IllegalArgumentException(MULTIPLE_SELECTION_NOT_SUPPORTED);

      FieldFunctionInfo info = createFunctionInfo(selected.iterator().next());

      FieldFunction function;

      if(info.canGetFunctionNow())
      {
        // field function already exists - select it!
        function = info.getFunction();
      }
      else // Otherwise, we need to create a new field function
      {
          // The Acceptor holds this field, so fieldFunctionCreated selects the new function once
          // creation finishes.
          info.createFunction(new Acceptor(this));

          function = _sim.getFieldFunctionManager().getPendingFunction();
      }

      setSelected(function);
      return;
    }

    super.setSelected(selected);
  }

  /**
   * A NullFieldFunction is treated like null and clears the selection instead of being shown.
   */
  public void setSelected(FieldFunction function){
    if(function != null && !(function instanceof NullFieldFunction))
      super.setSelected(Collections.singletonList(function));
    else
      super.setSelected(null);
  }

  /**
   * Overridable factory that builds the info against the simulation captured in the constructor.
   */
  protected FieldFunctionInfo createFunctionInfo(CsoKeyProvider selected)
  {
    return new FieldFunctionInfo(_sim, selected);
  }

  private static class Acceptor implements FieldFunctionCreator.FieldFunctionCallbackAcceptor
  {
    private QuickFieldFunctionSelectorField field;

    public Acceptor(QuickFieldFunctionSelectorField field)
    {
      this.field = field;
    }

    @Override
    public void fieldFunctionCreated(FieldFunction function)
    {
      field.setSelected(function);
    }
  }
}
