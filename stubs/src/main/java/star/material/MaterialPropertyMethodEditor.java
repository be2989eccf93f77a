// Stand-in for the host: the property editor that offers the methods of a material property.
package star.material;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Collection;

import star.coremodule.StarBeanNode;

public class MaterialPropertyMethodEditor extends PropertyEditorSupport
{
  /** The methods of the node's material property, in their order. */
  public Collection<Object> getOptions(StarBeanNode node)
  {
    Collection<Object> options = new ArrayList<Object>();
    Object o = node.getObject();
    if (o instanceof MaterialProperty)
    {
      for (Object child : ((MaterialProperty) o).getChildren())
      {
        if (child instanceof MaterialPropertyMethod)
        {
          options.add(child);
        }
      }
    }
    return options;
  }
}
