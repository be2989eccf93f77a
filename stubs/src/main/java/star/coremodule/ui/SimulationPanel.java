// Stand-in for the host: a panel that works on an open simulation.
package star.coremodule.ui;

import java.awt.Component;

import star.coremodule.SimulationProcessObject;

public interface SimulationPanel
{
  /** Shows the state of the simulation. */
  void update(SimulationProcessObject spo);

  /** The component to show. */
  Component getContent();

  /** Applies what the user entered. */
  void onApply();
}
