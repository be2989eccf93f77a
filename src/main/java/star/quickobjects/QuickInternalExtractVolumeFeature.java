/*
 * Client-side view of an internal extract-volume feature that returns the quick geometry objects
 * in its EnclosingQuickGeomObjects group child and asks the server, through named execute
 * commands, for open CAD faces and open CAD edges.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

public class QuickInternalExtractVolumeFeature extends QuickPartGeometryFeature {
  public QuickInternalExtractVolumeFeature(ClientServerObjectKey key)
  { super(key); }

  public Collection<QuickGeometryObject> getEnclosingQuickGeomObjects() {
    // The child is cast to QuickGeometryObjectGroup, so its filtering applies.
    QuickGeometryObjectGroup qpg = (QuickGeometryObjectGroup)getClientServerObject("EnclosingQuickGeomObjects");
    return qpg.getQuickGeometryObject();
  }

  public Collection<QuickGeometryObjectCadFace> getOpenFaces() {
    NeoProperty response = new NeoProperty();

    // The empty NeoProperty above is replaced by the command's reply, whose object vector is
    // resolved through the object registry.
    response = execute("GetInternalExtractVolumeOpenFaces");

    return response.getObjectVector("OpenCadFaces", getObjectRegistry());

  }
  public Collection<QuickGeometryObjectCadEdge> getOpenEdges() {
    NeoProperty response = new NeoProperty();

    response = execute("GetInternalExtractVolumeOpenEdges");

    return response.getObjectVector("OpenCadEdges", getObjectRegistry());

  }
}
