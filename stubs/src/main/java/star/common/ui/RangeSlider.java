// Stand-in for the host: a slider that picks a lower and an upper value within a range.
package star.common.ui;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.ScalarRange;

/**
 * Two sliders, one for each end, over the bounds cut into STEPS steps. The lower end never passes
 * the upper one. Listeners hear of every move of either end, with this slider as the source.
 */
public class RangeSlider extends JPanel
{
  private static final int STEPS = 1000;

  private final JSlider _lower;
  private final JSlider _upper;
  private final NumberFormat _labelFormat;
  private final boolean _paintLabels;
  private ScalarRange _bounds;

  /**
   * @param orientation SwingConstants.HORIZONTAL or VERTICAL
   * @param bounds the range the ends can move in
   * @param values the ends to start with
   * @param labelFormat how the bounds are written under the sliders; null for the default
   * @param paintLabels whether the bounds are written under the sliders
   */
  public RangeSlider(int orientation, ScalarRange bounds, ScalarRange values, NumberFormat labelFormat,
    boolean paintLabels)
  {
    super(orientation == SwingConstants.HORIZONTAL ? new GridLayout(2, 1) : new GridLayout(1, 2));
    _lower = new JSlider(orientation, 0, STEPS, 0);
    _upper = new JSlider(orientation, 0, STEPS, STEPS);
    _labelFormat = labelFormat == null ? NumberFormat.getInstance() : labelFormat;
    _paintLabels = paintLabels;
    add(_lower);
    add(_upper);
    setRange(bounds);
    setDoubleLowerValue(values.getMin());
    setDoubleUpperValue(values.getMax());
    _lower.addChangeListener(e -> {
      if (_lower.getValue() > _upper.getValue())
      {
        _upper.setValue(_lower.getValue());
      }
      fireStateChanged();
    });
    _upper.addChangeListener(e -> {
      if (_upper.getValue() < _lower.getValue())
      {
        _lower.setValue(_upper.getValue());
      }
      fireStateChanged();
    });
  }

  /** Sets the bounds; the ends keep their values, held within the new bounds. */
  public void setRange(ScalarRange bounds)
  {
    double lower = _bounds == null ? bounds.getMin() : getDoubleLowerValue();
    double upper = _bounds == null ? bounds.getMax() : getDoubleUpperValue();
    _bounds = new ScalarRange(bounds);
    for (JSlider s : new JSlider[] {_lower, _upper})
    {
      s.setLabelTable(labels());
      s.setPaintLabels(_paintLabels);
    }
    setDoubleLowerValue(lower);
    setDoubleUpperValue(upper);
  }

  public double getDoubleLowerValue()
  {
    return toDouble(_lower.getValue());
  }

  public double getDoubleUpperValue()
  {
    return toDouble(_upper.getValue());
  }

  public void setDoubleLowerValue(double value)
  {
    _lower.setValue(toStep(value));
  }

  public void setDoubleUpperValue(double value)
  {
    _upper.setValue(toStep(value));
  }

  public void addChangeListener(ChangeListener l)
  {
    listenerList.add(ChangeListener.class, l);
  }

  private void fireStateChanged()
  {
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
    {
      l.stateChanged(e);
    }
  }

  private double toDouble(int step)
  {
    return _bounds.getMin() + (_bounds.getMax() - _bounds.getMin()) * step / STEPS;
  }

  private int toStep(double value)
  {
    double width = _bounds.getMax() - _bounds.getMin();
    if (width <= 0)
    {
      return 0;
    }
    long step = Math.round((value - _bounds.getMin()) / width * STEPS);
    return (int) Math.max(0, Math.min(STEPS, step));
  }

  private Hashtable<Integer, JComponent> labels()
  {
    Hashtable<Integer, JComponent> table = new Hashtable<Integer, JComponent>();
    table.put(0, new JLabel(_labelFormat.format(_bounds.getMin())));
    table.put(STEPS, new JLabel(_labelFormat.format(_bounds.getMax())));
    return table;
  }
}
