// Stand-in for the host: a derived part made of streamlines from seeds.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;
import star.common.Part;

/** Kept as properties: FieldFunction (the vector field followed), SeedMode. Named children: Integrator, SourceSeed. */
public class StreamPart extends Part
{
  /** Seed kinds, in the order a seed-mode list shows them. */
  public static final int SOURCESEED = 0;
  public static final int LINESEED = 1;
  public static final int POINTSEED = 2;

  public StreamPart(ClientServerObjectKey key)
  {
    super(key);
  }

  public FieldFunction getFieldFunction()
  {
    return (FieldFunction) getProperty("FieldFunction");
  }

  public StreamIntegrator getIntegrator()
  {
    return (StreamIntegrator) getClientServerObject("Integrator");
  }

  public SourceSeed getSourceSeed()
  {
    return (SourceSeed) getClientServerObject("SourceSeed");
  }
}
