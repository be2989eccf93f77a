// Stand-in for the host: a file chooser for opening files of given extensions.
package star.coremodule.ui;

import java.io.File;

import star.base.neo.NeoExtensionFilenameFilter;
import star.base.neo.NeoFileChooser;
import star.common.Simulation;

/**
 * Offers one filter per extension entry (described by the matching description, else by its
 * patterns) and starts in the given folder (null: the user's default; the stand-in keeps no
 * folder per simulation). While extensions are validated, a chosen file must have one of them.
 */
public class StarFileOpenChooser extends NeoFileChooser
{
  private final NeoExtensionFilenameFilter _allExtensions;
  private boolean _extensionValidated = true;

  public StarFileOpenChooser(String[] extensions, String[] descriptions, File directory, Simulation simulation)
  {
    _allExtensions = new NeoExtensionFilenameFilter(extensions, "");
    for (int i = 0; i < extensions.length; i++)
    {
      String description = descriptions != null && i < descriptions.length && descriptions[i] != null
        ? descriptions[i] : "*." + extensions[i].replaceAll(",\\s*", ", *.");
      addChoosableFileFilter(new NeoExtensionFilenameFilter(new String[] { extensions[i] }, description));
    }
    if (directory != null)
    {
      setCurrentDirectory(directory);
    }
  }

  public void setExtensionValidated(boolean validated)
  {
    _extensionValidated = validated;
  }

  @Override
  public void approveSelection()
  {
    File f = getSelectedFile();
    if (_extensionValidated && f != null && !_allExtensions.accept(f))
    {
      return;
    }
    super.approveSelection();
  }
}
