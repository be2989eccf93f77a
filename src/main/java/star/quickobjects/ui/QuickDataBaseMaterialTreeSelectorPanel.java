/*
 * Shows an ObjectSelector listing database materials of one phase. Multi-selection is allowed only
 * for solids. The selected entries are converted to DataBaseMaterial objects through the
 * simulation process object's simulation.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.SimpleSimulationPanel;
import star.material.DataBaseMaterial;
import star.material.DataBaseMaterialPhase;

public class QuickDataBaseMaterialTreeSelectorPanel extends SimpleSimulationPanel {
  private ObjectSelector _selector = null;
  private SimulationProcessObject _spo = null;
  
  public QuickDataBaseMaterialTreeSelectorPanel(SimulationProcessObject spo, DataBaseMaterialPhase.Type phase) {
    super();
    _spo = spo;
    
    Simulation sim = spo.getSimulation();
       
    // The field starts as null, so this branch builds the selector while the panel is constructed.
    if(_selector == null) {
      JPanel vertPanel = NeoGui.createVerticalBoxPanel();
      // The 12-pixel vertical gap is applied between BorderLayout regions; vertPanel, added
      // without a constraint, goes to the centre.
      setLayout(new BorderLayout(0, 12));
      boolean isMultiSelect = false;
      
      // Only SOLID enables multi-select; every other phase allows a single selection.
      if (phase == DataBaseMaterialPhase.Type.SOLID)
        isMultiSelect = true;
      
      ArrayList<String> context = new ArrayList<String>();
      // The phase is passed as its ordinal in text form; an ordinal of 2 becomes "2".
      context.add(new Integer(phase.ordinal()).toString());
      
      SelectorDescriptor materialDescriptor =
        new SelectorDescriptor.Builder(sim, FilterModel.MaterialDataBasePhaseFilterModel).
        multiSelect(isMultiSelect).context(context).build();

      _selector=new ObjectSelector(materialDescriptor);
      vertPanel.add(_selector, BorderLayout.CENTER);
      add(vertPanel);
    }
  }
  
  public Vector<DataBaseMaterial> getSelectedDataBaseMaterials() {
    // A new Vector is built on each call from the current selection, so callers may change it
    // without touching the selector.
    return new Vector<DataBaseMaterial>(SelectorUtils.createObjects( 
                                                                                                       _spo.getSimulation(), 
                                                                                                       getSelector().getSelected()));
  }
  
  public void clearSelection() {
    _selector.setSelected(null);
  }
  
  protected ObjectSelector getSelector() {
    return _selector;
  }
}
