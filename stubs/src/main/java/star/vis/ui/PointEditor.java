// Stand-in for the host: a panel to enter a point or a direction as x, y and z with units.
package star.vis.ui;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import star.common.Dimensions;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.DoubleWithUnitsField;

/**
 * An edit of any of the three fields, by the user or by code, tells the edited observable. Without
 * units (a direction) the fields hold SI values.
 */
public class PointEditor extends JPanel
{
  private final DoubleWithUnitsField[] _fields = new DoubleWithUnitsField[3];
  private final Units _units;
  private final Observable _editedObservable = new Observable()
  {
    @Override
    public void notifyObservers(Object arg)
    {
      setChanged();
      super.notifyObservers(arg);
    }
  };

  /** The point starts at the origin, shown in the units (none for a direction). */
  public PointEditor(Units units)
  {
    super(new GridLayout(1, 3, 4, 4));
    _units = units;
    Observer relay = (o, arg) -> _editedObservable.notifyObservers();
    for (int i = 0; i < 3; i++)
    {
      _fields[i] = new DoubleWithUnitsField(0.0, units);
      _fields[i].getEditedObservable().addObserver(relay);
      add(_fields[i]);
    }
  }

  /** The x, y and z in SI units. */
  public double[] getSILabValue()
  {
    double[] values = new double[3];
    for (int i = 0; i < 3; i++)
    {
      values[i] = _units == null ? _fields[i].getDoubleValue() : _fields[i].getSIValue();
    }
    return values;
  }

  public Observable getEditedObservable()
  {
    return _editedObservable;
  }

  /** Sets x, y and z in SI units. */
  void setSIValue(double[] values)
  {
    for (int i = 0; i < 3; i++)
    {
      _fields[i].setDoubleValue(_units == null ? values[i] : _units.convertOutput(values[i]));
    }
  }

  /** Sets x, y and z in the shown units. */
  void setValue(double[] values)
  {
    for (int i = 0; i < 3; i++)
    {
      _fields[i].setDoubleValue(values[i]);
    }
  }

  /** The simulation's preferred length units, or null when it has none. */
  static Units lengthUnits(Simulation sim)
  {
    Dimensions length = new Dimensions();
    length.setLength(1);
    return sim.getUnitsManager().getPreferredUnits(length);
  }
}
