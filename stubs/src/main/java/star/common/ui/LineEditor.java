// Stand-in for the host: a panel to enter a line's two end points, each as x, y and z with units.
package star.common.ui;

import java.awt.GridLayout;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoObservable;
import star.common.Units;

/**
 * Point 0 is the start of the line and point 1 its end. Each coordinate is a DoubleWithUnitsField;
 * an edit of any of them tells the edited observable.
 */
public class LineEditor extends JPanel
{
  private final DoubleWithUnitsField[][] _fields = new DoubleWithUnitsField[2][3];
  private final NeoObservable _editedObservable = new NeoObservable();

  /** Both points start at the origin, in the given units. */
  public LineEditor(Units units)
  {
    super(new GridLayout(2, 4, 4, 4));
    Observer relay = (o, arg) -> _editedObservable.notifyObservers();
    for (int p = 0; p < 2; p++)
    {
      add(new JLabel(p == 0 ? "Start" : "End"));
      for (int i = 0; i < 3; i++)
      {
        _fields[p][i] = new DoubleWithUnitsField(0.0, units);
        _fields[p][i].getEditedObservable().addObserver(relay);
        add(_fields[p][i]);
      }
    }
  }

  /** The x, y and z of point 0 (start) or 1 (end), in SI. */
  public double[] getSILabValue(int point)
  {
    double[] values = new double[3];
    for (int i = 0; i < 3; i++)
    {
      values[i] = _fields[point][i].getSIValue();
    }
    return values;
  }

  public NeoObservable getEditedObservable()
  {
    return _editedObservable;
  }
}
