// Stand-in for the host: a field function (a quantity defined over the mesh).
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

/**
 * Kept as properties: Dimensions and MagnitudeFunction (for a vector function, the function of its
 * magnitude); its type is the child "TypeOption".
 */
public class FieldFunction extends NamedObject
{
  public FieldFunction(ClientServerObjectKey key)
  {
    super(key);
  }

  public Dimensions getDimensions()
  {
    Dimensions d = (Dimensions) getProperty("Dimensions");
    return d == null ? new Dimensions() : d;
  }

  public FieldFunctionTypeOption getTypeOption()
  {
    return (FieldFunctionTypeOption) getClientServerObject("TypeOption");
  }

  public FieldFunction getMagnitudeFunction()
  {
    return (FieldFunction) getProperty("MagnitudeFunction");
  }
}
