// Stand-in for the host: a panel to choose the coordinate system that values are entered in.
package star.vis.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.common.CoordinateSystem;
import star.common.Simulation;

/** Lists the simulation's lab coordinate system; a change of choice tells the change listeners. */
public class CoordinateSystemPanel extends JPanel
{
  private final JComboBox<CoordinateSystem> _combo = new JComboBox<CoordinateSystem>();
  private final List<ChangeListener> _listeners = new ArrayList<ChangeListener>();

  public CoordinateSystemPanel(Simulation sim)
  {
    super(new BorderLayout());
    _combo.addItem(sim.getCoordinateSystemManager().getLabCoordinateSystem());
    _combo.addActionListener(e ->
    {
      for (ChangeListener l : new ArrayList<ChangeListener>(_listeners))
      {
        l.stateChanged(new ChangeEvent(this));
      }
    });
    add(_combo, BorderLayout.CENTER);
  }

  public void addChangeListener(ChangeListener listener)
  {
    _listeners.add(listener);
  }

  public CoordinateSystem getSelectedCoordinateSystem()
  {
    return (CoordinateSystem) _combo.getSelectedItem();
  }
}
