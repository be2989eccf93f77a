/*
 * Popup shown beneath a text field that holds either a status label or a range slider, depending
 * on the range it is given. Construction hooks a mouse listener onto the owner field and shows a
 * loading message. setRange then swaps the content: a null range gives a failure message, a closed
 * range gives a slider, and any other range gives a hint or an empty, hidden popup. Change
 * listeners and the value from setValue are stored, so they apply whether they arrive before or
 * after the slider is created.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import star.base.neo.ScalarRange;
import star.common.ui.RangeSlider;
import star.coremodule.ui.outlineeditor.OutlineFixPopupListenerImpl;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class RangeSliderPopup extends JPopupMenu
{

    @StarField("Loading range...")
    private static final String LOADING_RANGE = Localizer.getField("LOADING_RANGE");
    @StarField("Unable to load range")
    private static final String RANGE_LOAD_FAILURE = Localizer.getField("RANGE_LOAD_FAILURE");
    @StarField("Range: %s")
    private static final String RANGE_HINT = Localizer.getField("RANGE_HINT");

    private RangeSlider _rangeSlider;
    private JTextField _tfOwner;
    private JLabel _rangeHint;
    private ScalarRange _rangeValues;
    /**
     * Kept so that listeners added before the slider exists are attached when setRange creates it.
     */
    private List<ChangeListener> _sliderChangeListeners = new ArrayList<>();

    public RangeSliderPopup(JTextField owner)
    {
        this._tfOwner = owner;
        addListeners();

        displayText(LOADING_RANGE);
    }

    private void addListeners()
    {
        setFocusable(false);
        getOwner().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent ev)
            {
                // Pressing in the field shows the popup just below it, but only if it is hidden
                // and has content. An emptied popup therefore stays closed until setRange adds
                // content again.
                if (isVisible() == false && getComponentCount() > 0)
                {
                    show(getOwner(),
                            0,
                            getOwner().getHeight());
                }
            }

        });
        addPopupMenuListener(new OutlineFixPopupListenerImpl(getOwner()));

    }

    private void displayText(String text)
    {

        if (null == _rangeHint)
            _rangeHint = new JLabel(text);
        else
            _rangeHint.setText(text);

        setComponent(_rangeHint);
    }

    /**
     * Clears the popup only when its single child is a different component, then adds the new one
     * and packs to resize.
     */
    private void setComponent(Component component)
    {
        if (getComponentCount() == 1 && getComponent(0)
                != component)
        {
          removeAll();
        }
        add(component, BorderLayout.CENTER);
        pack();
    }

    private JTextField getOwner()
    {
        return _tfOwner;
    }

    public void setRange(ScalarRange range)
    {
        if (null == range)
        {
            displayText(RANGE_LOAD_FAILURE);
        }
        else if (range.isClosed())
        {
            // The slider is created once, on the first closed range. Later closed ranges only
            // update its range, which keeps its listeners and values.
            if (null == _rangeSlider)
            {
                _rangeSlider = new RangeSlider(0,
                        range,
                        range,
                        null,
                        true);

                // Applies a value given through setValue before the slider existed.
                if (_rangeValues != null)
                {
                    _rangeSlider.setDoubleLowerValue(_rangeValues.getMin());
                    _rangeSlider.setDoubleUpperValue(_rangeValues.getMax());
                }

                for (ChangeListener l : _sliderChangeListeners)
                {
                    _rangeSlider.addChangeListener(l);
                }
            }
            else
                _rangeSlider.setRange(range);

            setComponent(_rangeSlider);
        }
        else
        {
            // A range that is not common shows as text, e.g. "Range: " followed by the range's
            // string form. A common range empties and hides the popup instead.
            if (ShowThisRange(range))
                displayText(String.format(RANGE_HINT, range.toString()));
            else
            {
                removeAll();
                this.setVisible(false);
            }
        }

    }

    /**
     * The value is kept even when no slider exists yet, so a slider created later starts at it.
     */
    public void setValue(ScalarRange scalarRange)
    {
        _rangeValues = scalarRange;
        if (_rangeSlider != null)
        {
            _rangeSlider.setDoubleLowerValue(scalarRange.getMin());
            _rangeSlider.setDoubleUpperValue(scalarRange.getMax());
        }
    }

    /**
     * Has no effect before the slider exists; unlike setValue, the value is not stored for later.
     */
    public void setMinValue(double value)
    {
        if (_rangeSlider != null)
        {
            _rangeSlider.setDoubleLowerValue(value);
        }
    }

    public void setMaxValue(double value)
    {
        if (_rangeSlider != null)
        {
            _rangeSlider.setDoubleUpperValue(value);
        }
    }

    /**
     * Returns null until a closed range has created the slider.
     */
    public ScalarRange getValueRange()
    {
        if (_rangeSlider!= null)
        {
            return new ScalarRange(_rangeSlider.getDoubleLowerValue(), _rangeSlider.getDoubleUpperValue());
        }
        return null;
    }

    public void addChangeListener(ChangeListener l)
    {
        // Null listeners are ignored, so the list and the slider never hold null.
        if (null == l)
            return;
        _sliderChangeListeners.add(l);
        if (_rangeSlider != null)
            _rangeSlider.addChangeListener(l);
    }



    private boolean ShowThisRange(ScalarRange range)
    {
        if (range != null)
            return !range.isCommon();
        return false;
    }

}
