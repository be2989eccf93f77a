// Stand-in for the host: a file-chooser filter that accepts folders and files with given extensions.
package star.base.neo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/** Each entry of the extensions may hold several, comma-separated (e.g. "stp, step"). */
public class NeoExtensionFilenameFilter extends FileFilter
{
  private final List<String> _extensions = new ArrayList<String>();
  private final String _description;

  public NeoExtensionFilenameFilter(String[] extensions, String description)
  {
    for (String entry : extensions)
    {
      for (String ext : entry.split(","))
      {
        String e = ext.trim().toLowerCase(Locale.ROOT);
        if (e.startsWith("."))
        {
          e = e.substring(1);
        }
        if (!e.isEmpty())
        {
          _extensions.add(e);
        }
      }
    }
    _description = description;
  }

  @Override
  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    String name = f.getName().toLowerCase(Locale.ROOT);
    for (String ext : _extensions)
    {
      if (name.endsWith("." + ext))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription()
  {
    return _description;
  }
}
