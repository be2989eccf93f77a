// Stand-in for the host: a vector physical quantity of a server object, in some units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;

/** Kept as properties: Value (the components in the units) and Units. */
public class VectorPhysicalQuantity extends ClientServerObject
{
  public VectorPhysicalQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public Units getUnits()
  {
    return (Units) getProperty("Units");
  }

  /** The components in the quantity's units. */
  public DoubleVector getRawVector()
  {
    DoubleVector v = getDoubleVector("Value");
    return v == null ? new DoubleVector() : v;
  }

  /** The components in SI units. */
  public DoubleVector getVector()
  {
    return new DoubleVectorWithUnits(getRawVector(), getUnits()).getSIValues();
  }

  @Override
  public String toString()
  {
    return new DoubleVectorWithUnits(getRawVector(), getUnits()).toString();
  }
}
