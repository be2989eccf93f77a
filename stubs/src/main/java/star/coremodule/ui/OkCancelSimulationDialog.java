// Stand-in for the host: an OK/Cancel dialog around a simulation panel; OK applies the panel.
package star.coremodule.ui;

import java.awt.Component;

import star.coremodule.SimulationProcessObject;

public abstract class OkCancelSimulationDialog extends OkCancelDialog
{
  private SimulationPanel _panel;

  protected abstract SimulationPanel createPanel();

  /** The panel is made once and updated with the simulation at each showing. */
  @Override
  protected Component getContent(SimulationProcessObject spo)
  {
    if (_panel == null)
    {
      _panel = createPanel();
    }
    _panel.update(spo);
    return _panel.getContent();
  }

  @Override
  protected void onOk()
  {
    _panel.onApply();
  }
}
