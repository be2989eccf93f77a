/*
 * Abstract base for drag-and-drop task panes that edit one size either as a percentage of a base
 * size or as an absolute value. Subclasses supply the title, extra layout rows, dirty marking, the
 * initial mode and the base size with its units. makePanel wires the listeners and builds the
 * layout. Percentage edits re-derive the absolute text, and absolute edits re-derive the
 * percentage; every real change sets _isDirty and calls markPanelDirty.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.ui.DNDTaskPane;

public abstract class QuickEditSizePaneBase extends DNDTaskPane {

  @StarField("Target Size (%)")
  public static final String TARGET_SIZE_PERCENT = Localizer.getField("TARGET_SIZE_PERCENT");

  @StarField("Percentage of Base")
  public static final String RELATIVE = Localizer.getField("RELATIVE");

  @StarField("Absolute Size")
  public static final String ABSOLUTE = Localizer.getField("ABSOLUTE");

  protected boolean _isDirty = false;

  protected JRadioButton _relativeButton = new JRadioButton(RELATIVE);
  protected JRadioButton _absoluteButton = new JRadioButton(ABSOLUTE);

  protected NeoDoubleField _relativeSize = null;
  protected QuickScalarPhysicalQuantityField _absoluteSize = null;
  protected ScalarPhysicalQuantityField _disabledAbsoluteSize = null;
  protected JPanel _relativeAbsPanel = null;

  private ScalarPhysicalQuantityInput _oldInput = null;
  /**
   * Holds the percentage at the moment its field gained focus; MyActionListener and the focus
   * listener compare against it.
   */
  double _oldValue = 0d;

  protected abstract void setPaneTitle();

  protected abstract void addCustomComponents(List<List<? extends Component>> components);

  protected abstract void initializeSizes();

  protected abstract void markPanelDirty();

  protected abstract void setRelativeOrAbsoluteSelected();

  protected abstract Double getBaseSizeFromBaseSizePaneOrOperation();

  protected abstract Units getBaseSizeUnitsFromBaseSizePaneOrOperation();

  /**
   * Must run after _relativeSize, _absoluteSize and _disabledAbsoluteSize exist, because it
   * attaches listeners to them and lays them out.
   */
  protected void makePanel() {
    setPaneTitle();

    _relativeAbsPanel = NeoGui.createHorizontalBoxPanel();
    buildRelativeAbsolutePanel(_relativeAbsPanel);

    _relativeSize.addActionListener(new MyActionListener());
    _relativeSize.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        _oldValue = relsize.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        try {
          // On a ParseException the field keeps its last committed value, so an unparsable entry
          // counts as no change.
          relsize.commitEdit();
        } catch (ParseException e1) {
        }
        // A focus change without an edit neither marks the pane dirty nor rewrites the absolute
        // size.
        if (_oldValue == relsize.getDoubleValue()) {
          return;
        }
        _isDirty = true;
        markPanelDirty();
        updateAbsoluteSize();
      }
    });

    _absoluteSize.getValidChangeObservable().addObserver(new AbsoluteSizeFieldChangedObserver());
    updateSizePanel();
  }

  protected void setAbsoluteRadioButtonLabel(String label) {
    _absoluteButton.setText(label);
  }

  protected void setRelativeRadioButtonLabel(String label) {
    _relativeButton.setText(label);
  }

  /**
   * Runs on each valid change of the absolute field, then recomputes the percentage against the
   * current base size.
   */
  private class AbsoluteSizeFieldChangedObserver extends NeoObserver {
    @Override
    public void update(NeoSubject subject, Object arg) {
      _isDirty = true;
      markPanelDirty();
      updateRelativeSize();
    }
  }

  /**
   * Discards and rebuilds the content: the subclass rows first, then the mode buttons, then either
   * the percentage with its disabled absolute copy or the editable absolute field.
   */
  private void updateSizePanel() {
    removeAll();
    JPanel newPanel = new JPanel();
    JPanel sizePanel = NeoGui.createVerticalPanel(2);

    List<List<? extends Component>> components = new ArrayList<>();
    addCustomComponents(components);

    components.add(Arrays.asList(NeoGui.createCenteredHorizontalBoxPanel(_relativeAbsPanel)));

    if (_relativeButton.isSelected()) {
      sizePanel.add(_relativeSize);
      sizePanel.add(_disabledAbsoluteSize);
    } else {
      sizePanel.add(_absoluteSize);
    }
    components.add(Arrays.asList(sizePanel));

    NeoGui.applyGroupLayoutTo(newPanel, components, 2);
    add(newPanel);

    revalidate();
  }

  private void buildRelativeAbsolutePanel(JPanel relativeAbsPanel) {
    _relativeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateSizePanel();
        _isDirty = true;
        markPanelDirty();
      }
    });

    // Called between the two listener registrations; programmatic selection fires no ActionEvent,
    // so the initial mode does not mark the pane dirty.
    setRelativeOrAbsoluteSelected();

    _absoluteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateSizePanel();
        _isDirty = true;
        markPanelDirty();
      }
    });

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(_relativeButton);
    buttonGroup.add(_absoluteButton);

    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_relativeButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_absoluteButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());
  }

  /**
   * The size form the user edits in the current mode stays fixed, and the other form is recomputed
   * for the new base size.
   */
  public void updateSizeOnBaseSizeChange() {
    if (_absoluteButton.isSelected())
      updateRelativeSize();
    else
      updateAbsoluteSize();
  }

  /**
   * Treats the field's value as SI and converts it into the base size units. For example, 0.002 SI
   * against a base of 4 mm gives 2 mm, and 100 × 2 / 4 = 50 percent.
   */
  protected void updateRelativeSize() {
    double absValue = _absoluteSize.getDoubleValue();
    DoubleWithUnits absDWU = new DoubleWithUnits(absValue, _absoluteSize.getInput().getUnits());
    DoubleWithUnits baseDWU  = new DoubleWithUnits(getBaseSizeFromBaseSizePaneOrOperation(),
        getBaseSizeUnitsFromBaseSizePaneOrOperation());

    absDWU.setSIValue(absValue); // set the value in SI
    absDWU.setUnits(baseDWU.getUnits(), true);
    double absRawValue = absDWU.getRawValue(); // is in terms of base units
    double baseRawValue = baseDWU.getRawValue();  // is in terms of base units
    double relativeSize = 100 * (absRawValue / baseRawValue);

    // A zero base size would make the quotient infinite or NaN, so both fields are left unchanged.
    if (getBaseSizeFromBaseSizePaneOrOperation() != 0) {
      _relativeSize.setValue(relativeSize);
      _disabledAbsoluteSize.setText(String.valueOf(absRawValue)+" "+ baseDWU.getUnits());
    }
  }

  /**
   * For example, 25 percent of a base size of 2.0 gives 0.5, written with the base size units into
   * both absolute fields.
   */
  protected void updateAbsoluteSize() {
    double absValue =  (_relativeSize.getDoubleValue() * getBaseSizeFromBaseSizePaneOrOperation()) / 100d;
    String absValueString = String.valueOf(absValue) + " " + getBaseSizeUnitsFromBaseSizePaneOrOperation();
    _disabledAbsoluteSize.setText(absValueString);
    _absoluteSize.setText(absValueString);
  }

  /**
   * Only NeoDoubleField sources are checked; events from any other source are ignored.
   */
  public class MyActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof NeoDoubleField) {
        if (_oldValue == ((NeoDoubleField)e.getSource()).getDoubleValue()) {
          return;
        }
        _isDirty = true;
        markPanelDirty();
      }
    }
  }
}
