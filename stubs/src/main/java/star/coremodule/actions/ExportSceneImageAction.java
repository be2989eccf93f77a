// Stand-in for the host: an action that writes an image of a scene to a file.
package star.coremodule.actions;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import star.base.neo.NeoProperty;
import star.vis.Scene;

/**
 * Asks for the image file, then asks the server to write the scene's image there (command
 * "Hardcopy", argument "FileName"): the image is the renderer's work, which the stand-in lacks.
 */
public abstract class ExportSceneImageAction extends ActiveSimulationAction
{
  /** The selected scene; subclasses name their own. */
  protected Scene getCurrentScene()
  {
    return lookupObject(Scene.class);
  }

  @Override
  public void performAction()
  {
    Scene scene = getCurrentScene();
    if (scene == null)
    {
      return;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("PNG (*.png)", "png"));
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
    {
      NeoProperty args = new NeoProperty();
      args.put("FileName", chooser.getSelectedFile().getPath());
      scene.execute("Hardcopy", args);
    }
  }
}
