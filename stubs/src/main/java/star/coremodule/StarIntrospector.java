// Stand-in for the host: finds the bean info of a server object class.
package star.coremodule;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Map;

import star.coremodule.beaninfo.StarBeanInfo;

public class StarIntrospector
{
  private static final Map<Class<?>, StarBeanInfo> _infos = new HashMap<Class<?>, StarBeanInfo>();

  /** The class's bean info, made once from its annotations. */
  public static synchronized BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException
  {
    StarBeanInfo info = _infos.get(beanClass);
    if (info == null)
    {
      info = new StarBeanInfo(beanClass);
      _infos.put(beanClass, info);
    }
    return info;
  }
}
