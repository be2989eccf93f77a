/*
 * Client-side line probe that passes its line definition to the server and returns the resulting
 * line part as the part it probes.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.CoordinateSystem;
import star.common.Part;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;
import star.quickobjects.ui.QuickDerivedDataLineProbeEditPanel;
import star.vis.LinePart;

public class QuickDerivedDataLineProbe extends QuickDerivedDataItem
{
  public QuickDerivedDataLineProbe(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public QuickDerivedDataItemEditPanel getEditPanel(boolean isCreating)
  {
    return new QuickDerivedDataLineProbeEditPanel(this, isCreating);
  }

  /**
   * The line is defined by two end points in the given coordinate system and sampled at the given
   * resolution. The call is journaled before the server command is sent, with its four arguments
   * in the same order as the method's parameters.
   */
  public void setLine(DoubleVector point1, DoubleVector point2, CoordinateSystem csys, int resolution)
  {
    NeoProperty args = new NeoProperty();
    args.put("Point1", point1);
    args.put("Point2", point2);
    args.put("CoordinateSystem", csys);
    args.put("Resolution", resolution);

    NeoJournableArgument[] argsArray = { new DoubleVectorArg(point1), new DoubleVectorArg(point2), new NeoJournalObjectArg(csys), new NeoIntArg(resolution) };
    methodToJournal("setLine", argsArray);

    execute("SetQuickDerivedDataLineProbeLine", args);
  }

  public LinePart getLinePart()
  {
    // Looks up the object the server attached under "LinePart"; the cast requires it to be a
    // LinePart.
    return (LinePart) getClientServerObject("LinePart");
  }

  @Override
  public Part getPart()
  {
    // Gives the base class the line part, so generic item code works on whatever part this probe
    // produced.
    return getLinePart();
  }
}
