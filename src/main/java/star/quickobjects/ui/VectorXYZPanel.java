package star.quickobjects.ui;

import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import star.base.neo.DoubleVector;
import star.base.neo.NeoApplyResetPanel;
import star.base.neo.NeoGui;
import star.base.neo.NeoObservable;
import star.common.Dimensions;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;
import star.common.ui.DoubleWithUnitsField;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * A panel with three unit-aware fields for entering the X, Y and Z components of a vector.
 */
public class VectorXYZPanel extends NeoApplyResetPanel {

  /**
   * Both arrays always hold three entries (0 = X, 1 = Y, 2 = Z). They are filled in createContent,
   * so no accessor may run before construction finishes.
   */
  protected DoubleWithUnitsField[] _fields;
  protected JLabel[] _labels;
  protected Simulation _sim;
  protected boolean _noBorder = false;
  protected boolean _noLabels = false;
  protected Dimensions _dims;
  /**
   * Fires when any of the three fields is edited, relayed by ValueChangedObserver.
   */
  protected NeoObservable editedObservable = new NeoObservable();
  protected JLabel _title;

  @StarField("X")
  private static final String X = Localizer.getField("X");
  @StarField("Y")
  private static final String Y = Localizer.getField("Y");
  @StarField("Z")
  private static final String Z = Localizer.getField("Z");
  
  /** Creates a new VectorXYZPanel with default labels.  */
  public VectorXYZPanel(String title, double[] initialValues,
                        Dimensions dims,
                        Simulation sim) {
    // createContent reads _sim and _dims, so both must be assigned before it is called.
    _sim = sim;
    _dims = dims;
    createContent(title, initialValues);
  }
  
  /**  adds the labels and their fields to the supplied list */
  public void getFields(List<List<? extends Component>> components){
    
    // Each row pairs a label with its field, in X, Y, Z order.
    components.add(Arrays.asList(_labels[0] , (JComponent) _fields[0]       ));
    components.add(Arrays.asList(_labels[1] , (JComponent) _fields[1]       ));
    components.add(Arrays.asList(_labels[2] , (JComponent) _fields[2]       ));
  }
  
  /**
   * Labels and fields are also toggled one by one, because getFields can hand them to another
   * container that this panel's visibility would not reach.
   */
  public void setVisible( boolean flag ) {  
    super.setVisible(flag);
    for(int i=0;i<3; i++){
     _labels[i].setVisible(flag); 
     _fields[i].setVisible(flag);
    }
  }

  public VectorXYZPanel(String title, double[] initialValues,
                        Dimensions dims,
                        Simulation sim, boolean noBorder, boolean noLabels) {
    _sim = sim;
    _dims = dims;
    // doLayout reads these flags, so they must be set before createContent runs.
    _noBorder = noBorder;
    _noLabels = noLabels;
    createContent(title, initialValues);
  }

  /** Gets the values of this panel, in the panel's current units. */
  public double[] getValue() {
    double[] newComponents = new double[3];
    for (int i = 0; i < 3; i++) {
      newComponents[i] = _fields[i].getDoubleValue();
    }
    return newComponents;
  }

  /** Gets the values of this panel as a vector, in the panel's current units. */
  public Vector getVector() {
    Vector components = new Vector();
    for (int i = 0; i < 3; i++) {
      components.add(Double.valueOf(_fields[i].getDoubleValue()));
    }
    return components;
  }
  /** Returns true if all fields in this panel contain valid data. */
  public boolean vectorIsValid() {
    for (int i = 0; i < 3; i++) {
      // One field with a pending commit error makes the whole vector invalid, and the check stops
      // at the first one found.
      if (_fields[i].getCommitError() != null) {
        return false;
      }
    }
    return true;
  }
  
  /** Gets the values of this panel in SI units as a Vector3 object. */
  public Vector3 getSIValue() {
    return new Vector3(_fields[0].getSIValue(),
                       _fields[1].getSIValue(),
                       _fields[2].getSIValue());
  }

  /** Sets the values of this panel in SI units. */
  public void setSIValue(Vector3 val) {
    _fields[0].setSIValueSilently(val.x);
    _fields[1].setSIValueSilently(val.y);
    _fields[2].setSIValueSilently(val.z);
  }

  /** Gets the values of this panel in SI units as a lab array. */
  public double[] getSILabValue() {
    double[] values = new double[3];
    for (int i = 0; i < 3; i++) {
      values[i] = _fields[i].getSIValue();
    }
    return values;
  }

  /** Sets the values of this panel in SI units to that of a lab array. */
  public void setSILabValue(double[] value) {
    // The array must have at least three entries, read as SI values.
    setInternalValue(value);
  }

