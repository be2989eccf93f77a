// Stand-in for the host: an action that exports tables to a comma separated file.
package star.coremodule.actions;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the file to write, then runs the subclass's export operation with "," as delimiter.
 */
public abstract class ExportTabularAction extends ActiveSimulationAction
{
  public abstract ExportOperation createExportOperation(File selectedFile, String delimiter);

  @Override
  public void performAction()
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("CSV (*.csv)", "csv"));
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
    {
      createExportOperation(chooser.getSelectedFile(), ",").execute();
    }
  }
}
