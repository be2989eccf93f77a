// Stand-in for the host: the toolbar's distance tool, with its coordinate helpers.
package star.vis;

import star.common.Vector3;

public class ToolbarDistanceWidget
{
  /** A point in lab coordinates to window pixels (x, y from the bottom left, and depth). */
  public static int[] convertToDisplayCoordinates(Vector3 point, Scene scene)
  {
    double[] d = scene.worldToDisplay(new double[] {point.x, point.y, point.z});
    return new int[] {(int) Math.round(d[0]), (int) Math.round(d[1]), (int) Math.round(d[2])};
  }
}
