// Stand-in for the host: the material databases of a simulation.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;

public class MaterialDataBaseManager extends ClientServerObjectManager<MaterialDataBase>
{
  /** The presentation name of the standard database (the field names are the module's). */
  public static final String cdAdapcoStandardPresentationName = "Standard";

  /** The file name of the standard database. */
  public static final String cdAdapcoStandardMdbName = "standard.mdb";

  public MaterialDataBaseManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The open database of that presentation name, or null. */
  public MaterialDataBase hasMatlDataBase(String presentationName)
  {
    return getObject(presentationName);
  }

  /** The server opens the database file; its answer names the database under "MaterialDataBase". */
  public MaterialDataBase openMaterialDataBase(String fileName)
  {
    NeoProperty args = new NeoProperty();
    args.put("FileName", fileName);
    NeoProperty response = execute("OpenMaterialDataBase", args);
    return (MaterialDataBase) response.getObject("MaterialDataBase", getObjectRegistry());
  }
}
