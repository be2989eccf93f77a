// Stand-in for the host: the criteria that stop the solver, by name.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class SolverStoppingCriterionManager extends ClientServerObjectManager<ClientServerObject>
{
  public SolverStoppingCriterionManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public ClientServerObject getSolverStoppingCriterion(String name)
  {
    return getObject(name);
  }
}
