/*
 * Edits a sheet body rectangle. A geometry panel, built on first request, shows length and width
 * fields bound to the definition's length and width quantities, plus a local-origin combo box, and
 * checks the typed values as they change. updateGeometry later copies any changed value back into
 * the definition. The definition and both quantities are captured once when the panel is
 * constructed, and the outer and inner classes share them. getGeometryPanel must have built the
 * geometry panel before updateGeometry can report any change.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.SheetBodyRectangleDefinition;
import star.vis.Scene;

/**
 * Rectangle construction object UI.
 */
public class SheetBodyRectanglePanel extends ConstructionObjectEditPanel {

    @StarField("Sheet Body Rectangle")
    public static final String RECT_LABEL = Localizer.getField("RECT_LABEL");

    @StarField("Width")
    public static final String RECT_WIDTH = Localizer.getField("RECT_WIDTH");

    @StarField("Length")
    public static final String RECT_LENGTH = Localizer.getField("RECT_LENGTH");

    @StarField("Local Origin")
    public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

    @StarField("Center")
    public static final String CENTER = Localizer.getField("CENTER");

    @StarField("Corner 1")
    public static final String CORNER_1 = Localizer.getField("CORNER_1");

    private SheetBodyRectangleGeometryPanel _geometryPanel = null;

    /**
     * Field initializers run after the superclass constructor returns, so getConstructionObject()
     * is read only once super(co, isCreating) has run. _length and _width below depend on _def
     * already being set, which their declaration order ensures.
     */
    SheetBodyRectangleDefinition _def = (SheetBodyRectangleDefinition) getConstructionObject()
        .getConstructionObjectDefinition();

    private QuickLengthCadScalarQuantityField _lengthField;

    CadModelScalarQuantity _length = _def.getLength();

    private QuickLengthCadScalarQuantityField _widthField;

    CadModelScalarQuantity _width = _def.getWidth();

    private QuickGeometryObjectEditPanel qgPanel;

    public SheetBodyRectanglePanel(ConstructionObject co, boolean isCreating) {
        super(co, isCreating);
    }

    @Override
    public String getPanelName() {
        return RECT_LABEL;
    }

