// Stand-in for the host: the value of a property that is an enumerated option.
package star.common;

public class EnumeratedOptionInput
{
  private final EnumeratedOption<?> _option;

  public EnumeratedOptionInput(EnumeratedOption<?> option)
  {
    _option = option;
  }

  public EnumeratedOption<?> getEnumeratedOption()
  {
    return _option;
  }

  @Override
  public String toString()
  {
    return _option.getTag(_option.getSelected());
  }
}
