/*
 * Singular custom definition for a generic QuickPart. It supplies a localized panel name, a fixed
 * icon resource for its tree node, and a GenericQuickPartPanel editor, and it offers no
 * part-specific actions.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.GenericQuickPartPanel;
import star.quickobjects.ui.QuickObjectNode;
import star.quickobjects.ui.QuickPartEditPanel;

public class GenericQuickPartDefinition extends SingularCustomDefinition
{
  @StarField(value = "Generic QuickPart")
  private static final String GENERIC_QUICK_PART = Localizer.getField("GENERIC_QUICK_PART");

  public GenericQuickPartDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Vector<QuickPartAction> getQuickPartSpecificActions()
  {
    // A fresh empty Vector on each call, so callers may add to it without affecting other callers.
    return new Vector<QuickPartAction>();
  }

  @Override
  public String getPanelName()
  {
    return GENERIC_QUICK_PART;
  }

  @Override
  public void setIcon(QuickObjectNode node)
  {
    node.setIconBaseWithExtension("/star/electroniccooling/ui/icons/GenericQuickPart.png");
  }

  @Override
  public QuickPartEditPanel getEditPanel(QuickPartWithDefinition part, boolean isCreating)
  {
    // The new panel is stored in the inherited _editPanel field before it is returned, replacing
    // any earlier one.
    _editPanel = new GenericQuickPartPanel(part, null, isCreating);
    return (QuickPartEditPanel) _editPanel;
  }
}
