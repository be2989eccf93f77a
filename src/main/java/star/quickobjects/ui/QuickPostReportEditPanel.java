/*
 * Edits a quick post report's field and the items it reports on, and writes them back on apply.
 * The single field selector drives the items selector: each field choice rebuilds the items
 * descriptor, offering only part surfaces for a sum field and report items otherwise. The items
 * selector stays disabled until the report has a field. Both selectors enable accept only when
 * their selection differs from what the report holds; onApply writes changed items, then a changed
 * non-empty field, and onCancel also removes a report that was being created.
 */
package star.quickobjects.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NamedObject;
import star.base.neo.NeoGui;
import star.common.FieldFunction;
import star.common.FilterModel;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickReportItemGroup;

public class QuickPostReportEditPanel extends QuickNamedObjectEditPanel
{
    @StarField("Report Field")
    private static final String REPORT_FIELD = Localizer.getField("REPORT_FIELD");
    @StarField("Report Items")
    private static final String REPORT_ITEMS = Localizer.getField("REPORT_ITEMS");

    private QuickPostReport _report;
    /**
     * True when this panel opened for a report being created; onCancel then removes it.
     */
    private boolean _isCreating;

    private QuickFieldFunctionSelectorField _reportFieldSelector;
    private ObjectSelectorField _reportItemsSelector;

    public QuickPostReportEditPanel(QuickPostReport report, boolean isCreating)
    {
        super(report);
        _report = report;
        _isCreating = isCreating;
        // Runs after _report and _isCreating are set, since building the rows reads the report.
        makePanel();
    }

    private void makePanel()
    {
        ArrayList<String> context = new ArrayList<String>();
        context.add("SumFields");
        context.add("ScalarAverageFields");
        context.add("ScalarOnly");

        final QuickFieldFunctionSelectorDescriptor fieldDescriptor = new QuickFieldFunctionSelectorDescriptor.Builder(_report.getSimulation())
                .context(context)
                .selected(_report.getReportField())
                .build();

        _reportFieldSelector = new QuickFieldFunctionSelectorField(fieldDescriptor);
        _reportFieldSelector.addSelectionListener(new SelectionListener()
        {
            @Override
            public void selectionChanged(SelectionEvent e)
            {

                // selectedFF is null for an empty selection; setReportItemsSelectorDescriptor then
                // leaves the items descriptor as it was, though the items selector is still
                // enabled.
                FieldFunction selectedFF = getSelectedFieldFunction();
                FieldFunction currentFF = _report.getReportField();

                setReportItemsSelectorDescriptor(selectedFF);
                _reportItemsSelector.setEnabled(true);

                // Compared by identity with the report's stored field, so reselecting the current
                // field does not enable accept.
                if (currentFF != selectedFF)
                    getScene().setWidgetPanelAcceptEnabled(true);
            }
        });

        _uiComponents.add(Arrays.asList(new JComponent[]{new JLabel(REPORT_FIELD), _reportFieldSelector}));

        _reportItemsSelector = new ObjectSelectorField();
        _reportItemsSelector.addSelectionListener(new SelectionListener()
        {

            @Override
            public void selectionChanged(SelectionEvent e)
            {
                QuickReportItemGroup currentReportItems = _report.getReportItems();
                Collection<NamedObject> selectedReportItems = SelectorUtils.createObjects(_report.getSimulation(), _reportItemsSelector.getSelected());

                boolean itemsChanged = false;

                // The sets are compared both ways: current {A} with selection {A, B} passes the
                // first loop and finds B in the second. Both empty leaves itemsChanged false; an
                // empty current group with a non-empty selection counts as a change.
                if (!currentReportItems.isEmpty() || selectedReportItems.isEmpty())
                {
                    for (Object obj : currentReportItems.getObjects())
                    {
                        NamedObject currentRI = (NamedObject) obj;

                        if (!selectedReportItems.contains(currentRI))
                        {
                            itemsChanged = true;
                            break;
                        }
                    }

                    for (NamedObject namedObject : selectedReportItems)
                    {
                        if (!currentReportItems.getObjects().contains(namedObject))
                        {
                            itemsChanged = true;
                            break;
                        }
                    }
                }
                else
                    itemsChanged = true;


                // This listener only ever enables accept; it never disables it.
                if (itemsChanged)
                    getScene().setWidgetPanelAcceptEnabled(itemsChanged);
            }
        });

        _uiComponents.add(Arrays.asList(new JComponent[]{new JLabel(REPORT_ITEMS), _reportItemsSelector}));

        // Every row must be in _uiComponents before this layout is built from them; the selections
        // set below only fill components already laid out.
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_uiComponents, 6, 6);
        add(verticalPanel);

        FieldFunction currentFF = _report.getReportField();

