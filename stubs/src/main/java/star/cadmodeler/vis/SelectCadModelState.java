// Stand-in for the host: the state of the CAD model interactor in which picks select the model's objects.
package star.cadmodeler.vis;

public class SelectCadModelState
{
  private final CadModelInteractor _interactor;

  public SelectCadModelState(CadModelInteractor interactor)
  {
    _interactor = interactor;
  }
}
