package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NeoException;
import star.base.neo.NeoGui;
import star.base.neo.NeoSubject;
import star.common.GraphicsPlotPanel;
import star.common.PlotObject;
import star.common.PolynomialInput;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.SimulationProcessObject;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.coremodule.ui.OkCancelDialog;
import star.flow.FanCurvePolynomialLeaf;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickObjectPolynomial;

/** Editor for fan performance curves.
    <P>The methods required for the interfaces 
    implemented by this class may be found in the QuickObjectCSOEditor class API.
    @see PolynomialInput
    @see QuickObjectPolynomial
*/

@Internal
public
class QuickObjectPolynomialInputEditor extends QuickObjectLeafCSOEditor
{
  // Statics

  @StarField("Maximum Flow")
  private static final String MAX_FLOW = Localizer.getField("MAX_FLOW");

  @StarField("Maximum Pressure")
  private static final String MAX_PRESSURE = Localizer.getField("MAX_PRESSURE");

  @StarField("Plot")
  private static final String VIEW_PLOT = Localizer.getField("VIEW_PLOT");

  // Instance data

  /** The starting PolynomialInput given at creation
   */

  PolynomialInput _initialInput;

  /** The PolynomialInput used to hold values being edited */

  PolynomialInput _editingInput;

  Simulation _sim;

  /** The editing field for max flow */

  DoubleWithUnitsField _maxFlow;

  /** The editing field for max pressure */

  DoubleWithUnitsField _maxPressure;

  /** Button to initiate viewing performance in tabular format. Not enabled yet.
   */

  JButton _viewTable;


  PolyPlot _polyPane;

  private NeoSubject _valueChangedObservable = new NeoSubject();

  // Constructors

  /** Creates a new instance of <CODE>QuickObjectPolynomialInputEditor</CODE>.

    @param editedQuickObjects the quick objects being edited
    @param cso the object being edited
    @param desc the PropertyDescriptor for the cso
    @param builder the creator of the editor
  */

