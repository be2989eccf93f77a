// Stand-in for the host: the editor of a point probe (a point and its coordinate system).
package star.vis.ui;

import javax.swing.JLabel;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.vis.PointPart;

public class PointProbeEditorPanel extends DerivedPartEditorPanel
{
  protected final PointEditor _edtPosition;
  protected final CoordinateSystemPanel _panCoordinateSystems;

  public PointProbeEditorPanel(Simulation sim)
  {
    super(sim);
    _edtPosition = new PointEditor(lengthUnits());
    _panCoordinateSystems = new CoordinateSystemPanel(sim);
    add(_panInputParts);
    add(_panDisplaySelect);
    add(new JLabel("Snap to"));
    add(_panSnapTarget);
    add(new JLabel("Point"));
    add(_edtPosition);
    add(new JLabel("Coordinate System"));
    add(_panCoordinateSystems);
  }

  /** Shows the point of the part (its Point, in SI lab units). */
  public void setSource(PointPart part)
  {
    DoubleVector p = part.getDoubleVector("Point");
    if (p != null)
    {
      _edtPosition.setSIValue(p.toDoubleArray());
    }
  }
}
