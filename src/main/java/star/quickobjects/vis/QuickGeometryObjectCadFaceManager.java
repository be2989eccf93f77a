package star.quickobjects.vis;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoProperty;

public class QuickGeometryObjectCadFaceManager extends QuickVisObjectManager
{
  public QuickGeometryObjectCadFaceManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickDrawableHandler getDrawableHandler()
  {
    return (QuickDrawableHandler) getParent();
  }

  /**
   * Get the all the Quick Part Surfaces which include the input faces
   * @return Vector of Quick Part Surfaces
   * @param cadFaces
   */
  public Vector<star.quickobjects.QuickPartSurface> getCadFacesQuickPartSurfaces(Collection<QuickGeometryObjectCadFace> cadFaces)
  {
    // One server call covers the whole collection and is not journaled. Empty input is still sent.
    // Results resolve in this manager's object registry.
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "CadFaces", new Vector<QuickGeometryObjectCadFace>(cadFaces));

    NeoProperty response = execute("GetCadFacesQuickPartSurfaces", args);
    return response.getObjectVector("QuickPartSurfaces", getObjectRegistry());
  }
}
