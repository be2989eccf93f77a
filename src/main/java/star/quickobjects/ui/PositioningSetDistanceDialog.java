/*
 * An OK/Cancel dialog that asks for a distance given in meters, displayed in the simulation's
 * preferred length unit. The first getContent call stores the simulation and builds the panel only
 * once. onOk reads the value back in SI units, meters, and sets the OK flag. Callers should check
 * isOk, because getDistance otherwise returns the distance given to the constructor.
 */
package star.quickobjects.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.OkCancelDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;

@StarDialog(title="Set Distance")
public class PositioningSetDistanceDialog extends OkCancelDialog {

  @StarField("Distance")
  public static final String DISTANCE = Localizer.getField("DISTANCE");
  private Component _content = null;

  private double _distance;
  private DoubleWithUnitsField _distanceField;
  private Simulation _sim;

  private boolean _isOk = false;

  public PositioningSetDistanceDialog(double currentDistance) {
    _distance = currentDistance;
  }

  @Override
  protected Component getContent(SimulationProcessObject simDataObj) {
    if (_content == null) {
      _sim = simDataObj.getSimulation();
      _content = makePanel();
    }
    return _content;
  }

  private Component makePanel() {
    JPanel horizPanel = NeoGui.createHorizontalPanel();
    horizPanel.add(new JLabel(DISTANCE));
    horizPanel.add(NeoGui.relatedHorizontalStrut());
    Units units = _sim.getUnitsManager().getUnits("m");
    // The value is given with meter units first, because the constructor's distance is in meters.
    _distanceField = new DoubleWithUnitsField(_distance, units);
    // The preferred unit is looked up by the meter unit's dimensions, so it is always a length
    // unit.
    Units unitsPref = _sim.getUnitsManager().getPreferredUnits(units.getDimensions());
    _distanceField.setUnits(unitsPref);
    horizPanel.add(_distanceField);
    return horizPanel;
  }

  public void onOk() {
    // Reading the SI value returns meters whatever display unit the user chose, matching the unit
    // the constructor took.
    _distance = _distanceField.getSIValue();
    _isOk = true;
  }

  public double getDistance() {
    return _distance;
  }

  public boolean isOk() {
    return _isOk;
  }
}
