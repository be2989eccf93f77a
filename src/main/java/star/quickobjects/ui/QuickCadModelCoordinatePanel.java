/*
 * Coordinate panel for CAD model positions that fills its three component fields, either from a
 * raw vector with per-component units or from an existing CadModelCoordinate. Both setters skip
 * fields that are disabled or not editable, leaving their contents as they were.
 */
package star.quickobjects.ui;

import star.base.neo.DoubleVector;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.ui.CadModelCoordinatePanel;
import star.common.CoordinateSystem;
import star.common.DoubleVectorWith3Units;
import star.common.Simulation;
import star.common.Units;

/**
 * This class defines a quickCadModelCoordinatePanel panel
 */
public class QuickCadModelCoordinatePanel extends CadModelCoordinatePanel {

  public QuickCadModelCoordinatePanel(String title,
          Simulation sim,
          CoordinateSystem csys,
          CadModelCoordinate coord,
          CadModel model) {
    super(title, sim, csys, coord, model);
  }
  
  void setVectorWithUnits(DoubleVector valueVec, Units[] units) {
    // Wraps the vector with the panel's coordinate system, so component i is written with raw
    // value i and units i.
    DoubleVectorWith3Units coordinate = new DoubleVectorWith3Units(valueVec, units, _csys);
    for(int i = 0; i < 3; i++) {
      if(_fields[i].isEnabled() && _fields[i].isEditable()) {
        _fields[i].set((Double)coordinate.getRawValues().get(i), coordinate.getUnits(i));
      }
    }
  }
  
  public void setCoordinatePanelValue(CadModelCoordinate pos) {
    for(int i = 0; i < 3; i++) {
      if(_fields[i].isEnabled() && _fields[i].isEditable()) {
        _fields[i].set(pos.getValue().getComponent(i), pos.getUnits(i));
      }
    }
  }
}
