// Stand-in for the host: the kind of a field function's values (scalar, vector, ...).
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** The kind is kept as property Type (a Type). */
public class FieldFunctionTypeOption extends ClientServerObject
{
  public enum Type
  {
    SCALAR,
    VECTOR,
    RELATIVE_SCALAR,
    RELATIVE_VECTOR
  }

  public static final Type Vector = Type.VECTOR;

  public FieldFunctionTypeOption(ClientServerObjectKey key)
  {
    super(key);
  }

  public Type getType()
  {
    return (Type) getProperty("Type");
  }
}
