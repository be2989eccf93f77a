/*
 * Declares a public class with no declared fields, constructors or methods.
 */
package star.quickobjects.ui;

public class ConditionToValuesMapper {
}
