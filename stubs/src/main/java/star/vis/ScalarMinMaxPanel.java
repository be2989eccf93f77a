// Stand-in for the host: a panel with the minimum and maximum of a scalar range, in chosen units.
package star.vis;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoDoubleField;
import star.common.Simulation;
import star.common.Units;

/**
 * The fields show the values in the panel's units; the getters give them in SI units. Without
 * units the fields hold SI values.
 */
public class ScalarMinMaxPanel extends JPanel
{
  private final Simulation _sim;
  private final NeoDoubleField _minField = new NeoDoubleField(0.0);
  private final NeoDoubleField _maxField = new NeoDoubleField(0.0);
  private final JLabel _unitsLabel = new JLabel();
  private Units _units;

  public ScalarMinMaxPanel(Simulation sim)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    _sim = sim;
    add(new JLabel("Min"));
    add(_minField);
    add(new JLabel("Max"));
    add(_maxField);
    add(_unitsLabel);
  }

  /** Sets the range (SI values) and the units to show it in. */
  public void set(double min, double max, Units units)
  {
    _units = units;
    _unitsLabel.setText(units == null ? "" : units.getPresentationName());
    _minField.setValue(toShown(min));
    _maxField.setValue(toShown(max));
  }

  /** Changes the units shown; the range keeps its SI values. */
  public void setUnits(Units units)
  {
    set(getMinValue(), getMaxValue(), units);
  }

  public Units getUnits()
  {
    return _units;
  }

  public void setScalarRangeFieldEnabled(boolean enabled)
  {
    _minField.setEnabled(enabled);
    _maxField.setEnabled(enabled);
  }

  /** The minimum in SI units. */
  public double getMinValue()
  {
    return toSI(_minField.getDoubleValue());
  }

  /** The maximum in SI units. */
  public double getMaxValue()
  {
    return toSI(_maxField.getDoubleValue());
  }

  private double toShown(double si)
  {
    return _units == null ? si : _units.convertOutput(si);
  }

  private double toSI(double shown)
  {
    return _units == null ? shown : _units.convertInput(shown);
  }
}
