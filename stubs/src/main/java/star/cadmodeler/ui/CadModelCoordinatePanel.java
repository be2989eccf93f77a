// Stand-in for the host: the panel that edits a coordinate of a CAD model, one field per component.
package star.cadmodeler.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelCoordinate;
import star.common.CoordinateSystem;
import star.common.Matrix4;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;
import star.common.ui.DoubleWithUnitsField;

/**
 * Three fields (X, Y, Z), each with the value and units of one component of the coordinate, in
 * the coordinate system {@link #_csys}. An edit of any field is told through
 * {@link #getEditedObservable()}.
 */
public class CadModelCoordinatePanel extends JPanel
{
  private static final String[] AXES = { "X", "Y", "Z" };

  protected DoubleWithUnitsField[] _fields;
  protected CoordinateSystem _csys;
  private final JLabel[] _labels = new JLabel[3];
  private final EditedObservable _editedObservable = new EditedObservable();
  private boolean _designParameterVisible = true;

  public CadModelCoordinatePanel(String title, Simulation sim, CoordinateSystem csys, CadModelCoordinate coord, CadModel model)
  {
    _csys = csys;
    DoubleVector value = coord.getValue();
    Observer edited = new Observer()
    {
      @Override
      public void update(Observable o, Object arg)
      {
        _editedObservable.notifyObservers();
      }
    };
    _fields = new DoubleWithUnitsField[3];
    for (int i = 0; i < 3; i++)
    {
      _fields[i] = new DoubleWithUnitsField(value.getComponent(i), coord.getUnits(i));
      _fields[i].getEditedObservable().addObserver(edited);
      _labels[i] = new JLabel(AXES[i]);
    }
    setBorder(BorderFactory.createTitledBorder(title));
    add(NeoGui.createGroupLayoutPanel(getComponentList()));
  }

  /** The rows of the panel, a label and a field each; a caller may add rows and lay them out. */
  public List<List<? extends Component>> getComponentList()
  {
    List<List<? extends Component>> rows = new ArrayList<List<? extends Component>>();
    for (int i = 0; i < 3; i++)
    {
      rows.add(Arrays.asList(_labels[i], _fields[i]));
    }
    return rows;
  }

  /** Shows or hides the choice of design parameters of the model for the components. */
  public void setDesignParameterVisible(boolean visible)
  {
    _designParameterVisible = visible;
  }

  public Observable getEditedObservable()
  {
    return _editedObservable;
  }

  /** The components in their fields' units. */
  public double[] getValue()
  {
    double[] value = new double[3];
    for (int i = 0; i < 3; i++)
    {
      value[i] = _fields[i].getDoubleValue();
    }
    return value;
  }

  public Units getUnits(int i)
  {
    return _fields[i].getUnits();
  }

  /** The point in SI units and lab coordinates: the lab transform of the system, then its origin. */
  public double[] getSILabValue()
  {
    double[] local = new double[3];
    for (int i = 0; i < 3; i++)
    {
      local[i] = _fields[i].getSIValue();
    }
    if (_csys == null)
    {
      return local;
    }
    Matrix4 m = _csys.getLabTransform();
    DoubleVector origin = _csys.getOriginVector();
    return new double[] {
      m.m00 * local[0] + m.m01 * local[1] + m.m02 * local[2] + origin.getComponent(0),
      m.m10 * local[0] + m.m11 * local[1] + m.m12 * local[2] + origin.getComponent(1),
      m.m20 * local[0] + m.m21 * local[1] + m.m22 * local[2] + origin.getComponent(2) };
  }

  /** Sets the components from SI values in the panel's coordinate system. */
  public void setSIValue(Vector3 value)
  {
    _fields[0].setSIValue(value.x);
    _fields[1].setSIValue(value.y);
    _fields[2].setSIValue(value.z);
  }

  /** Shows the coordinate's values, each in its own units. */
  public void setFromCoordinate(CadModelCoordinate coord)
  {
    DoubleVector value = coord.getValue();
    for (int i = 0; i < 3; i++)
    {
      _fields[i].set(value.getComponent(i), coord.getUnits(i));
    }
  }

  /** From now on the components are in this coordinate system. */
  public void resetCoordinateSystem(CoordinateSystem csys)
  {
    _csys = csys;
  }

  private static class EditedObservable extends Observable
  {
    @Override
    public void notifyObservers()
    {
      setChanged();
      super.notifyObservers();
    }
  }
}
