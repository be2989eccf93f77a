/*
 * Contract for widgets that can mark and report a mixed-values state.
 */
package star.quickobjects.ui;

public interface DifferentValuesComponent {
  void setDifferentValues(boolean setDifferentValues);

  boolean hasDifferentValues();
}
