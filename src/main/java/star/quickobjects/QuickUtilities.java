package star.quickobjects;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import star.base.neo.DoubleVector;

public class QuickUtilities {
  /**
   * Waits for a finished background task and rethrows its failure on the calling thread, so that
   * the failure is not lost.
   */
  public static void rethrowFailure(Future<?> task) {
    try {
      task.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    } catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  /*
  This method round of the values of a DoubeVector to the specified number of
  significant figures.
   */
  public static DoubleVector roundToSignificantFigures(DoubleVector vec, int n) {
    DoubleVector roundedVec = new DoubleVector();
    roundedVec.setSize(vec.size());

    for (int i = 0; i != vec.size(); i++) {

      double roundedValue = roundToSignificantFigures((double) vec.get(i), n);
      roundedVec.set(i, roundedValue);
    }

    return roundedVec;
  }

  /*
  This method round of a double values to the specified number of
  significant figures.
   */
  public static double roundToSignificantFigures(double num, int n) {
    // log10(0) is negative infinity, so zero returns before the exponent math.
    if (num == 0) {
      return 0;
    }

    // Example: 1234.5 with n=2 gives d=4, power=-2, round(12.345)=12, so 1200.
    final double d = Math.ceil(Math.log10(num < 0 ? -num : num));
    final int power = n - (int) d;
    final double magnitude = Math.pow(10, power);
    final long shifted = Math.round(num * magnitude);
    return shifted / magnitude;
  }
}
