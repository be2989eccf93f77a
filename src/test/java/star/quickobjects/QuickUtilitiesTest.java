/*
 * Checks rounding to a number of significant figures, both for single values and element by
 * element for a DoubleVector, including a negative value, zero and a carry into a new digit.
 */
package star.quickobjects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import star.base.neo.DoubleVector;

/** The rounding rule that the panels show their values by. */
public class QuickUtilitiesTest
{
  @Test
  public void roundsToSignificantFigures()
  {
    assertEquals(1200.0, QuickUtilities.roundToSignificantFigures(1234.5, 2), 0.0);
    assertEquals(-0.0457, QuickUtilities.roundToSignificantFigures(-0.045678, 3), 1e-15);
    assertEquals(0.0, QuickUtilities.roundToSignificantFigures(0.0, 3), 0.0);
    // Rounded to two figures, 9.96 carries up to 10.0, while 0.123 drops to 0.12.
    DoubleVector rounded = QuickUtilities.roundToSignificantFigures(new DoubleVector(new double[] {9.96, 0.123}), 2);
    assertEquals(10.0, rounded.get(0), 0.0);
    assertEquals(0.12, rounded.get(1), 1e-15);
  }
}
