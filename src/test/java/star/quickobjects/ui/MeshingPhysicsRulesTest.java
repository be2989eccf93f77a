/*
 * Checks the rules below the panels directly, without opening any UI. The tests cover choosing an
 * editor for each property type, encoding physics values as properties, and round trips of
 * polynomials and principal tensors through NeoProperty, with their journalling. They also cover
 * silent SI storage of a default profile value, parameter naming and lookup, comparing a typed
 * expression with the stored definition, and unit dimensions looked up by name. Each test runs in
 * a fresh simulation and takes m and mm from its units manager. The nested Settings class and the
 * two enums are inputs for these checks.
 */
package star.quickobjects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.SerializableEnum;
import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.ScalarGlobalParameter;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;
import star.common.Units;
import star.common.UserFieldFunction;
import star.flow.BoundaryFanCurveSpecification;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.PhysicsToProperties;
import star.quickobjects.QuickDefaultScalarProfileValue;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickObjectPolynomial;
import star.quickobjects.QuickPrincipalTensor;
import star.quickobjects.actions.SetupUnitsAction;
import start.Start;

/** The rules that jobs 13 to 15 rest on. */
public class MeshingPhysicsRulesTest
{
  private final Simulation _sim = Start.createSimulation();
  private final Units _m = _sim.getUnitsManager().getUnits("m");
  private final Units _mm = _sim.getUnitsManager().getUnits("mm");

  /** A server object of a kind with a number, a switch and a date among its properties. */
  @StarBean(display = "Probe Settings", hint = "")
  public static class Settings extends ClientServerObject
  {
    public Settings(ClientServerObjectKey key)
    {
      super(key);
    }

    @StarBeanProperty(display = "Spacing", hint = "")
    public double getSpacing()
    {
      return getDouble("Spacing");
    }

    @StarBeanProperty(display = "Enabled", hint = "")
    public boolean getEnabled()
    {
      return getBoolean("Enabled");
    }

    @StarBeanProperty(display = "Stamp", hint = "")
    public Date getStamp()
    {
      // Only the Date return type matters here: it is used to look up an editor, and no value is
      // read.
      return null;
    }
  }

  /**
   * getValue gives 10 plus the ordinal, so SECOND encodes as 11, unlike Plain, whose SECOND is
   * sent as its ordinal 1.
   */
  private enum Stored implements SerializableEnum
  {
    FIRST, SECOND;

    public int getValue()
    {
      return 10 + ordinal();
    }
  }

  private enum Plain
  {
    FIRST, SECOND
  }

  @Test
  public void editorsAreFoundByTheTypeNameOfEachProperty()
  {
    Settings settings = _sim.getObjectRegistry().create(Settings.class, "Settings", _sim);
    settings.set("Spacing", 0.5);
    QuickManager qm = QuickManager.getManager(_sim);
    QuickObjectCSOEditorBuilder builder = qm.getQuickPhysicsManager().getEditorBuilder();
    // The editor is built for an empty list of quick objects; only the Settings object's
    // properties are used.
    QuickObjectCSOEditor editor = builder.createEditorComponents(new Vector<QuickObject>(), settings);

    assertTrue(editor instanceof QuickMultiComponentEditor);
    Vector<String> kinds = new Vector<String>();
    for (QuickObjectCSOEditor c : ((QuickMultiComponentEditor) editor)._editors)
    {
      kinds.add(c.getClass().getSimpleName());
    }
    // Enabled, Spacing, Stamp: the properties in their order.
    assertEquals(Arrays.asList("QuickObjectbooleanEditor", "QuickObjectdoubleEditor", "QuickObjectStringEditor"), kinds);
    QuickObjectStringEditor unknown = (QuickObjectStringEditor) ((QuickMultiComponentEditor) editor)._editors.get(2);
    // The editor class name is made from the property's type name; no Date editor exists, so a
    // string editor names the missing class instead.
    assertTrue(unknown.getText().startsWith("unknown: star.quickobjects.ui.QuickObjectDateEditor"));
    assertEquals(0.5, ((QuickObjectdoubleEditor) ((QuickMultiComponentEditor) editor)._editors.get(1)).getEditorValue(), 0.0);
  }

