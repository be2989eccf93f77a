// Stand-in for the host: a combo box of a simulation's coordinate systems.
package star.coremodule.ui;

import java.util.Collection;

import javax.swing.JComboBox;

import star.common.CoordinateSystem;
import star.common.Simulation;

/**
 * Starts with the laboratory coordinate system and its local coordinate systems. The laboratory
 * system stays first whatever list is set.
 */
public class CoordinateSystemComboBox extends JComboBox<CoordinateSystem>
{
  private final CoordinateSystem _lab;

  public CoordinateSystemComboBox(Simulation simulation)
  {
    _lab = simulation.getCoordinateSystemManager().getLabCoordinateSystem();
    setCoordinateSystems(_lab.getLocalCoordinateSystemManager().getObjectsTree());
  }

  public void setCoordinateSystems(Collection<? extends CoordinateSystem> coordinateSystems)
  {
    removeAllItems();
    addItem(_lab);
    for (CoordinateSystem cs : coordinateSystems)
    {
      if (cs != _lab)
      {
        addItem(cs);
      }
    }
  }

  public void setSelectedCoordinateSystem(CoordinateSystem coordinateSystem)
  {
    setSelectedItem(coordinateSystem);
  }
}
