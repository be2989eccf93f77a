/*
 * Dialog that lets the user pick one database material for a phase. It builds a single-selection
 * material panel when the content is first requested and gives that panel to its base class
 * through getPanel.
 */
package star.quickobjects.ui;

import java.awt.Component;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarDialog;

/**
 * Dialog to create or select new materials when setting a phase material.
 */
@StarDialog(title="Select Material")
public class QuickSingleSelectMaterialDialog extends QuickSelectMaterialDialog {
  /** Dialog content. */
  private QuickSingleSelectMaterialPanel _content;
    
  public QuickSingleSelectMaterialDialog(QuickSingleSelectDataBaseMaterialField panelField) {
    super(panelField);
  }

  public Component getContent(SimulationProcessObject spo) {
    // The panel is built only once. Before the first getContent call, getPanel returns null.
    if (_content == null) {
      _content = new QuickSingleSelectMaterialPanel(this);
      _content.getPanelChangedObservable().addObserver(getPanelChangedObserver());
    }
    return (_content);
  }

  protected QuickNewSelectMaterialPanel getPanel() {
    return _content;
  }
}
