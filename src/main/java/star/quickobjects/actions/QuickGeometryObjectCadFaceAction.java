/*
 * Abstract base for CAD face actions, adding nothing to QuickManagerAction.
 */
package star.quickobjects.actions;

public abstract class QuickGeometryObjectCadFaceAction extends QuickManagerAction
{
  public QuickGeometryObjectCadFaceAction()
  {

  }
}
