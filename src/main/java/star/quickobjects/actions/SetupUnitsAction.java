/*
 * Offers an "Edit" action that opens a units setup panel for a QuickUnits object in the current
 * scene's widget panel. The class holds localized dimension names. EditSetupTask puts 22 of them,
 * in a fixed order, into the list it passes to QuickUnitsSetupPanel together with the object's
 * units manager. The enable logic and the background-build, event-thread-install sequence follow
 * the same pattern as the solver settings action. The panel is built in doInBackground, and done()
 * installs it only if construction succeeded.
 */
package star.quickobjects.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.QuickUnits;
import star.quickobjects.ui.QuickUnitsSetupPanel;
import star.vis.Scene;

@StarAction(display="Edit")
public class SetupUnitsAction extends QuickPartAction
{
    /**
     * Each constant is resolved once, when the class loads, by looking up its key through
     * Localizer.getField. The StarField annotation carries the English label that goes with that
     * key. These resolved strings are what the units panel receives.
     */
    @StarField ("Energy")
    public static final String ENERGY_DIMENSION = Localizer.getField("ENERGY_DIMENSION");
    
    @StarField ("Temperature Difference")
    public static final String TEMP_DIFF_DIMENSION = Localizer.getField("TEMP_DIFF_DIMENSION");
    
    @StarField ("Angle")
    public static final String ANGLE_DIMENSION = Localizer.getField("ANGLE_DIMENSION");
  
    @StarField ("Density")
    public static final String DENSITY_DIMENSION = Localizer.getField("DENSITY_DIMENSION");
    
    @StarField ("Volume")
    public static final String VOLUME_DIMENSION = Localizer.getField("VOLUME_DIMENSION");
  
    @StarField ("Volume Flow Rate")
    public static final String VOL_FLOW_RATE_DIMENSION = Localizer.getField("VOL_FLOW_RATE_DIMENSION");

    @StarField ("Velocity")
    public static final String VELOCITY_DIMENSION = Localizer.getField("VELOCITY_DIMENSION");
  
    @StarField ("Gravity")
    public static final String GRAVITY_DIMENSION = Localizer.getField("GRAVITY_DIMENSION");
  
    @StarField ("Pressure")
    public static final String PRESSURE_DIMENSION = Localizer.getField("PRESSURE_DIMENSION");
  
    @StarField ("Temperature")
    public static final String TEMP_DIMENSION = Localizer.getField("TEMP_DIMENSION");
  
    @StarField ("Length")
    public static final String LENGTH_DIMENSION = Localizer.getField("LENGTH_DIMENSION");
  
    @StarField ("Mass")
    public static final String MASS_DIMENSION = Localizer.getField("MASS_DIMENSION");

    @StarField ("Mass Flow Rate")
    public static final String MASS_FLOW_RATE_DIMENSION = Localizer.getField("MASS_FLOW_RATE_DIMENSION");

    @StarField ("Force")
    public static final String FORCE_DIMENSION = Localizer.getField("FORCE_DIMENSION");
 
    @StarField ("Angular Velocity")
    public static final String ANG_VELOCITY_DIMENSION = Localizer.getField("ANG_VELOCITY_DIMENSION");
  
    @StarField ("Heat Transfer")
    public static final String HEAT_TRANSFER_DIMENSION = Localizer.getField("HEAT_TRANSFER_DIMENSION");

    @StarField ("Time")
    public static final String TIME_DIMENSION = Localizer.getField("TIME_DIMENSION");

    @StarField ("Frequency")
    public static final String PER_TIME_DIMENSION = Localizer.getField("PER_TIME_DIMENSION");

    @StarField ("Area")
    public static final String AREA_DIMENSION  = Localizer.getField("AREA_DIMENSION");

    @StarField ("Power")
    public static final String POWER_DIMENSION  = Localizer.getField("POWER_DIMENSION");

    @StarField ("Heat Flux")
    public static final String HEAT_FLUX_DIMENSION = Localizer.getField("HEAT_FLUX_DIMENSION");

    @StarField ("Heat Transfer Coefficient")
    public static final String HEAT_TRANSFER_COEFF_DIMENSION = Localizer.getField("HEAT_TRANSFER_COEFF_DIMENSION");
      
