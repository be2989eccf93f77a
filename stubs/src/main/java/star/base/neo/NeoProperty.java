// Stand-in for the host: a map of named values, the arguments and answers of server commands.
package star.base.neo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;

public class NeoProperty extends LinkedHashMap<String, Object>
{
  public NeoProperty()
  {
  }

  /** Puts every value of the other property into this one. */
  public void merge(NeoProperty other)
  {
    putAll(other);
  }

  public Vector<String> getKeys()
  {
    return new Vector<String>(keySet());
  }

  public String getString(String name)
  {
    Object v = get(name);
    return v == null ? null : v.toString();
  }

  public int getInt(String name)
  {
    Object v = get(name);
    return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v == null ? 0 : ((Number) v).intValue();
  }

  public double getDouble(String name)
  {
    Object v = get(name);
    return v == null ? 0.0 : ((Number) v).doubleValue();
  }

  public boolean getBoolean(String name)
  {
    Object v = get(name);
    return v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.TRUE.equals(v);
  }

  public DoubleVector getDoubleVector(String name)
  {
    Object v = get(name);
    if (v == null || v instanceof DoubleVector)
    {
      return (DoubleVector) v;
    }
    return v instanceof double[] ? new DoubleVector((double[]) v) : new DoubleVector((Collection<? extends Number>) v);
  }

  public IntVector getIntVector(String name)
  {
    Object v = get(name);
    if (v == null || v instanceof IntVector)
    {
      return (IntVector) v;
    }
    return v instanceof int[] ? new IntVector((int[]) v) : new IntVector((Collection<? extends Number>) v);
  }

  public StringVector getStringVector(String name)
  {
    Object v = get(name);
    if (v == null || v instanceof StringVector)
    {
      return (StringVector) v;
    }
    StringVector s = new StringVector();
    for (Object o : (Collection<?>) v)
    {
      s.add(String.valueOf(o));
    }
    return s;
  }

  public Vector<Object> getVector(String name)
  {
    Object v = get(name);
    return v == null ? null : new Vector<Object>((Collection<?>) v);
  }

  public NeoProperty getNeoProperty(String name)
  {
    return (NeoProperty) get(name);
  }

  public Vector<NeoProperty> getPropertiesVector(String name)
  {
    Vector<NeoProperty> v = new Vector<NeoProperty>();
    Object o = get(name);
    if (o != null)
    {
      for (Object p : (Collection<?>) o)
      {
        v.add((NeoProperty) p);
      }
    }
    return v;
  }

  /** A value that names a server object: the object itself, its key or its key's number. */
  static ClientServerObject toObject(Object value, ObjectRegistry registry)
  {
    if (value instanceof ClientServerObject)
    {
      return (ClientServerObject) value;
    }
    if (value instanceof ClientServerObjectKey)
    {
      return ((ClientServerObjectKey) value).getObject();
    }
    if (value instanceof Number)
    {
      return registry.getObject(((Number) value).intValue());
    }
    if (value instanceof String)
    {
      return registry.getObject(Integer.parseInt((String) value));
    }
    return null;
  }

  public ClientServerObject getObject(String name, ObjectRegistry registry)
  {
    return toObject(get(name), registry);
  }

  public ClientServerObjectKey getObjectKey(String name, ObjectRegistry registry)
  {
    ClientServerObject o = getObject(name, registry);
    return o == null ? null : o.getObjectKey();
  }

  @SuppressWarnings("unchecked")
  public <T> Vector<T> getObjectVector(String name, ObjectRegistry registry)
  {
    Vector<T> v = new Vector<T>();
    Object o = get(name);
    if (o != null)
    {
      for (Object each : (Collection<?>) o)
      {
        v.add((T) toObject(each, registry));
      }
    }
    return v;
  }
}
