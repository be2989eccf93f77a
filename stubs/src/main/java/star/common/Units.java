// Stand-in for the host: units of a physical quantity, with their factor, offset and suffix.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;

/**
 * A value v in these units is v * conversion + offset in SI units. The presentation name is the
 * suffix shown after a value ("m", "deg"). Kept as properties: Description, Conversion (1 when
 * unset, i.e. SI units), Offset, Dimensions, Preferred.
 */
public class Units extends NamedObject
{
  public Units(ClientServerObjectKey key)
  {
    super(key);
  }

  public UnitsManager getUnitsManager()
  {
    return (UnitsManager) getParent();
  }

  public String getSuffix()
  {
    return getPresentationName();
  }

  public String getDescription()
  {
    String d = getString("Description");
    return d == null ? getPresentationName() : d;
  }

  public double getConversion()
  {
    return getProperty("Conversion") == null ? 1.0 : getDouble("Conversion");
  }

  public double getOffset()
  {
    return getDouble("Offset");
  }

  public Dimensions getDimensions()
  {
    Dimensions d = (Dimensions) getProperty("Dimensions");
    return d == null ? new Dimensions() : d;
  }

  public IntVector getDimensionsVector()
  {
    return getDimensions().toIntVector();
  }

  /** From these units to SI. */
  public double convertInput(double value)
  {
    return value * getConversion() + getOffset();
  }

  /** From SI to these units. */
  public double convertOutput(double siValue)
  {
    return (siValue - getOffset()) / getConversion();
  }

  /** Units of the same dimensions. */
  public boolean compatible(Units other)
  {
    return other != null && getDimensions().equals(other.getDimensions());
  }

  /** The compatible units with factor 1 and no offset. */
  public Units getSIUnits()
  {
    for (Units u : getUnitsManager().getCompatibleUnits(this))
    {
      if (u.getConversion() == 1.0 && u.getOffset() == 0.0)
      {
        return u;
      }
    }
    return null;
  }

  public boolean getPreferred()
  {
    return getBoolean("Preferred");
  }

  /** Preferred units are one per dimensions: making these preferred clears the others. */
  public void setPreferred(boolean preferred)
  {
    if (preferred && getUnitsManager() != null)
    {
      for (Units u : getUnitsManager().getCompatibleUnits(this))
      {
        if (u != this && u.getPreferred())
        {
          u.set("Preferred", false);
        }
      }
    }
    set("Preferred", preferred);
  }

  @Override
  public String toString()
  {
    return getSuffix();
  }
}
