package star.quickobjects.vis;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.Vector3;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObject;

/**
 * Client-side handle for a CAD edge of a quick geometry object. Each query is one server command
 * keyed by this edge, so every call is a round trip.
 */
public abstract class QuickGeometryObjectCadEdge extends QuickVisObject
{
  @StarField("Cad Edge")
  private static final String VIS_OBJECT_TYPE_NAME = Localizer.getField("VIS_OBJECT_TYPE_NAME");

  @StarField("%s Edge: %s")
  private static final String CAD_EDGE_LABEL_WITH_NAME = Localizer.getField("CAD_EDGE_LABEL_WITH_NAME");

  @StarField("%d %s Edges")
  private static final String CAD_EDGES_LABEL = Localizer.getField("CAD_EDGES_LABEL");

  @StarField("%s Construction Geometry Edges, %d QuickPart Edges")
  private static final String MIXED_CAD_EDGES_LABEL = Localizer.getField("MIXED_CAD_EDGES_LABEL");

  public QuickGeometryObjectCadEdge(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * {@inheritDoc}
   */
  public String getVisObjectTypeName()
  {
    return VIS_OBJECT_TYPE_NAME;
  }

  /**
   * Check whether an edge is near a vertex.
   * @param pickPosition
   */
  public boolean isEdgeNearVertex(DoubleVector pickPosition)
  {
    // The server also receives this edge. A reply without IsNearVertex reads as not near a vertex.
    NeoProperty args = new NeoProperty();

    args.put("PickPosition", pickPosition);
    args.put("QuickGeometryObjectCadEdge", this);

    NeoProperty response = execute("IsEdgeNearVertex", args);
    if (response.containsKey("IsNearVertex"))
      return response.getBoolean("IsNearVertex");

    return false;
  }

  /**
   * Get the assigned name for the collection of cad edges.
   * @param cadEdges
   */
  static public String getAssignedName(Collection<QuickGeometryObjectCadEdge> cadEdges)
  {
    // Empty input gives an empty label, not null.
    String name = new String();
    if (cadEdges.isEmpty())
    {
      return name;
    }

    // Special case for mixed selection of QuickGeometryObjectCadEdge
    // -  name each separately, giving count and type for number of edges
    if (cadEdges.size() > 1)
    {
      // Owners that are neither a ConstructionObject nor a QuickPart add to neither count. The
      // mixed label is used only when both counts are nonzero. With the default pattern, 2
      // construction edges and 1 QuickPart edge give "2 Construction Geometry Edges, 1 QuickPart
      // Edges".
      int numCO = 0;
      int numQP = 0;
      for (QuickGeometryObjectCadEdge ce : cadEdges)
      {
        star.quickobjects.QuickGeometryObject go = ce.getQuickGeometryObject();
        if (go instanceof star.quickobjects.ConstructionObject)
        {
          numCO++;
        }
        else if (go instanceof star.quickobjects.QuickPart)
        {
          numQP++;
        }
      }
      if (numCO > 0 && numQP > 0)
      {
        name = String.format(MIXED_CAD_EDGES_LABEL, numCO, numQP);
        return name;
      }
    }

    // We know all the cad edges have the same type name
    QuickGeometryObjectCadEdge ce = cadEdges.iterator().next();

    // Single selected edge
    if (cadEdges.size() == 1)
    {
      // One edge: the label carries the edge type and the presentation name of its owner.
      String entityName = ce.getQuickGeometryObject().getPresentationName();
      name = String.format(CAD_EDGE_LABEL_WITH_NAME, ce.getTypeName(), entityName);
    }
    else
    {
      // Several edges of one kind take the first edge's type, e.g. 4 edges give "4 <type> Edges".
      name = String.format(CAD_EDGES_LABEL, cadEdges.size(), ce.getTypeName());
    }
    return name;
  }

  /**
   * Get the Cad Vertex closest to the user pick position.
   * @param pickPosition
   * @return QuickGeometryObjectCadVertex closest to the pick position
   */
  public QuickGeometryObjectCadVertex getCadVertex(star.base.neo.DoubleVector pickPosition)
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);
    args.put("PickPosition", pickPosition);

    // The journal argument is built before the call but recorded only once the server returns a
    // vertex. A failed lookup leaves no journal entry and returns null.
    NeoJournableArgument[] argsArray = {new star.base.neo.DoubleVectorArg(pickPosition)};

