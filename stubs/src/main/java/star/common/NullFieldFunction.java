// Stand-in for the host: the field function that stands for "no field function".
package star.common;

import star.base.neo.ClientServerObjectKey;

public class NullFieldFunction extends FieldFunction
{
  public NullFieldFunction(ClientServerObjectKey key)
  {
    super(key);
  }
}
