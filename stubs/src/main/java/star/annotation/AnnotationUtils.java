// Stand-in for the host: helpers that read annotations.
package star.annotation;

public class AnnotationUtils
{
  /** True when the enum constant carries @Deprecated. */
  public static boolean isDeprecated(Enum<?> constant)
  {
    try
    {
      return constant.getDeclaringClass().getField(constant.name()).isAnnotationPresent(Deprecated.class);
    }
    catch (NoSuchFieldException e)
    {
      return false;
    }
  }
}
