// Stand-in for the host: a body of a CAD model, with its faces and edges.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/**
 * A body. Its faces and edges are held by its children "FaceManager" and "EdgeManager".
 */
public class Body extends ClientServerObject
{
  public Body(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModel getModel()
  {
    return CadModel.modelOf(this);
  }

  public FaceManager getFaceManager()
  {
    return (FaceManager) getClientServerObject("FaceManager");
  }

  public EdgeManager getEdgeManager()
  {
    return (EdgeManager) getClientServerObject("EdgeManager");
  }

  /**
   * The body's edge whose kernel tag is the given one, or null.
   *
   * @param tag the kernel tag (see {@link Edge#getParasolidId()})
   * @param hint not used by the stand-in; the module passes null
   */
  public Edge getEdgeFromParasolidTag(int tag, Object hint)
  {
    EdgeManager edges = getEdgeManager();
    if (edges == null)
    {
      return null;
    }
    for (Edge e : edges.getEdges())
    {
      if (e.getParasolidId() == tag)
      {
        return e;
      }
    }
    return null;
  }
}
