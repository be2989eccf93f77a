/*
 * Editor panel for a construction object pattern, handling both solid-body and sheet-body pattern
 * definitions. The constructor captures the definition and its seed object, and getGeometryPanel
 * creates the geometry pane lazily. onUpdate applies a pending name change and asks that pane to
 * apply geometry edits. If geometry changed, it applies positioning edits and re-runs the pattern
 * definition; otherwise it applies positioning edits and refreshes only the placement. The
 * construction object manager is reached by walking two parents up from the definition.
 */
package star.quickobjects.ui;

import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.ConstructionObjectDefinitionManager;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.SheetBodyConstructionObject;
import star.quickobjects.SheetBodyConstructionObjectPatternDefinition;
import star.quickobjects.SolidBodyConstructionObject;
import star.quickobjects.SolidBodyConstructionObjectPatternDefinition;

/**
 * Panel for editing construction object pattern.
 *
 */
public class ConstructionObjectPatternPanel extends ConstructionObjectEditPanel {
    @StarField("Construction Pattern")
    public static final String CONSTRUCTION_OBJECT_PATTERN_LABEL = Localizer.getField("CONSTRUCTION_OBJECT_PATTERN_LABEL");
    @StarField("Construction Geometry to Pattern")
    public static final String SEED_CONSTRUCTION_OBJECT = Localizer.getField("SEED_CONSTRUCTION_OBJECT");

    private ConstructionObjectPatternGeometryPanel _geometryPanel = null;
    /**
     * Seed object captured at construction; stays null if the definition is neither pattern type.
     */
    ConstructionObject _initialSeedObject = null;
    private ConstructionObjectDefinition _def = null;
    private final Simulation _sim = null;
    private boolean _isCancelled = false;

    public ConstructionObjectPatternPanel(ConstructionObject constructionObj, boolean isCreating) {
        super(constructionObj, isCreating);
        _def = constructionObj.getDefinition();

        if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
            _initialSeedObject = ((SolidBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        } else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
            _initialSeedObject = ((SheetBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        }
    }

    public ConstructionObjectDefinition getDefinition() {
        return _def;
    }

    public ConstructionObjectManager getConstructionObjectManager() {
        // Assumes the definition's parent is a definition manager whose own parent is the
        // construction object manager; any other parent types cause a ClassCastException.
        ConstructionObjectDefinitionManager defManager = (ConstructionObjectDefinitionManager) _def.getParent();
        return (ConstructionObjectManager) defManager.getParent();
    }

    @Override
    public String getPanelName() {
        return CONSTRUCTION_OBJECT_PATTERN_LABEL;
    }

    @Override
    public QuickGeometryObjectGeometryPanel getGeometryPanel() {
        if (_geometryPanel == null) {
            _geometryPanel = new ConstructionObjectPatternGeometryPanel(this);
        }
        return _geometryPanel;
    }

    @Override
    public void onUpdate() {

        ConstructionObject co = getConstructionObject();
        if (_nameChanged) {
            co.setPresentationName(_nameField.getText());
        }

        boolean geometryChanged = updateGeometry();
        // Apply positioning changes; without a geometry change only the placement is refreshed.
        if (geometryChanged) {
            // On this path positioning edits are written before the pattern definition's update
            // runs.
            ConstructionObjectPositioningPanel posPanel = getPositioningPanel();
            if (posPanel.hasChanged()) {
                posPanel.update();
            }
            updateGeometryFeature();

        } else {
            ConstructionObjectPositioningPanel posPanel = getPositioningPanel();
            if (posPanel.hasChanged()) {
                posPanel.update();
                co.updatePlacement();
            }
        }

        // Accept is disabled after an update only when editing an existing object; while creating,
        // it keeps its current state.
        if (!isCreating()) {

            setAcceptEnabled(false);
        }
        setUpdateButtonEnabled(false);
    }

    @Override
    public void onApply() {
        super.onApply();
    }

    @Override
    public void onCancel() {
        // Records the cancel before delegating to the superclass.
        _isCancelled = true;
        super.onCancel();
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    public void updateGeometryFeature() {

        ConstructionObject constructionObj = (ConstructionObject) getQuickGeometryObject();
        // Returns early when no object is being edited.
        if (constructionObj == null) {
            return;
        }
        // The cast follows the object type: a solid-body object must carry a solid-body pattern
        // definition and a sheet-body object a sheet-body one; any other object type is skipped.
        if (constructionObj instanceof SolidBodyConstructionObject) {
            SolidBodyConstructionObjectPatternDefinition def = (SolidBodyConstructionObjectPatternDefinition) constructionObj.getDefinition();
            def.update();
        } else if (constructionObj instanceof SheetBodyConstructionObject) {
            SheetBodyConstructionObjectPatternDefinition def = (SheetBodyConstructionObjectPatternDefinition) constructionObj.getDefinition();
            def.update();
        }

    }

    @Override
    public boolean updateGeometry() {
        // Returns false while the geometry pane has never been created by getGeometryPanel, so
        // onUpdate then takes the placement-only path.
        if (_geometryPanel != null) {
            return _geometryPanel.updateGeometry();
        } else {
            return false;
        }
    }
}
