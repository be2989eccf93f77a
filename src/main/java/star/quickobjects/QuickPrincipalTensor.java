/*
 * Holds a three-component principal tensor: X, Y and Z components, two axis vectors and a
 * coordinate system. Each component keeps either a number or a definition string, both with units.
 * Each setter first records itself in the journal and then changes the local state. toNeoProperty
 * and fromNeoProperty move the whole state to and from a NeoProperty as parallel lists indexed 0
 * to 2. asJournal replays the object as a constructor call taking the simulation.
 */
package star.quickobjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.ObjectRegistry;
import star.common.CoordinateSystem;
import star.common.DoubleWithUnits;
import star.common.Simulation;
import star.common.Units;

public class QuickPrincipalTensor extends NeoJournalObject {

  /**
   * Used for journal keys, for the constructor call written by asJournal, and for the object
   * registry in the one-argument fromNeoProperty; it stays null when the no-argument constructor
   * is used.
   */
  private Simulation _sim = null;

  /**
   * Index 0, 1 and 2 hold the X, Y and Z components; the slots start as null until a setter or
   * fromNeoProperty fills them.
   */
  private final DoubleWithUnits[] _values;
  /**
   * Runs in parallel with _values: a non-null entry means that component is given by a definition
   * string, and its value slot then carries only the units.
   */
  private final String[] _definition;
  DoubleVector _xAxis;
  DoubleVector _yAxis;
  CoordinateSystem _csys;

  public QuickPrincipalTensor() {
    _values = new DoubleWithUnits[]{null, null, null};
    _definition = new String[]{null, null, null};
  }

  public QuickPrincipalTensor(Simulation sim) {
    _sim = sim;
    _values = new DoubleWithUnits[]{null, null, null};
    _definition = new String[]{null, null, null};
  }

  public DoubleWithUnits getXComponent() {
    // Returns a new wrapper built from the stored value, so changing the result does not change
    // the tensor.
    return new DoubleWithUnits(_values[0]);
  }

  public void setXComponent(double value, Units units) {
    // The call is journaled before the state changes, so the journal holds the numeric value and
    // units exactly as passed.
    NeoJournableArgument[] argsArray = {new NeoDoubleArg(value), units};
    methodToJournal("setXComponent", argsArray);
    _values[0] = new DoubleWithUnits(value, units);
    // Clearing the definition makes the latest setter win: the component is either a number or a
    // definition, never both.
    _definition[0] = null;
  }

  /**
   * The definition string and units are journaled. The value becomes 0.0 in the given units so
   * that the units are still kept.
   */
  public void setXComponent(String definition, Units units) {
    NeoJournableArgument[] argsArray = {new NeoStringArg(definition), units};
    methodToJournal("setXComponent", argsArray);
    // Takes a new String from the argument, so the stored definition is a separate string object.
    _definition[0] = new String(definition);
    _values[0] = new DoubleWithUnits(0.0, units);
  }

  public DoubleWithUnits getYComponent() {
    return new DoubleWithUnits(_values[1]);
  }

  /**
   * Same as setXComponent(double, Units) for slot 1.
   */
  public void setYComponent(double value, Units units) {
    NeoJournableArgument[] argsArray = {new NeoDoubleArg(value), units};
    methodToJournal("setYComponent", argsArray);
    _values[1] = new DoubleWithUnits(value, units);
    _definition[1] = null;
  }

  /**
   * Same as setXComponent(String, Units) for slot 1: the definition is kept and the value becomes
   * 0.0 in the given units.
   */
  public void setYComponent(String definition, Units units) {
    NeoJournableArgument[] argsArray = {new NeoStringArg(definition), units};
    methodToJournal("setYComponent", argsArray);
    _definition[1] = new String(definition);
    _values[1] = new DoubleWithUnits(0.0, units);
  }

  public DoubleWithUnits getZComponent() {
    return new DoubleWithUnits(_values[2]);
  }

  /**
   * Same as setXComponent(double, Units) for slot 2.
   */
  public void setZComponent(double value, Units units) {
    NeoJournableArgument[] argsArray = {new NeoDoubleArg(value), units};
    methodToJournal("setZComponent", argsArray);
    _values[2] = new DoubleWithUnits(value, units);
    _definition[2] = null;
  }

  /**
   * Same as setXComponent(String, Units) for slot 2.
   */
  public void setZComponent(String definition, Units units) {
    NeoJournableArgument[] argsArray = {new NeoStringArg(definition), units};
    methodToJournal("setZComponent", argsArray);
    _definition[2] = new String(definition);
    _values[2] = new DoubleWithUnits(0.0, units);
  }

