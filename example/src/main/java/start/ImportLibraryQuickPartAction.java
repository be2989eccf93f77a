package start;

import star.common.FilterModel;
import star.locale.annotation.StarAction;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.ui.QuickPartLibraryDialog;

/**
 * The caller's import from the part libraries, in its plainest form: the module's library dialog,
 * offering the library parts of every type. The module sends nothing for the parts chosen
 * ({@link QuickPartLibraryDialog#getSelectedQuickParts()} once {@link QuickPartLibraryDialog#isOk()}):
 * placing them is the host's own work, which the start does not imitate.
 */
@StarAction(display = "Import QuickParts From Library")
public class ImportLibraryQuickPartAction extends QuickManagerAction
{
  public void performAction()
  {
    new QuickPartLibraryDialog(FilterModel.LibraryQuickPartFilterModel, -1).show(getSimulationProcessObject());
  }
}