  /** Sets the values of this panel from SI values, converted to the panel's units. */
  public void setInternalValue(double[] v) {
    for (int i = 0; i < 3; i++) {
      // convertOutput turns an SI value into the field's units. For example, 0.25 m shown in mm
      // becomes 250.
      _fields[i].setDoubleValueSilently(_fields[i].getUnits().convertOutput(v[i]));
    }
  }
  
  /** Sets the values of this panel from SI values, converted to the panel's units. */
  public void setInternalVector(DoubleVector v) {
    for (int i = 0; i < 3; i++) {
      _fields[i].setDoubleValueSilently(_fields[i].getUnits().convertOutput(v.get(i)));
    }
  }

  /** Gets the values of this panel, in the panel's units, but converted to SI. */
  public double[] getInternalValue() {
    double[] newComponents = new double[3];
    for (int i = 0; i < 3; i++) {
      // convertInput is the reverse. For example, 250 shown in mm gives 0.25 in SI.
      newComponents[i] = _fields[i].getUnits().convertInput(_fields[i].getDoubleValue());
    }
    return newComponents;
  }

  /** Gets the values of this panel as a vector, in the panel's units, but converted to SI. */
  public Vector getInternalVector() {
    Vector components = new Vector();
    for (int i = 0; i < 3; i++) {
      components.add(Double.valueOf(_fields[i].getUnits().convertInput(_fields[i].getDoubleValue())));
    }
    return components;
  }
  
  /** Gets the units of the three fields as an array. */
  public Units[] getUnits() {
    Units[] units = new Units[3];
    for (int i = 0; i < 3; i++) {
      units[i] = _fields[i].getUnits();
    }
    return units;
  }
  
  /** Gets the units of the three fields as a Vector of Units objects. */
  public Vector getUnitsVector()  {
    Vector units = new Vector();
    for (int i = 0; i < 3; i++){
      units.add(getUnits(i));
    }
    return units;
  }

  /** Sets the values of this panel, in the panel's current units. */
  public void setValue(double[] v) {
    for (int i = 0; i < 3; i++) {
      // Values are taken as they are, in each field's current units, with no conversion. The array
      // needs at least three entries.
      _fields[i].setDoubleValueSilently(v[i]);
    }
  }

  /** Sets the values of this panel as a vector, in the panel's current units. */
  public void setVector(DoubleVector v) {
    for (int i = 0; i < 3; i++) {
      _fields[i].setDoubleValueSilently(v.get(i));
    }
  }


  /** Sets the units of this panel. */
  public void setUnits(int i, Units u) {
    _fields[i].setUnits(u);
  }

  /** Gets the units of this panel. */
  public Units getUnits(int i) {
    return _fields[i].getUnits();
  }

  /** Enables or disables the entire panel. */
  public void enableAll(boolean enable) {
    for (int i = 0; i < 3; i++) {
      _fields[i].setEnabled(enable);
    }
  }

  /** Enables or disables one of the three fields. */
  public void enablePoint(int coord, boolean enable) {
    _fields[coord].setEnabled(enable);
  }
  
  /** Sets whether this panel contains editable fields. */
  public void setEditable(boolean isEditable) {
    // Applies to the whole panel through NeoGui, unlike enableAll, which only touches the fields.
    NeoGui.setEnabled(this, isEditable);
  }

  /** Sets the Simulation of this panel and resets it. */
  public void setSimulation(Simulation s) {
    _sim = s;
    resetPanel();
  }

  /** Resets the labels to their default text. */
    public void resetPanel() {
      String xlabel = X;
      String ylabel = Y;
      String zlabel = Z;
      _labels[0].setText(xlabel);
      _labels[1].setText(ylabel);
      _labels[2].setText(zlabel);
  }

  private void createContent(String title, double[] initialValues) {
    // All three fields start in the simulation's preferred units for _dims, and initialValues are
    // read in those units. _sim and _dims must not be null, and initialValues needs at least three
    // entries.
    Units units = _sim.getUnitsManager().getPreferredUnits(_dims.getDimensions());    
    // One observer of each kind is shared by all three fields. UnitsChangedObserver finds the
    // source field by comparing observables.
    UnitsChangedObserver unitsChangedObserver = new UnitsChangedObserver();
    ValueChangedObserver valueChangedObserver = new ValueChangedObserver();
    _fields = new DoubleWithUnitsField[3];
    for (int i = 0; i < 3; i++) {
      _fields[i] = new DoubleWithUnitsField(initialValues[i], units);
      _fields[i].getUnitsChangedObservable().addObserver(unitsChangedObserver);
      _fields[i].getEditedObservable().addObserver(valueChangedObserver);
    }

    _labels = new JLabel[3];
    _labels[0] = new JLabel(X, SwingConstants.CENTER);
    _labels[1] = new JLabel(Y, SwingConstants.CENTER);
    _labels[2] = new JLabel(Z, SwingConstants.CENTER);
    
    doLayout(title);
    resetPanel();
  }
  
