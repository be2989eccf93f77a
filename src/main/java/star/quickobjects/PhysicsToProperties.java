/*
 * Flattens physics settings into entries on a NeoProperty supplied by the caller, so one property
 * bag can describe a condition or value by class name, a Type tag and its payload. Most methods
 * write "Class" as the fully qualified name of the class passed in, a "Type" string naming the
 * payload shape, the payload under "Value" or a key specific to that type, and an "IsPartsBased"
 * flag. The table, profile and user field function forms wrap their payload in a nested
 * NeoProperty. The methods are static and keep no state; they only put entries into the property
 * they are given.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.IntVector;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.CoordinateSystem;
import star.common.Table;
import star.common.Units;
import star.flow.BoundaryFanCurveSpecification;
import star.flow.FanCurvePolynomial;
import star.flow.FanCurveTable;
import star.material.MaterialPropertiesHolder;

/**
 * Utility class to convert most common physics definition objects into a
 * NeoProperty.
 */
public class PhysicsToProperties {
    /**
     * Take the enum PhysicsRegionType and store it in an NeoProperty
     */
    public static void regionTypeToProps(PhysicsRegionType type,
                                          NeoProperty condition) {
        // Stores the enum's declaration position rather than its name, so the stored number
        // changes if PhysicsRegionType constants are reordered; for example, the third declared
        // constant is stored as 2.
        condition.put("RegionType", type.ordinal());
    }


    /**
     * Take the enum, represented by an enumeratedOption class and its
     * equivalent internal value, value and store it in an NeoProperty
     */
    public static void enumConditionToProps(
         Class enumeratedOption, Enum value, NeoProperty condition) {
        condition.put("Class", enumeratedOption.getName());
        // Only the fan-curve specification class is tagged FanCurveSpecification; any other class
        // gets StandardCondition.
        if (enumeratedOption.equals(BoundaryFanCurveSpecification.class)) {
            condition.put("Type", "FanCurveSpecification");
        } else {
            condition.put("Type", "StandardCondition");
        }

        int integerValue;
        // A SerializableEnum carries its own integer code, which is stored instead of the ordinal.
        // A plain enum falls back to its declaration position, so its first constant gives 0.
        // value must be non-null, because a null skips this branch and reaches value.ordinal().
        if (value instanceof SerializableEnum) {
            integerValue = ((SerializableEnum) value).getValue();
        } else {
            integerValue = value.ordinal();
        }
        condition.put("Enum", integerValue);
    }

    /**
     * Take the enum, represented by an enumeratedOption class and its
     * equivalent internal value, value and store it in an NeoProperty
     */
    public static void enumConditionToProps(Class csoClass,
                                    Class enumeratedOptionClass,
                                    Enum value, NeoProperty condition) {
        // Reuses the three-argument form, so Class and the Type choice come from csoClass. It then
        // adds the enumerated option's class name under its own key, and that class plays no part
        // in choosing the Type.
        enumConditionToProps(csoClass, value, condition);
        condition.put("EnumeratedOption", enumeratedOptionClass.getName());
    }

    /**
     * Take the integer, represented by an enumeratedOption class and its
     * equivalent internal value, value and store it in an NeoProperty
     */
    public static void integerConditionToProps(
             Class enumeratedOption, int value, NeoProperty condition) {
        // Uses the same Class and Type tagging as the enum form, but the caller supplies the
        // integer code directly instead of deriving it from an enum constant. Like the enum forms,
        // it writes no IsPartsBased entry.
        condition.put("Class", enumeratedOption.getName());
        if (enumeratedOption.equals(BoundaryFanCurveSpecification.class)) {
            condition.put("Type", "FanCurveSpecification");
        } else {
            condition.put("Type", "StandardCondition");
        }
        condition.put("Enum", value);
    }

