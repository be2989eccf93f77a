// Stand-in for the host: a mesh control that customizes an operation's settings on some objects.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.GeometryObjectGroup;

public abstract class CustomMeshControl extends NamedObject
{
  public CustomMeshControl(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The operation whose settings this control customizes. */
  public AutoMeshOperation getAutoMeshBase()
  {
    return (AutoMeshOperation) getProperty("AutoMeshBase");
  }

  public GeometryObjectGroup getGeometryObjects()
  {
    return part(GeometryObjectGroup.class, "GeometryObjects");
  }

  /** The options that say which settings the control customizes. */
  public MeshSettingManager getCustomConditions()
  {
    return part(MeshSettingManager.class, "CustomConditions");
  }

  /** The customized values. */
  public MeshSettingManager getCustomValues()
  {
    return part(MeshSettingManager.class, "CustomValues");
  }
}
