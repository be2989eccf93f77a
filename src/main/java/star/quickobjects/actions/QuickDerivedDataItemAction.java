/*
 * Base for derived data item actions: both the validity check and edit panel requests first bring
 * the quick scene to the front, and isValid always returns true.
 */
package star.quickobjects.actions;

import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;

public abstract class QuickDerivedDataItemAction extends QuickManagerAction
{
  @Override
  public boolean isValid()
  {
    popQuickSceneToFront();
    return true;
  }

  protected QuickDerivedDataItemEditPanel getEditPanel(QuickDerivedDataItem derivedDataItem, boolean isCreating)
  {
    popQuickSceneToFront();

    return derivedDataItem.getEditPanel(isCreating);
  }
}
