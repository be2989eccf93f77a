// Stand-in for the host: a selector's description for the field functions of a simulation.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.common.FieldFunctionTypeOption;
import star.common.Simulation;

/**
 * Offers the simulation's field functions as the server answers for a selector with no filter
 * model; the wanted function types go in the context, by name.
 */
public class FieldFunctionSelectorDescriptor extends SelectorDescriptor
{
  private FieldFunctionSelectorDescriptor(SelectorDescriptor.Builder builder)
  {
    super(builder);
  }

  public static class Builder
  {
    private final SelectorDescriptor.Builder _builder;

    public Builder(Simulation simulation)
    {
      _builder = new SelectorDescriptor.Builder(simulation, null);
    }

    public Builder multiSelect(boolean multiSelect)
    {
      _builder.multiSelect(multiSelect);
      return this;
    }

    /** Only functions of these types are offered. */
    public Builder types(Collection<FieldFunctionTypeOption.Type> types)
    {
      List<String> context = new ArrayList<String>();
      for (FieldFunctionTypeOption.Type t : types)
      {
        context.add(String.valueOf(t));
      }
      _builder.context(context);
      return this;
    }

    public FieldFunctionSelectorDescriptor build()
    {
      return new FieldFunctionSelectorDescriptor(_builder);
    }
  }
}
