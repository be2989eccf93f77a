// Stand-in for the host: a table read from a file.
package star.common;

import java.io.File;

import star.base.neo.ClientServerObjectKey;

/** The file's path is kept as property File. */
public class FileTable extends Table
{
  public FileTable(ClientServerObjectKey key)
  {
    super(key);
  }

  public File getFile()
  {
    String path = getString("File");
    return path == null ? null : new File(path);
  }
}
