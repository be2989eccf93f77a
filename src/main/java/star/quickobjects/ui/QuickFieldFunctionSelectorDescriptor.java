/*
 * Describes a single-choice field function selector filtered by the quick field function filter
 * model. The nested Builder wraps a SelectorDescriptor.Builder, forwards the context and selected
 * values to it, and passes it to the private constructor.
 */
package star.quickobjects.ui;

import java.util.List;

import star.common.FieldFunction;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.SelectorDescriptor;

public class QuickFieldFunctionSelectorDescriptor extends SelectorDescriptor
{
  private QuickFieldFunctionSelectorDescriptor(SelectorDescriptor.Builder builder)
  {
    super(builder);
  }

  public static class Builder
  {
    private SelectorDescriptor.Builder builder;

    public Builder(Simulation simulation)
    {
      builder = new SelectorDescriptor.Builder(simulation, FilterModel.QuickFieldFunctionFilterModel);
      // Multi-select is fixed off, which matches the selector field's rule of rejecting more than
      // one selection.
      builder.multiSelect(false);
    }

    public Builder context(List<String> value)
    {
      builder.context(value);
      return this;
    }

    public Builder selected(FieldFunction value)
    {
      builder.selected(value);
      return this;
    }

    public QuickFieldFunctionSelectorDescriptor build()
    {
      return new QuickFieldFunctionSelectorDescriptor(builder);
    }
  }
}
