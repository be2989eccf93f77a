// Stand-in for the host: the simulation's units, by name.
package star.common;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.IntVector;
import star.base.neo.NeoProperty;

public class UnitsManager extends ClientServerObjectManager<Units>
{
  private int _userUnitsCount = 0;

  public UnitsManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Units getUnits(String name)
  {
    return getObject(name);
  }

  /** The units of that name, or null. */
  public Units hasUnits(String name)
  {
    return getObject(name);
  }

  /** Every units of the same dimensions as the given ones (those included). */
  public Collection<Units> getCompatibleUnits(Units units)
  {
    Collection<Units> c = new ArrayList<Units>();
    for (Units u : getObjects())
    {
      if (u.compatible(units))
      {
        c.add(u);
      }
    }
    return c;
  }

  /** The preferred units of the dimensions given as their exponent vector. */
  public Units getPreferredUnits(IntVector dimensions)
  {
    return getPreferredUnits(new Dimensions(dimensions), true);
  }

  public Units getPreferredUnits(Dimensions dimensions)
  {
    return getPreferredUnits(dimensions, true);
  }

  /**
   * The preferred units of these dimensions. When none is marked preferred: with siFallBack the
   * SI units (factor 1, no offset), else the first units of these dimensions; null if none.
   */
  public Units getPreferredUnits(Dimensions dimensions, boolean siFallBack)
  {
    Units first = null;
    Units si = null;
    for (Units u : getObjects())
    {
      if (u.getDimensions().equals(dimensions))
      {
        if (u.getPreferred())
        {
          return u;
        }
        if (first == null)
        {
          first = u;
        }
        if (si == null && u.getConversion() == 1.0 && u.getOffset() == 0.0)
        {
          si = u;
        }
      }
    }
    return siFallBack && si != null ? si : first;
  }

  /**
   * New user units, named "User Units N": the server is told (command "CreateUnits" with Name) and
   * makes them under that name.
   */
  public UserUnits createUnits()
  {
    String name;
    do
    {
      name = "User Units " + (++_userUnitsCount);
    }
    while (has(name));
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    execute("CreateUnits", args);
    return (UserUnits) getObject(name);
  }

  /** The server is told (command "RemoveUnits" with Units) and the units go. */
  public void remove(Units units)
  {
    NeoProperty args = new NeoProperty();
    args.put("Units", units);
    execute("RemoveUnits", args);
    getObjectRegistry().remove(units);
  }
}
