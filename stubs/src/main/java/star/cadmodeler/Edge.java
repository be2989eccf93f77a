// Stand-in for the host: an edge of a CAD body.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/**
 * An edge. What the server told of it is kept in properties: "EntityId" (its number in the
 * model), "ParasolidId" (the kernel tag) and "Laminar" (bounds one face only).
 */
public class Edge extends ClientServerObject
{
  public Edge(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModel getModel()
  {
    return CadModel.modelOf(this);
  }

  public int getEntityId()
  {
    return getInt("EntityId");
  }

  public int getParasolidId()
  {
    return getInt("ParasolidId");
  }

  public boolean isLaminarEdge()
  {
    return getBoolean("Laminar");
  }
}
