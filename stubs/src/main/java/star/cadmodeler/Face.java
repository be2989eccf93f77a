// Stand-in for the host: a face of a CAD body.
package star.cadmodeler;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;

/**
 * A face. What the server told of it is kept in properties: "ParasolidId" (the kernel tag),
 * "Planar" and "Edges" (the edges that bound it).
 */
public class Face extends ClientServerObject
{
  public Face(ClientServerObjectKey key)
  {
    super(key);
  }

  public CadModel getModel()
  {
    return CadModel.modelOf(this);
  }

  public int getParasolidId()
  {
    return getInt("ParasolidId");
  }

  public boolean isPlanar()
  {
    return getBoolean("Planar");
  }

  public boolean hasEdge(Edge edge)
  {
    return getProperties().getObjectVector("Edges", getObjectRegistry()).contains(edge);
  }

  /** The face's statistics (its area as "Amount", ...), as the server measures them. */
  public NeoProperty getStatistics()
  {
    Vector<Face> faces = new Vector<Face>();
    faces.add(this);
    NeoProperty args = new NeoProperty();
    CadObjectCommandHelper.addTopologicalEntitiesTo(args, "Faces", faces);
    return getModel().execute("GetFaceStatistics", args);
  }
}
