// Stand-in for the host: the display name and hint of a bean property.
package star.locale.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarBeanProperty
{
  String display();
  String hint() default "";
  boolean expert() default false;
  boolean hidden() default false;
}
