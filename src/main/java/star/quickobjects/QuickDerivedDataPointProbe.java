/*
 * Client-side point probe that passes a single point to the server and returns the resulting point
 * part as the part it probes.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.CoordinateSystem;
import star.common.Part;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;
import star.quickobjects.ui.QuickDerivedDataPointProbeEditPanel;
import star.vis.PointPart;

public class QuickDerivedDataPointProbe extends QuickDerivedDataItem
{
  public QuickDerivedDataPointProbe(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public QuickDerivedDataItemEditPanel getEditPanel(boolean isCreating)
  {
    return new QuickDerivedDataPointProbeEditPanel(this, isCreating);
  }

  /**
   * The point is read in the given coordinate system. The call is journaled before the server
   * command runs, with the point and coordinate system in parameter order.
   */
  public void setPoint(DoubleVector point, CoordinateSystem csys)
  {
    NeoProperty args = new NeoProperty();
    args.put("Point", point);
    args.put("CoordinateSystem", csys);

    NeoJournableArgument[] argsArray = { new DoubleVectorArg(point), new NeoJournalObjectArg(csys) };
    methodToJournal("setPoint", argsArray);

    execute("SetQuickDerivedDataPointProbePoint", args);
  }

  public PointPart getPointPart()
  {
    // Reads the object attached under "PointPart"; the cast requires it to be a PointPart.
    return (PointPart) getClientServerObject("PointPart");
  }

  @Override
  public Part getPart()
  {
    return getPointPart();
  }
}
