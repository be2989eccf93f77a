// Stand-in for the host: the CAD feature that translates bodies.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

/** A translation; its vector is the child "TranslationVector". */
public class MoveBodyFeature extends Feature
{
  public MoveBodyFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelCoordinate getTranslationVector()
  {
    return (CadModelCoordinate) getClientServerObject("TranslationVector");
  }
}
