// Stand-in for the host: a material database, whose materials are loaded on demand.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class MaterialDataBase extends NamedObject
{
  public MaterialDataBase(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean isLoaded()
  {
    return getBoolean("IsLoaded");
  }

  /** The server reads the database's materials. */
  public void load()
  {
    execute("Load");
    set("IsLoaded", true);
  }
}