  public DoubleVector getXAxis() {
    // Returns the stored vector itself, unlike the component getters, which return new wrappers.
    return _xAxis;
  }

  public void setXAxis(DoubleVector axis) {
    NeoJournableArgument[] argsArray = {new DoubleVectorArg(axis)};
    methodToJournal("setXAxis", argsArray);
    // Stores a new DoubleVector built from the argument after journaling the call.
    _xAxis = new DoubleVector(axis);
  }

  public DoubleVector getYAxis() {
    return _yAxis;
  }

  public void setYAxis(DoubleVector axis) {
    NeoJournableArgument[] argsArray = {new DoubleVectorArg(axis)};
    methodToJournal("setYAxis", argsArray);
    _yAxis = new DoubleVector(axis);
  }

  public CoordinateSystem getCoordinateSystem() {
    return _csys;
  }

  public void setCoordinateSystem(CoordinateSystem csys) {
    NeoJournableArgument argsArray[] = {csys};
    methodToJournal("setCoordinateSystem", argsArray);
    _csys = csys;
  }



  @Override
  public NeoProperty toNeoProperty() {
    NeoProperty props = new NeoProperty();
    Vector<Double> values = new Vector<>();
    Vector<Units> units = new Vector<>();
    Vector<String> definition = new Vector<>();
    
    // Builds three parallel lists with one entry per component. For example, with X = 2.0 m and Y
    // defined by a string, the definition list gets "" for X and the string for Y, and the value
    // list gets 2.0 and 0.0. Every _values slot must already be set, because getRawValue is called
    // on each one.
    for(int i = 0; i < 3; i++) {
      if(_definition[i] != null) {
        definition.addElement(_definition[i]);
      } else {
        // A null definition is written as an empty entry so that all three lists keep the same
        // length and line up by index.
        definition.addElement("");
      }
      
      values.addElement(_values[i].getRawValue());
      units.addElement(_values[i].getUnits());
    }
    
    props.put("Values", values);
    props.put("Definition", definition);
    // Units are client-server objects, so they are added as an object list rather than put as
    // plain values.
    NeoCommandHelper.addClientServerObjectListTo(props, "Units", units);

    // CSys is left out when no coordinate system is set, while the axes are always put.
    if (_csys != null) {
      props.put("CSys", _csys);
    }
    props.put("XAxis", _xAxis);
    props.put("YAxis", _yAxis);
    return props;
  }

  @Override
  public void fromNeoProperty(NeoProperty props) {
    // Resolves the stored Units and coordinate system through the simulation's object registry.
    fromNeoProperty(props, _sim.getObjectRegistry());
  }

  @Override
  public void fromNeoProperty(NeoProperty props, ObjectRegistry reg) {
    DoubleVector value = props.getDoubleVector("Values");
    Vector<Units> units = props.getObjectVector("Units", reg);
    Vector<String> definition = props.getStringVector("Definition");
    
    // Reads the lists by index, in the same order toNeoProperty wrote them, so each component gets
    // its value, units and definition back together.
    for(int i = 0; i < _values.length; i++) {
      _values[i] = new DoubleWithUnits(value.elementAt(i), units.elementAt(i));
      _definition[i] = new String(definition.elementAt(i));
    }
    
    _csys = (CoordinateSystem) props.getObject("CSys", reg);
    _xAxis = props.getDoubleVector("XAxis");
    _yAxis = props.getDoubleVector("YAxis");
  }

  /* (non-Javadoc)
   * @see star.base.neo.NeoJournalObject#getJournalKey()
   */
  @Override
  public Object getJournalKey() {
    // Without a simulation there is no journal key to share, so null is returned.
    if (_sim != null) {
      return _sim.getJournalKey();
    } else {
      return null;
    }
  }

  /* (non-Javadoc)
   * @see star.base.neo.NeoJournalObject#asJournal(star.base.neo.NeoJournal)
   */
  @Override
  public String asJournal(NeoJournal journal) {
    // The journal records the object as a new QuickPrincipalTensor built with the simulation,
    // which matches the one-argument constructor.
    List<NeoJournableArgument> args = new ArrayList<>(1);
    args.add(new NeoJournalObjectArg(_sim));
    return new NeoConstructorArg(getClass(), args).asJournal(journal);
  }
}
