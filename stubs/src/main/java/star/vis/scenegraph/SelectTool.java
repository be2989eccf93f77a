// Stand-in for the host: picks what lies under a point or inside a zone of a scene's window.
package star.vis.scenegraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NeoProperty;
import star.vis.Scene;

/**
 * Nothing is drawn here, so what lies under the window pixels is asked of the server, with the
 * scene as target: each pick command answers "PickResults", a list of results, each a property
 * map with NodeName, PickedNode, Object, Tags, Patches, Patch, PickPosition, FarPickPosition and TMax. No
 * answer means nothing was hit.
 */
public class SelectTool
{
  private final Scene _scene;

  public SelectTool(Scene scene)
  {
    _scene = scene;
  }

  /** The nearest cell within the tolerance, on the listed nodes (all when the list is empty). */
  public PickResult pickCell(int x, int y, double tolerance, ArrayList<String> pickList)
  {
    return first(pick("PickCells", x, y, tolerance, null, pickList, null));
  }

  /** The nearest cell within the tolerance, on nodes with the tags. */
  public PickResult pickCell(int x, int y, double tolerance, Vector<NodeTags.Tag> tags)
  {
    return first(pick("PickCells", x, y, tolerance, null, null, tags));
  }

  /** The nearest point (vertex) within the tolerance, on nodes with the tags. */
  public PickResult pickPoint(int x, int y, double tolerance, Vector<NodeTags.Tag> tags)
  {
    return first(pick("PickPoint", x, y, tolerance, null, null, tags));
  }

  /** Every cell along the ray, nearest first, with the patch numbers of the named patch array. */
  public Collection<PickResult> pickCells(int x, int y, double tolerance, String patchArray, ArrayList<String> pickList)
  {
    return pick("PickCells", x, y, tolerance, patchArray, pickList, null);
  }

  public Collection<PickResult> pickCells(int x, int y, double tolerance, Vector<NodeTags.Tag> tags)
  {
    return pick("PickCells", x, y, tolerance, null, null, tags);
  }

  /** The nearest patch of the named patch array. */
  public PickResult pickPatch(int x, int y, double tolerance, String patchArray, ArrayList<String> pickList)
  {
    return first(pick("PickPatch", x, y, tolerance, patchArray, pickList, null));
  }

  /** The nearest 2D node (legend, annotation) under the pixel. */
  public PickResult pickNode2D(int x, int y, ArrayList<NodeTags.Tag> tags)
  {
    return first(pick("PickNode2D", x, y, 0.0, null, null, tags));
  }

  /** What lies inside the zone whose corners are x, y pixel pairs; only visible cells unless throughAll. */
  public Collection<PickResult> pickZone(DoubleVector corners, boolean throughAll, String patchArray, ArrayList<String> pickList)
  {
    return zone(corners, throughAll, patchArray, pickList, null);
  }

  public Collection<PickResult> pickZone(DoubleVector corners, boolean throughAll, Vector<NodeTags.Tag> tags)
  {
    return zone(corners, throughAll, null, null, tags);
  }

  /** The server object a scene-graph node was made for. */
  public ClientServerObject getClientServerObjectFromNodeName(String nodeName)
  {
    NeoProperty args = new NeoProperty();
    args.put("NodeName", nodeName);
    return _scene.execute("GetObjectFromNodeName", args).getObject("Object", _scene.getObjectRegistry());
  }

  private Collection<PickResult> pick(String command, int x, int y, double tolerance, String patchArray,
    List<String> pickList, List<NodeTags.Tag> tags)
  {
    NeoProperty args = new NeoProperty();
    args.put("X", x);
    args.put("Y", y);
    args.put("Tolerance", tolerance);
    return ask(command, args, patchArray, pickList, tags);
  }

  private Collection<PickResult> zone(DoubleVector corners, boolean throughAll, String patchArray,
    List<String> pickList, List<NodeTags.Tag> tags)
  {
    NeoProperty args = new NeoProperty();
    args.put("Corners", corners);
    args.put("ThroughAll", throughAll);
    return ask("PickZone", args, patchArray, pickList, tags);
  }

  private Collection<PickResult> ask(String command, NeoProperty args, String patchArray, List<String> pickList,
    List<NodeTags.Tag> tags)
  {
    if (patchArray != null)
    {
      args.put("PatchArray", patchArray);
    }
    if (pickList != null)
    {
      args.put("PickList", new ArrayList<String>(pickList));
    }
    if (tags != null)
    {
      List<String> names = new ArrayList<String>();
      for (NodeTags.Tag t : tags)
      {
        names.add(t.toString());
      }
      args.put("Tags", names);
    }
    List<PickResult> results = new ArrayList<PickResult>();
    for (NeoProperty p : _scene.execute(command, args).getPropertiesVector("PickResults"))
    {
      results.add(new PickResult(p));
    }
    return results;
  }

  private static PickResult first(Collection<PickResult> results)
  {
    return results.isEmpty() ? null : results.iterator().next();
  }

  /** One thing hit by a pick. */
  public class PickResult
  {
    private final NeoProperty _values;

    PickResult(NeoProperty values)
    {
      _values = values;
    }

    public String getNodeName()
    {
      return _values.getString("NodeName");
    }

    /** The key of the hit sub-node within the node. */
    public String getPickedNode()
    {
      return _values.getString("PickedNode");
    }

    /** The server object the hit node was made for. */
    public ClientServerObject getClientServerObject()
    {
      return _values.getObject("Object", _scene.getObjectRegistry());
    }

    /** The tags of the hit node, by name. */
    public NeoProperty getTags()
    {
      NeoProperty tags = _values.getNeoProperty("Tags");
      return tags == null ? new NeoProperty() : tags;
    }

    /** The patch numbers hit. */
    public IntVector getPatches()
    {
      IntVector patches = _values.getIntVector("Patches");
      return patches == null ? new IntVector() : patches;
    }

    public int getPatch()
    {
      return _values.getInt("Patch");
    }

    /** Where the ray meets the hit cell, in lab coordinates. */
    public DoubleVector getPickPosition()
    {
      return _values.getDoubleVector("PickPosition");
    }

    /** Where the ray leaves the hit node. */
    public DoubleVector getFarPickPosition()
    {
      return _values.getDoubleVector("FarPickPosition");
    }

    /** The ray parameter of the far position. */
    public double getTMax()
    {
      return _values.getDouble("TMax");
    }
  }
}
