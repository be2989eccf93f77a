// Stand-in for the host: the editor of a line probe (two end points, a coordinate system, a resolution).
package star.vis.ui;

import javax.swing.JLabel;

import star.base.neo.DoubleVector;
import star.base.neo.NeoIntegerField;
import star.common.Simulation;
import star.vis.LinePart;

/** Point 0 is the start of the line and point 1 its end. */
public class LineProbeEditorPanel extends DerivedPartEditorPanel
{
  protected final PointEditor[] _edtPostn = new PointEditor[2];
  protected final CoordinateSystemPanel _panCoordinateSystems;
  protected final NeoIntegerField _edtResolution = new NeoIntegerField(1, Integer.MAX_VALUE, 1);

  public LineProbeEditorPanel(Simulation sim)
  {
    super(sim);
    _edtPostn[0] = new PointEditor(lengthUnits());
    _edtPostn[1] = new PointEditor(lengthUnits());
    _panCoordinateSystems = new CoordinateSystemPanel(sim);
    add(_panInputParts);
    add(_panDisplaySelect);
    add(new JLabel("Snap to"));
    add(_panSnapTarget);
    add(new JLabel("Point 1"));
    add(_edtPostn[0]);
    add(new JLabel("Point 2"));
    add(_edtPostn[1]);
    add(new JLabel("Coordinate System"));
    add(_panCoordinateSystems);
    add(new JLabel("Resolution"));
    add(_edtResolution);
  }

  /** Shows the line of the part (its Point1, Point2, in SI lab units, and its resolution). */
  public void setSource(LinePart part)
  {
    DoubleVector p1 = part.getDoubleVector("Point1");
    DoubleVector p2 = part.getDoubleVector("Point2");
    if (p1 != null)
    {
      _edtPostn[0].setSIValue(p1.toDoubleArray());
    }
    if (p2 != null)
    {
      _edtPostn[1].setSIValue(p2.toDoubleArray());
    }
    _edtResolution.setValue(part.getResolution());
  }
}
