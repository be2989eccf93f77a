// Stand-in for the host: a scalar physical quantity: a definition in some units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBeanProperty;

/**
 * Kept as properties: Definition (the text the user gave: a number or an expression), Value (the
 * number in the units; for an expression the server's value) and Units.
 */
public class ScalarPhysicalQuantity extends ClientServerObject
{
  public ScalarPhysicalQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public Units getUnits()
  {
    return (Units) getProperty("Units");
  }

  public void setUnits(Units units)
  {
    set("Units", units);
  }

  public String getDefinition()
  {
    String d = getString("Definition");
    return d == null ? Double.toString(getRawValue()) : d;
  }

  /** A number also becomes the value; an expression is left to the server to evaluate. */
  public void setDefinition(String definition)
  {
    Double constant = PhysicalQuantityParser.parseAsConstant(definition);
    if (constant != null)
    {
      setSilently("Value", constant);
    }
    set("Definition", definition);
  }

  /** The value in the quantity's units. */
  public double getRawValue()
  {
    return getDouble("Value");
  }

  public double getSIValue()
  {
    Units u = getUnits();
    return u == null ? getRawValue() : u.convertInput(getRawValue());
  }

  /** The value, in the quantity's units. */
  public void setValue(double value)
  {
    setSilently("Value", value);
    set("Definition", Double.toString(value));
  }

  public void setValueAndUnits(double value, Units units)
  {
    setSilently("Units", units);
    setValue(value);
  }

  /** A copy of the definition and units, which an editor can change: the quantity's one bean property. */
  @StarBeanProperty(display = "Value")
  public ScalarPhysicalQuantityInput getInput()
  {
    return new ScalarPhysicalQuantityInput(getDefinition(), getUnits(), this);
  }

  @Override
  public String toString()
  {
    Units u = getUnits();
    return u == null ? getDefinition() : getDefinition() + " " + u;
  }
}
