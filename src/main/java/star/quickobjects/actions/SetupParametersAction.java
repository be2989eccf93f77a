/*
 * Opens the simulation-parameters editing panel for a selected QuickParameters object. setEnabled
 * forwards true only when such an object can be looked up. performAction starts a SwingWorker that
 * builds a QuickParametersPanel off the event thread, passing the manager, the units manager and a
 * fixed list of localized dimension names. When the worker finishes, done hooks the panel into the
 * scene as its widget panel in close mode, shows it and activates the scene.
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
import star.quickobjects.QuickParameters;
import star.quickobjects.ui.QuickParametersPanel;
import star.vis.Scene;

/**
 * "Setup" action on the Simulation Parameters. Opens up <code>QuickParametersPanel</code>
 */
@StarAction(display="Edit")
public class SetupParametersAction extends QuickPartAction {

    /**
     * Localized dimension names, copied into the list that EditSetupTask passes to
     * QuickParametersPanel.
     */
    @StarField("Energy")
    public static final String ENERGY_DIMENSION = Localizer.getField("ENERGY_DIMENSION");

    @StarField("Temperature Difference")
    public static final String TEMP_DIFF_DIMENSION = Localizer.getField("TEMP_DIFF_DIMENSION");

    @StarField("Angle")
    public static final String ANGLE_DIMENSION = Localizer.getField("ANGLE_DIMENSION");

    @StarField("Density")
    public static final String DENSITY_DIMENSION = Localizer.getField("DENSITY_DIMENSION");

    @StarField("Volume")
    public static final String VOLUME_DIMENSION = Localizer.getField("VOLUME_DIMENSION");

    @StarField("Volume Flow Rate")
    public static final String VOL_FLOW_RATE_DIMENSION = Localizer.getField("VOL_FLOW_RATE_DIMENSION");

    @StarField("Velocity")
    public static final String VELOCITY_DIMENSION = Localizer.getField("VELOCITY_DIMENSION");

    @StarField("Gravity")
    public static final String GRAVITY_DIMENSION = Localizer.getField("GRAVITY_DIMENSION");

    @StarField("Pressure")
    public static final String PRESSURE_DIMENSION = Localizer.getField("PRESSURE_DIMENSION");

    @StarField("Temperature")
    public static final String TEMP_DIMENSION = Localizer.getField("TEMP_DIMENSION");

    @StarField("Length")
    public static final String LENGTH_DIMENSION = Localizer.getField("LENGTH_DIMENSION");

    @StarField("Mass")
    public static final String MASS_DIMENSION = Localizer.getField("MASS_DIMENSION");

    @StarField("Mass Flow Rate")
    public static final String MASS_FLOW_RATE_DIMENSION = Localizer.getField("MASS_FLOW_RATE_DIMENSION");

    @StarField("Force")
    public static final String FORCE_DIMENSION = Localizer.getField("FORCE_DIMENSION");

    @StarField("Angular Velocity")
    public static final String ANG_VELOCITY_DIMENSION = Localizer.getField("ANG_VELOCITY_DIMENSION");

    @StarField("Heat Transfer")
    public static final String HEAT_TRANSFER_DIMENSION = Localizer.getField("HEAT_TRANSFER_DIMENSION");

    @StarField("Time")
    public static final String TIME_DIMENSION = Localizer.getField("TIME_DIMENSION");

    @StarField("Frequency")
    public static final String PER_TIME_DIMENSION = Localizer.getField("PER_TIME_DIMENSION");

    @StarField("Area")
    public static final String AREA_DIMENSION = Localizer.getField("AREA_DIMENSION");

    @StarField("Power")
    public static final String POWER_DIMENSION = Localizer.getField("POWER_DIMENSION");

    @StarField("Heat Flux")
    public static final String HEAT_FLUX_DIMENSION = Localizer.getField("HEAT_FLUX_DIMENSION");

    @StarField("Heat Transfer Coefficient")
    public static final String HEAT_TRANSFER_COEFF_DIMENSION = Localizer.getField("HEAT_TRANSFER_COEFF_DIMENSION");

    @StarField("Heat Flow Rate")
    public static final String HEAT_FLOW_RATE = Localizer.getField("HEAT_FLOW_RATE");

    @StarField("Dimensionless")
    public static final String NO_DIMENSION = Localizer.getField("NO_DIMENSION");

    @StarField("Contact Resistance")
    public static final String CONTACT_RESISTANCE= Localizer.getField("CONTACT_RESISTANCE");

