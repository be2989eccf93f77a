/*
 * Builds a two-row form for one phase: a multi-select database material field, and a field that
 * picks the phase's default simulation material. Picking a default writes it to the physics
 * manager. Clearing the pick puts the manager's current default back into the field. The first
 * constructor lays the rows out on this panel itself. The second only appends the rows to the
 * caller's list, leaving layout to the caller, and also listens for change notices from the
 * multi-select field's dialog so the default field stays in step with edits made there.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

public abstract class QuickMultiComponentMaterialSelectorPanel extends QuickMaterialSelectorPanel
{
    /**
     * Format pattern whose %s is filled with getFieldPhaseName() when the row label is built.
     */
    @StarField("%s Sim Materials") public static final String SIMULATION_MATERIALS = Localizer.getField("SIMULATION_MATERIALS");
    @StarField("Default %s") public static final String DEFAULT_MATERIAL = Localizer.getField("DEFAULT_MATERIAL");
    private final QuickSelectSimulationMaterialField _simMaterialField;

    public QuickMultiComponentMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel)
    {
        super(setupPanel);
        // Each inner list becomes one row of the group layout: a label followed by its field.
        List<List<? extends Component>> components = new ArrayList<>();

        JLabel fieldLabel = new JLabel(String.format(SIMULATION_MATERIALS, getFieldPhaseName()));
        QuickMultiSelectDataBaseMaterialField materialField = new QuickMultiSelectDataBaseMaterialField(this);
        components.add(Arrays.asList(fieldLabel, materialField));

        JLabel defaultMaterialLabel = new JLabel(String.format(DEFAULT_MATERIAL, getFieldPhaseName()));

        QuickPhysicsManager qpm = getQuickPhysicsManager();
        // The manager's current default for this phase seeds the default-material field.
        MaterialPropertiesHolder defaultMat = qpm.getDefaultMaterial(getPhase());

        _simMaterialField = new QuickSelectSimulationMaterialField(this, getPhase(), defaultMat);
        components.add(Arrays.asList(defaultMaterialLabel, _simMaterialField));

        // Lays out the two rows collected above directly on this panel.
        NeoGui.applyGroupLayoutTo(this, components, 5, 5);

        // Registered last, once the field has its initial material, so later selection changes are
        // pushed back to the physics manager.
        _simMaterialField.addSelectionListener(new DefaultMaterialListener ());
    }

    /**
     * Mutates the caller's components list by appending two rows and applies no layout, so the
     * caller must lay out the list after construction.
     */
    public QuickMultiComponentMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel, List<List<? extends Component>> components)
    {
        super(setupPanel);

        JLabel fieldLabel = new JLabel(String.format(SIMULATION_MATERIALS, getFieldPhaseName()));
        QuickMultiSelectDataBaseMaterialField materialField = new QuickMultiSelectDataBaseMaterialField(this);
        components.add(Arrays.asList(fieldLabel, materialField));
        // Hooks the multi-select field's dialog-changed subject, so material edits made in its
        // dialog refresh the default field below.
        materialField.getDialogChangedObservable().addObserver(new MultiSelectMaterialDialogObserver());

        JLabel defaultMaterialLabel = new JLabel(String.format(DEFAULT_MATERIAL, getFieldPhaseName()));
        QuickPhysicsManager qpm = getQuickPhysicsManager();
        MaterialPropertiesHolder defaultMat = qpm.getDefaultMaterial(getPhase());
        // Built from the phase default read just above, as in the first constructor.
        _simMaterialField = new QuickSelectSimulationMaterialField(this, getPhase(), defaultMat);
        components.add(Arrays.asList(defaultMaterialLabel, _simMaterialField));

        _simMaterialField.addSelectionListener(new DefaultMaterialListener ());
    }

    @Override
    public boolean isMultiSelect()
    {
        return true;
    }

    private class MultiSelectMaterialDialogObserver extends NeoObserver
    {
        /**
         * Re-reads the phase default from the manager on each dialog change; a null default leaves
         * the field's current selection as it is, and updateUI repaints the field either way so
         * changed material names show.
         */
        public void update(NeoSubject subj, Object obj)
        {
            MaterialPropertiesHolder currentDefaultMaterial = getQuickPhysicsManager().getDefaultMaterial(getPhase());
            if (currentDefaultMaterial != null)
                _simMaterialField.setSelectedMaterial(currentDefaultMaterial);

            _simMaterialField.updateUI();
        }
    }

    private class DefaultMaterialListener implements SelectionListener
    {
        public void selectionChanged(SelectionEvent e)
        {
            QuickPhysicsManager qpm = getQuickPhysicsManager();

            // The selected material is looked up against the manager's simulation.
            MaterialPropertiesHolder mph = _simMaterialField.getSelectedMaterial(qpm.getSimulation());
            // An empty selection is not written to the manager; the field is reset to the
            // manager's default instead, and left empty only if the manager has none.
            if (mph == null)
            {
                MaterialPropertiesHolder currentDefaultMaterial = qpm.getDefaultMaterial(getPhase());
                if (currentDefaultMaterial != null)
                    _simMaterialField.setSelectedMaterial(currentDefaultMaterial);
            }
            else
            {
                // A real selection becomes the phase's default in the physics manager.
                qpm.setDefaultMaterial(getPhase(), mph);
            }
        }
    }
}
