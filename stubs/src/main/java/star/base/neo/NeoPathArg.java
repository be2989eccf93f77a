// Stand-in for the host: a file path argument of a journal line.
package star.base.neo;

public class NeoPathArg extends NeoStringArg
{
  public NeoPathArg(String path)
  {
    super(path);
  }
}
