// Stand-in for the host: the editor of a plane (origin and normal) in a coordinate system.
package star.vis.ui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.common.CoordinateSystem;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;
import star.vis.Scene;

/**
 * The fields show the origin and the normal in the panel's coordinate system, the origin in the
 * simulation's preferred length units; the "SILab" accessors give and take them in SI units in
 * the lab system. A change of any field, by the user or by code, tells the edited observable.
 */
public class PlaneEditPanel extends JPanel
{
  private final CoordinateSystem _csys;
  private final PointEditor _origin;
  private final PointEditor _normal = new PointEditor((Units) null);
  private final Observable _editedObservable = new Observable()
  {
    @Override
    public void notifyObservers(Object arg)
    {
      setChanged();
      super.notifyObservers(arg);
    }
  };
  private Scene _scene;

  public PlaneEditPanel(Simulation sim, CoordinateSystem csys, boolean showLabels)
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    _csys = csys;
    _origin = new PointEditor(PointEditor.lengthUnits(sim));
    Observer relay = (o, arg) -> _editedObservable.notifyObservers();
    _origin.getEditedObservable().addObserver(relay);
    _normal.getEditedObservable().addObserver(relay);
    if (showLabels)
    {
      add(new JLabel("Origin"));
    }
    add(_origin);
    if (showLabels)
    {
      add(new JLabel("Normal"));
    }
    add(_normal);
  }

  public void setScene(Scene scene)
  {
    _scene = scene;
  }

  public Observable getEditedObservable()
  {
    return _editedObservable;
  }

  /** Sets the origin in the panel's coordinate system and shown units. */
  public void setOriginValue(double[] origin)
  {
    _origin.setValue(origin);
  }

  /** Sets the normal in the panel's coordinate system. */
  public void setNormalValue(double[] normal)
  {
    _normal.setValue(normal);
  }

  public double[] getOriginSILabValue()
  {
    double[] local = _origin.getSILabValue();
    double[] o = _csys.getOriginVector().toDoubleArray();
    Vector3 d = _csys.transformCoordinate(new Vector3(local));
    return new double[] {o[0] + d.x, o[1] + d.y, o[2] + d.z};
  }

  public double[] getNormalSILabValue()
  {
    return _csys.transformCoordinate(new Vector3(_normal.getSILabValue())).toArray();
  }

  public void setOriginSILabValue(double[] origin)
  {
    _origin.setSIValue(_csys.transformLabCoordinate(new Vector3(origin)).toArray());
  }

  public void setNormalSILabValue(double[] normal)
  {
    double[] o = _csys.getOriginVector().toDoubleArray();
    Vector3 tip = new Vector3(o[0] + normal[0], o[1] + normal[1], o[2] + normal[2]);
    _normal.setSIValue(_csys.transformLabCoordinate(tip).toArray());
  }
}
