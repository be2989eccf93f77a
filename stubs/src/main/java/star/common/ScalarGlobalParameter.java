// Stand-in for the host: a named scalar parameter that expressions refer to as ${name}.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;

/**
 * Kept as properties: InternalName (the name expressions use; it stays when the parameter is
 * renamed) and Dimensions; its value is the child "Quantity".
 */
public class ScalarGlobalParameter extends NamedObject
{
  public ScalarGlobalParameter(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getInternalName()
  {
    String n = getString("InternalName");
    return n == null ? getPresentationName() : n;
  }

  public Dimensions getDimensions()
  {
    Dimensions d = (Dimensions) getProperty("Dimensions");
    return d == null ? new Dimensions() : d;
  }

  public void setDimensions(Dimensions dimensions)
  {
    set("Dimensions", dimensions);
  }

  public IntVector getDimensionsVector()
  {
    return getDimensions().toIntVector();
  }

  /** The value, made on first use as the server always has one. */
  public ScalarPhysicalQuantity getQuantity()
  {
    ScalarPhysicalQuantity q = (ScalarPhysicalQuantity) getClientServerObject("Quantity");
    return q != null ? q : getObjectRegistry().create(ScalarPhysicalQuantity.class, "Quantity", this);
  }
}
