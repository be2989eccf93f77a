// Stand-in for the host: named colours as red, green, blue in [0, 1].
package star.common;

public class RGBColors
{
  public static final double[] black = {0.0, 0.0, 0.0};
  public static final double[] red = {1.0, 0.0, 0.0};
  public static final double[] green = {0.0, 1.0, 0.0};
  public static final double[] blue = {0.0, 0.0, 1.0};
  public static final double[] yellow = {1.0, 1.0, 0.0};
  public static final double[] magenta = {1.0, 0.0, 1.0};
  public static final double[] cyan = {0.0, 1.0, 1.0};
  public static final double[] slate_grey = {112.0 / 255.0, 128.0 / 255.0, 144.0 / 255.0};
}
