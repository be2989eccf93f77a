// Stand-in for the host: a length dimension of a CAD model.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** A length dimension; its quantity is the child "Length". */
public class LengthDimension extends ClientServerObject
{
  public LengthDimension(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelScalarQuantity getLength()
  {
    return (CadModelScalarQuantity) getClientServerObject("Length");
  }
}