  protected void doLayout(String title) 
  {
    if (!_noBorder) {
        {
          // Five rows of three columns: label, strut, field. Spacer rows sit between the X, Y and
          // Z rows, giving 15 cells in total.
          JPanel props = new JPanel(new JCGridLayout(5,3));
          TitledBorder border3 = BorderFactory.createTitledBorder(title); 
          _title = null;
          props.setBorder(border3);
          props.add(_labels[0]);
          props.add( NeoGui.relatedHorizontalStrut());
          props.add(_fields[0]);
          props.add(NeoGui.minimumVerticalStrut());
          props.add(NeoGui.minimumVerticalStrut());
          props.add(NeoGui.minimumVerticalStrut());
          props.add( _labels[1]);
          props.add( NeoGui.relatedHorizontalStrut());
          props.add(_fields[1]);     
          props.add(NeoGui.minimumVerticalStrut());
          props.add(NeoGui.minimumVerticalStrut());
          props.add(NeoGui.minimumVerticalStrut());
          props.add(_labels[2]);
          props.add( NeoGui.relatedHorizontalStrut());
          props.add(_fields[2]);
          add(props);
        }
        
     } else if (!_noLabels) {
      {
        // Seven rows of three columns: a title row, then spacer rows alternating with the X, Y and
        // Z rows, giving 21 cells.
        JPanel props = new JPanel(new JCGridLayout(7,3));
        // A blank label fills the label column so the title lines up above the fields.
        props.add(new JLabel(" ", SwingConstants.CENTER));   
        props.add( NeoGui.relatedHorizontalStrut());
        _title = new JLabel(title, SwingConstants.CENTER);
        props.add(_title);   
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut());
        props.add( _labels[0]);
        props.add( NeoGui.relatedHorizontalStrut());
        props.add(_fields[0]);
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut());
        props.add(_labels[1]);
        props.add( NeoGui.relatedHorizontalStrut());
        props.add(_fields[1]); 
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut()); 
        props.add(NeoGui.minimumVerticalStrut());
        props.add(_labels[2]);
        props.add( NeoGui.relatedHorizontalStrut());
        props.add(_fields[2]);
        add(props);
      }
    } else {
      {
        // A single column. The labels still exist but are not added, so setVisible and setEnabled
        // still act on them.
        JPanel props = new JPanel(new JCGridLayout(7,1));
        _title = new JLabel(title, SwingConstants.CENTER);
        props.add(_title);
        props.add(NeoGui.minimumVerticalStrut());
        props.add(_fields[0]);
        props.add(NeoGui.minimumVerticalStrut());
        props.add(_fields[1]);  
        props.add(NeoGui.minimumVerticalStrut());   
        props.add(_fields[2]);
        add(props);
      }
    }
 }

  public NeoObservable getEditedObservable(){
    return editedObservable;
  }
  
  private class UnitsChangedObserver implements Observer {

    public void update(Observable observable, Object obj) {
      for (int i = 0; i < 3; i++) {
        // The loop stops at the first match, so only that field's units are copied to the others.
        if(observable.equals(_fields[i].getUnitsChangedObservable())) {
          changeUnits(i);
          break;
        }
      }
    }
  }

  
  private class ValueChangedObserver implements Observer{
    public ValueChangedObserver() { super(); }

    public void update(Observable obj1, Object obj2) {
      // The edit arguments are dropped, so listeners cannot tell which component changed.
      editedObservable.notifyObservers();
    }
  }
  
   
    
  /**
   * Copies the chosen field's units to the other two, so all three always share one unit.
   */
  public void changeUnits(int fieldSelected) {
    Units units = _fields[fieldSelected].getUnits();

    for (int i = 0; i < 3; i++) {
      if (i != fieldSelected) {
        _fields[i].setUnits(units);
      }
    }
  }
  
  
   public void setEnabled(boolean mode) {
     // The bordered layout has no title label
     if (_title != null) {
       _title.setEnabled(mode);
     }
    // Unlike enableAll, this also greys out the labels.
    for (int i = 0; i < 3; i++) {
      _fields[i].setEnabled(mode);
      _labels[i].setEnabled(mode);
    }
  }
}
