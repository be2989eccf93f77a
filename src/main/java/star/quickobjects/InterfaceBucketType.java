package star.quickobjects;

public class InterfaceBucketType
{

  public InterfaceBucketType(PhysicsRegionType r1Type, PhysicsRegionType r2Type)
  {
    _r1Type = r1Type;
    _r2Type = r2Type;
  }

  // - Equivalence requires matching of types on one side and the other
  //   or, the types are flipped
  public boolean equals(InterfaceBucketType type)
  {
    return (_r1Type == type._r1Type && _r2Type == type._r2Type) || (_r1Type == type._r2Type && _r2Type == type._r1Type);
  }

  /**
   * Keeps constructor order, so two pairs that equals() treats as the same can still give
   * different labels, one per ordering.
   */
  public String getLabel()
  {
    return _r1Type.getLabel() + "||" + _r2Type.getLabel();
  }

  public String toString()
  {
    return getLabel();
  }

  public PhysicsRegionType _r1Type;
  public PhysicsRegionType _r2Type;

}
