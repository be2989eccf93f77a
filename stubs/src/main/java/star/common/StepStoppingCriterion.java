// Stand-in for the host: the criterion that stops the solver after a number of steps.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class StepStoppingCriterion extends NamedObject
{
  public StepStoppingCriterion(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getMaximumNumberSteps()
  {
    return getInt("MaximumNumberSteps");
  }

  public void setMaximumNumberSteps(Integer steps)
  {
    set("MaximumNumberSteps", steps);
  }
}
