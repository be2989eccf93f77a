// Stand-in for the host: an action that asks for a file and hands it to the subclass.
package star.coremodule.actions;

import java.io.File;

import javax.swing.JFileChooser;

import star.base.neo.NeoFileChooser;

public abstract class FileChooserAction extends ActiveSimulationAction
{
  protected abstract NeoFileChooser createFileChooser();

  protected abstract void fileSelected(File selectedFile);

  @Override
  public void performAction()
  {
    NeoFileChooser chooser = createFileChooser();
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
    {
      fileSelected(chooser.getSelectedFile());
    }
  }
}
