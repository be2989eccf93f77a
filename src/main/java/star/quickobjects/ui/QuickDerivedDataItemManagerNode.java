/*
 * Provides the tree node for the derived data item manager. It has no default action, and its menu
 * offers only the new-item action, and only while that action is valid.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickDerivedDataItemManager;
import star.quickobjects.actions.NewQuickDerivedDataItemAction;

public class QuickDerivedDataItemManagerNode extends ClientServerObjectNode {
  
  @StarField("Line Probe")
  private static final String LINE_PROBE = Localizer.getField("LINE_PROBE");
  
  @StarField("Point Probe")
  private static final String POINT_PROBE = Localizer.getField("POINT_PROBE");
  
  public QuickDerivedDataItemManagerNode(QuickDerivedDataItemManager manager) throws IntrospectionException {
    super(manager, manager);
  }

  @Override
  public javax.swing.Action getPreferredAction() {
    // Returning null gives the node no default action.
    return null;
  }

  public Action[] getActions(boolean ctxt) {
    NewQuickDerivedDataItemAction nqddia = SystemAction.get(NewQuickDerivedDataItemAction.class);
    // When the new-item action is invalid, an empty array is returned and the menu shows nothing.
    if (nqddia.isValid()) {
      return new SystemAction[] {
        SystemAction.get(NewQuickDerivedDataItemAction.class),
      };
    }
    else {
      return new SystemAction[] {
      };
    }
  }
  
}
