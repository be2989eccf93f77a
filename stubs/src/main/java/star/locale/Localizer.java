// Stand-in for the host: gives the module's own English text of its annotated fields.
package star.locale;

import java.lang.reflect.Field;

import star.locale.annotation.StarField;

public class Localizer
{
  private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

  /** The text of the @StarField annotation on the calling class's field of that name. */
  public static String getField(String name)
  {
    Class<?> caller = WALKER.getCallerClass();
    for (Class<?> c = caller; c != null; c = c.getEnclosingClass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        StarField text = f.getAnnotation(StarField.class);
        if (text != null)
        {
          return text.value();
        }
      }
      catch (NoSuchFieldException e)
      {
        // look in the enclosing class
      }
    }
    return name;
  }
}
