/*
 * Builds the cylinder's geometry editor: radius and height CAD quantity fields, a local-origin
 * chooser and, when other leaf QuickParts exist, a button that opens a dialog to size the cylinder
 * from them. Field edits reach validateInputFields through the inherited change observer, which
 * marks errors and sets the owner's Apply state. setBoundingBox fills position, radius and height
 * from a box, and updateGeometry later writes only the changed radius or height into the cylinder
 * definition. The quantities read from the definition at construction are the baseline for every
 * change check.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.CylinderDefinition;
import star.quickobjects.QuickExternalExtractVolumeFeature;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.vis.Scene;

public class CylinderGeometryPanel extends ConstructionObjectGeometryPanel {

  @StarField("Cylinder")
  public static final String CYLINDER_LABEL = Localizer.getField("CYLINDER_LABEL");

  @StarField("Height")
  public static final String CYLINDER_HEIGHT = Localizer.getField("CYLINDER_HEIGHT");

  @StarField("Radius")
  public static final String CYLINDER_RADIUS = Localizer.getField("CYLINDER_RADIUS");

  @StarField("Local Origin")
  public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

  @StarField("A")
  public static final String BOTTOM_CENTER = Localizer.getField("BOTTOM_CENTER");

  @StarField("B")
  public static final String CENTER = Localizer.getField("CENTER");

  @StarField("Calculate Size from QuickParts")
  public static final String SIZE_FROM_QP = Localizer.getField("SIZE_FROM_QP");

  @StarField("QuickParts")
  public static final String QUICK_PARTS = Localizer.getField("QUICK_PARTS");

  private final QuickCadScalarQuantityField _radiusField;

  private final QuickCadScalarQuantityField _heightField;

  /**
   * Field initializers run after the superclass constructor, so the definition is already
   * available here. _radius and _height keep the quantities read at this point, and RadiusChanged
   * and HeightChanged compare the fields against them.
   */
  CylinderDefinition _def = (CylinderDefinition)getDefinition();

  CadModelScalarQuantity _radius = _def.getRadius();

  CadModelScalarQuantity _height = _def.getHeight();

  private final QuickGeometryObjectEditPanel qgPanel;

  private JButton _sizeFromSelectedQPBox = null;


  public CylinderGeometryPanel(final QuickGeometryObjectEditPanel panel) {
    super(panel, false);

    qgPanel = panel;

    CylinderDefinition def = (CylinderDefinition)getDefinition();

    final List<List<? extends Component>> components = new ArrayList<>();

    // Both fields are bound to the definition's quantities and the manager's CAD model, with their
    // design-parameter controls hidden. Edits and focus changes go to the handlers inherited from
    // the base panel.
    CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();
    _radiusField = new QuickCadScalarQuantityField(def.getRadius(), cadModel);
    _radiusField.setDesignParameterVisible(false);
    _radiusField.getValueChangedObservable().addObserver(_changedObserver);
    _radiusField.addFocusListener(_focusListener);

    components.add(addDimension(new JLabel(CYLINDER_RADIUS), _radiusField));

    _heightField = new QuickCadScalarQuantityField(def.getHeight(), cadModel);
    _heightField.setDesignParameterVisible(false);
    _heightField.getValueChangedObservable().addObserver(_changedObserver);
    _heightField.addFocusListener(_focusListener);

    components.add(addDimension(new JLabel(CYLINDER_HEIGHT), _heightField));

    // Items are added in this order, so index 0 is BOTTOM_CENTER and index 1 is CENTER, matching
    // the definition's origin reference key.
    _originReferenceComboBox = new OriginReferenceComboBox(def);
    _originReferenceComboBox.addItem(BOTTOM_CENTER);
    _originReferenceComboBox.addItem(CENTER);
    // With two built-in items, a stored key of 2 is one past them and marks a custom origin
    // reference, so the combo box is flagged before that key is selected.
    if (def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount())
      _originReferenceComboBox.setHasCustomOriginReference(true);
    _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
    _originReferenceComboBox.addListeners();
    components.add(Arrays.asList(new JComponent[]{new JLabel(LOCAL_ORIGIN), _originReferenceComboBox}));

    JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
    add(verticalPanel);

    // Set the "Calculate Size from QPs" button
    QuickManager qm = QuickManager.getManager(qgPanel.getSimulation());
    // Leaf QuickParts that are external extract-volume parts built from this same construction
    // object are collected here. They are removed from the candidates and also passed to the
    // dialog as its exclusion list.
    Collection<QuickPart> qparts = qm.getQuickPartManager().getLeafQuickParts();
    Collection<QuickPart> _excludeQPList = new ArrayList<>();
    final QuickGeometryObject qgo = qgPanel.getQuickGeometryObject();
    for(Iterator<QuickPart> i = qparts.iterator(); i.hasNext(); ) {
      QuickPart qp = i.next();
      if (qp instanceof QuickPartWithDefinition) {
        QuickPartDefinition qpdef = ((QuickPartWithDefinition)qp).getPartDef();
        if (qpdef instanceof QuickExtractVolumeDefinition &&
            qpdef.getGeometryFeature() instanceof QuickExternalExtractVolumeFeature) {
          ConstructionObject co = ((QuickExtractVolumeDefinition)qpdef).getConstructionObject();
          if (co != null && co.equals(qgo))
            _excludeQPList.add(qp);
        }
      }
    }
    qparts.removeAll(_excludeQPList);
    // The button is created only if at least one leaf QuickPart remains after exclusion; otherwise
    // _sizeFromSelectedQPBox stays null.
    if (!qparts.isEmpty()) {
      _sizeFromSelectedQPBox = new JButton(SIZE_FROM_QP);
      _sizeFromSelectedQPBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          SizeFromSelectedQPsDialog sizeDialog = new SizeFromSelectedQPsDialog(qgPanel.getGeometryPanel(), _excludeQPList);
          sizeDialog.show(qgPanel.getSimulationProcessObject());
        }
      });
      add(NeoGui.relatedVerticalStrut());
      add(NeoGui.createCenteredHorizontalBoxPanel(_sizeFromSelectedQPBox));
    }

  }

  /**
   * Fits the cylinder around an axis-aligned box whose indices 0–2 hold the minimum corner and 3–5
   * the maximum. The origin becomes the bottom centre, the radius the half-diagonal of the x–y
   * face, and the height the z extent. Example: x 0..4, y 0..2 and z 1..6 give origin (2, 1, 1),
   * radius √5 ≈ 2.236 and height 5. The values are converted to display units and written as field
   * text.
   */
  public void setBoundingBox(DoubleVector boundingBox) {

    DoubleVector positionVec = new DoubleVector();
    Units radiusUnits = _radiusField.getUnits();
    Units heightUnits = _heightField.getUnits();

    // Compute total length, width and height
    _originReferenceComboBox.setSelectedItem(BOTTOM_CENTER);
    // The cast requires the owning panel to be a CylinderPanel; each position component is
    // converted with that panel's units for its axis.
    Units units[] = ((CylinderPanel)qgPanel).getPositioningPanel().getPositionUnits();
    positionVec.add(0, units[0].convertOutput((boundingBox.get(0).doubleValue() +
        boundingBox.get(3).doubleValue())/2.));
    positionVec.add(1, units[1].convertOutput((boundingBox.get(1).doubleValue() +
        boundingBox.get(4).doubleValue())/2.));
    positionVec.add(2, units[2].convertOutput(boundingBox.get(2).doubleValue()));
    ((CylinderPanel)qgPanel).getPositioningPanel().setPositionPanelValue(positionVec, units);
    double lengthVal = (boundingBox.get(3).doubleValue() - boundingBox.get(0).doubleValue()) / 2.;
    double widthVal = (boundingBox.get(4).doubleValue() - boundingBox.get(1).doubleValue()) / 2.;
    double radiusValue = Math.sqrt(lengthVal * lengthVal + widthVal * widthVal);
    _radiusField.setText(Double.toString(radiusUnits.convertOutput(radiusValue)) + " " + radiusUnits.toString());
    _heightField.setText(Double.toString(heightUnits.convertOutput(boundingBox.get(5).doubleValue() - boundingBox.get(2).doubleValue())) + " " + heightUnits.toString());
    qgPanel.enableApplyButton(true, true);

  }

  /**
   * Validate the input fields for radius and height.
   */
  public void validateInputFields(boolean enableApplyUpdateOkButtons) {
    // healthyCondition becomes false if either field fails to parse or is not strictly positive.
    // ButtonState starts from the caller's flag and becomes true when a valid field differs from
    // its baseline; that check runs only while the flag is still false.
    boolean healthyCondition = true;
    boolean ButtonState = enableApplyUpdateOkButtons;

    // Radius field
    if (!_radiusField.parseField()) {
      _radiusField.showError(NOT_VALID_VALUE_EXPRESSION);
      healthyCondition = false;
    }
    else if (_radiusField.getDoubleValue() <= 0.0) {
      _radiusField.showError(ALLOWABLE_ABOVE_ZERO);
      healthyCondition = false;
    }
    else {
      _radiusField.showError(null);
      if (!ButtonState && RadiusChanged(true)) ButtonState = true;
    }

    // Height field
    if (!_heightField.parseField()) {
      _heightField.showError(NOT_VALID_VALUE_EXPRESSION);
      healthyCondition = false;
    }
    else if (_heightField.getDoubleValue() <= 0.0) {
      _heightField.showError(ALLOWABLE_ABOVE_ZERO);
      healthyCondition = false;
    }
    else {
      _heightField.showError(null);
      if (!ButtonState && HeightChanged(true)) ButtonState = true;
    }

    // Apply depends on both flags: whether anything changed, and whether all input is valid.
    qgPanel.enableApplyButton(ButtonState, healthyCondition);

    // Only set the accept button on the widget panel if not changed to prevent flashing of
    // Accept between Accept and Disabled.
    if(healthyCondition && qgPanel.isCreating() && !ButtonState) {
      // Reached only when input is valid, the object is being created and nothing has changed. The
      // scene may be absent, hence the null check.
      Scene scene = qgPanel.getScene();
      if(scene != null)
        scene.setWidgetPanelAcceptEnabled(true);
    }
  }

  public QuickCadScalarQuantityField getCylinderHeight() {
    return _heightField;
  }

  public boolean HeightChanged(boolean quickCheck) {
    return FieldValueChanged(quickCheck, _heightField, _height);
  }

  public QuickCadScalarQuantityField getCylinderRadius() {
    return _radiusField;
  }

  public boolean RadiusChanged(boolean quickCheck) {
    return FieldValueChanged(quickCheck, _radiusField, _radius);
  }

  /**
   * Returns true if either value changed. Only the changed quantities are written back, each in
   * the units its field currently shows, so an unchanged value stays as it is in the definition.
   */
  public boolean updateGeometry() {
    QuickCadScalarQuantityField radiusField = getCylinderRadius();
    QuickCadScalarQuantityField heightField = getCylinderHeight();

    boolean result=false;

    if (HeightChanged(false) || RadiusChanged(false)) {
      result=true;

      // Set definition radius
      if (RadiusChanged(false))
        _def .setRadius(radiusField.getCurrentValue(), radiusField.getUnits());

      // Set definition height
      if (HeightChanged(false))
        _def.setHeight(heightField.getCurrentValue(), heightField.getUnits());
    }

    return result;
  }
}
