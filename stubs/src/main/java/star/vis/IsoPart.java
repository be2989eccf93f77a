// Stand-in for the host: a derived part made of the iso surfaces of a scalar field.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.base.neo.ScalarRange;
import star.common.FieldFunction;
import star.common.FvRepresentation;
import star.common.Part;

/**
 * Kept as properties: FieldFunction, Mode (the index of its IsoMode). Named children:
 * SingleIsoValue, MultiIsoValue, MultiRangeIsoValue.
 */
public class IsoPart extends Part
{
  public IsoPart(ClientServerObjectKey key)
  {
    super(key);
  }

  public FieldFunction getFieldFunction()
  {
    return (FieldFunction) getProperty("FieldFunction");
  }

  public IsoMode getModeEnum()
  {
    return IsoMode.values()[getInt("Mode")];
  }

  public SingleIsoValue getSingleIsoValue()
  {
    return (SingleIsoValue) getClientServerObject("SingleIsoValue");
  }

  public MultiIsoValue getMultiIsoValue()
  {
    return (MultiIsoValue) getClientServerObject("MultiIsoValue");
  }

  public MultiRangeIsoValue getMultiRangeIsoValue()
  {
    return (MultiRangeIsoValue) getClientServerObject("MultiRangeIsoValue");
  }

  /** The range of the field's values on the representation, as the server finds it (Min, Max). */
  public ScalarRange getRangeQuery(FieldFunction fieldFunction, FvRepresentation representation)
  {
    NeoProperty args = new NeoProperty();
    args.put("FieldFunction", fieldFunction);
    args.put("Representation", representation);
    NeoProperty answer = execute("GetRangeQuery", args);
    return new ScalarRange(answer.getDouble("Min"), answer.getDouble("Max"));
  }
}