    //## Set this action enabled only if the selected object is <code>QuickParameters</code> object
    @Override
    public void setEnabled (boolean v) {
        // A request to enable with no QuickParameters in the lookup changes nothing, so the action
        // keeps its previous state. Disabling is always forwarded.
        if(v)
        {
            QuickParameters parameters = (QuickParameters)this.lookupObject(QuickParameters.class);
            // instanceof is also false for a null lookup result, so this doubles as the null
            // check.
            if (parameters instanceof QuickParameters)
                super.setEnabled (true);
        }
        else
            super.setEnabled (v);
    }

    @Override
    public void performAction () {
        QuickParameters parameters = (QuickParameters)this.lookupObject(QuickParameters.class);
        Scene scene = getCurrentScene ();
        // Without a selected parameters object or a current scene, no task is started.
        if(parameters != null && scene != null) {
            EditSetupTask task = new EditSetupTask(parameters, getSimulationProcessObject (), scene);
            // SwingWorker.execute runs doInBackground on a worker thread and then done on the
            // event dispatch thread.
            task.execute();
        }
    }

    /**
     * Builds the panel in the background and installs it in the scene once finished. Its fields
     * pass data from the constructor and doInBackground to done.
     */
    private class EditSetupTask extends SwingWorker<Void, Void>
    {
        private QuickParameters _parameters = null;
        private QuickParametersPanel _parametersPanel = null;
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;
        /**
         * Fixed in the constructor and handed to the panel unchanged, so adding a dimension means
         * adding both a constant and an entry below.
         */
        private final List<String> _parameterTypeList;

        public EditSetupTask(QuickParameters parameters, SimulationProcessObject spo, Scene scene)
        {
            _parameters = parameters;
            _scene = scene;
            _spo = spo;

            // Report back only the following parameter types
            _parameterTypeList = new ArrayList<String>();

            // The insertion order here is the order of the list given to the panel.
            _parameterTypeList.add(ENERGY_DIMENSION);
            _parameterTypeList.add(TEMP_DIFF_DIMENSION);
            _parameterTypeList.add(ANGLE_DIMENSION);
            _parameterTypeList.add(DENSITY_DIMENSION);
            _parameterTypeList.add(VOLUME_DIMENSION);
            _parameterTypeList.add(VOL_FLOW_RATE_DIMENSION);
            _parameterTypeList.add(VELOCITY_DIMENSION);
            _parameterTypeList.add(GRAVITY_DIMENSION);
            _parameterTypeList.add(PRESSURE_DIMENSION);
            _parameterTypeList.add(TEMP_DIMENSION);
            _parameterTypeList.add(LENGTH_DIMENSION);
            _parameterTypeList.add(MASS_DIMENSION);
            _parameterTypeList.add(MASS_FLOW_RATE_DIMENSION);
            _parameterTypeList.add(FORCE_DIMENSION);
            _parameterTypeList.add(ANG_VELOCITY_DIMENSION);
            _parameterTypeList.add(HEAT_TRANSFER_DIMENSION);
            _parameterTypeList.add(TIME_DIMENSION);
            _parameterTypeList.add(PER_TIME_DIMENSION);
            _parameterTypeList.add(AREA_DIMENSION);
            _parameterTypeList.add(POWER_DIMENSION);
            _parameterTypeList.add(HEAT_FLUX_DIMENSION);
            _parameterTypeList.add(HEAT_TRANSFER_COEFF_DIMENSION);
            _parameterTypeList.add(NO_DIMENSION);
            _parameterTypeList.add(CONTACT_RESISTANCE);
        }

        /**
         * Leaves _parametersPanel null when there are no parameters or panel construction throws,
         * in which case done shows nothing.
         */
        @Override
        public Void doInBackground() throws Exception
        {
            if(_parameters != null) {
                // Report back only the selected parameter types
                _parametersPanel = new QuickParametersPanel(_parameters.getParametersManager(), _parameters.getUnitsManager(), _parameterTypeList);
            }
            return null;
        }

        @Override
        public void done()
        {
            // The scene is set and the panel updated from the simulation before it is hooked into
            // the scene.
            if(_parametersPanel != null) {
                _parametersPanel.setScene (_scene);
                _parametersPanel.update (_spo);

                // Hook the widget Panel
                _scene.setWidgetPanel (_parametersPanel);

                // The mode is set on the panel just installed, so this must follow setWidgetPanel.
                _scene.getWidgetPanel ().setMode (ButtonModeAndAuxiliaryPosition.Mode.Close);
                _scene.showWidgetPanel   ();
                // Showing the widget panel comes before activating the scene.
                _scene.activate ();
            }
        }
    }
}
