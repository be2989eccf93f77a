// Stand-in for the host: an action that highlights the selected objects in the current scene.
package star.coremodule.actions;

/**
 * The host highlights here the selected objects of its own kinds; the stand-in has none of them,
 * so the base does nothing and each subclass highlights its own objects after calling it.
 */
public abstract class HighlightPartCurrentSceneAction extends ActiveSimulationAction
{
  @Override
  public void performAction()
  {
  }
}
