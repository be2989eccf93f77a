// Stand-in for the host: a choice among named options, one of which is selected.
package star.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/**
 * The options are the constants of T, numbered 0..n-1 in their order (property Elements, a list,
 * gives them instead where a subclass does not name T). Kept as properties: Tags (the options'
 * names; each constant's toString() when unset) and Selected (a number).
 */
public class EnumeratedOption<T extends Enum<T>> extends ClientServerObject
{
  public EnumeratedOption(ClientServerObjectKey key)
  {
    super(key);
  }

  @SuppressWarnings("unchecked")
  private List<T> elements()
  {
    List<T> e = (List<T>) getProperty("Elements");
    if (e != null)
    {
      return e;
    }
    for (Class<?> c = getClass(); c != EnumeratedOption.class; c = c.getSuperclass())
    {
      Type s = c.getGenericSuperclass();
      if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == EnumeratedOption.class)
      {
        Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
        if (t instanceof Class && ((Class<?>) t).isEnum())
        {
          return Arrays.asList((T[]) ((Class<?>) t).getEnumConstants());
        }
      }
    }
    return new ArrayList<T>();
  }

  private List<String> tags()
  {
    @SuppressWarnings("unchecked")
    List<String> t = (List<String>) getProperty("Tags");
    if (t != null)
    {
      return t;
    }
    List<String> names = new ArrayList<String>();
    for (T e : elements())
    {
      names.add(String.valueOf(e));
    }
    return names;
  }

  public int[] getOptions()
  {
    int[] o = new int[tags().size()];
    for (int i = 0; i < o.length; i++)
    {
      o[i] = i;
    }
    return o;
  }

  public String getTag(int option)
  {
    return tags().get(option);
  }

  /** The number of the option with that name, or -1. */
  public int getOption(String tag)
  {
    return tags().indexOf(tag);
  }

  public int getSelected()
  {
    return getInt("Selected");
  }

  public void setSelected(int option)
  {
    set("Selected", option);
  }

  public T getSelectedElement()
  {
    List<T> e = elements();
    int s = getSelected();
    return s >= 0 && s < e.size() ? e.get(s) : null;
  }
}
