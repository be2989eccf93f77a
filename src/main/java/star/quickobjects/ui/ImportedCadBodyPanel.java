/*
 * Edit panel for an imported CAD construction object. Its geometry panel lets the user pick where
 * the body's local origin sits: the bounding box center, the bottom center, or one of the eight
 * corners. The geometry panel is created on first request and cached. It adds controls only for
 * imported or independent CAD body definitions and adds none for any other definition. The stored
 * origin reference key is an index into the ten fixed choices, and a key one past them marks a
 * custom origin.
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
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ImportedCadBodyDefinition;
import star.quickobjects.IndependentCadBodyDefinition;
import star.quickobjects.QuickGeometryObjectDefinition;
import star.vis.Scene;

public class ImportedCadBodyPanel extends ConstructionObjectEditPanel {

  @StarField(value = "Imported Cad Construction Geometry")
  public static final String IMPORTED_CAD_CONSTRUCTION_OBJECT_LABEL =
      Localizer.getField("IMPORTED_CAD_CONSTRUCTION_OBJECT_LABEL");

  /**
   * The ten private labels below fill the origin combo box, and their order sets the key each
   * choice maps to.
   */
  @StarField(value = "Center of Bounding Box")
  private static final String CENTER_OF_BBOX = Localizer.getField("CENTER_OF_BBOX");

  @StarField(value = "Bottom (ZMin) Center of Bounding Box")
  private static final String BOTTOM_CENTER_OF_BBOX =
      Localizer.getField("BOTTOM_CENTER_OF_BBOX");

  @StarField(value = "Bounding Box: -X/-Y/-Z")
  private static final String BBOX_NEGX_NEGY_NEGZ = Localizer.getField("BBOX_NEGX_NEGY_NEGZ");

  @StarField(value = "Bounding Box: +X/-Y/-Z")
  private static final String BBOX_POSX_NEGY_NEGZ = Localizer.getField("BBOX_POSX_NEGY_NEGZ");

  @StarField(value = "Bounding Box: -X/+Y/-Z")
  private static final String BBOX_NEGX_POSY_NEGZ = Localizer.getField("BBOX_NEGX_POSY_NEGZ");

  @StarField(value = "Bounding Box: +X/+Y/-Z")
  private static final String BBOX_POSX_POSY_NEGZ = Localizer.getField("BBOX_POSX_POSY_NEGZ");

  @StarField(value = "Bounding Box: -X/-Y/+Z")
  private static final String BBOX_NEGX_NEGY_POSZ = Localizer.getField("BBOX_NEGX_NEGY_POSZ");

  @StarField(value = "Bounding Box: +X/-Y/+Z")
  private static final String BBOX_POSX_NEGY_POSZ = Localizer.getField("BBOX_POSX_NEGY_POSZ");

  @StarField(value = "Bounding Box: -X/+Y/+Z")
  private static final String BBOX_NEGX_POSY_POSZ = Localizer.getField("BBOX_NEGX_POSY_POSZ");

  @StarField(value = "Bounding Box: +X/+Y/+Z")
  private static final String BBOX_POSX_POSY_POSZ = Localizer.getField("BBOX_POSX_POSY_POSZ");

  @StarField(value = "Local Origin")
  public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

  /**
   * Null until getGeometryPanel first builds it.
   */
  private ImportedCadBodyGeometryPanel _geometryPanel = null;

  public ImportedCadBodyPanel(ConstructionObject constructionObj, boolean isCreating) {
    super(constructionObj, isCreating);
  }

  @Override
  public boolean updateGeometry() {
    return false;
  }

  @Override
  public ConstructionObjectGeometryPanel getGeometryPanel() {
    if (_geometryPanel == null) {
      _geometryPanel = new ImportedCadBodyGeometryPanel(this);
    }
    return _geometryPanel;
  }

  @Override
  public String getPanelName() {
    return IMPORTED_CAD_CONSTRUCTION_OBJECT_LABEL;
  }

  private class ImportedCadBodyGeometryPanel extends ConstructionObjectGeometryPanel {

    public ImportedCadBodyGeometryPanel(ImportedCadBodyPanel panel) {
      super(panel);

      QuickGeometryObjectDefinition def = null;
      // Both definition kinds go through the same code below, held in a variable of the common
      // definition type.
      if (getDefinition() instanceof ImportedCadBodyDefinition) {
        def = (ImportedCadBodyDefinition) getDefinition();
      } else if (getDefinition() instanceof IndependentCadBodyDefinition) {
        def = (IndependentCadBodyDefinition) getDefinition();
      }
      if (def != null) {
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

        _originReferenceComboBox = new OriginReferenceComboBox(def);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BOTTOM_CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_NEGX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_POSX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_NEGX_POSY_NEGZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_POSX_POSY_NEGZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_NEGX_NEGY_POSZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_POSX_NEGY_POSZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_NEGX_POSY_POSZ);
        _originReferenceComboBox.addItem(ImportedCadBodyPanel.BBOX_POSX_POSY_POSZ);
        // With ten items added the item count is 10. A stored key of 10 therefore matches none of
        // the listed choices, so the box is flagged as holding a custom origin reference. Keys 0
        // to 9 select a listed choice; for example, 1 selects the bottom center.
        if (def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
          _originReferenceComboBox.setHasCustomOriginReference(true);
        }
        _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
        // Listeners are attached only after the initial selection is set, so that selection does
        // not pass through them.
        _originReferenceComboBox.addListeners();
        components.add(
            Arrays.asList(
                new JComponent[] {
                  new JLabel(ImportedCadBodyPanel.LOCAL_ORIGIN), _originReferenceComboBox
                }));
        // The label and the box form one row of the group layout added to this panel.
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(verticalPanel);
      }
    }

    @Override
    public void validateInputFields(boolean ApplyUpdateOkButtonState) {
      // The flag turns the scene's widget panel accept control on or off; with no scene there is
      // nothing to change.
      Scene scene = getPanel().getScene();
      if (scene != null) {
        scene.setWidgetPanelAcceptEnabled(ApplyUpdateOkButtonState);
      }
    }
  }
}
