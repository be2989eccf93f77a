// Stand-in for the host: an observer of a NeoSubject.
package star.base.neo;

public abstract class NeoObserver
{
  public abstract void update(NeoSubject subject, Object arg);
}