  @Test
  public void physicsValuesBecomeTheirProperties()
  {
    NeoProperty region = new NeoProperty();
    // The region type is stored as a number, 1 for the second value.
    PhysicsToProperties.regionTypeToProps(PhysicsRegionType.values()[1], region);
    assertEquals(1, region.getInt("RegionType"));

    NeoProperty stored = new NeoProperty();
    // The fan-curve class gives the type name, and the enum is written through its own value, 11.
    PhysicsToProperties.enumConditionToProps(BoundaryFanCurveSpecification.class, Stored.SECOND, stored);
    assertEquals("FanCurveSpecification", stored.getString("Type"));
    assertEquals(11, stored.getInt("Enum"));
    NeoProperty plain = new NeoProperty();
    // A plain enum is sent as a standard condition with its ordinal and the names of both classes
    // passed.
    PhysicsToProperties.enumConditionToProps(Units.class, Dimensions.class, Plain.SECOND, plain);
    assertEquals("StandardCondition", plain.getString("Type"));
    assertEquals(1, plain.getInt("Enum"));
    assertEquals(Units.class.getName(), plain.getString("Class"));
    assertEquals(Dimensions.class.getName(), plain.getString("EnumeratedOption"));

    NeoProperty quantity = new NeoProperty();
    // A scalar quantity is marked parts based, while a polynomial is not.
    PhysicsToProperties.scalarPhysicalQuantityToProps(ScalarPhysicalQuantity.class, 2.0, _mm, quantity);
    assertEquals("ScalarPhysicalQuantity", quantity.getString("Type"));
    assertTrue(quantity.getBoolean("IsPartsBased"));
    NeoProperty polynomial = new NeoProperty();
    PhysicsToProperties.polynomialToProps(ScalarPhysicalQuantity.class, new QuickObjectPolynomial(_sim), polynomial);
    assertEquals("Polynomial", polynomial.getString("Type"));
    assertFalse(polynomial.getBoolean("IsPartsBased"));
  }

  @Test
  public void polynomialGoesToItsPropertiesAndBackAndJournalsEachSetting()
  {
    QuickObjectPolynomial poly = new QuickObjectPolynomial(_sim);
    // One interval from 0 to 100 with two coefficients, 1.5 and 0.25, and real exponents 0 and 1.
    poly.setNumberOfIntervals(1);
    poly.setIntervalRanges(new DoubleVector(new double[] {0.0, 100.0}));
    poly.setNumberOfCoefficients(new IntVector(new int[] {2}));
    poly.setCoefficients(new DoubleVector(new double[] {1.5, 0.25}));
    poly.setUseRealExponents(true);
    poly.setExponents(new DoubleVector(new double[] {0.0, 1.0}));
    poly.setInputUnits(_m);
    poly.setOutputUnits(_mm);
    String journal = String.join("\n", NeoJournal.getJournal(_sim).getLines());
    assertTrue(journal, journal.contains(".setCoefficients("));
    assertTrue(journal, journal.contains(".setOutputUnits("));

    QuickObjectPolynomial back = new QuickObjectPolynomial();
    // Reading back through the registry resolves the units to the same instances as m and mm.
    back.fromNeoProperty(poly.toNeoProperty(), _sim.getObjectRegistry());
    assertEquals(1, back.getNumberOfIntervals());
    assertEquals(0.25, back.getCoefficients().get(1), 0.0);
    assertEquals(2, back.getNumberOfCoefficients().get(0).intValue());
    assertTrue(back.getUseRealExponents());
    assertTrue(back.getInputUnits() == _m);
    assertTrue(back.getOutputUnits() == _mm);
  }

  @Test
  public void principalTensorKeepsEitherANumberOrADefinitionPerComponent()
  {
    QuickPrincipalTensor tensor = new QuickPrincipalTensor(_sim);
    // An expression leaves the raw value 0 but keeps the units, mm.
    tensor.setXComponent("$Conductivity * 2", _mm);
    tensor.setYComponent(3.0, _m);
    // Z gets a definition first, then a number; the number replaces it, so Z's definition is sent
    // empty and its value 4.0 mm is kept.
    tensor.setZComponent("1.0", _m);
    tensor.setZComponent(4.0, _mm);
    tensor.setXAxis(new DoubleVector(new double[] {1.0, 0.0, 0.0}));
    tensor.setYAxis(new DoubleVector(new double[] {0.0, 1.0, 0.0}));
    assertEquals(0.0, tensor.getXComponent().getRawValue(), 0.0);
    assertTrue(tensor.getXComponent().getUnits() == _mm);

    NeoProperty props = tensor.toNeoProperty();
    // Each component has its own definition entry; only X, set by expression, is non-empty.
    assertEquals(Arrays.asList("$Conductivity * 2", "", ""), new Vector<String>(props.getStringVector("Definition")));
    QuickPrincipalTensor back = new QuickPrincipalTensor(_sim);
    back.fromNeoProperty(props);
    assertEquals(3.0, back.getYComponent().getRawValue(), 0.0);
    assertEquals(4.0, back.getZComponent().getRawValue(), 0.0);
    assertTrue(back.getZComponent().getUnits() == _mm);
    // No coordinate system was set, so none comes back.
    assertNull(back.getCoordinateSystem());
    assertEquals(1.0, back.getYAxis().get(1), 0.0);
    assertTrue(String.join("\n", NeoJournal.getJournal(_sim).getLines()).contains(".setXComponent(\"$Conductivity * 2\", "));
  }

