// Stand-in for the host: a popup under a field with a slider that picks a value within a range.
package star.common.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.ScalarRange;

/**
 * Opens under its field when the field is pressed, once a closed range is set. The slider cuts
 * the range into STEPS steps; listeners hear of each move the user makes, with this popup as the
 * source.
 */
public class SliderPopup extends JPopupMenu
{
  private static final int STEPS = 1000;

  private final BoundedScalarField _field;
  private final JSlider _slider = new JSlider(0, STEPS, 0);
  private ScalarRange _range = null;
  private double _value = 0.0;
  private boolean _settingValue = false;

  public SliderPopup(BoundedScalarField field)
  {
    _field = field;
    setFocusable(false);
    add(_slider);
    _slider.addChangeListener(e -> {
      if (!_settingValue)
      {
        _value = _range.getMin() + (_range.getMax() - _range.getMin()) * _slider.getValue() / STEPS;
        fireStateChanged();
      }
    });
    _field.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (!isVisible() && _range != null && _range.isClosed() && _field.isEnabled())
        {
          show(_field, 0, _field.getHeight());
        }
      }
    });
  }

  /** Sets the range the slider spans; the value is kept. */
  public void setRange(ScalarRange range)
  {
    _range = new ScalarRange(range);
    setValue(_value);
  }

  public double getValue()
  {
    return _value;
  }

  /**
   * Moves the slider to the value, held within the range, without telling the listeners. Before a
   * range is set, the value is only kept.
   */
  public void setValue(double value)
  {
    _value = value;
    if (_range == null)
    {
      return;
    }
    double width = _range.getMax() - _range.getMin();
    long step = width > 0 ? Math.round((value - _range.getMin()) / width * STEPS) : 0;
    _settingValue = true;
    try
    {
      _slider.setValue((int) Math.max(0, Math.min(STEPS, step)));
    }
    finally
    {
      _settingValue = false;
    }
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
}
