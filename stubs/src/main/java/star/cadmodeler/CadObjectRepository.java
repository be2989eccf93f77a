// Stand-in for the host: the table through which a CAD model finds its objects.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;

/**
 * Turns an entry of a server answer (the object, its key or its key's number) into the CAD object
 * of the model's registry.
 */
public class CadObjectRepository
{
  private final CadModel _model;

  public CadObjectRepository(CadModel model)
  {
    _model = model;
  }

  public CadModel getModel()
  {
    return _model;
  }

  public ClientServerObject getCadObject(NeoProperty answer, String name)
  {
    return answer.getObject(name, _model.getObjectRegistry());
  }
}
