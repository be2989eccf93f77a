/*
 * Edit panel for a sheet body circle construction object whose only geometry input is a radius.
 * Field initializers read the circle definition and its radius quantity from the construction
 * object. The geometry panel is created lazily; it holds the radius field and validates it.
 * updateGeometry writes the radius back to the definition, as either a parameter name or a value
 * with units, and reports whether anything changed.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.SheetBodyCircleDefinition;
import star.vis.Scene;

public class SheetBodyCirclePanel
extends ConstructionObjectEditPanel
{
    @StarField("Sheet Body Circle")
    public static final String CIRCLE_LABEL = Localizer.getField("CIRCLE_LABEL");
    @StarField("Radius")
    public static final String CIRCLE_RADIUS = Localizer.getField("CIRCLE_RADIUS");

    private SheetBodyCircleGeometryPanel _geometryPanel = null;

    /**
     * Instance initializers run after the super constructor returns, so this relies on the
     * superclass already holding the construction object by then.
     */
    private final SheetBodyCircleDefinition _def = (SheetBodyCircleDefinition) getConstructionObject().getConstructionObjectDefinition();

    private final CadModelScalarQuantity _radius = _def.getRadius();

    /**
     * Set when the geometry panel is built. validateInputFields therefore needs getGeometryPanel
     * to have run first.
     */
    private QuickGeometryObjectEditPanel qgPanel;

    public SheetBodyCirclePanel(ConstructionObject co,
            boolean isCreating)
    {
        super(co,
                isCreating);
    }

    @Override
    public String getPanelName()
    {
        return CIRCLE_LABEL;
    }

    @Override
    public ConstructionObjectGeometryPanel getGeometryPanel() {
        // Built on first request only, so repeated calls share one radius field.
        if (_geometryPanel == null) {
            _geometryPanel = new SheetBodyCircleGeometryPanel(this);
        }
        return _geometryPanel;
    }

    private class SheetBodyCircleGeometryPanel
    extends ConstructionObjectGeometryPanel
    {
        private final QuickLengthCadScalarQuantityField _radiusField;

        public SheetBodyCircleGeometryPanel(SheetBodyCirclePanel panel) {
            super(panel,false);
            qgPanel = panel;
            SheetBodyCircleDefinition def = (SheetBodyCircleDefinition) SheetBodyCirclePanel.this.getConstructionObject().getConstructionObjectDefinition();

            List<List<? extends Component>> components = new ArrayList();
            CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();
            _radiusField = new QuickLengthCadScalarQuantityField(_radius,cadModel);
            _radiusField.setDesignParameterVisible(false);
            // Registering the parent's change observer and focus listener makes edits to the
            // radius trigger the panel's validation.
            _radiusField.getValueChangedObservable().addObserver(_changedObserver);
            _radiusField.addFocusListener(_focusListener);
            components.add(addDimension(new JLabel(CIRCLE_RADIUS), _radiusField));
            JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components,6,6);
            add(verticalPanel);
        }

        @Override
        public void validateInputFields(boolean enableApplyUpdateOkButtons) {
            boolean healthyCondition = true;
            boolean ButtonState = enableApplyUpdateOkButtons;
            // Checks run in order: an expression that cannot be parsed shows an invalid-expression
            // error. A parsed radius of 0 or -2 shows the above-zero error. Only a positive radius
            // clears the error.
            if (!_radiusField.parseField())
            {
                _radiusField.showError(NOT_VALID_VALUE_EXPRESSION);
                healthyCondition = false;
            }
            else if (_radiusField.getDoubleValue() <= 0)
            {
                _radiusField.showError(ALLOWABLE_ABOVE_ZERO);
                healthyCondition = false;
            }
            else
            {
                _radiusField.showError(null);
                // When the caller did not ask for the buttons, a changed radius enables them
                // anyway.
                if (!ButtonState && _radiusField.valueChanged(true) ) {
                    ButtonState = true;
                }
            }

            qgPanel.enableApplyButton(ButtonState,healthyCondition);
            // While creating, a valid radius enables the scene's accept button even if it is
            // unchanged, so a circle with its default radius can be created.
            if (healthyCondition && qgPanel.isCreating() && !ButtonState) {
                Scene scene = qgPanel.getScene();
                if (scene != null) scene.setWidgetPanelAcceptEnabled(true);
            }
        }

        public QuickCadScalarQuantityField getCircleRadius() {
            return _radiusField;
        }
    }

    @Override
    public boolean updateGeometry()
    {
        // Returns false when the geometry panel was never built or the radius has not changed, and
        // then leaves the definition untouched.
        if (_geometryPanel!=null && _geometryPanel._radiusField.valueChanged(false) ) {
            if (_geometryPanel._radiusField.isSimulationParameter())
            {
                // A radius bound to a simulation parameter is stored by the parameter's internal
                // name, which keeps the link rather than copying its current value.
                _def.setRadius(_geometryPanel._radiusField.getSimulationParameter().getInternalName());
            }
            else {
                _def.setRadius(_geometryPanel._radiusField.getCurrentValue(),_geometryPanel._radiusField.getUnits());
            }
            return true;
        }
        return false;
    }

}
