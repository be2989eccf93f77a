package star.quickobjects.vis;

/**
 * Base for positioning-tool states; it only fixes hasCadVertexSelected to false.
 */
public abstract class QuickPositioningToolState extends QuickManagerState

{ 
  public QuickPositioningToolState(final QuickManagerInteractor quickManInteractor) {
    super(quickManInteractor);
  }

  /**
   * Positioning tools never have a CAD vertex selected.
   * @return false
   */
  @Override
  public boolean hasCadVertexSelected() { 
    return false; 
  }
}
