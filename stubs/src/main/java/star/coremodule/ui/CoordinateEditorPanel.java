// Stand-in for the host: edits the three components of a vector in a coordinate system, with units.
package star.coremodule.ui;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;

/**
 * Each component is shown in the simulation's preferred length units. Rows: the title (when not
 * empty), one row per component (name, field, and units when asked for), and a coordinate system
 * chooser when asked for. An edited component is told to the edited observable.
 */
public class CoordinateEditorPanel extends JPanel
{
  private static final String[] NAMES = { "X", "Y", "Z" };

  private final Simulation _sim;
  private final Units _units;
  private CoordinateSystem _coordinateSystem;
  private final double[] _values = new double[3];
  private final JTextField[] _fields = new JTextField[3];
  private final List<List<? extends Component>> _rows = new ArrayList<List<? extends Component>>();
  private final EditedObservable _editedObservable = new EditedObservable();

  /** Tells its observers at each notification. */
  private static class EditedObservable extends Observable
  {
    @Override
    public void notifyObservers(Object arg)
    {
      setChanged();
      super.notifyObservers(arg);
    }
  }

  /**
   * @param siValues the components in SI units
   * @param withUnits whether each row shows its units
   * @param withCoordinateSystem whether a row offers the coordinate systems to choose from
   */
  public CoordinateEditorPanel(String title, double[] siValues, Simulation simulation,
    CoordinateSystem coordinateSystem, boolean withUnits, boolean withCoordinateSystem)
  {
    _sim = simulation;
    _coordinateSystem = coordinateSystem;
    Dimensions dims = new Dimensions();
    dims.setLength(1);
    _units = simulation.getUnitsManager().getPreferredUnits(dims.getDimensions());

    if (title != null && !title.isEmpty())
    {
      _rows.add(Arrays.asList(new JComponent[] { new JLabel(title) }));
    }
    for (int i = 0; i < 3; i++)
    {
      final int index = i;
      _values[i] = _units.convertOutput(siValues[i]);
      _fields[i] = new JTextField(Double.toString(_values[i]), 10);
      _fields[i].addActionListener(e -> edited(index));
      _fields[i].addFocusListener(new FocusAdapter()
      {
        @Override
        public void focusLost(FocusEvent e)
        {
          edited(index);
        }
      });
      List<JComponent> row = new ArrayList<JComponent>();
      row.add(new JLabel(NAMES[i]));
      row.add(_fields[i]);
      if (withUnits)
      {
        row.add(new JLabel(_units.toString()));
      }
      _rows.add(row);
    }
    if (withCoordinateSystem)
    {
      CoordinateSystemComboBox box = new CoordinateSystemComboBox(simulation);
      box.setSelectedCoordinateSystem(coordinateSystem);
      box.addActionListener(e -> resetCoordinateSystem((CoordinateSystem) box.getSelectedItem()));
      _rows.add(Arrays.asList(new JComponent[] { new JLabel("Coordinate System"), box }));
    }
    for (List<? extends Component> row : _rows)
    {
      for (Component c : row)
      {
        add(c);
      }
    }
  }

  private void edited(int index)
  {
    try
    {
      double v = Double.parseDouble(_fields[index].getText().trim());
      if (v != _values[index])
      {
        _values[index] = v;
        _editedObservable.notifyObservers(this);
      }
    }
    catch (NumberFormatException ex)
    {
      _fields[index].setText(Double.toString(_values[index]));
    }
  }

  private void show(double[] values)
  {
    for (int i = 0; i < 3; i++)
    {
      _values[i] = values[i];
      _fields[i].setText(Double.toString(values[i]));
    }
  }

  /** The rows of components, for a caller that lays them out itself. */
  public List<List<? extends Component>> getComponentList()
  {
    return _rows;
  }

  public Observable getEditedObservable()
  {
    return _editedObservable;
  }

  /** The components as shown, in the units of getUnitsVector(). */
  public Vector<Double> getVector()
  {
    Vector<Double> v = new Vector<Double>();
    for (double d : _values)
    {
      v.add(d);
    }
    return v;
  }

  public Vector<Units> getUnitsVector()
  {
    return new Vector<Units>(Arrays.asList(_units, _units, _units));
  }

  public CoordinateSystem getCoordinateSystem()
  {
    return _coordinateSystem;
  }

  /** Shows the SI vector in the panel's units. */
  public void setSIValue(Vector3 siValue)
  {
    show(new double[] { _units.convertOutput(siValue.x), _units.convertOutput(siValue.y), _units.convertOutput(siValue.z) });
  }

  /**
   * Re-expresses the vector in the new coordinate system: through the laboratory frame, with each
   * system's origin taken off, so the vector keeps its direction and length.
   */
  public void resetCoordinateSystem(CoordinateSystem coordinateSystem)
  {
    if (coordinateSystem == null || coordinateSystem == _coordinateSystem)
    {
      return;
    }
    Vector3 zero = new Vector3(0.0, 0.0, 0.0);
    Vector3 local = new Vector3(_units.convertInput(_values[0]), _units.convertInput(_values[1]),
      _units.convertInput(_values[2]));
    Vector3 labTip = _coordinateSystem.transformCoordinate(local);
    Vector3 labTail = _coordinateSystem.transformCoordinate(zero);
    Vector3 lab = new Vector3(labTip.x - labTail.x, labTip.y - labTail.y, labTip.z - labTail.z);
    Vector3 newTip = coordinateSystem.transformLabCoordinate(lab);
    Vector3 newTail = coordinateSystem.transformLabCoordinate(zero);
    _coordinateSystem = coordinateSystem;
    show(new double[] { _units.convertOutput(newTip.x - newTail.x), _units.convertOutput(newTip.y - newTail.y),
      _units.convertOutput(newTip.z - newTail.z) });
    _editedObservable.notifyObservers(this);
  }
}
