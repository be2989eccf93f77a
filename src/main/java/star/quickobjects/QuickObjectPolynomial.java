/*
 * Holds a polynomial's settings as a journaled object: interval count and ranges, per-interval
 * coefficient counts, coefficients, a real-exponent flag with exponents, and input and output
 * units. Values arrive by copying a Polynomial in the constructor, from a PolynomialInput through
 * the setters, or from a NeoProperty. Each setter records a property change in the journal, while
 * the Polynomial constructor and fromNeoProperty assign fields directly without journaling.
 * toNeoProperty writes the same eight keys that fromNeoProperty reads back. The simulation
 * reference supplies the journal key, the registry for unit lookup and the constructor argument
 * used when this object is written to a journal.
 */
package star.quickobjects;

import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.IntVector;
import star.base.neo.IntVectorArg;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.Polynomial;
import star.common.PolynomialInput;
import star.common.Simulation;
import star.common.Units;

public class QuickObjectPolynomial
extends NeoJournalObject
{
  /**
   * Stays null after the no-argument constructor; the one-argument fromNeoProperty needs it set,
   * since it takes the registry from it.
   */
  private Simulation        _sim      = null;

  private int               _numIntervals;
  private DoubleVector      _intervalRanges;
  private IntVector         _numCoefficients;
  private DoubleVector      _coefficients;
  private boolean           _useRealExponents;
  private DoubleVector      _exponents;
  private Units             _inputUnits;
  private Units             _outputUnits;

  public QuickObjectPolynomial()
  {
  }

  public QuickObjectPolynomial( Simulation sim )
  {
    _sim = sim;
  }

  /**
   * Takes each field from the Polynomial's getters without recording any journal change.
   */
  public QuickObjectPolynomial( Simulation sim, Polynomial poly )
  {
    _sim = sim;
    _numIntervals    = poly.getNumberOfIntervals();
    _intervalRanges  = poly.getIntervalRanges();
    _numCoefficients = poly.getNumberOfCoefficients();
    _coefficients    = poly.getCoefficients();
    _useRealExponents = poly.getUseRealExponents();
    _exponents       = poly.getExponents();
    _inputUnits      = poly.getInputUnits();
    _outputUnits     = poly.getOutputUnits();
  }

  public int getNumberOfIntervals()
  {
    return _numIntervals;
  }

  public void setNumberOfIntervals( int numIntervals )
  {
    _numIntervals = numIntervals;
    // The journal records the new value under the same key that toNeoProperty and fromNeoProperty
    // use; the other setters follow the same pattern.
    super.journalPropertyChange( "NumberOfIntervals", new NeoIntArg( numIntervals ) );
  }

  public DoubleVector getIntervalRanges()
  {
    return _intervalRanges;
  }

  public void setIntervalRanges( DoubleVector intervalRanges )
  {
    _intervalRanges = intervalRanges;
    super.journalPropertyChange( "IntervalRanges", new DoubleVectorArg( intervalRanges ) );
  }

  public IntVector getNumberOfCoefficients()
  {
    return _numCoefficients;
  }

  public void setNumberOfCoefficients( IntVector numCoefficients )
  {
    _numCoefficients = numCoefficients;
    super.journalPropertyChange( "NumberOfCoefficients", new IntVectorArg( numCoefficients ) );
  }

  public DoubleVector getCoefficients()
  {
    return _coefficients;
  }

  public void setCoefficients( DoubleVector coefficients )
  {
    _coefficients = coefficients;
    super.journalPropertyChange( "Coefficients", new DoubleVectorArg( coefficients ) );
  }

  public boolean getUseRealExponents()
  {
    return _useRealExponents;
  }

  public void setUseRealExponents( boolean useRealExponents )
  {
    _useRealExponents = useRealExponents;
    super.journalPropertyChange( "UseRealExponents", new NeoBoolArg( useRealExponents ) );
  }

  public DoubleVector getExponents()
  {
    return _exponents;
  }

  public void setExponents( DoubleVector exponents )
  {
    _exponents = exponents;
    super.journalPropertyChange( "Exponents", new DoubleVectorArg( exponents ) );
  }

  public Units getInputUnits()
  {
    return _inputUnits;
  }

  public void setInputUnits( Units inputUnits )
  {
    _inputUnits = inputUnits;
    // The Units object is handed to the journal as is, not wrapped in an argument object like the
    // other setters' values.
    super.journalPropertyChange( "InputUnits", inputUnits );
  }

  public Units getOutputUnits()
  {
    return _outputUnits;
  }

  public void setOutputUnits( Units outputUnits )
  {
    _outputUnits = outputUnits;
    super.journalPropertyChange( "OutputUnits", outputUnits );
  }

  /**
   * Goes through the setters, so one call leaves eight journaled changes in order: intervals,
   * ranges, coefficient counts, coefficients, real-exponent flag, exponents, input units, output
   * units.
   */
  public void fromPolynomialInput( PolynomialInput pI )
  {
    setNumberOfIntervals( pI.getNumberOfIntervals() );
    setIntervalRanges( pI.getIntervalRanges() );
    setNumberOfCoefficients( pI.getNumberOfCoefficients() );
    setCoefficients( pI.getCoefficients() );
    setUseRealExponents( pI.getUseRealExponents() );
    setExponents( pI.getExponents() );
    setInputUnits( pI.getInputUnits() );
    setOutputUnits( pI.getOutputUnits() );
  }

  /**
   * Builds a new property set from the current fields; the units go in as objects, so a reader
   * must resolve them through an object registry.
   */
  public NeoProperty toNeoProperty()
  {
    NeoProperty props = new NeoProperty();
    props.put( "NumberOfIntervals", _numIntervals );
    props.put( "IntervalRanges", _intervalRanges );
    props.put( "NumberOfCoefficients", _numCoefficients );
    props.put( "Coefficients", _coefficients );
    props.put( "UseRealExponents", _useRealExponents );
    props.put( "Exponents", _exponents );
    props.put( "InputUnits", _inputUnits );
    props.put( "OutputUnits", _outputUnits );
    return props;
  }

  /**
   * Uses the registry of the simulation given at construction, so the object must have been built
   * with a simulation.
   */
  public void fromNeoProperty( NeoProperty props )
  {
    fromNeoProperty( props, _sim.getObjectRegistry() );
  }

  /**
   * Overwrites every field from the keys written by toNeoProperty, with no journaling; both units
   * are looked up in the given registry and cast to Units.
   */
  public void fromNeoProperty( NeoProperty props, ObjectRegistry reg )
  {
    _numIntervals    = props.getInt( "NumberOfIntervals" );
    _intervalRanges  = props.getDoubleVector( "IntervalRanges" );
    _numCoefficients = props.getIntVector( "NumberOfCoefficients" );
    _coefficients    = props.getDoubleVector( "Coefficients" );
    _useRealExponents = props.getBoolean( "UseRealExponents" );
    _exponents       = props.getDoubleVector( "Exponents" );
    _inputUnits      = (Units) props.getObject( "InputUnits", reg );
    _outputUnits     = (Units) props.getObject( "OutputUnits", reg );
  }

  /**
   * Ties journal entries to the owning simulation; without one the key is null.
   */
  public Object getJournalKey()
  {
    if( _sim != null )
    {
      return _sim.getJournalKey();
    }
    return null;
  }

  /**
   * Writes this object as a constructor call whose only argument is the simulation, matching the
   * one-argument constructor; field values are not part of this expression.
   */
  public String asJournal( NeoJournal journal )
  {
    return new NeoConstructorArg( getClass(), new NeoJournableArgument[] {
                                                       new NeoJournalObjectArg( _sim )
                                              }).asJournal( journal );
  }

}
