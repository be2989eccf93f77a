/*
 * An OK/Cancel dialog that asks for an angle, taking it in radians and showing it in degrees. The
 * first getContent call stores the simulation and builds the panel once, since it needs the
 * simulation's units. onOk reads the field back in SI units and sets the OK flag. Callers should
 * check isOk, because getAngle otherwise returns the angle passed to the constructor.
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

@StarDialog(title="Set Angle")
public class PositioningSetAngleDialog extends OkCancelDialog {

  @StarField("Angle")
  public static final String ANGLE = Localizer.getField("ANGLE");
  private Component _content = null;

  private double _angle;
  private DoubleWithUnitsField _angleField;
  private Simulation _sim;

  private boolean _isOk = false;

  public PositioningSetAngleDialog(double currentAngle) {
    _angle = currentAngle;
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
    horizPanel.add(new JLabel(ANGLE));
    horizPanel.add(NeoGui.relatedHorizontalStrut());
    Units units = _sim.getUnitsManager().getUnits("deg");
    // Radians are converted to degrees for display, e.g. π/2 becomes 90.0 deg.
    _angleField = new DoubleWithUnitsField(_angle * 180.0 / Math.PI, units);
    horizPanel.add(_angleField);
    return horizPanel;
  }

  public void onOk() {
    // The SI value of an angle is in radians, so getAngle returns the same unit the constructor
    // took.
    _angle = _angleField.getSIValue();
    _isOk = true;
  }

  public double getAngle() {
    return _angle;
  }

  public boolean isOk() {
    return _isOk;
  }
}
