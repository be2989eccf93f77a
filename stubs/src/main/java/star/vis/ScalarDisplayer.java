// Stand-in for the host: a displayer that colours parts by a scalar field.
package star.vis;

import star.base.neo.ClientServerObjectKey;

/** Named children: ScalarDisplayQuantity, Legend. */
public class ScalarDisplayer extends Displayer
{
  public ScalarDisplayer(ClientServerObjectKey key)
  {
    super(key);
  }

  public ScalarDisplayQuantity getScalarDisplayQuantity()
  {
    return (ScalarDisplayQuantity) getClientServerObject("ScalarDisplayQuantity");
  }
}
