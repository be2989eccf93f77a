// Stand-in for the host: an object that can be selected in a scene or the tree.
package star.common;

public interface Selectable
{
  /** What the simulation's selected-observable tells its observers: the selected object. */
  class SelectedNotifier
  {
    private final Selectable _selected;

    public SelectedNotifier(Selectable selected)
    {
      _selected = selected;
    }
  }
}
