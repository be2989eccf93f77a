// Stand-in for the host: a plain JPanel that works on an open simulation.
package star.coremodule.ui;

import java.awt.Component;

import javax.swing.JPanel;

import star.coremodule.SimulationProcessObject;

/**
 * Keeps the simulation it was updated with; it is its own content; it has nothing of its own to
 * apply.
 */
public class SimpleSimulationPanel extends JPanel implements SimulationPanel
{
  protected SimulationProcessObject _spo;

  @Override
  public void update(SimulationProcessObject spo)
  {
    _spo = spo;
  }

  @Override
  public Component getContent()
  {
    return this;
  }

  @Override
  public void onApply()
  {
  }
}