    /**
     * Take the String scalarObj and store it internally as a String
     */
    public static void stringToProps(Class scalarObj, String value,
                                     NeoProperty valueProp) {
        valueProp.put("Class", scalarObj.getName());
        valueProp.put("Type", "String");
        valueProp.put("Value", value);
        // Marked parts-based. polynomialToProps is the only method here that sets this flag false
        // on the outer property.
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take the ScalarPhysicalQuantity with Definition and store it internally
     * as an NeoProperty
     */
    public static void scalarPhysicalQuantityToProps(Class scalarObj,
                                       String definition,
                                       NeoProperty valueProp) {
        valueProp.put("Class", scalarObj.getName());
        valueProp.put("Type", "ScalarPhysicalQuantity");
        // The definition form and the value-with-units overload below share the
        // ScalarPhysicalQuantity tag and differ only in which keys are present: Definition here,
        // Value and Units there.
        valueProp.put("Definition", definition);
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take the ScalarPhysicalQuantity with value and units and store it
     * internally  as an NeoProperty
     */
    public static void scalarPhysicalQuantityToProps(Class scalarObj,
                                       double value, Units units,
                                       NeoProperty valueProp) {
        valueProp.put("Class", scalarObj.getName());
        valueProp.put("Type", "ScalarPhysicalQuantity");
        valueProp.put("Value", value);
        // Value is stored unconverted next to its Units object, so the two entries must be read
        // together.
        valueProp.put("Units", units);
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take an QuickObjectPolynomial object and store it internally as an
     * NeoProperty.
     */
    public static void polynomialToProps(Class scalarObj, QuickObjectPolynomial poly,
                                     NeoProperty valueProp) {
        valueProp.put("Class", scalarObj.getName());
        valueProp.put("Type", "Polynomial");
        // The payload is the polynomial's own NeoProperty conversion, nested under Value.
        valueProp.put("Value", poly.toNeoProperty());
        valueProp.put("IsPartsBased", false);
    }

    /**
     * Take an QuickPrincipalTensor object and store it internally as an
     * NeoProperty.
     */
    public static void principalTensorToProps(Class tensorObj,
            QuickPrincipalTensor tensor, NeoProperty valueProp) {
        valueProp.put("Class", tensorObj.getName());
        valueProp.put("Type", "PrincipalTensorProfileMethod");
        // Like the polynomial form, the payload is the tensor's own NeoProperty conversion, but
        // this entry is marked parts-based.
        valueProp.put("Value", tensor.toNeoProperty());
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take a MaterialHolder as an ClientServerObject and store it in an NeoProperty.
     */
    public static void materialHolderToProps(MaterialPropertiesHolder mat,
                                     NeoProperty valueProp) {
        // Passes the runtime class of mat, so Class records the concrete holder subclass rather
        // than MaterialPropertiesHolder itself.
        csoToProps(mat.getClass(), mat, valueProp);
    }

    /**
     * Take any CSO and store it in an NeoProperty
     */
  public static void csoToProps(Class clazz, ClientServerObject cso,
                                  NeoProperty valueProp) {
        // This is the generic form: clazz is supplied separately from cso and is not checked
        // against it, so the recorded class need not be cso's runtime class.
        valueProp.put("Class", clazz.getName());
        valueProp.put("Type", "CSO");
        valueProp.put("CSO", cso);
        valueProp.put("IsPartsBased", true);
    }

  /**
   * The two RotationRateToProps overloads write the same keys except CurveType and the key that
   * holds the curve. This one writes Polynomial and FanCurvePoly; the table overload writes Table
   * and FanCurveTable. ratetype, value and un are stored as given.
   */
  public static void RotationRateToProps(Class  rotationRate,
                                     FanCurvePolynomial fanpoly,
                                     String ratetype, double value, Units un, NeoProperty valueProp) {
        valueProp.put("Class", rotationRate.getName());
        valueProp.put("Type", "RotationRate");
        valueProp.put("CurveType", "Polynomial");
        valueProp.put("RateType", ratetype);
        valueProp.put("FanCurvePoly", fanpoly);
        valueProp.put("Value", value);
        valueProp.put("Units", un);
        valueProp.put("IsPartsBased", true);

  }

  public static void RotationRateToProps(Class  rotationRate,
                                     FanCurveTable fantable,
                                     String ratetype, double value, Units un, NeoProperty valueProp) {
        valueProp.put("Class", rotationRate.getName());
        valueProp.put("Type", "RotationRate");
        valueProp.put("CurveType", "Table");
        valueProp.put("RateType", ratetype);
        valueProp.put("FanCurveTable", fantable);
        valueProp.put("Value", value);
        valueProp.put("Units", un);
        valueProp.put("IsPartsBased", true);
  }

  /**
   * Take an ClientServerObject to a table from fan curve and store it internally
   * as an NeoProperty.
   */
    public static void fanCurveTableToProps(Class scalarObj,
             Table activeTable, String activeTableX, String activeTableP,
                              Units activeUnitsX, Units activeUnitsP,
                                     NeoProperty valueProp) {
        valueProp.put("Class", scalarObj.getName());
        valueProp.put("Type", "FanCurveTable");

        // The table, column names and units go into a nested property under Value, so the outer
        // property carries only Class, Type and Value.
        NeoProperty tableProps = new NeoProperty();
        tableProps.put("ActiveTable", activeTable);
        tableProps.put("ActiveTableX", activeTableX);
        tableProps.put("ActiveTableP", activeTableP);
        tableProps.put("ActiveUnitsX", activeUnitsX);
        tableProps.put("ActiveUnitsP", activeUnitsP);

        // The parts-based flag is set false on the nested table property, not on valueProp; this
        // method gives valueProp no IsPartsBased entry at all.
        tableProps.put("IsPartsBased", false);
        valueProp.put("Value", tableProps);
    }

    /**
     * Take any filetable style CSO and store it in an NeoProperty
     */
    public static void TimeTableToProps(
                 Class tableSourceClass, Table importedFileTable,
                 NeoProperty valueProp) {
        valueProp.put("Class", tableSourceClass.getName());
        valueProp.put("Type", "FileTable");
        // The imported table is nested under TimeTable inside Value, and the outer property is
        // marked parts-based, unlike the fan-curve table form.
        NeoProperty tableProps = new NeoProperty();
        tableProps.put("TimeTable", importedFileTable);
        valueProp.put("Value", tableProps);
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take any spqtab type CSO and store it in an NeoProperty
     */
    public static void SpqTabularScalarProfileToProps(Class tableSourceClass,
                                   Table table, boolean useTable,
                                   String definition,
                                   String xColName,
                                   String yColName,
                                   Units xColUnits,
                                   Units yColUnits,
                                   int interpOption,
                                   IntVector xDims,
                                   NeoProperty valueProp) {
        valueProp.put("Class", tableSourceClass.getName());
        valueProp.put("Type", "SpqTabularScalarProfile");
        // Optional inputs go into the nested property only when they are non-null, so an absent
        // column name or unit leaves no key at all. SetTable, Definition, InterpolationOption and
        // XDimensions are written on every call.
        NeoProperty profileProps = new NeoProperty();
        if (table != null) {
            profileProps.put("Table", table);
        }
        // useTable is recorded whether or not a table was given.
        profileProps.put("SetTable", useTable);
        profileProps.put("Definition", definition);
        if (xColName != null) {
            profileProps.put("XColumnName", xColName);
        }
        if (yColName != null) {
            profileProps.put("YColumnName", yColName);
        }
        if (xColUnits != null) {
            profileProps.put("XColumnUnits", xColUnits);
        }
        if (yColUnits != null) {
            profileProps.put("YColumnUnits", yColUnits);
        }
        // The interpolation choice is kept as the raw int the caller passes.
        profileProps.put("InterpolationOption", interpOption);
        profileProps.put("XDimensions", xDims);

        valueProp.put("Value", profileProps);
        valueProp.put("IsPartsBased", true);
    }

    /**
     * Take any xyz tabular scalar CSO and store it in an NeoProperty
     */
    public static void XyzTabularScalarProfileToProps(Class tableSourceClass,
                                 Table table, boolean useTable,
                                 String dataColName,
                                 CoordinateSystem coordinateSystem,
                                 NeoProperty valueProp) {
        valueProp.put("Class", tableSourceClass.getName());
        valueProp.put("Type", "XyzTabularScalarProfile");
        // Follows the same optional-entry rule as the tabular profile: Table, DataColumnName and
        // CoordinateSystem appear only when non-null, while SetTable is always written.
        NeoProperty profileProps = new NeoProperty();
        if (table != null) {
            profileProps.put("Table", table);
        }
        profileProps.put("SetTable", useTable);
        if (dataColName != null) {
            profileProps.put("DataColumnName", dataColName);
        }
        if (coordinateSystem != null) {
            profileProps.put("CoordinateSystem", coordinateSystem);
        }
        valueProp.put("Value", profileProps);
        valueProp.put("IsPartsBased", true);
    }

    /**
     * The table form nests the imported table under CurrentUserFieldFunctionTable inside Value.
     * The numeric overload below instead writes NumericalDefinition directly on valueProp and adds
     * no Value entry. Both share the UserFieldFunction tag.
     */
    public static void userFieldFunctionToProps(Class cls,
                                       Table importedFileTable,
                                       NeoProperty valueProp) {
        valueProp.put("Class", cls.getName());
        valueProp.put("Type", "UserFieldFunction");
        NeoProperty userFieldFunctionProps = new NeoProperty();
        userFieldFunctionProps.put("CurrentUserFieldFunctionTable",
                                      importedFileTable);
        valueProp.put("Value", userFieldFunctionProps);
        valueProp.put("IsPartsBased", true);
    }

    public static void userFieldFunctionToProps(Class cls,
                                              double numeric,
                                              NeoProperty valueProp) {
        valueProp.put("Class", cls.getName());
        valueProp.put("Type", "UserFieldFunction");
        valueProp.put("NumericalDefinition", numeric);
        valueProp.put("IsPartsBased", true);
    }
}
