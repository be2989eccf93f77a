// Stand-in for the host: what the user gives for a scalar quantity: a definition and units.
package star.common;

public class ScalarPhysicalQuantityInput
{
  private String _definition;
  private Units _units;
  private final ScalarPhysicalQuantity _quantity;

  public ScalarPhysicalQuantityInput(String definition, Units units, ScalarPhysicalQuantity quantity)
  {
    _definition = definition;
    _units = units;
    _quantity = quantity;
  }

  public ScalarPhysicalQuantityInput(ScalarPhysicalQuantityInput other)
  {
    this(other._definition, other._units, other._quantity);
  }

  public String getDefinition()
  {
    return _definition;
  }

  public void setDefinition(String definition)
  {
    _definition = definition;
  }

  public Units getUnits()
  {
    return _units;
  }

  public void setUnits(Units units)
  {
    _units = units;
  }

  /** The quantity this input is for. */
  public ScalarPhysicalQuantity getQuantity()
  {
    return _quantity;
  }

  /** The number, when the definition is one; null for an expression. */
  public Double isConstantValue()
  {
    return PhysicalQuantityParser.parseAsConstant(_definition);
  }

  public boolean getIsExpression()
  {
    return _definition != null && isConstantValue() == null;
  }

  @Override
  public String toString()
  {
    return _units == null ? _definition : _definition + " " + _units;
  }
}
