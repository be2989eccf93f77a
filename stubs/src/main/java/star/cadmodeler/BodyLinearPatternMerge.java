// Stand-in for the host: the CAD feature that repeats a body along two directions and merges the copies.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

/**
 * A linear pattern in two directions. Each direction has its vector ("Direction1", "Direction2"),
 * the distance between copies ("Distance1", "Distance2") and the number of copies ("NumberCopy1",
 * "NumberCopy2"), all named children.
 */
public class BodyLinearPatternMerge extends Feature
{
  public BodyLinearPatternMerge(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModelCoordinate getDirection1()
  {
    return (CadModelCoordinate) getClientServerObject("Direction1");
  }

  public CadModelCoordinate getDirection2()
  {
    return (CadModelCoordinate) getClientServerObject("Direction2");
  }

  public CadModelScalarQuantity getDistance1()
  {
    return (CadModelScalarQuantity) getClientServerObject("Distance1");
  }

  public CadModelScalarQuantity getDistance2()
  {
    return (CadModelScalarQuantity) getClientServerObject("Distance2");
  }

  public CadModelScalarQuantity getNumberCopy1()
  {
    return (CadModelScalarQuantity) getClientServerObject("NumberCopy1");
  }

  public CadModelScalarQuantity getNumberCopy2()
  {
    return (CadModelScalarQuantity) getClientServerObject("NumberCopy2");
  }
}
