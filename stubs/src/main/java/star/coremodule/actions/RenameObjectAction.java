// Stand-in for the host: an action that renames the selected object.
package star.coremodule.actions;

import javax.swing.JOptionPane;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.locale.annotation.StarAction;

/**
 * Asks for the new name of the selected node's object, when the node allows renaming.
 */
@StarAction(display = "Rename...")
public class RenameObjectAction extends ActiveSimulationAction
{
  @Override
  public void performAction()
  {
    Node node = lookupObject(Node.class);
    if (node == null || !node.canRename())
    {
      return;
    }
    String name = JOptionPane.showInputDialog(null, getName(), node.getDisplayName());
    if (name == null || name.trim().isEmpty())
    {
      return;
    }
    ClientServerObject object = lookupObject(ClientServerObject.class);
    if (object != null)
    {
      object.setPresentationName(name.trim());
    }
    else
    {
      node.setName(name.trim());
    }
  }
}
