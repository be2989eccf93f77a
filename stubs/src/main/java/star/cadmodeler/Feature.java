// Stand-in for the host: a feature of a CAD model's feature tree.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/**
 * A feature. Its place in the model's history is the property "Index"; its quantities and
 * coordinates are its named children.
 */
public class Feature extends ClientServerObject
{
  public Feature(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The model that holds this feature. */
  public CadModel getModel()
  {
    return CadModel.modelOf(this);
  }

  public int getIndex()
  {
    return getInt("Index");
  }
}
