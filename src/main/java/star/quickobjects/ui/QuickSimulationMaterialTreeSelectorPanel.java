/*
 * Wraps a single-select ObjectSelector listing simulation materials through
 * QuickSimulationMaterialFilterModel, with the phase and useShadow flag passed to the selector as
 * string context. Selection changes are re-published, with the SelectionEvent as argument, through
 * this panel's NeoSubject. getSelectedMaterial turns the first selected key back into a
 * MaterialPropertiesHolder of the simulation.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoSubject;
import star.common.FilterModel;
import star.coremodule.SimulationProcessObject;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.objectselector.ui.BasicObjectSelectorUI;
import star.coremodule.ui.SimpleSimulationPanel;
import star.material.MaterialPropertiesHolder;

public class QuickSimulationMaterialTreeSelectorPanel extends SimpleSimulationPanel {
    private ObjectSelector _selector = null;
    private SimulationProcessObject _spo;
    private NeoSubject _changeObservable = new NeoSubject();
    
    public QuickSimulationMaterialTreeSelectorPanel(SimulationProcessObject spo, int phase, boolean useShadow) {
        _spo = spo;
        // _selector is still null at this point in construction, so this branch always runs.
        if (_selector==null) {
            setLayout(new BorderLayout(0, 12));
            FilterModel filterModel = FilterModel.QuickSimulationMaterialFilterModel;
            // If the filter model is null, no selector is created or added, and getSelector
            // returns null.
            if (filterModel != null) {
                ArrayList<String> context = new ArrayList<String>();
                context.add(new Integer(phase).toString());
                context.add(new Boolean(useShadow).toString());
                SelectorDescriptor simMaterialDescriptor = new SelectorDescriptor.Builder(spo.getSimulation(), filterModel).multiSelect(false).context(context).build();
                _selector = new ObjectSelector(simMaterialDescriptor);
                _selector.addSelectionListener(new SimMaterialSelectorListener());
                add(_selector);
            }
        }
    }
    
    public MaterialPropertiesHolder getSelectedMaterial() {
        // Returns null when nothing is selected. Otherwise only the first selected key is used,
        // which is enough because multi-select is off.
        if (getSelector().getSelected().isEmpty()) return null;
        return (MaterialPropertiesHolder)SelectorUtils.createObject(_spo.getSimulation(), (CsoKeyProvider)getSelector().getSelected().iterator().next());
    }        
    
    public void updateSelector() {
        getSelector().updateUI();
    }
    
    public ObjectSelector getSelector() {
        return _selector;
    }  
    
    public int getListSize() {
        BasicObjectSelectorUI ui = (BasicObjectSelectorUI)(Object)_selector.getUI();
        // Returns 0 when the UI or its items are missing. Otherwise it counts the items available
        // in the list.
        if(ui==null||ui.getItems()==null) return 0;
        return ui.getItems().getAvailable().size();
    }
    
    public NeoSubject getChangeObservable() {
        return _changeObservable;
    }        
    
    private class SimMaterialSelectorListener implements SelectionListener {
        public void selectionChanged(SelectionEvent e) {
            // Passes the SelectionEvent to observers as the update argument.
            getChangeObservable().notifyObservers(e);
        }        
    }
}
