// Stand-in for the host: the CAD model server object, holding its bodies, features, coordinates and quantities.
package star.cadmodeler;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.Simulation;

/**
 * A 3D-CAD model. Its bodies, features, coordinates and quantities are its named children, as the
 * server hangs them; the model computes nothing itself.
 */
public class CadModel extends ClientServerObject
{
  private CadObjectRepository _repository;

  public CadModel(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The simulation that holds this model: the nearest ancestor that is one. */
  public Simulation getSimulation()
  {
    for (ClientServerObject o = getParent(); o != null; o = o.getParent())
    {
      if (o instanceof Simulation)
      {
        return (Simulation) o;
      }
    }
    return null;
  }

  /** Finds the model's CAD objects (bodies, faces, edges) named in a server answer. */
  public CadObjectRepository getCadObjectRepository()
  {
    if (_repository == null)
    {
      _repository = new CadObjectRepository(this);
    }
    return _repository;
  }

  /** The model that holds a CAD object: the object itself or its nearest ancestor that is one. */
  static CadModel modelOf(ClientServerObject object)
  {
    for (ClientServerObject o = object; o != null; o = o.getParent())
    {
      if (o instanceof CadModel)
      {
        return (CadModel) o;
      }
    }
    return null;
  }
}
