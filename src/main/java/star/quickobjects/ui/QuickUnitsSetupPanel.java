/*
 * Builds a preferred units grid with one row for each dimension name that getDimensions
 * recognizes. Each row pairs a label panel with a units panel that gets the units manager, the
 * dimension exponents and this panel. EnableUnitsFields lets one row stay active while all the
 * others are turned on or off. Apply, cancel and close do nothing here; update only stores the
 * process object for getSimulationProcessObject.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.Dimensions;
import star.common.UnitsManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.actions.SetupUnitsAction;

public class QuickUnitsSetupPanel extends SourceEditorPanel {

	@StarField("Preferred Units")
	public static final String PREF_UNITS_LABEL = Localizer.getField("PREF_UNITS_LABEL");
	
	@StarField("Dimension")
	public static final String DIMENSION_LABEL = Localizer.getField("DIMENSION_LABEL");
	
	UnitsManager _unitsManager;
	/**
	 * The list passed to the constructor is sorted in place, so the caller's list is reordered
	 * too.
	 */
	private final List<String> _unitsList;
	private SimulationProcessObject _spo = null;
	
	public String getPanelName() {
		return PREF_UNITS_LABEL;
	}
	
	/**
	 * Row list shared by makePanel, reBuildPanel and EnableUnitsFields; the first row holds the
	 * two bold header labels.
	 */
	List<List<? extends Component>> _components = new ArrayList<List<? extends Component>>(); 
	
	public QuickUnitsSetupPanel(UnitsManager unitsManager, List<String> unitsList) {
		_unitsManager = unitsManager;
		_unitsList = unitsList;
		Collections.sort(_unitsList);
		makePanel();
	}
	
	public void reBuildPanel() {
		// Lays out the same rows again without rebuilding them, using gaps of 6 and 6 where
		// makePanel uses 12 and 6.
		this.removeAll();
		JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_components, 6, 6);
		this.add(verticalPanel);
	}
	
	public UnitsManager getQuickUnitsManager() {
		return _unitsManager;
	}
	
	/**
	 * Matches the name case-insensitively against the SetupUnitsAction constants and sets
	 * exponents; for example, density gives mass 1 and volume -1, and the heat transfer
	 * coefficient gives power 1, length -2 and temperature -1. Heat transfer, power and heat flow
	 * rate all map to power 1. A null name throws NullPointerException.
	 */
	public Dimensions getDimensions(String dimString) {
		Dimensions dims = new Dimensions();
		
		if(dimString.equalsIgnoreCase(SetupUnitsAction.ENERGY_DIMENSION)) {
			dims.setEnergy(1);	
		}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.TEMP_DIFF_DIMENSION)) {
			dims.setTemperatureDifference(1);
			
			}	
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.ANGLE_DIMENSION)) {
			dims.setAngle(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.DENSITY_DIMENSION)) {
			dims.setMass(1);
			dims.setVolume(-1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.VOLUME_DIMENSION)) {
			dims.setVolume(1);	
			}	
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.VOL_FLOW_RATE_DIMENSION)) {
			dims.setVelocity(1);
			dims.setLength(2);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.VELOCITY_DIMENSION)) {
			dims.setVelocity(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.GRAVITY_DIMENSION)) {
			dims.setVelocity(1);
			dims.setTime(-1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.PRESSURE_DIMENSION)) {
			dims.setPressure(1);	
			}	
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.TEMP_DIMENSION)) {
			dims.setTemperature(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.LENGTH_DIMENSION)) {
			dims.setLength(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.MASS_DIMENSION)) {
			dims.setMass(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.MASS_FLOW_RATE_DIMENSION)) {
			dims.setMass(1);
			dims.setTime(-1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.FORCE_DIMENSION)) {
			dims.setForce(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.ANG_VELOCITY_DIMENSION)) {
			dims.setAngularVelocity(1);	
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.HEAT_TRANSFER_DIMENSION)
				||dimString.equalsIgnoreCase(SetupUnitsAction.POWER_DIMENSION)
				||dimString.equalsIgnoreCase(SetupUnitsAction.HEAT_FLOW_RATE)) {
			dims.setPower(1);
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.TIME_DIMENSION)) {
			dims.setTime(1);			
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.PER_TIME_DIMENSION)) {
			dims.setTime(-1);			
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.AREA_DIMENSION)) {
			dims.setLength(2);			
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.HEAT_FLUX_DIMENSION)) {
			dims.setPower(1);
			dims.setLength(-2);			
			}
		else if(dimString.equalsIgnoreCase(SetupUnitsAction.HEAT_TRANSFER_COEFF_DIMENSION)) {
			dims.setPower(1);
			dims.setLength(-2);
			dims.setTemperature(-1);			
			}
		else
		dims=null;
		
		
		return dims;
		
	}
	
	public void makePanel() {
        
		JLabel panelLabel = new JLabel(PREF_UNITS_LABEL);
		Font font = panelLabel.getFont();
        font = font.deriveFont(font.getStyle() | Font.BOLD);
        panelLabel.setFont(font);
        
        JLabel dimLabel = new JLabel(DIMENSION_LABEL);
        dimLabel.setFont(font);
        
		
    	// Header row; its JLabels fail the UnitsPanel check in EnableUnitsFields, so it is never
    	// disabled.
    	_components.add(Arrays.asList(new JLabel[]{dimLabel, panelLabel}));
		
		Iterator<String> iter = _unitsList.iterator();
		while(iter.hasNext()) {
			String DimensionLabel = iter.next();
			Dimensions dims = getDimensions(DimensionLabel);
			// Names without a known dimension produce no row and are skipped silently.
			if(dims != null){
				UnitsPanel unitsPanel = new UnitsPanel(_unitsManager, dims, this);
				UnitsLabelPanel labelPanel = new UnitsLabelPanel(DimensionLabel);			
				_components.add(Arrays.asList(new JPanel[]{labelPanel, unitsPanel}));
			} 		
			
		}
		
		JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_components, 12, 6);
		this.add(verticalPanel);
	}
	
	
	/**
	 * Changes every units row except the one whose units panel equals activeComponent. Passing
	 * false therefore leaves one row editable and greys out the rest.
	 */
	public void EnableUnitsFields(boolean enableFlag, Component activeComponent ) {
		Iterator<List<? extends Component>> detailsIter = _components.iterator();
		while(detailsIter.hasNext()) {
			List<? extends Component> curList = detailsIter.next();
			Component labelComponent = curList.get(0);
			Component unitsComponent = curList.get(1);
			if((unitsComponent instanceof UnitsPanel) && !unitsComponent.equals(activeComponent)) {
				if ((labelComponent instanceof UnitsLabelPanel) ) {
					((UnitsLabelPanel)labelComponent).setUnitsLabelEnabled(enableFlag);
				}
				((UnitsPanel) unitsComponent).setUnitsCBEnabled(enableFlag);
			}
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onClose() {
	}

	public void onApply() {		
	}

	@Override
	public void update(SimulationProcessObject spo) {
		_spo = spo;
	}

	public SimulationProcessObject getSimulationProcessObject() {
		return _spo;
	}
	
}
