// Stand-in for the host: the table of a fan curve, with its volume-flow and pressure columns and units.
package star.flow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.Table;
import star.common.Units;

public class FanCurveTableLeaf extends ClientServerObject
{
  public FanCurveTableLeaf(ClientServerObjectKey key)
  {
    super(key);
  }

  public Table getActiveTable()
  {
    return (Table) getProperty("ActiveTable");
  }

  public void setActiveTable(Table table)
  {
    set("ActiveTable", table);
  }

  /** The name of the volume-flow column. */
  public String getActiveTableX()
  {
    return getString("ActiveTableX");
  }

  /** The name of the pressure column. */
  public String getActiveTableP()
  {
    return getString("ActiveTableP");
  }

  public Units getActiveUnitsX()
  {
    return (Units) getProperty("ActiveUnitsX");
  }

  public void setActiveUnitsX(Units units)
  {
    set("ActiveUnitsX", units);
  }

  public Units getActiveUnitsP()
  {
    return (Units) getProperty("ActiveUnitsP");
  }

  public void setActiveUnitsP(Units units)
  {
    set("ActiveUnitsP", units);
  }
}
