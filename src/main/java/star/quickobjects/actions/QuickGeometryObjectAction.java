/*
 * Abstract base for quick geometry object actions, adding nothing to QuickObjectAction.
 */
package star.quickobjects.actions;

public abstract class QuickGeometryObjectAction extends QuickObjectAction
{
  public QuickGeometryObjectAction()
  {

  }
}
