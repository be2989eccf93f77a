package star.quickobjects.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.MaterialPropertiesHolder;

/**
 * Panel to create or select a new material when setting a phase material.
 */
public class QuickSingleSelectMaterialPanel extends QuickNewSelectMaterialPanel {
  /** Title caption for table with selected materials. */
  @StarField("Selected %s Material")
  private static final String SELECTED_MATERIAL = Localizer.getField("SELECTED_MATERIAL");

  @StarField("Material Name")
  private static final String MATERIAL_NAME = Localizer.getField("MATERIAL_NAME");

  /** Selection table containing material to be used for the selected phase. */
  private QuickCopyDataBaseMaterialField _copyField;
  /** Panel to allow editing the material properties of the new material. */
  private QuickSimulationMaterialPropertyPanel _propPanel;
  /** Whether the listeners have been added to the name field. */
  private boolean _hasNameFieldListeners = false;
  
  public QuickSingleSelectMaterialPanel(QuickSingleSelectMaterialDialog dialog) {
    super(dialog);

    List<List<? extends java.awt.Component>> components = new ArrayList<List<? extends java.awt.Component>>();

    // SELECTED_MATERIAL takes one %s, which is filled with the phase name from the material
    // selector panel.
    JLabel fieldLabel = new JLabel(String.format(SELECTED_MATERIAL, getMaterialSelectorPanel().getFieldPhaseName()));

    // Initialize the data members;
    _copyField = new QuickCopyDataBaseMaterialField(this);
    components.add(Arrays.asList(new JComponent[] {fieldLabel, _copyField}));

    // Setup the field editor for the name.
    _nameField = new JTextField();
    // Minimum, maximum and preferred sizes are all 160x20, so the layout can neither stretch nor
    // shrink the name field.
    _nameField.setMinimumSize(new Dimension(160, 20));
    _nameField.setMaximumSize(new Dimension(160, 20));
    _nameField.setPreferredSize(new Dimension(160, 20));

    components.add(Arrays.asList(new JComponent[] { new JLabel(MATERIAL_NAME), _nameField }));

    _propPanel = new QuickSimulationMaterialPropertyPanel(this);
    components.add(Arrays.asList(new QuickSimulationMaterialPropertyPanel[] {_propPanel}));
    
    NeoGui.applyGroupLayoutTo(this, components, 2);

    // Load the materials into the selection table and set up the panel so
    // that it can respond to changes in selection and newly entered name.
    loadMaterials();
    
  }


  protected void update() {
    _copyField.updateUI();
  }
  
  /**
   * Expects exactly one material; the assert checks this only when assertions are enabled. When
   * the material differs from the current selection, it replaces the selection, and the property
   * panel and name field are refreshed from it.
   */
  protected void update(Vector<MaterialPropertiesHolder> materials) {
    assert (materials.size() == 1);
    boolean copyFieldEmpty = _copyField.getSelected().isEmpty();
    if (!materials.equals( _copyField.getSelected())) {
      _copyField.setSelected(materials);
      _copyField.updateUI();
      // Filling an empty field for the first time is not reported to observers; only replacing an
      // earlier selection is.
      if (!copyFieldEmpty) {
        getPanelChangedObservable().notifyObservers();
      }
      _propPanel.setSelectedMaterial(_copyField.getSelectedMaterial());
      // On the first selection the listeners are not yet attached, so this text reaches none of
      // them; on later selections it does.
      _nameField.setText(getSelectedMaterial().getPresentationName());
      // Add the name field listeners only once.
      if (!_hasNameFieldListeners) {
        _nameField.addActionListener(new MaterialNameChangedActionListener());
        _nameField.addFocusListener(new MaterialNameChangedFocusListener());
        _nameField.getDocument().addDocumentListener(new MaterialNameDocumentListener());
        _hasNameFieldListeners = true;
      }
    } else {
      _copyField.updateUI();
    }
  }
  
  public MaterialPropertiesHolder getSelectedMaterial() {
    return _copyField.getSelectedMaterial();
  }
 
}