  @Test
  public void defaultProfileValueIsKeptInSiWithoutJournalling()
  {
    ObjectRegistry registry = _sim.getObjectRegistry();
    QuickDefaultScalarProfileValue value = registry.create(QuickDefaultScalarProfileValue.class, "Value", _sim);
    // The field function is created under the value and holds its definition.
    UserFieldFunction function = registry.create(UserFieldFunction.class, "UserFieldFunction", value);
    value.setUnits(_mm);
    int lines = NeoJournal.getJournal(_sim).getLines().size();
    // 250 mm is stored in SI as 0.25, read back as 250 in mm; no journal line is added, and
    // recording stays on.
    value.setValueSilently(250.0, _mm);
    assertEquals("0.25", function.getDefinition());
    assertEquals(0.25, value.getSIValue(), 1e-12);
    assertEquals(250.0, value.getValue(), 1e-9);
    assertEquals(lines, NeoJournal.getJournal(_sim).getLines().size());
    assertTrue(NeoJournal.getJournal(_sim).isRecording());
  }

  @Test
  public void parametersAreNamedUniquelyFoundByDollarNameAndKeepCompatibleUnits()
  {
    GlobalParameterManager parameters = _sim.get(GlobalParameterManager.class);
    Dimensions length = new Dimensions();
    length.setLength(1);
    ScalarGlobalParameter gap = QuickSPQFieldUtilities.createNewParameter("Gap", 2.0, length, _mm, parameters, _sim.getUnitsManager());
    // The name "Gap" is taken, so the new one becomes "Gap1"; deg is not a length, so the
    // preferred length unit m is used and the raw value 3.0 is kept unconverted.
    ScalarGlobalParameter gap1 = QuickSPQFieldUtilities.createNewParameter("Gap", 3.0, length, _sim.getUnitsManager().getUnits("deg"), parameters, _sim.getUnitsManager());
    assertEquals("Gap1", gap1.getPresentationName());
    assertTrue(gap.getQuantity().getUnits() == _mm);
    // Units of other dimensions give way to the preferred units of the parameter's own.
    assertTrue(gap1.getQuantity().getUnits() == _m);
    assertEquals(3.0, gap1.getQuantity().getRawValue(), 0.0);

    // Only text in the dollar-brace form counts as a parameter reference.
    assertTrue(QuickSPQFieldUtilities.isSimulationParameter("${Gap1}"));
    assertFalse(QuickSPQFieldUtilities.isSimulationParameter("3 mm"));
    ScalarPhysicalQuantity size = _sim.getObjectRegistry().create(ScalarPhysicalQuantity.class, "Size", _sim);
    size.setValueAndUnits(1.0, _m);
    QuickSPQField field = new QuickSPQField(size, _sim);
    // The field's text names the parameter, and the lookup resolves it to that very object.
    field.setText("${Gap1}");
    assertTrue(QuickSPQFieldUtilities.getSimulationParameter(field) == gap1);
  }

  @Test
  public void aTypedExpressionIsComparedWithTheStoredDefinition()
  {
    ScalarPhysicalQuantity size = _sim.getObjectRegistry().create(ScalarPhysicalQuantity.class, "Size", _sim);
    size.setValueAndUnits(5.0, _m);
    QuickSPQField field = new QuickSPQField(size, _sim);
    // 2*3 m differs from the stored 5 m, but once the stored definition is 2*3 the typed
    // expression matches it and counts as unchanged.
    field.setText("2*3 m");
    assertTrue(field.hasChanged());
    size.setDefinition("2*3");
    assertFalse(field.hasChanged());
  }

  @Test
  public void unitsRowsAreMadeForTheDimensionsThatTheirNamesGive()
  {
    QuickUnitsSetupPanel panel = new QuickUnitsSetupPanel(_sim.getUnitsManager(), new Vector<String>());
    Dimensions density = new Dimensions();
    density.setMass(1);
    density.setVolume(-1);
    // Names map to dimensions: density is mass per volume, heat flux is power per length squared,
    // and an unknown name gives null.
    assertEquals(density, panel.getDimensions("density"));
    Dimensions flux = new Dimensions();
    flux.setPower(1);
    flux.setLength(-2);
    assertEquals(flux, panel.getDimensions(SetupUnitsAction.HEAT_FLUX_DIMENSION));
    assertNull(panel.getDimensions("Colour"));
  }
}
