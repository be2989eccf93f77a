// Stand-in for the host: a panel that draws y data against x data as a line.
package star.common;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import star.base.neo.DoubleVector;

/** Subclasses give the data; the panel draws it scaled to its size, with the axis names. */
public abstract class GraphicsPlotPanel extends JPanel
{
  public GraphicsPlotPanel()
  {
    setBackground(Color.white);
  }

  /** The y range shown: minimum and maximum. */
  public abstract DoubleVector getRange();

  public abstract DoubleVector getXData();

  public abstract DoubleVector getYData();

  public abstract String getXAxisName();

  public abstract String getYAxisName();

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    DoubleVector x = getXData();
    DoubleVector y = getYData();
    DoubleVector range = getRange();
    int w = getWidth();
    int h = getHeight();
    int m = 30;
    g.setColor(Color.black);
    g.drawRect(m, m / 2, w - 2 * m, h - 2 * m);
    g.drawString(String.valueOf(getXAxisName()), w / 2, h - m / 4);
    g.drawString(String.valueOf(getYAxisName()), 2, m / 2);
    if (x == null || y == null || x.size() < 2 || range == null || range.size() < 2)
    {
      return;
    }
    double xMin = Double.MAX_VALUE;
    double xMax = -Double.MAX_VALUE;
    for (double v : x)
    {
      xMin = Math.min(xMin, v);
      xMax = Math.max(xMax, v);
    }
    double yMin = range.get(0);
    double yMax = range.get(1);
    double sx = xMax > xMin ? (w - 2 * m) / (xMax - xMin) : 0.0;
    double sy = yMax > yMin ? (h - 2 * m) / (yMax - yMin) : 0.0;
    g.setColor(Color.blue);
    int n = Math.min(x.size(), y.size());
    for (int i = 1; i < n; i++)
    {
      g.drawLine(m + (int) ((x.get(i - 1) - xMin) * sx), h - m - (int) ((y.get(i - 1) - yMin) * sy),
        m + (int) ((x.get(i) - xMin) * sx), h - m - (int) ((y.get(i) - yMin) * sy));
    }
  }
}
