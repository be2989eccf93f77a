/*
 * Hardcopy export bound to the QuickManager's current scene instead of a selected one.
 * getCurrentScene resolves that scene through the simulation and its manager. isValid toggles
 * enablement from the scene's animation state while always returning true. setEnabled(true) also
 * selects the scene's node in the simulation view as a side effect of enabling.
 */
package star.quickobjects.actions;

import org.openide.util.Lookup;

import star.common.Simulation;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.SimulationProcessObjectProvider;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.ExportSceneImageAction;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.vis.Scene;

@StarAction(display = "Hardcopy...")
public class QuickExportSceneImageAction extends ExportSceneImageAction implements QuickManagerActionBase, SimulationProcessObjectProvider
{
  /**
   * Disabling goes straight through; enabling succeeds only with a current scene, otherwise the
   * action is disabled instead.
   */
  public void setEnabled(boolean v)
  {
    if (!v)
      super.setEnabled(v);
    else
    {
      Scene currentScene = getCurrentScene();
      if (currentScene != null)
      {
        SimulationProcessNode node = SimulationProcessNodeManager.getSingleton().getSimulationNode(currentScene.getSimulation());
        node.getSimulationView().selectNode(StarBeanNode.getNode(node, currentScene));
        super.setEnabled(true);
      }
      else
        super.setEnabled(false);
    }
  }

  /**
   * Returns null when any link from process object to simulation to manager is missing.
   */
  protected Scene getCurrentScene()
  {
    if (getSimulationProcessObject() == null)
      return null;
    Simulation sim = this.getSimulationProcessObject().getSimulation();
    if (sim != null)
    {
      QuickManager qm = QuickManager.getManager(sim);
      if (qm != null)
        return qm.getCurrentScene();
    }
    return null;
  }

  @Override
  public boolean isSceneAction()
  {
    return true;
  }

  @Override
  protected String iconResource()
  {
    return null;
  }

  /**
   * The quick manager action hooks here are no-ops, and the scene-action flag stays fixed at true.
   */
  @Override
  public void setSceneAction(boolean sceneAction)
  {
  }

  @Override
  public boolean isEditingAction()
  {
    return true;
  }


  @Override
  public void resetQuickManagerLookup()
  {
  }

  @Override
  public void setQuickManagerLookup(org.openide.util.Lookup lookup)
  {
  }

  /**
   * Disabled when no scene is current or its animation is playing or recording; the method itself
   * never reports the action as invalid.
   */
  @Override
  public boolean isValid()
  {
    Scene scene = getCurrentScene();
    if (scene == null || scene.getAnimationDirector().getIsPlaying() || scene.getAnimationDirector().getIsRecording() == true)
    {
      setEnabled(false);
    }
    else
    {
      setEnabled(true);
    }
    return true;
  }
}
