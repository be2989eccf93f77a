// Stand-in for the host: the property editor of a list of values with units.
package star.common;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.coremodule.StarBeanNode;

/**
 * Text is numbers separated by commas or spaces, optionally followed by units; the units of the
 * simulation of the edited node are looked up, and the value's units are kept when none are typed.
 * Text that does not read so leaves no value (null).
 */
public class ArrayPhysicalQuantityInputEditor extends NodePropertyEditor
{
  public ArrayPhysicalQuantityInputEditor()
  {
  }

  private UnitsManager unitsManager()
  {
    for (Node n : getSourceNodes())
    {
      if (n instanceof StarBeanNode && ((StarBeanNode) n).getObject() instanceof ClientServerObject)
      {
        ClientServerObject root = ((ClientServerObject) ((StarBeanNode) n).getObject()).getRootObject();
        if (root instanceof Simulation)
        {
          return ((Simulation) root).getUnitsManager();
        }
      }
    }
    return null;
  }

  @Override
  public void setAsText(String text)
  {
    ArrayPhysicalQuantityInput old = getValue() instanceof ArrayPhysicalQuantityInput
      ? (ArrayPhysicalQuantityInput) getValue() : null;
    Units units = old == null ? null : old.getUnits();
    DoubleVector values = new DoubleVector();
    String[] tokens = text.trim().split("[,\\s]+");
    for (int i = 0; i < tokens.length; i++)
    {
      if (tokens[i].isEmpty())
      {
        continue;
      }
      Double d = PhysicalQuantityParser.parseAsConstant(tokens[i]);
      if (d != null)
      {
        values.add(d);
        continue;
      }
      UnitsManager um = unitsManager();
      Units typed = i == tokens.length - 1 && um != null ? um.hasUnits(tokens[i]) : null;
      if (typed == null)
      {
        setValue(null);
        return;
      }
      units = typed;
    }
    setValue(new ArrayPhysicalQuantityInput(values, units));
  }
}
