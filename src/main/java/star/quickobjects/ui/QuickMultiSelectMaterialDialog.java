/*
 * Provides a material selection dialog whose content is a single lazily built multi-select
 * material panel, with that panel's change notices wired to the dialog's change observer.
 */
package star.quickobjects.ui;

import java.awt.Component;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarDialog;

@StarDialog(title="Select Materials")
public class QuickMultiSelectMaterialDialog extends QuickSelectMaterialDialog
{
    private QuickMultiSelectMaterialPanel _content;

    public QuickMultiSelectMaterialDialog(QuickMultiSelectDataBaseMaterialField panelField)
    {
        super(panelField);
    }

    @Override
    public Component getContent(SimulationProcessObject spo)
    {
        // The panel is built on the first call only, so repeated calls return the same panel and
        // register the observer once; the spo argument is not used.
        if (_content == null)
        {
            _content = new QuickMultiSelectMaterialPanel(this);
            _content.getPanelChangedObservable().addObserver(getPanelChangedObserver());
        }

        return _content;
    }

    @Override
    public QuickNewSelectMaterialPanel getPanel()
    {
        // Returns null until getContent has built the panel.
        return _content;
    }
}
