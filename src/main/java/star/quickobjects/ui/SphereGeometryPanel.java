/*
 * Builds the sphere editing panel: a radius field and a local-origin combo laid out in a group
 * layout, plus an optional button that opens a dialog for sizing the sphere from QuickParts. Edits
 * to the radius field feed validateInputFields, which drives the owner's apply state.
 * updateGeometry later writes an edited radius back to the sphere definition. setBoundingBox fills
 * both the owner's position panel and the radius field from a box, and it relies on the owner
 * being a SpherePanel.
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
import star.quickobjects.QuickExternalExtractVolumeFeature;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SphereDefinition;
import star.vis.Scene;

public class SphereGeometryPanel extends ConstructionObjectGeometryPanel {

  @StarField("Sphere")
  static public final String SPHERE_LABEL = Localizer.getField("SPHERE_LABEL");

  @StarField("Radius")
  static public final String SPHERE_RADIUS = Localizer.getField("SPHERE_RADIUS");

  @StarField("Calculate Size from QuickParts")
  static public final String SIZE_FROM_QP = Localizer.getField("SIZE_FROM_QP");

  @StarField("QuickParts")
  static public final String QUICK_PARTS = Localizer.getField("QUICK_PARTS");

  @StarField("Local Origin")
  static public final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

  @StarField("Center")
  static public final String CENTER = Localizer.getField("CENTER");

  private final QuickLengthCadScalarQuantityField _sphereRadiusField;

  /**
   * Field initializers run after the superclass constructor returns and before the constructor
   * body, so the body and every method can use the definition and its radius quantity.
   */
  SphereDefinition _def = (SphereDefinition) getDefinition();
  CadModelScalarQuantity _sphereRadius = _def.getRadius();

  private final QuickGeometryObjectEditPanel qgPanel;

  private JButton _sizeFromSelectedQPBox = null;

  /**
   * Creates the geometry panel for a sphere, with its radius field, local
   * origin selection and, if other QuickParts exist, a button to size the
   * sphere from them.
   *
   * @param panel the owning edit panel
   */
  public SphereGeometryPanel(QuickGeometryObjectEditPanel panel) {
    super(panel, false);
    qgPanel = panel;
    SphereDefinition def = (SphereDefinition) getDefinition();

    List<List<? extends Component>> components = new ArrayList<>();

    CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();

    // The field edits the definition's own radius quantity; value changes notify _changedObserver
    // and focus events go to _focusListener.
    _sphereRadiusField = new QuickLengthCadScalarQuantityField(_sphereRadius, cadModel);
    _sphereRadiusField.setDesignParameterVisible(false);
    _sphereRadiusField.getValueChangedObservable().addObserver(_changedObserver);
    _sphereRadiusField.addFocusListener(_focusListener);

    components.add(addDimension(new JLabel(SPHERE_RADIUS), _sphereRadiusField));
    /* Add Origin Reference components */
    _originReferenceComboBox = new OriginReferenceComboBox(_def);
    _originReferenceComboBox.addItem(CENTER);
    // Keys index the combo entries once CENTER has been appended; a key equal to the entry count,
    // one past the last entry, is flagged as a custom origin before being passed to
    // setSelectedIndex.
    if (_def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
      _originReferenceComboBox.setHasCustomOriginReference(true);
    }
    _originReferenceComboBox.setSelectedIndex(_def.getOriginReferenceKey());
    _originReferenceComboBox.addListeners();
    components.add(Arrays.asList(new JComponent[] {new JLabel(LOCAL_ORIGIN), _originReferenceComboBox}));

    JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
    add(verticalPanel);



    // Add select QP button
    QuickManager qm = QuickManager.getManager(qgPanel.getSimulation());
    Collection<QuickPart> qparts = qm.getQuickPartManager().getLeafQuickParts();
    Collection<QuickPart> _excludeQPList = new ArrayList<>();

    QuickGeometryObject qgo = qgPanel.getQuickGeometryObject();

    // Leave out QuickParts that are extracted from this object
    Iterator<QuickPart> i = qparts.iterator();
    // Collects QuickParts whose definition is an extract volume with an external extract feature
    // built from this same geometry object, so the sphere is not sized from parts derived from
    // itself.
    while (i.hasNext()) {
      QuickPart qp = i.next();
      if (qp instanceof QuickPartWithDefinition) {
        QuickPartDefinition qpdef = ((QuickPartWithDefinition) qp).getPartDef();
        if ((qpdef instanceof QuickExtractVolumeDefinition) && (qpdef.getGeometryFeature() instanceof QuickExternalExtractVolumeFeature)) {
          ConstructionObject co = ((QuickExtractVolumeDefinition) qpdef).getConstructionObject();
          if (co != null && co.equals(qgo))
            _excludeQPList.add(qp);
        }
      }
    }

    // Only the parts left after this removal decide whether the button is shown.
    qparts.removeAll(_excludeQPList);

    // With no other QuickParts left, the button is omitted and _sizeFromSelectedQPBox stays null.
    if (!qparts.isEmpty()) {

      _sizeFromSelectedQPBox = new JButton(SIZE_FROM_QP);      
      _sizeFromSelectedQPBox.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          // The dialog gets the exclusion list and the owner's geometry panel.
          SizeFromSelectedQPsDialog sizeDialog = new SizeFromSelectedQPsDialog(qgPanel.getGeometryPanel(), _excludeQPList);
          sizeDialog.show(qgPanel.getSimulationProcessObject());
        }
      });

      add(NeoGui.relatedVerticalStrut());
      add(NeoGui.createCenteredHorizontalBoxPanel(_sizeFromSelectedQPBox));
    }
  }

  /**
   * Expects the box as min x, y, z at indices 0 to 2 and max x, y, z at 3 to 5. The center becomes
   * the new position and the radius is half the box diagonal, so the sphere reaches all eight
   * corners; for example a box from (0,0,0) to (2,2,1) gives center (1,1,0.5), diagonal
   * sqrt(4+4+1)=3 and radius 1.5.
   */
  @Override
  public void setBoundingBox(DoubleVector boundingBox) {
    DoubleVector positionVec = new DoubleVector();
    Units radiusUnits = _sphereRadiusField.getUnits();
    // The cast requires the owning panel to be a SpherePanel; each coordinate is converted with
    // its own position unit before being set.
    Units units[] = ((SpherePanel) qgPanel).getPositioningPanel().getPositionUnits();

    positionVec.add(0, units[0].convertOutput(((boundingBox.get(0) + boundingBox.get(3)) / 2.0)));
    positionVec.add(1, units[1].convertOutput(((boundingBox.get(1) + boundingBox.get(4)) / 2.0)));
    positionVec.add(2, units[2].convertOutput(((boundingBox.get(2) + boundingBox.get(5)) / 2.0)));

    ((SpherePanel) qgPanel).getPositioningPanel().setPositionPanelValue(positionVec, units);

    double lengthVal = boundingBox.get(3) - boundingBox.get(0);
    double widthVal = boundingBox.get(4) - boundingBox.get(1);
    double heightVal = boundingBox.get(5) - boundingBox.get(2);

    double radiusValue = Math.sqrt((lengthVal * lengthVal) + (widthVal * widthVal) + (heightVal * heightVal)) / 2.0;
    // The radius is written as display text with the unit name appended rather than set on the
    // quantity, so it goes through the field's normal parsing before updateGeometry applies it.
    _sphereRadiusField.setText(Double.toString(radiusUnits.convertOutput(radiusValue)) +  " " + radiusUnits.toString());
    
    // Passes the same true, true pair that validateInputFields passes for a changed, valid radius.
    qgPanel.enableApplyButton(true, true);
  }

  /**
   * Checks parsing first and positivity second, so an unparsable expression and a zero or negative
   * radius get different errors. A valid radius clears the error and turns the button state on if
   * the field value changed, even when the caller passed false.
   */
  @Override
  public void validateInputFields(boolean enableApplyUpdateOkButtons) {
    boolean healthyCondition = true;
    boolean ButtonState = enableApplyUpdateOkButtons;

    if (!_sphereRadiusField.parseField()) {
      _sphereRadiusField.showError(NOT_VALID_VALUE_EXPRESSION);
      healthyCondition = false;
    } else if (_sphereRadiusField.getDoubleValue() <= 0) {
      _sphereRadiusField.showError(ALLOWABLE_ABOVE_ZERO);
      healthyCondition = false;
    } else {
      _sphereRadiusField.showError(null);
      if (!ButtonState && _sphereRadiusField.valueChanged(true)) {
        ButtonState = true;
      }
    }

    qgPanel.enableApplyButton(ButtonState, healthyCondition);

    // When creating, with a valid radius and no pending change, the scene's widget accept is
    // enabled instead; a null scene is skipped.
    if (healthyCondition && qgPanel.isCreating() && !ButtonState) {
      Scene scene = qgPanel.getScene();
      if (scene != null) {
        scene.setWidgetPanelAcceptEnabled(true);
      }
    }
  }

  /**
   * Returns the sphere radius field.
   *
   * @return the sphere radius field.
   */
  public QuickCadScalarQuantityField getSphereRadiusField() {
    return _sphereRadiusField;
  }

  /**
   * Writes the radius only if the field changed. A bound simulation parameter is stored by its
   * internal name; otherwise the current value is stored with the field's units. The return value
   * tells the caller whether the definition was modified.
   */
  @Override
  public boolean updateGeometry() {

    if (_sphereRadiusField.valueChanged(true)) {
      if (_sphereRadiusField.isSimulationParameter()) {
        _def.setRadius(_sphereRadiusField.getSimulationParameter().getInternalName());
      } else {
        _def.setRadius(_sphereRadiusField.getCurrentValue(), _sphereRadiusField.getUnits());
      }
      return true;
    } else {
      return false;
    }

  }
}
