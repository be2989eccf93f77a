/*
 * Base for quick part geometry panels: supplies a shared persistence key, localized messages for
 * input limits and a positive-length check. inputFieldHasPositiveValue parses a length field,
 * shows the matching error on it and reports whether the value is usable.
 */
package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Base class for QuickPart geometry panels.
 */
abstract public class QuickPartGeometryPanel extends QuickGeometryObjectGeometryPanel
{

  /**
   * Also used as the key in QuickPartGeometryMode's default pane position map.
   */
  private static final String DND_KEY = "QuickPartGeometryPanel";

  @StarField("Not a valid value or expression")
  protected static final String NOT_VALID_VALUE_EXPRESSION = Localizer.getField("NOT_VALID_VALUE_EXPRESSION");
  @StarField("Allowable: > 0.0")
  protected static final String ALLOWABLE_ABOVE_ZERO = Localizer.getField("ALLOWABLE_ABOVE_ZERO");
  @StarField("Allowable: >= 0.0")
  protected static final String ALLOWABLE_POSITIVE_NUMBER = Localizer.getField("ALLOWABLE_POSITIVE_NUMBER");
  @StarField("Allowable: > 1")
  protected static final String ALLOWABLE_ABOVE_ONE = Localizer.getField("ALLOWABLE_ABOVE_ONE");
  @StarField("Allowable: < ")
  protected static final String ALLOWABLE_LESS_THAN = Localizer.getField("ALLOWABLE_LESS_THAN");

  public QuickPartGeometryPanel(QuickPartEditPanel panel)
  {
    super(panel);
  }

  public QuickPartGeometryPanel(QuickPartEditPanel panel, String panelName)
  {
    super(panel,panelName);
  }


  public QuickPartGeometryPanel(QuickPartEditPanel panel, boolean hasImagePanels)
  {
    super(panel, hasImagePanels);;
  }

  public String getPersistenceKey()
  {
    return DND_KEY;
  }

  /**
   * Returns false if the field does not parse or its value is at most zero; for example, 0.0 shows
   * the "> 0.0" message, while 2.5 clears the error and returns true.
   */
  public boolean inputFieldHasPositiveValue(QuickLengthCadScalarQuantityField lengthField)
  {
    boolean healthyCondition = true;
    if (!lengthField.parseField())
    {
      lengthField.showError(NOT_VALID_VALUE_EXPRESSION);
      healthyCondition = false;
    }
    else if (lengthField.getDoubleValue() <= 0.0)
    {
      lengthField.showError(ALLOWABLE_ABOVE_ZERO);
      healthyCondition = false;
    }
    else
    {
      lengthField.showError(null);
    }
    return healthyCondition;
  }
}
