package start;

import java.util.Vector;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObjectKey;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.TemplatePartDefinition;
import star.quickobjects.actions.DuplicateQuickPartAction;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.QuickObjectNode;
import star.quickobjects.ui.QuickPartEditPanel;
import start.ui.StartQuickPartPanel;

/**
 * The caller's part kind, in its plainest form: its parts are placed copies, which the user may
 * duplicate; they show in the caller's panel for a part of its kind.
 */
public class StartQuickPartDefinition extends TemplatePartDefinition
{
  public StartQuickPartDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  protected QuickPartEditPanel getEditPanel(QuickPartWithDefinition qpwd, boolean editable)
  {
    _editPanel = new StartQuickPartPanel(qpwd, editable);
    return (QuickPartEditPanel) _editPanel;
  }

  public Vector<QuickPartAction> getQuickPartSpecificActions()
  {
    Vector<QuickPartAction> actions = new Vector<QuickPartAction>();
    actions.add(SystemAction.get(DuplicateQuickPartAction.class));
    return actions;
  }

  /** The kind's name, as the panels that edit several parts of it show it. */
  public String getPanelName()
  {
    return "Template QuickPart";
  }

  public void setIcon(QuickObjectNode node)
  {
    node.setIconBaseWithExtension("/star/electroniccooling/ui/icons/GenericQuickPart.png");
  }
}
