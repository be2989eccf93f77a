// Stand-in for the host: makes an object of a class named at run time.
package star.base.neo;

public class Instantiator
{
  public static Object createObject(String className, Class[] argTypes, Object[] args)
  {
    try
    {
      return Class.forName(className).getConstructor(argTypes).newInstance(args);
    }
    catch (ReflectiveOperationException e)
    {
      throw new NeoException(e);
    }
  }
}
