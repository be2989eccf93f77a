package star.quickobjects.vis;

import star.vis.Scene;

/**
 * A decorator to show value of the positioning tool dimensions.
 */
public class QuickPositioningToolDimensionDecorator
{

  /**
   * The scene is ignored, so constructing this has no effect.
   */
  public QuickPositioningToolDimensionDecorator(@SuppressWarnings("unused") final Scene scene)
  {

  }

}
