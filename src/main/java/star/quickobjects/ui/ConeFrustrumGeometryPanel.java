/*
 * Builds the geometry form for a cone frustum: height, base radius, a tapered checkbox with top
 * radius, and a local-origin choice, laid out in one group-layout panel. Each length field reports
 * value changes and focus to the inherited _changedObserver and _focusListener.
 * validateInputFields checks that the three lengths parse and are positive, then drives the owning
 * panel's apply button. updateGeometry writes back only the fields that changed, either as a
 * simulation parameter name or as a value with units. While the checkbox is clear, the top radius
 * is kept equal to the base radius.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConeFrustrumDefinition;
import star.vis.Scene;

public class ConeFrustrumGeometryPanel extends ConstructionObjectGeometryPanel {
      
      @StarField("Cylinder") static public final String CONE_FRUSTRUM_LABEL = Localizer.getField("CONE_FRUSTRUM_LABEL");
      @StarField("Top Radius") static public final String TOP_RADIUS = Localizer.getField("TOP_RADIUS");
      @StarField("Base Radius") static public final String BOTTOM_RADIUS = Localizer.getField("BOTTOM_RADIUS");
      @StarField("Tapered Cylinder") static public final String TAPERED_CYLINDER = Localizer.getField("TAPERED_CYLINDER");
      @StarField("Height") static public final String CONE_HEIGHT = Localizer.getField("CONE_HEIGHT");
      @StarField("Local Origin") static public final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");
      @StarField("Bottom Center") static public final String BOTTOM_CENTER = Localizer.getField("BOTTOM_CENTER");
      @StarField("Center") static public final String CENTER = Localizer.getField("CENTER");
      /**
       * Field initializers run after the superclass constructor, so getDefinition can already be
       * called here.
       */
      ConeFrustrumDefinition _def = (ConeFrustrumDefinition) getDefinition();
      
      private final QuickLengthCadScalarQuantityField _bottomRadiusField;
      CadModelScalarQuantity _bottomRadius = _def.getBottomRadius();
      
      private final QuickLengthCadScalarQuantityField _topRadiusField;
      CadModelScalarQuantity _topRadius = _def.getTopRadius();
      
      private final QuickLengthCadScalarQuantityField _heightField;
      CadModelScalarQuantity _height = _def.getHeight();
      
      private final QuickGeometryObjectEditPanel qgPanel;
      private JCheckBox _taperedCylinder = null;
      private JLabel _topRadiusLabel = null;
          
      ConeFrustrumDefinition _coneFeatDef = null;
      /**
       * Tolerance for treating the two radii as equal; it stays 0.0 until the constructor reads it
       * from the definition.
       */
      double _cadTol = 0.0;
    
    public ConeFrustrumGeometryPanel(QuickGeometryObjectEditPanel panel) {
        super(panel, false);
        qgPanel = panel;
        _coneFeatDef = (ConeFrustrumDefinition) getDefinition();
        
        // Read before the fields are built, because the taper test below compares the radii
        // against it.
        _cadTol = _coneFeatDef.getCadTolerance();
                
        final List<List<? extends Component>> components = new ArrayList<List<? extends
                Component>>();
        
        final CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();
                
        _heightField = new QuickLengthCadScalarQuantityField(_coneFeatDef.getHeight(), cadModel);
        _heightField.setDesignParameterVisible(false);
        _heightField.getValueChangedObservable().addObserver(_changedObserver);
        _heightField.addFocusListener(_focusListener);
        components.add(addDimension(new JLabel(CONE_HEIGHT), _heightField));

        _bottomRadiusField = new
        QuickLengthCadScalarQuantityField(_coneFeatDef.getBottomRadius(), cadModel);
        _bottomRadiusField.setDesignParameterVisible(false);
        _bottomRadiusField.getValueChangedObservable().addObserver(_changedObserver);
        _bottomRadiusField.addFocusListener(_focusListener);
        components.add(addDimension(new JLabel(BOTTOM_RADIUS), _bottomRadiusField));
        
        _taperedCylinder = new JCheckBox(TAPERED_CYLINDER);
        // The empty label fills the label column, so the checkbox lines up under the field column.
        components.add(Arrays.asList(new JComponent[]{new JLabel(""), _taperedCylinder}));
        
        _topRadiusField = new QuickLengthCadScalarQuantityField(_coneFeatDef.getTopRadius(), cadModel);
        _topRadiusField.setDesignParameterVisible(false);
        _topRadiusField.getValueChangedObservable().addObserver(_changedObserver);
        _topRadiusField.addFocusListener(_focusListener);
        _topRadiusLabel = new JLabel(TOP_RADIUS);
        components.add(addDimension(_topRadiusLabel, _topRadiusField));
                
        /*
         * If the TopRadius and BottomRadius are equal within CAD tolerance
         * the cone frustum is not tapered; setup the GUI accordingly
         */
        if (Math.abs(_coneFeatDef.getTopRadius().getSIValue() - _coneFeatDef.getBottomRadius().getSIValue()) < _cadTol) 
        {
            // Example: radii of 0.05 and 0.05 differ by 0, which is below any positive tolerance,
            // so the form opens untapered with the top radius disabled. If the tolerance is 0.0
            // the test can never pass, since an absolute value is never negative, and the form
            // always opens tapered.
            _topRadiusField.setEnabled(false);
            _topRadiusLabel.setEnabled(false);    
            _taperedCylinder.setSelected(false);
        }
        else{
            _topRadiusField.setEnabled(true);
            _topRadiusLabel.setEnabled(true);
            _taperedCylinder.setSelected(true);
        }
        
        // The two items give index 0 for Bottom Center and index 1 for Center.
        _originReferenceComboBox =
                new OriginReferenceComboBox(_coneFeatDef);
        _originReferenceComboBox.addItem(BOTTOM_CENTER);
        _originReferenceComboBox.addItem(CENTER);

          // A key past the listed items means a custom origin reference was set
          if (_coneFeatDef.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
            // With two listed items, a stored key of 2 counts as custom, and keys 0 and 1 select
            // the listed origins.
            _originReferenceComboBox.setHasCustomOriginReference(true);
          }
          _originReferenceComboBox.setSelectedIndex(_coneFeatDef.getOriginReferenceKey());

          // Listeners are attached only after the initial selection, so setting the stored key
          // cannot reach them.
          _originReferenceComboBox.addListeners();
          components.add(Arrays.asList(new JComponent[]{new JLabel(LOCAL_ORIGIN), _originReferenceComboBox}));


        final JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
                        
        add(verticalPanel);
        
        /* 
         * When untapered, the TopRadius follows the BottomRadius
         */
        _taperedCylinder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               
                // The label and field follow the checkbox together. Ticking it leaves the current
                // top value as it is.
                _topRadiusField.setEnabled(_taperedCylinder.isSelected());
                _topRadiusLabel.setEnabled(_taperedCylinder.isSelected());
                
                if(!_taperedCylinder.isSelected()){
                    // Unticking copies the base radius into the top field and revalidates with the
                    // owner's current update-button state. Since validation can only raise that
                    // state, a button that is already enabled stays enabled.
                    _topRadiusField.setValue(_bottomRadiusField.getValue());
                    validateInputFields(_panel.getUpdateButtonEnabledState());
                }
            }
        });
        
    }

    public QuickCadScalarQuantityField getBottomRadiusField(){
        return _bottomRadiusField;
    }
    public QuickCadScalarQuantityField getTopRadiusField(){
        return _topRadiusField;
    }
    public QuickCadScalarQuantityField getHeightField(){
        return _heightField;
    }

    /**
     * Checks base radius, top radius and height in that order. Each must parse and be above zero.
     * A failure shows its error and clears healthyCondition, and a pass clears the error.
     * ButtonState starts from the argument and turns on once any passing field reports a change.
     * For example, a base of 0 with a changed height calls enableApplyButton(true, false).
     */
    @Override
    public void validateInputFields(boolean enableApplyUpdateOkButtons){
    
    boolean healthyCondition = true;
    boolean ButtonState = enableApplyUpdateOkButtons;
     //Validate the bottom value                
     if (!_bottomRadiusField.parseField()) {
            _bottomRadiusField.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
    } 
    else {
        if(_bottomRadiusField.getDoubleValue() <= 0.) {
                _bottomRadiusField.showError(ALLOWABLE_ABOVE_ZERO);
                healthyCondition = false;
        } 
        else {
                _bottomRadiusField.showError(null);
                // The && short-circuits, so valueChanged(true) is not called once ButtonState is
                // already true.
                if (!ButtonState && _bottomRadiusField.valueChanged(true)) {
                    ButtonState = true;
                }
        }
    }

    //Validate the top value
    if (!_topRadiusField.parseField()) {
           _topRadiusField.showError(NOT_VALID_VALUE_EXPRESSION);
           healthyCondition = false;
    } 
    else {
       if(_topRadiusField.getDoubleValue() <= 0.) {
               _topRadiusField.showError(ALLOWABLE_ABOVE_ZERO);
               healthyCondition = false;
       } 
       else {
               _topRadiusField.showError(null);
               if (!ButtonState && _topRadiusField.valueChanged(true)) {
                   ButtonState = true;
               }
       }
    }

    //Validate Cone Frustum Height
    if (!_heightField.parseField()) {
               _heightField.showError(NOT_VALID_VALUE_EXPRESSION);
               healthyCondition = false;
       } 
    else{    
      if(_heightField.getDoubleValue() <= 0.) {
              _heightField.showError(ALLOWABLE_ABOVE_ZERO);
              healthyCondition = false;
      } 
      else {
              _heightField.showError(null);
              if (!ButtonState && _heightField.valueChanged(true)) {
                  ButtonState = true;
              }
        }
    }

    // Passes the owner both results: whether any field changed, and whether every field is valid.
    qgPanel.enableApplyButton(ButtonState,healthyCondition);

    //in creating mode the scene's widget panel accept is enabled here
    if(healthyCondition && qgPanel.isCreating() && !ButtonState){                     
      final Scene scene = qgPanel.getScene();
      if(scene!= null) {
           scene.setWidgetPanelAcceptEnabled(true);
      }
    }
    }
    
    /**
     * Returns false without touching the definition when no field changed. Otherwise it writes
     * each changed field and returns true. A field bound to a simulation parameter is stored by
     * the parameter's internal name, and any other field by its current value and units.
     */
    @Override
    public boolean updateGeometry(){

            final QuickCadScalarQuantityField bottomRadiusField = getBottomRadiusField();
            final QuickCadScalarQuantityField topRadiusField = getTopRadiusField();
            final QuickCadScalarQuantityField heightField = getHeightField();

            if (!_bottomRadiusField.valueChanged(false) && 
                    !_topRadiusField.valueChanged(false) &&
                    !_heightField.valueChanged(false))
                return false;

            if (_bottomRadiusField.valueChanged(false)) {
                if (_bottomRadiusField.isSimulationParameter()) {
                    _def.setBottomRadius(_bottomRadiusField.getSimulationParameter().getInternalName());
                    // While the checkbox is clear, a base-radius change is also written as the top
                    // radius and shown in the top field. For example, a new base of 0.1 sets both
                    // radii to 0.1.
                    if(!_taperedCylinder.isSelected()){
                        _def.setTopRadius(_bottomRadiusField.getSimulationParameter().getInternalName());
                        // In the parameter case the text is copied, so the top field shows the
                        // same parameter reference as the base field.
                        topRadiusField.setText(_bottomRadiusField.getText());
                    }

                } 
                else {
                    _def.setBottomRadius(bottomRadiusField.getCurrentValue(), bottomRadiusField.getUnits());
                    if(!_taperedCylinder.isSelected()){
                        _def.setTopRadius(bottomRadiusField.getCurrentValue(), bottomRadiusField.getUnits());
                        topRadiusField.setValue(bottomRadiusField.getValue());
                    }

                }
            }

            if (_topRadiusField.valueChanged(false)){
                if (_topRadiusField.isSimulationParameter()) {
                    _def.setTopRadius(topRadiusField.getSimulationParameter().getInternalName());
                } 
                else {
                    _def.setTopRadius(topRadiusField.getCurrentValue(), topRadiusField.getUnits());
                }
            }

            // Height is written independently of the taper state.
            if (_heightField.valueChanged(false)){
                if (_heightField.isSimulationParameter()) {
                    _def.setHeight(heightField.getSimulationParameter().getInternalName());
                } 
                else {
                    _def.setHeight(heightField.getCurrentValue(), heightField.getUnits());
                }
            }
            
        return true;
    }
}
