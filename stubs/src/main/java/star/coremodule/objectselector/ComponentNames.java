// Stand-in for the host: names a component and sets its help id.
package star.coremodule.objectselector;

import javax.swing.JComponent;

import org.openide.util.HelpCtx;

public class ComponentNames
{
  public static void setNameAndHelpContext(JComponent component, String name)
  {
    component.setName(name);
    HelpCtx.setHelpIDString(component, name);
  }
}