  public QuickObjectPolynomialInputEditor
  (Collection<QuickObject> editedQuickObjects,
   ClientServerObject cso, 
   PropertyDescriptor desc,
   QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, desc, builder);
    commonConstructor();
  }


  /** Creates a new instance of <CODE>QuickObjectPolynomialInputEditor</CODE>
   *  with no descriptor.
    @param editedQuickObjects the quick objects being edited
    @param cso the object being edited
    @param builder the creator of the editor
  */

  public QuickObjectPolynomialInputEditor
  (Collection<QuickObject> editedQuickObjects,
   ClientServerObject cso,
   QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, null, builder);

    // must add descriptor if we're creating one from scratch

    StarBeanInfo sbi;
    try {
      sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(cso.getClass());
    } catch (IntrospectionException e) {
      // IntrospectionException is checked, so it is rethrown as a NeoException to keep this
      // constructor free of a throws clause.
      throw new NeoException(e.toString());
    }
    PropertyDescriptor[] descs = sbi.getPropertyDescriptors();

    // Only the first property of type PolynomialInput is used. If the class has none, no
    // descriptor is set before commonConstructor reads the current value.
    for (int i=0; i < descs.length; i++) {
      if (descs[i].getPropertyType() == PolynomialInput.class) {
        setSinglePropertyDescriptor(descs[i]);
	break;
      }
    }
    commonConstructor();
  }


  /** Return the JPanel in which the editor components are placed.
   */

  public JPanel getPanel() {
    return (JPanel) _editorComponent;
  }

  /**
   * @return the value being edited in this QuickObjectEditor.
   * @see QuickObjectEditor
   */
  @Override
  public Vector<Object> getEditorValues() {
    Vector<Object> vec = new Vector<> ();
    vec.addElement(getEditorValue());
    return vec;
  }


  // Helpers

  private void commonConstructor()
  {
    _sim = _builder.getSimulation();
    _editorComponent = new JPanel();

    // _editingInput is a separate PolynomialInput built from the initial one. Edits go only into
    // it, and valueChanged compares the two.
    _initialInput = (PolynomialInput) getCurrentPropertyValue();
    _editingInput = new PolynomialInput(_initialInput);

    getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.Y_AXIS));

    ValueChangedObserver changeObserver = new ValueChangedObserver(this);

    // max pressure first

    DoubleVector coef = _initialInput.getCoefficients();
    // Coefficient 0 is the constant term, which is the pressure at zero flow. An empty coefficient
    // list shows 0.0.
    double value = 0.0;
    if (!coef.isEmpty())
      value = coef.elementAt(0).doubleValue();
    _maxPressure = new DoubleWithUnitsField(value, _initialInput.getOutputUnits());
    JLabel pressureLabel = new JLabel(MAX_PRESSURE);
    // Both a typed edit and a change of units rebuild the curve, since the units are written into
    // the input too.
    _maxPressure.getEditedObservable().addObserver(changeObserver);
    _maxPressure.getUnitsChangedObservable().addObserver(changeObserver);

    // max flow second

    DoubleVector interval = _initialInput.getIntervalRanges();
    // Interval entry 1 is the upper end of the first range, which is the maximum flow. With fewer
    // than two entries the field shows 0.0.
    value = 0.0;
    if (interval.size() > 1)
      value = interval.elementAt(1).doubleValue();
    _maxFlow = new DoubleWithUnitsField(value, _initialInput.getInputUnits());
    JLabel flowLabel = new JLabel(MAX_FLOW);
    _maxFlow.getEditedObservable().addObserver(changeObserver);
    _maxFlow.getUnitsChangedObservable().addObserver(changeObserver);

    // now pack it together

    getPanel().add(_editorLabel);
    getPanel().add(NeoGui.relatedVerticalStrut());
    setLabelText(getBuilder().getRemappedString(getCSO().getPresentationName()));

    JPanel valuesPanel = NeoGui.createHorizontalPanel();
    valuesPanel.add(pressureLabel);
    valuesPanel.add(_maxPressure);
    valuesPanel.add(flowLabel);
    valuesPanel.add(_maxFlow);

    getPanel().add(valuesPanel);
    getPanel().add(createPlotPanel());
  }


  JPanel createPlotPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    // The plot holds _editingInput itself, so a repaint after updateAfterValuesChanged shows the
    // new curve.
    _polyPane = new PolyPlot(_editingInput);
    _polyPane.setMinimumSize(new Dimension(300,300));
    _polyPane.setPreferredSize(new Dimension(200,200));
    _polyPane.setVisible(true);
    panel.add(_polyPane);

    return panel;
  }



  /** Return boolean for quick creation.
      
    @return boolean if the QOEditor handles all of the PropertyDescriptors
  */
  public boolean handlesAllDescriptors() {
    return false;
  }


  /** Any of the numbers in the performance curve have changed.
   */

  @Override
  public boolean valueChanged() {
    // This relies on PolynomialInput.equals, and turns false again once updateCSO resets
    // _initialInput.
    return (!_initialInput.equals(_editingInput));
  }


  /** Get the edited PolynomialInput.

    @return the edited PolynomialInput
  */

  @Override
  public Object getEditorValue()
  {
    return _editingInput;
  }



  /** Send the edited PolynomialInput to the server as a QuickObjectPolynomial.
    @param setter the setter that applies the value to the object
  */

  @Override
  public void pushToServer(QOValueSetterBase setter)
  {
    // The server receives a QuickObjectPolynomial built from the edited input, not the
    // PolynomialInput object itself.
    QuickObjectPolynomial poly = new QuickObjectPolynomial(getSimulation());
    poly.fromPolynomialInput(_editingInput);
    setter.setValueOnObject(_cso, poly);
  }



  // Rebuild the edited input as a straight line from max pressure at
  // zero flow down to zero pressure at max flow.

  public void updateAfterValuesChanged()
  {
    // put the values into the PolynomialInput

    double flow = _maxFlow.getDoubleWithUnits().getRawValue();
    Units flowUnits = _maxFlow.getDoubleWithUnits().getUnits();
    double pressure = _maxPressure.getDoubleWithUnits().getRawValue();
    Units pressureUnits = _maxPressure.getDoubleWithUnits().getUnits();

    // One piece with two coefficients over [0, flow] gives p(q) = pressure + slope*q with
    // exponents 0 and 1. For pressure 500 and flow 2, slope is -250, so p(0)=500 and p(2)=0.
    IntVector numberCoeffs = new IntVector();
    numberCoeffs.addElement(new Integer(2));

    DoubleVector intervalRanges = new DoubleVector();
    intervalRanges.addElement(new Double(0.0));
    intervalRanges.addElement(new Double(flow));

    DoubleVector coeffs = new DoubleVector();
    coeffs.addElement(new Double(pressure));

    // A flow of zero or less leaves the slope at 0, a flat line at the pressure, which avoids
    // dividing by zero.
    double slope = 0.0;
    if (flow > 0)
      slope = -pressure/flow;

    coeffs.addElement(new Double(slope));

    DoubleVector exponents = new DoubleVector();
    exponents.addElement(new Double(0.0));
    exponents.addElement(new Double(1.0));

    _editingInput.setInputData(numberCoeffs,
                               intervalRanges,
                               coeffs,
                               exponents,
                               false,
                               flowUnits,
                               pressureUnits);
  }


  /**
   * @return the current value of the property being edited in this
   *         QuickObjectEditor
   * @see QuickObjectEditor
   */
  public Object getCurrentPropertyValue() {
    return getPropertyObject(_descs[0]);
  }


  SimulationProcessObject getSimulationProcessObject() {
    // Returns null when no active process object belongs to this editor's simulation.
    SimulationProcessObject[] simPOs = SimulationProcessObject.activeSimulationProcessObjects();
    for (int i=0; i < simPOs.length; i++) {
      if (simPOs[i].getSimulation() == _sim)
        return simPOs[i];
    }
    return null;
  }

  void showPlot() {
    // The dialog plots the live _editingInput, so it shows unsaved edits.
    new PolynomialPlot(_editingInput).show(getSimulationProcessObject(), getPanel());
  }

	/**
	 * @return The ClientServerObject being edited.
     * @see QuickObjectEditor
	 */
	@Override
	public ClientServerObject getCSO()
	{
          return _cso;
	}

  @Override
  public String getCSOClassName() {
    return _cso.getClass().getName();
  }

	/**
	 * Update the CSO that was set in this QuickObj editor.
     * @see QuickObjectEditor
	 */
	@Override
	public void updateCSO() {
          updateCSO(_descs[0], _editingInput);
          // After the value is applied, the edited state becomes the new baseline, so valueChanged
          // is false until the next edit.
          _initialInput = new PolynomialInput(_editingInput);
        }

	/**
	 * @return null; the label is placed in the editor panel itself.
     * @see QuickObjectEditor
	 */
	@Override
	public JLabel getLabel()
	{
          return null;
        }


	/**
	 * Set the QuickObjectEditor with a Vector containing multiple selected objects.
     * Fields whose values differ between the objects show the different-values text.
	 */
	@Override
	public void setToDifferentValues(Vector<ClientServerObject> allValues)
	{
          // With a single object the fields are left as built. The first object's values are the
          // reference, and each later one is compared with exact equality. A missing coefficient
          // or interval counts as 0.0.
          if (allValues.size() > 1) {
            boolean maxPressureDifferent = false;
            boolean maxFlowDifferent = false;
            boolean maxPressureInitialized = false;
            boolean maxFlowInitialized = false;
            double maxPressure = 0.0;
            double maxFlow = 0.0;
            for (ClientServerObject cso : allValues) {
              // Any object that is not a FanCurvePolynomialLeaf stops the check, and neither field
              // is marked.
              if (!(cso instanceof FanCurvePolynomialLeaf))
                return;
              FanCurvePolynomialLeaf fcpf = (FanCurvePolynomialLeaf) cso;
              PolynomialInput polyInp = fcpf.getPolynomialInput();
              DoubleVector coef = polyInp.getCoefficients();
              if (!maxPressureInitialized) {
                if (!coef.isEmpty())
                  maxPressure = coef.elementAt(0);
                maxPressureInitialized = true;
              }
              else {
                double currentMaxPressure = 0.0;
                if (!coef.isEmpty())
                  currentMaxPressure = coef.elementAt(0);
                if (currentMaxPressure != maxPressure)
                  maxPressureDifferent = true;
              }
              DoubleVector interval = polyInp.getIntervalRanges();
              if (!maxFlowInitialized) {
                if (interval.size() > 1)
                  maxFlow = interval.elementAt(1);
                maxFlowInitialized = true;
              }
              else {
                double currentMaxFlow = 0.0;
                if (interval.size() > 1)
                  currentMaxFlow = interval.elementAt(1);
                if (currentMaxFlow != maxFlow)
                  maxFlowDifferent = true;
              }
            }
            // OK, now check the booleans

            if (maxPressureDifferent)
              _maxPressure.setText(DIFFERENT_VALUES);
            if (maxFlowDifferent)
              _maxFlow.setText(DIFFERENT_VALUES);
          }
        }


  // Inner Class

  private class ValueChangedObserver implements Observer {

    QuickObjectPolynomialInputEditor _editor;

    public ValueChangedObserver(QuickObjectPolynomialInputEditor editor) {
      _editor = editor;
    }

    /** Called when the Observable object changes
     *
     */

    @Override
    public void update(Observable o, Object arg) 
    {
      // The input is rebuilt first so that notified observers and the repaint both see the new
      // curve.
      _editor.updateAfterValuesChanged();
      getChangeObservable().notifyObservers(_editor);
      _polyPane.repaint();
    }
  }



  /**
   * Plot panel that reads all its data from the given PlotObject on each call, so it follows
   * changes to that object.
   */
  private class PolyPlot extends GraphicsPlotPanel
  {
    PlotObject _plotObject;

    public PolyPlot(PolynomialInput input) {
      super();
      _plotObject = input;
    }
   
    public DoubleVector getRange() {
      return _plotObject.getRange();
    }

    public DoubleVector getXData() {
      return _plotObject.getXData();
    }

    public DoubleVector getYData() {
      return _plotObject.getYData();
    }

    public String getXAxisName() {
      return _plotObject.getXAxisName();
    }

    public String getYAxisName() {
      return _plotObject.getYAxisName();
    }
  }

  /** Dialog showing a plot of a PolynomialInput.
  */

  @StarDialog(title="Polynomial Plot")
  private class PolynomialPlot extends OkCancelDialog
  {
    PolynomialInput _pi;

    public PolynomialPlot(PolynomialInput pi)
    {
      super();
      _pi = pi;
    }

    /** Handle the OK button being pressed */

    public void onOk()
    {
    }

    @Override
    protected Component getContent(SimulationProcessObject simDataObj)
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());

      PolyPlot polyPane = new PolyPlot(_pi);
      polyPane.setMinimumSize(new Dimension(300,300));
      polyPane.setPreferredSize(new Dimension(600,371));
      polyPane.setVisible(true);
      panel.add(polyPane);

      return panel;
    }

    protected Object[] getOptions() 
    {
      // Only OK is offered, because the dialog just displays the curve.
      return(new Object[] { LBL_OK });
    }

  }
}
