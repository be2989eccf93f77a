/*
 * File chooser for importing fan curve tables from csv files. Its accessory panel has two combo
 * boxes that pick default volume flow units and default pressure units. Each box lists the units
 * that the simulation's units manager finds compatible with a reference unit, cfm or psi, and
 * preselects that reference. The getters return the current choices, and the setters change a
 * choice only to units already in the list.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.common.Simulation;
import star.common.Units;
import star.common.UnitsManager;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class ImportFanCurveTableFileChooser extends StarFileOpenChooser {

  @StarField(value = "Import Fan Curve Table")
  public static final String IMPORT_FAN_CURVE_TABLE = Localizer.getField("IMPORT_FAN_CURVE_TABLE");

  @StarField(value = "Default Volume Flow Units")
  public static final String DEFAULT_VOLUME_FLOW_UNITS =
      Localizer.getField("DEFAULT_VOLUME_FLOW_UNITS");

  @StarField(value = "Default Pressure Units")
  public static final String DEFAULT_PRESSURE_UNITS = Localizer.getField("DEFAULT_PRESSURE_UNITS");

  private NeoComboBox _defaultVolumeFlowUnits;
  private NeoComboBox _defaultPressureUnits;
  private Simulation _sim;

  public ImportFanCurveTableFileChooser(Simulation sim) {
    super(new String[] {"csv"}, null, null, sim);
    // The simulation must be stored before the accessory panel is built, because building it reads
    // the units manager.
    _sim = sim;
    setDialogTitle(IMPORT_FAN_CURVE_TABLE);
    setAccessory(makeAccessoryPanel());
  }

  /**
   * Each call creates new combo boxes and replaces the fields, so the getters read the boxes made
   * by the latest call.
   */
  public JPanel makeAccessoryPanel() {
    JPanel accessoryPanel = new JPanel();
    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

    _defaultVolumeFlowUnits = new NeoComboBox();
    UnitsManager um = _sim.getUnitsManager();
    Units vfUnits = um.hasUnits("cfm");
    // If the reference unit is not found, the box stays empty, so no units are selected for the
    // getter to return.
    if (vfUnits != null) {
      Collection<Units> allVolUnits = um.getCompatibleUnits(vfUnits);
      for (Units u : allVolUnits) {
        _defaultVolumeFlowUnits.addItem(u);
      }
      _defaultVolumeFlowUnits.setSelectedItem(vfUnits);
    }

    components.add(
        Arrays.asList(
            new JComponent[] {new JLabel(DEFAULT_VOLUME_FLOW_UNITS), _defaultVolumeFlowUnits}));

    _defaultPressureUnits = new NeoComboBox();
    Units pUnits = _sim.getUnitsManager().hasUnits("psi");
    if (pUnits != null) {
      Collection<Units> allPressUnits = um.getCompatibleUnits(pUnits);
      for (Units u : allPressUnits) {
        _defaultPressureUnits.addItem(u);
      }
      _defaultPressureUnits.setSelectedItem(pUnits);
    }

    components.add(
        Arrays.asList(new JComponent[] {new JLabel(DEFAULT_PRESSURE_UNITS), _defaultPressureUnits}));

    // Each inner list becomes one row of a label and its combo box.
    NeoGui.applyGroupLayoutTo(accessoryPanel, components, 6);

    return accessoryPanel;
  }

  public Units getDefaultVolumeFlowUnits() {
    return (Units) _defaultVolumeFlowUnits.getSelectedItem();
  }

  public Units getDefaultPressureUnits() {
    return (Units) _defaultPressureUnits.getSelectedItem();
  }

  public void setDefaultVolumeFlowUnits(Units u) {
    // Units not in the list are ignored, which keeps the selection on a listed compatible unit.
    if (_defaultVolumeFlowUnits.hasItem(u)) {
      _defaultVolumeFlowUnits.setSelectedItem(u);
    }
  }

  public void setDefaultPressureUnits(Units u) {
    if (_defaultPressureUnits.hasItem(u)) {
      _defaultPressureUnits.setSelectedItem(u);
    }
  }
}
