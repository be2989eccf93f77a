// Stand-in for the host: reads "definition units" text, e.g. "0.25 m" or "$Length*2 mm".
package star.common;

import java.util.regex.Pattern;

public class PhysicalQuantityParser
{
  /** Numbers, parameter references ($Name or ${Name}), + - * / ^, parentheses and spaces. */
  private static final Pattern SCALAR_EXPRESSION =
    Pattern.compile("([0-9.eE]+|\\$\\{[^}]+\\}|\\$[A-Za-z_][A-Za-z0-9_]*|[-+*/^()\\s])+");

  /** The parts of a text: its definition (null when there is none) and its units (null when none typed). */
  public static class ParseResult
  {
    public String definition;
    public Units units;
    public boolean isExpression;

    /** A number, or an expression of numbers and parameters with balanced parentheses. */
    public boolean isScalarCompilable()
    {
      if (definition == null)
      {
        return false;
      }
      if (!isExpression)
      {
        return true;
      }
      if (!SCALAR_EXPRESSION.matcher(definition).matches())
      {
        return false;
      }
      int depth = 0;
      for (char c : definition.toCharArray())
      {
        depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        if (depth < 0)
        {
          return false;
        }
      }
      return depth == 0;
    }
  }

  /** The last word is the units when the units manager has units of that name. */
  public static ParseResult parse(String text, UnitsManager unitsManager)
  {
    ParseResult r = new ParseResult();
    String t = text == null ? "" : text.trim();
    int space = t.lastIndexOf(' ');
    if (space > 0 && unitsManager != null)
    {
      Units u = unitsManager.hasUnits(t.substring(space + 1));
      if (u != null)
      {
        r.units = u;
        t = t.substring(0, space).trim();
      }
    }
    r.definition = t.isEmpty() ? null : t;
    r.isExpression = r.definition != null && parseAsConstant(r.definition) == null;
    return r;
  }

  /** The number that the text is, or null when it is not a plain number. */
  public static Double parseAsConstant(String text)
  {
    if (text == null)
    {
      return null;
    }
    try
    {
      return Double.valueOf(text.trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}
