// Stand-in for the host: the surface mesher of an auto-mesh operation.
package star.resurfacer;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;

/**
 * Turning a refinement on makes the server add its value (SurfaceProximity, SurfaceCurvature) to
 * the operation's default values, so each switch is also sent to the server.
 */
public class ResurfacerAutoMesher extends ClientServerObject
{
  public ResurfacerAutoMesher(ClientServerObjectKey key)
  {
    super(key);
  }

  public void setDoProximityRefinement(boolean value)
  {
    setRefinement("DoProximityRefinement", value);
  }

  public void setDoCurvatureRefinement(boolean value)
  {
    setRefinement("DoCurvatureRefinement", value);
  }

  private void setRefinement(String name, boolean value)
  {
    set(name, value);
    NeoProperty args = new NeoProperty();
    args.put(name, value);
    execute("Set" + name, args);
  }
}