    /**
     * Geometry panel.
     */
    private class SheetBodyRectangleGeometryPanel extends ConstructionObjectGeometryPanel {
        public SheetBodyRectangleGeometryPanel(SheetBodyRectanglePanel panel) {
            super(panel,
                false);
            // Stores the outer panel in the outer class's field; validateInputFields uses it to
            // toggle the apply buttons and to reach the scene.
            qgPanel = panel;
            // create length / width fields
            SheetBodyRectangleDefinition def =
                (SheetBodyRectangleDefinition) getConstructionObject().getConstructionObjectDefinition();
            List<List<? extends Component>> components = new ArrayList<>();
            // add length
            CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();
            // Both fields wrap the definition's own quantities captured at construction. Each
            // reports edits to _changedObserver and focus changes to _focusListener, so typing in
            // either field goes through the same change handling.
            _lengthField = new QuickLengthCadScalarQuantityField(_length,cadModel);
            // disable edit of design parameters by user
            _lengthField.setDesignParameterVisible(false);
            _lengthField.getValueChangedObservable().addObserver(
                    _changedObserver);
            _lengthField.addFocusListener(_focusListener);
            components.add(addDimension(new JLabel(RECT_LENGTH),_lengthField));
            // add width UI
            _widthField = new QuickLengthCadScalarQuantityField(_width,cadModel);
            // disable edit of design parameters by user
            _widthField.setDesignParameterVisible(false);
            _widthField.getValueChangedObservable().addObserver(
                    _changedObserver);
            _widthField.addFocusListener(_focusListener);
            components.add(addDimension(new JLabel(RECT_WIDTH),_widthField));
            // add local origin options CORNER_1 and CENTER
            _originReferenceComboBox = new OriginReferenceComboBox(def); 
            _originReferenceComboBox.addItem(CORNER_1);
            _originReferenceComboBox.addItem(CENTER);
            // The two items give indexes 0 and 1. A stored key equal to the item count (2) is one
            // past them, so the box is flagged as carrying a custom origin reference before that
            // key is used as the selected index.
            if (def.getOriginReferenceKey() ==_originReferenceComboBox.getItemCount())
            {
                _originReferenceComboBox.setHasCustomOriginReference(true);
            }
            _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
            // Listeners are attached only after the initial selection is set, so selecting the
            // stored key above happens before they are in place.
            _originReferenceComboBox.addListeners();
            components.add(Arrays.asList(new JComponent[] {
                    new JLabel(LOCAL_ORIGIN),
                    _originReferenceComboBox
            }));
            
            // Rows appear as length, width and local origin, in the order they were added to
            // components.
            JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
            add(verticalPanel);
        }
        @Override
        public void validateInputFields(final boolean enableApplyUpdateOkButtons) {
            // healthyCondition turns false when either field fails to parse or holds a value of
            // zero or less; for example, a length of 0 shows ALLOWABLE_ABOVE_ZERO. ButtonState
            // starts from the caller's flag and is raised only by a field that is valid and
            // reports valueChanged(true); once raised, the second field is not asked.
            boolean healthyCondition = true;
            boolean ButtonState = enableApplyUpdateOkButtons;
            if (!_lengthField.parseField()) {
                _lengthField.showError(NOT_VALID_VALUE_EXPRESSION);
                healthyCondition = false;
            } else if (_lengthField.getDoubleValue() <= 0) {
                _lengthField.showError(ALLOWABLE_ABOVE_ZERO);
                healthyCondition = false;
            } else {
                _lengthField.showError(null);
                if (!ButtonState && _lengthField.valueChanged(true)) {
                    ButtonState = true;
                }
            }
            if (!_widthField.parseField()) {
              _widthField.showError(NOT_VALID_VALUE_EXPRESSION);
              healthyCondition = false;
            } else if (_widthField.getDoubleValue() <= 0) {
                _widthField.showError(ALLOWABLE_ABOVE_ZERO);
                healthyCondition = false;
            } else {
                _widthField.showError(null);
                if (!ButtonState && _widthField.valueChanged(true)) {
                    ButtonState = true;
                }
            }
          
            qgPanel.enableApplyButton(ButtonState, healthyCondition);
            // When creating, with valid values and nothing having raised ButtonState, the scene's
            // widget-panel accept is enabled directly. A null scene skips this step.
            if (healthyCondition && qgPanel.isCreating() && !ButtonState){
                Scene scene = qgPanel.getScene();
                if (scene != null){
                    scene.setWidgetPanelAcceptEnabled(true);
                }
            }
        }
        public QuickLengthCadScalarQuantityField getRectLength() { return _lengthField; }
        public QuickLengthCadScalarQuantityField getRectWidth() { return _widthField; }
    }

    @Override
    public boolean updateGeometry() {
        if (_geometryPanel != null) {
            QuickLengthCadScalarQuantityField lengthField = _geometryPanel.getRectLength();
            QuickLengthCadScalarQuantityField widthField = _geometryPanel.getRectWidth();
            if (lengthField.valueChanged(false) || widthField.valueChanged(false)) {
                if (lengthField.valueChanged(false)) {
                    if (lengthField.isSimulationParameter()) {
                        _def.setLength(lengthField.getSimulationParameter().getInternalName());
                    } else {
                        _def.setLength(lengthField.getCurrentValue(), lengthField.getUnits());
                    }
                }
                if (widthField.valueChanged(false)) {
                    if (widthField.isSimulationParameter()) {
                        _def.setWidth(widthField.getSimulationParameter().getInternalName());
                    } else {
                        _def.setWidth(widthField.getCurrentValue(), widthField.getUnits());
                    }
                }
                return true;
            }
        }
        return false;

    }
   
    
    /**
     * Gets the geometry panel of this object. 
     * @return the geometry panel
     */
    @Override
    public ConstructionObjectGeometryPanel getGeometryPanel() {
        // Built on the first request and reused afterwards, so updateGeometry reads the same field
        // instances the user edited.
        if (_geometryPanel == null) {
            _geometryPanel = new SheetBodyRectangleGeometryPanel(this);
        }
        return _geometryPanel;
    }
}
