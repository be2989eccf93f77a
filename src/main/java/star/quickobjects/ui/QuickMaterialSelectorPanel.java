/*
 * Abstract base for material selector panels tied to a physics setup panel. It forwards simulation
 * and physics manager lookups to that setup panel, and subclasses fix a phase whose selected
 * shadow materials are fetched from the physics manager.
 */
package star.quickobjects.ui;

import java.util.Vector;

import javax.swing.JPanel;

import star.coremodule.SimulationProcessObject;
import star.material.DataBaseMaterialPhase;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

public abstract class QuickMaterialSelectorPanel extends JPanel {
    private QuickPhysicsSetupPanel _setupPanel;

    public QuickMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel) {
        _setupPanel = setupPanel;
    }

    public SimulationProcessObject getSimulationProcessObject() { return _setupPanel.getSimulationProcessObject(); }
    public QuickPhysicsManager getQuickPhysicsManager() { return _setupPanel.getQuickPhysicsManager(); }

    public abstract String getFieldPhaseName();
    public abstract DataBaseMaterialPhase.Type getPhase();
    public abstract boolean isMultiSelect();

    /**
     * The list is queried from the manager again on every call, so it follows the current
     * selection for getPhase().
     */
    public Vector<MaterialPropertiesHolder> getSelectedShadowMaterials() {
        return getQuickPhysicsManager().getSelectedShadowMaterials(getPhase());
    }
}