    @StarField ("Heat Flow Rate")
    public static final String HEAT_FLOW_RATE  = Localizer.getField("HEAT_FLOW_RATE");

  
  @Override
  public void setEnabled(boolean enabled)
  {
    // When enabled is requested and no QuickUnits object is in the lookup, super.setEnabled is
    // skipped, so the previous enabled state is kept. The instanceof test also rejects a null
    // lookup result.
    if (enabled)
    {
      QuickUnits units = (QuickUnits) lookupObject(QuickUnits.class);
      if (units instanceof QuickUnits)
        super.setEnabled(true);
    }
    else
      super.setEnabled(enabled);
  }
  
  public void performAction()
  {
    QuickUnits units = (QuickUnits) lookupObject(QuickUnits.class);
    Scene scene = getCurrentScene();
    // With no QuickUnits object or no current scene, nothing happens and no worker is started.
    if (units != null && scene != null)
    {
      EditSetupTask task = new EditSetupTask(units, getSimulationProcessObject(), scene);
      task.execute();
    }
  }
  
  private class EditSetupTask extends SwingWorker<Void,Void>      
  {
    private QuickUnits                _units        = null;
    private QuickUnitsSetupPanel      _unitsPanel   = null;
    private Scene                     _scene        = null;
    private SimulationProcessObject   _spo          = null;
    /**
     * Built once per task in the constructor on the calling thread and never changed afterwards.
     * The background thread only reads it.
     */
    private final List<String>        _unitsList;
    
      
    public EditSetupTask(QuickUnits units, SimulationProcessObject spo, Scene scene)
    {
      _units = units;
      _scene = scene;
      _spo = spo;
      
      // The insertion order here is the order handed to QuickUnitsSetupPanel. Adding, removing or
      // reordering entries changes the dimensions the panel receives and their sequence.
      _unitsList = new ArrayList<String>();
      _unitsList.add(ENERGY_DIMENSION);
      _unitsList.add(TEMP_DIFF_DIMENSION);
      _unitsList.add(ANGLE_DIMENSION);
      _unitsList.add(DENSITY_DIMENSION);
      _unitsList.add(VOLUME_DIMENSION);
      _unitsList.add(VOL_FLOW_RATE_DIMENSION);
      _unitsList.add(VELOCITY_DIMENSION);
      _unitsList.add(GRAVITY_DIMENSION);
      _unitsList.add(PRESSURE_DIMENSION);
      _unitsList.add(TEMP_DIMENSION);
      _unitsList.add(LENGTH_DIMENSION);
      _unitsList.add(MASS_DIMENSION);
      _unitsList.add(MASS_FLOW_RATE_DIMENSION);
      _unitsList.add(FORCE_DIMENSION);
      _unitsList.add(ANG_VELOCITY_DIMENSION);
      _unitsList.add(HEAT_TRANSFER_DIMENSION);
      _unitsList.add(TIME_DIMENSION);
      _unitsList.add(PER_TIME_DIMENSION);
      _unitsList.add(AREA_DIMENSION);
      _unitsList.add(POWER_DIMENSION);
      _unitsList.add(HEAT_FLUX_DIMENSION);
      _unitsList.add(HEAT_TRANSFER_COEFF_DIMENSION);      
    }
    
    @Override
    public Void doInBackground() throws Exception
    {
      if (_units != null)
      {
        // Only the units manager is passed, not the QuickUnits object itself, together with the
        // dimension list built in the constructor.
        _unitsPanel = new QuickUnitsSetupPanel(_units.getUnitsManager(), _unitsList);  
      }
      return null;
    }
    
    @Override
    public void done()
    {
      // A null panel means _units was null or construction failed. In that case the scene is left
      // untouched.
      if (_unitsPanel != null)
      {
        // The panel is given its scene and refreshed from the process object before the scene
        // shows it. After that the scene is activated.
        _unitsPanel.setScene(_scene);
        _unitsPanel.update(_spo);
        _scene.setWidgetPanel(_unitsPanel);
        _scene.getWidgetPanel().setMode(ButtonModeAndAuxiliaryPosition.Mode.Close);
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
