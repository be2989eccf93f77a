// Stand-in for the host: something that gives a plot its data and axis names.
package star.common;

import star.base.neo.DoubleVector;

public interface PlotObject
{
  /** The y range shown: minimum and maximum. */
  DoubleVector getRange();

  DoubleVector getXData();

  DoubleVector getYData();

  String getXAxisName();

  String getYAxisName();
}