    NeoProperty response = execute("GetQuickGeometryObjectCadVertex", args);
    if (response.containsKey("QuickGeometryObjectCadVertex"))
    {
      QuickGeometryObjectCadVertex qocv = (QuickGeometryObjectCadVertex) response.getObject(
        "QuickGeometryObjectCadVertex", getObjectRegistry());
      methodToJournal("getCadVertex", argsArray, qocv, QuickGeometryObjectCadVertex.class);
      return qocv;
    }
    return null;
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this curve to align with
   * the center of the curve.</p>
   */
  public void setOriginReferenceCenterOfCurve()
  {
    // Delegating with null journals the no-argument form, so a replay calls this overload.
    setOriginReferenceCenterOfCurve(null);
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this curve to align with
   * the center of the curve.</p>
   * <p>When the reference {@link QuickGeometryObject quickGeomObj} is not null, it is passed
   * along with the request.</p>
   * @param quickGeomObj A reference {@link QuickGeometryObject quickGeomObj}, default is null.
   */
  public void setOriginReferenceCenterOfCurve(QuickGeometryObject quickGeomObj)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectCadEdge", this);

    // A reference object goes into both the request and the journal. Without one, the no-argument
    // method is journaled.
    if (quickGeomObj != null)
    {
      args.put("QuickGeometryObject", quickGeomObj);
      NeoJournableArgument[] argsArray =
      {
        new NeoJournalObjectArg(quickGeomObj)
      };
      methodToJournal("setOriginReferenceCenterOfCurve", argsArray);
    }
    else
    {
      methodToJournal("setOriginReferenceCenterOfCurve");
    }

    // The journal entry is written before the command is sent.
    execute("SetOriginReferenceCenterOfCurve", args);
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this linear edge to align with
   * the center of the linear edge.</p>
   */
  public void setOriginReferenceCenterOfLinearEdge()
  {
    // Delegating with null journals the no-argument form, so a replay calls this overload.
    setOriginReferenceCenterOfLinearEdge(null);
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this linear edge to align with
   * the center of the linear edge.</p>
   * <p>When the reference {@link QuickGeometryObject quickGeomObj} is not null, it is passed
   * along with the request.</p>
   * @param quickGeomObj A reference {@link QuickGeometryObject quickGeomObj}, default is null.
   */
  public void setOriginReferenceCenterOfLinearEdge(QuickGeometryObject quickGeomObj)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectCadEdge", this);

    // Same journaling rule as setOriginReferenceCenterOfCurve: the reference is journaled only
    // when present.
    if (quickGeomObj != null)
    {
      args.put("QuickGeometryObject", quickGeomObj);
      NeoJournableArgument[] argsArray =
      {
        new NeoJournalObjectArg(quickGeomObj)
      };
      methodToJournal("setOriginReferenceCenterOfLinearEdge", argsArray);
    }
    else
    {
      methodToJournal("setOriginReferenceCenterOfLinearEdge");
    }

    execute("SetOriginReferenceCenterOfLinearEdge", args);
  }

  /**
   * Check if this curve is circular.
   */
  public boolean isCircularCurve()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    // A reply without IsCircular reads as not circular.
    NeoProperty response = execute("IsCadEdgeCircular", args);
    if (response.containsKey("IsCircular"))
      return response.getBoolean("IsCircular");

    return false;
  }

  /**
   * Check if this edge is linear.
   */
  public boolean isLinear()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    // A reply without IsLinear reads as not linear.
    NeoProperty response = execute("IsCadEdgeLinear", args);
    if (response.containsKey("IsLinear"))
      return response.getBoolean("IsLinear");

    return false;
  }

  /**
   * Get the Edge.
   */
  public star.cadmodeler.Edge getEdge()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    NeoProperty response = execute("Get3DCadEdge", args);
    if (response.containsKey("Edge"))
    {
      // The owning CadModel comes from the same reply. Its repository turns the reply's Edge entry
      // into a cadmodeler Edge.
      star.cadmodeler.CadModel cadModel = (star.cadmodeler.CadModel) response.getObject("CadModel", this.getObjectRegistry());
      star.cadmodeler.Edge edge = (star.cadmodeler.Edge) cadModel.getCadObjectRepository().getCadObject(response, "Edge");
      return edge;
    }

    // Null when the reply carries no Edge.
    return null;
  }

  /**
   * Get the length.
   */
  public double getLength()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    NeoProperty response = execute("Get3DCadEdgeLength", args);
    // A missing Length gives 0, which looks the same as a zero-length edge.
    if (response.containsKey("Length"))
      return response.getDouble("Length");

    return 0.;
  }

  /**
   * Gets the edge direction.
   */
  public Vector3 getEdgeDirection()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    NeoProperty response = execute("GetQuickCadEdgeDirection", args);
    // No default here; the reply must carry EdgeDirection.
    DoubleVector direction = response.getDoubleVector("EdgeDirection");
    return new Vector3(direction.toDoubleArray());
  }

  /**
   * Gets the edge center.
   */
  public Vector3 getEdgeCenter()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadEdge", this);

    NeoProperty response = execute("GetQuickCadEdgeCenter", args);
    DoubleVector center = response.getDoubleVector("EdgeCenter");
    return new Vector3(center.toDoubleArray());
  }
}
