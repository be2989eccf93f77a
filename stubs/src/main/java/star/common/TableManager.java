// Stand-in for the host: the simulation's tables.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;

public class TableManager extends ClientServerObjectManager<Table>
{
  public TableManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * The server reads the file into a new table: command "CreateFromFile" with FileName; the
   * answer names the table under "Table" (null when it does not).
   */
  public Table createFromFile(String path)
  {
    NeoProperty args = new NeoProperty();
    args.put("FileName", path);
    NeoProperty response = execute("CreateFromFile", args);
    return (Table) response.getObject("Table", getObjectRegistry());
  }
}