        // Without a report field the items selector gets no descriptor, so it stays disabled until
        // a field is chosen.
        if (currentFF != null)
        {
            setReportItemsSelectorDescriptor(currentFF);

            QuickReportItemGroup currentReportItems = _report.getReportItems();
            _reportItemsSelector.setSelected(currentReportItems.getObjects());
        }
        else
        {
            _reportItemsSelector.setEnabled(false);
        }
    }

    /**
     * Rebuilds the items selector for the given field and preselects the report's current items
     * that fit it; null leaves the selector untouched.
     */
    private void setReportItemsSelectorDescriptor(FieldFunction ff)
    {
        if (ff != null)
        {
            boolean isSelectedIntegral = _report.isSumField(ff);

            // For a sum field only part surfaces are offered, and other current items are dropped
            // from the preselection, e.g. current {surface S, item R} preselects only S; the
            // report itself is not changed until apply.
            if (isSelectedIntegral)
            {
                SelectorDescriptor descriptor = new SelectorDescriptor.Builder(_report.getSimulation(), FilterModel.QuickPartSurfacesFilterModel)
                        .multiSelect(true)
                        .build();

                _reportItemsSelector.setModelDescriptor(descriptor);

                QuickReportItemGroup currentReportItems = _report.getReportItems();

                if (!currentReportItems.isEmpty())
                {
                    Vector<QuickPartSurface> validReportItems = new Vector<QuickPartSurface>();

                    for (Object obj : currentReportItems.getObjects())
                    {
                        if (obj instanceof QuickPartSurface)
                        {
                            QuickPartSurface qps = (QuickPartSurface) obj;
                            validReportItems.add(qps);
                        }
                    }

                    _reportItemsSelector.setSelected(validReportItems);
                }
            }
            else
            {

                // Other fields offer report items, with the quick part manager passed as context,
                // and preselect every current item.
                SelectorDescriptor descriptor = new SelectorDescriptor.Builder(_report.getSimulation(), FilterModel.QuickPostReportItemsFilterModel)
                        .multiSelect(true)
                        .context(new CsoKeyProvider[]{QuickManager.getManager(_report.getSimulation()).getQuickPartManager()})
                        .build();
                _reportItemsSelector.setModelDescriptor(descriptor);

                QuickReportItemGroup currentReportItems = _report.getReportItems();

                if (!currentReportItems.isEmpty())
                    _reportItemsSelector.setSelected(currentReportItems.getObjects());
            }
        }
    }

    /**
     * Takes the first selected entry; with an empty selection, returns null.
     */
    private FieldFunction getSelectedFieldFunction()
    {
        if (!_reportFieldSelector.getSelected().iterator().hasNext())
            return null;
        return (FieldFunction) SelectorUtils.createObject(_report.getSimulation(), (CsoKeyProvider) _reportFieldSelector.getSelected().iterator().next());
    }

    @Override
    public void onApply()
    {
        super.onApply();

        // Selected keys turned into named objects of the report's simulation, compared with the
        // report's current group.
        Collection<NamedObject> selectedReportItems = SelectorUtils.createObjects(_report.getSimulation(), _reportItemsSelector.getSelected());

        boolean itemsChanged = false;

        QuickReportItemGroup currentReportItems = _report.getReportItems();

        // An empty current group counts as changed, so setReportItems runs even when the selection
        // is also empty. Otherwise the sets are compared both ways, e.g. current {A, B} with
        // selection {A} finds B missing in the first loop and skips the second.
        if (!currentReportItems.isEmpty())
        {
            for (Object obj : currentReportItems.getObjects())
            {
                NamedObject currentRI = (NamedObject) obj;

                if (!selectedReportItems.contains(currentRI))
                {
                    itemsChanged = true;
                    break;
                }
            }

            if (!itemsChanged)
            {
                for (NamedObject namedObj : selectedReportItems)
                {
                    if (!currentReportItems.getObjects().contains(namedObj))
                    {
                        itemsChanged = true;
                        break;
                    }
                }
            }
        }
        else
        {
            itemsChanged = true;
        }

        if (itemsChanged)
            _report.setReportItems(selectedReportItems);

        // Items are written before the field; the field is compared by identity with the report's.
        FieldFunction selectedFF = getSelectedFieldFunction();
        // An empty field selection is never applied; the report keeps its field.
        if (selectedFF != null && selectedFF != _report.getReportField())
            _report.setReportField(selectedFF);

        getScene().setWidgetPanelAcceptEnabled(false);
    }

    @Override
    public void onCancel()
    {
        // Base cancel runs first; a report being created is then removed from its post report
        // manager.
        super.onCancel();

        if (_isCreating)
            _report.getPostReportManager().remove(_report);
    }
}
