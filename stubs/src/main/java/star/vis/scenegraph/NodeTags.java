// Stand-in for the host: the tags that mark the nodes of the scene graph, for picking.
package star.vis.scenegraph;

/** Reached through the single instance, e.g. {@code NodeTags.getInstance().Topology.Dimension.Two}. */
public class NodeTags
{
  private static final NodeTags INSTANCE = new NodeTags();

  /** Tags of the topological kind of a node's cells. */
  public final TopologyTags Topology = new TopologyTags();

  public static NodeTags getInstance()
  {
    return INSTANCE;
  }

  /** A named tag. */
  public static class Tag
  {
    private final String _name;

    Tag(String name)
    {
      _name = name;
    }

    @Override
    public String toString()
    {
      return _name;
    }
  }

  public static class TopologyTags
  {
    /** Tags of the cells' dimension: points, lines, surfaces. */
    public final DimensionTags Dimension = new DimensionTags();
  }

  public static class DimensionTags
  {
    public final Tag Zero = new Tag("Topology.Dimension.Zero");
    public final Tag One = new Tag("Topology.Dimension.One");
    public final Tag Two = new Tag("Topology.Dimension.Two");
  }
}
