/*
 * Provides a database material field whose selector opens a multi-select material dialog, creating
 * a new dialog each time it is shown. Change notices from that dialog are passed on through one
 * subject owned by the field, so observers registered on the field keep hearing from every dialog
 * it opens.
 */
package star.quickobjects.ui;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;

public class QuickMultiSelectDataBaseMaterialField extends QuickSelectDataBaseMaterialField
{
    /**
     * Created lazily by getDialogChangedObservable; null until first asked for.
     */
    private NeoSubject _dialogChangedObservable;

    public QuickMultiSelectDataBaseMaterialField(QuickMaterialSelectorPanel panel)
    {
        super(panel);
    }

    @Override
    protected BasicObjectSelectorFieldUI getMaterialSelectorUI()
    {
        return new QuickMultiDataBaseMaterialSelectorUI();
    }

    public NeoSubject getDialogChangedObservable()
    {
        // Lazy creation lets observers subscribe before any dialog exists, and every later dialog
        // forwards into this same subject.
        if (_dialogChangedObservable == null)
            _dialogChangedObservable = new NeoSubject();

        return _dialogChangedObservable;
    }

    private class QuickMultiDataBaseMaterialSelectorUI extends BasicObjectSelectorFieldUI
    {
        protected void showDialog()
        {
            // Each showDialog builds a fresh dialog with its own forwarding observer, shown on the
            // selector panel's simulation process object.
            QuickMultiSelectMaterialDialog dialog = new QuickMultiSelectMaterialDialog(QuickMultiSelectDataBaseMaterialField.this);
            dialog.getPanelChangedObservable().addObserver(new DialogChangedObserver());
            dialog.show(QuickMultiSelectDataBaseMaterialField.this.getPanel().getSimulationProcessObject());
        }
    }

    private class DialogChangedObserver extends NeoObserver
    {
        public void update(NeoSubject subj, Object obj)
        {
            // Relays the dialog's notice with no argument, whatever subject and value the dialog
            // sent.
            getDialogChangedObservable().notifyObservers();
        }
    }
}
