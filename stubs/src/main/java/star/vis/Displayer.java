// Stand-in for the host: a displayer, which shows parts in a scene.
package star.vis;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Simulation;

/** Kept as properties: InputParts (a collection of the parts shown). */
public class Displayer extends NamedObject
{
  public Displayer(ClientServerObjectKey key)
  {
    super(key);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  /** The server sets up a newly made displayer. */
  public void initialize()
  {
    execute("InitializeDisplayer");
  }

  Collection<?> getInputParts()
  {
    Object parts = getProperty("InputParts");
    return parts instanceof Collection ? (Collection<?>) parts : new ArrayList<Object>();
  }
}
