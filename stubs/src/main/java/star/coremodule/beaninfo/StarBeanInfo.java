// Stand-in for the host: bean info read from a class's @StarBean and @StarBeanProperty annotations.
package star.coremodule.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * The bean's display name comes from the nearest @StarBean on the class or its superclasses (else
 * the class's simple name); its properties are the bean properties whose getter carries
 * @StarBeanProperty, named, hinted and flagged by it, each with its type's editor class.
 */
public class StarBeanInfo extends SimpleBeanInfo
{
  private final BeanDescriptor _beanDescriptor;
  private final PropertyDescriptor[] _propertyDescriptors;

  public StarBeanInfo(Class<?> beanClass) throws IntrospectionException
  {
    _beanDescriptor = new BeanDescriptor(beanClass);
    _beanDescriptor.setDisplayName(beanClass.getSimpleName());
    for (Class<?> c = beanClass; c != null; c = c.getSuperclass())
    {
      StarBean bean = c.getAnnotation(StarBean.class);
      if (bean != null)
      {
        _beanDescriptor.setDisplayName(bean.display());
        _beanDescriptor.setShortDescription(bean.hint());
        break;
      }
    }

    List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
    for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass, Introspector.IGNORE_ALL_BEANINFO)
      .getPropertyDescriptors())
    {
      StarBeanProperty p = pd.getReadMethod() == null ? null : pd.getReadMethod().getAnnotation(StarBeanProperty.class);
      if (p != null)
      {
        pd.setDisplayName(p.display());
        pd.setShortDescription(p.hint());
        pd.setExpert(p.expert());
        pd.setHidden(p.hidden());
        // The JavaBeans naming: the editor of a type T is the class TEditor beside it, if any.
        try
        {
          pd.setPropertyEditorClass(Class.forName(pd.getPropertyType().getName() + "Editor"));
        }
        catch (ClassNotFoundException e)
        {
          // the type has no editor of its own
        }
        properties.add(pd);
      }
    }
    _propertyDescriptors = properties.toArray(new PropertyDescriptor[properties.size()]);
  }

  @Override
  public BeanDescriptor getBeanDescriptor()
  {
    return _beanDescriptor;
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return _propertyDescriptors.clone();
  }
}
