/*
 * Shows three mesh refinement rows, each a checkbox plus a number field, and writes them back to a
 * QuickMeshOperation. The constructor fills each field from the operation's existing refinement,
 * or from a default when the operation has none. It then wires listeners and mirrors that presence
 * in the checkboxes. Any toggle or changed value sets the shared _isDirty flag and enables the
 * parent panel's apply button. pushMeshRefinementSettings later sets or disables each refinement
 * on the operation, but only while the flag is set.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.EdgeProximity;
import star.meshing.SurfaceCurvature;
import star.meshing.SurfaceProximity;
import star.meshing.ui.DNDTaskPane;
import star.quickobjects.QuickMeshOperation;

/**
 * Pane to contain widgets to control the Proximity, Curvature, and Edge Proximity refinements
 */
public class QuickEditMeshRefinementPane extends DNDTaskPane
{
  private static final String DND_KEY = "QuickEditMeshRefinementPane";

  /**
   * Set by any checkbox toggle or committed value change, and cleared only at the end of
   * setCheckBoxSelectionState; pushMeshRefinementSettings does nothing while it is false.
   */
  private boolean _isDirty = false;

  /* Fields */
  @StarField(value = "Mesh Refinement")
  public static final String MESH_REFINEMENT = Localizer.getField("MESH_REFINEMENT");

  /* Proximity Refinement */
  @StarField(value = "Surface Proximity")
  public static final String PROXIMITY_REFINEMENT = Localizer.getField("PROXIMITY_REFINEMENT");

  /* Curvature Refinement */
  @StarField(value = "Pts around Circle")
  public static final String CURVATURE_REFINEMENT = Localizer.getField("CURVATURE_REFINEMENT");

  /* Edge Proximity */
  @StarField(value = "Edge Proximity")
  public static final String EDGE_PROXIMITY = Localizer.getField("EDGE_PROXIMITY");

  private QuickMeshOperation _operation = null;

  protected QuickMeshOperationEditPanel _panel = null;

  /* This one for the Proximity specification */
  private NeoDoubleField _proximity = null;
  /* This one for the Curvature specification */
  private NeoDoubleField _curvature = null;
  /* This one for the Edge Proximity specification */
  private NeoDoubleField _edgeProximity = null;

  /* This one for the Proximity check box */
  private final JCheckBox _proximityCB = new JCheckBox(PROXIMITY_REFINEMENT);
  /* This one for the Curvature check box */
  private final JCheckBox _curvatureCB = new JCheckBox(CURVATURE_REFINEMENT);
  /* This one for the Edge Proximity check box */
  private final JCheckBox _edgeProximityCB = new JCheckBox(EDGE_PROXIMITY);

  /**
   * Handles Enter in any of the three fields by comparing the field's value with _oldValue, which
   * was recorded when a field last gained focus; an unchanged value leaves the dirty flag and
   * apply button alone.
   */
  public class MyActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {

      if (_oldValue == ((NeoDoubleField) e.getSource()).getDoubleValue()) {

        return;
      }
      _isDirty = true;

      _panel.enableApplyButton(true);
    }
  }

  /**
   * Shared by all three fields, so it holds the value of whichever field gained focus most
   * recently; it starts at 0 before any focus event.
   */
  double _oldValue = 0;
  
  // Constructor 
  /**
   * This pane contains widgets to control the Surface Proximity, Surface Curvature,
   * and Edge Proximity systems in the MeshControl 
   * @param operation
   * @param panel
   */
  public QuickEditMeshRefinementPane(QuickMeshOperation operation, QuickMeshOperationEditPanel panel)
  {
    this._operation = operation;
    this._panel = panel;
    // initializeSizes must run first because it creates the three NeoDoubleFields that makePanel
    // attaches listeners to; reversing the order would dereference null fields.
    initializeSizes();
    makePanel();
    // Runs last so the checkbox and enabled states match the operation and the dirty flag starts
    // cleared.
    setCheckBoxSelectionState();
  }
  
  public String getPersistenceKey() 
  { return DND_KEY; }
  
  protected void makePanel() {

    setTitle(MESH_REFINEMENT);

    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

    // A toggle always counts as a change, even when it is toggled back to its starting state, and
    // it enables or disables the matching field.
    _proximityCB.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        if (_proximityCB.isSelected()) {
          _proximity.setEnabled(true);
        } else {
          _proximity.setEnabled(false);
        }
        _isDirty = true;
        _panel.enableApplyButton(true);

      }
    });

    // Focus gain records the current value; focus loss commits the typed text and marks dirty only
    // if the value differs. Example: 0.25 on entry, 0.5 typed, focus lost, so 0.5 != 0.25 and the
    // pane goes dirty.
    _proximity.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoDoubleField proximity = (NeoDoubleField) e.getSource();

        _oldValue = proximity.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {

        NeoDoubleField proximity = (NeoDoubleField) e.getSource();
        try {
          // A ParseException leaves the last committed value in place, so unparsable text such as
          // letters compares equal to _oldValue and changes nothing.
          proximity.commitEdit();
        } catch (ParseException e1) {
          // invalid input is ignored
        }

        if (_oldValue == ((NeoDoubleField) e.getSource()).getDoubleValue()) {

          return;
        }
        _isDirty = true;

        _panel.enableApplyButton(true);

      }
    });

    // Covers Enter, which commits without a focus change; both this and focus loss may fire for
    // one edit, and repeated marking is harmless.
    _proximity.addActionListener(new MyActionListener());

    _curvatureCB.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        if (_curvatureCB.isSelected()) {
          _curvature.setEnabled(true);
        } else {
          _curvature.setEnabled(false);
        }
        _isDirty = true;

        _panel.enableApplyButton(true);

      }
    });

    _curvature.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoDoubleField curvature = (NeoDoubleField) e.getSource();

        _oldValue = curvature.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {

        NeoDoubleField curvature = (NeoDoubleField) e.getSource();
        try {
          curvature.commitEdit();
        } catch (ParseException e1) {
          // invalid input is ignored
        }

        if (_oldValue == ((NeoDoubleField) e.getSource()).getDoubleValue()) {

          return;
        }
        _isDirty = true;

        _panel.enableApplyButton(true);
      }
    });

    _curvature.addActionListener(new MyActionListener());

    _edgeProximityCB.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        if (_edgeProximityCB.isSelected()) {
          _edgeProximity.setEnabled(true);
        } else {
          _edgeProximity.setEnabled(false);
        }
        _isDirty = true;

        _panel.enableApplyButton(true);

      }
    });

    // Unlike the other two fields, its action listener is added before its focus listener; the two
    // listen for different events, so the order has no effect.
    _edgeProximity.addActionListener(new MyActionListener());
    
    _edgeProximity.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoDoubleField eprox = (NeoDoubleField) e.getSource();

        _oldValue = eprox.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {

        NeoDoubleField eprox = (NeoDoubleField) e.getSource();
        try {
          eprox.commitEdit();
        } catch (ParseException e1) {
          // invalid input is ignored
        }

        if (_oldValue == ((NeoDoubleField) e.getSource()).getDoubleValue()) {

          return;
        }
        _isDirty = true;

        _panel.enableApplyButton(true);
      }
    });
    
    // Each inner list is one row of checkbox followed by its field, in the order proximity,
    // curvature, edge proximity.
    components.add(Arrays.asList(new JComponent[]{_proximityCB, _proximity}));
    components.add(Arrays.asList(new JComponent[]{_curvatureCB, _curvature}));
    components.add(Arrays.asList(new JComponent[]{_edgeProximityCB, _edgeProximity}));

    add(NeoGui.createGroupLayoutPanel(components, 2));

  }

  /**
   * Enable/disable the SurfaceProximity, Surface Curvature and EdgeProximity widgets
   * based on existence/non-existence of the corresponding systems in the MeshControl
   */
  private void setCheckBoxSelectionState()
  {
    /* Set selection state of surface proximity checkbox and enable/disable num pts field */
    SurfaceProximity prox = _operation.getSurfaceProximity();
    // A null object means the operation currently has no such refinement, so the row starts
    // unchecked with its field greyed out.
    if (prox == null)
    {
      _proximityCB.setSelected(false);
      _proximity.setEnabled(false);
    } else {
      
      _proximityCB.setSelected(true);
      _proximity.setEnabled(true);
    }
    /* Set selection state of surface curvature checkbox and enable/disable num pts field */
    SurfaceCurvature curvature = _operation.getSurfaceCurvature();
    if (curvature == null)
    {
      _curvatureCB.setSelected(false);
      _curvature.setEnabled(false);
    } else {

      _curvatureCB.setSelected(true);
      _curvature.setEnabled(true);
    }
    /* Set selection state of edge proximity checkbox and enable/disable num divisions field */
    EdgeProximity eprox = _operation.getEdgeProximityFromControl();
    if (eprox == null)
    {
      _edgeProximityCB.setSelected(false);
      _edgeProximity.setEnabled(false);
    } else {
      
      _edgeProximityCB.setSelected(true);
      _edgeProximity.setEnabled(true);
    }
    
    // JCheckBox.setSelected fires no ActionEvent, so the calls above never set the flag, and the
    // pane starts clean.
    _isDirty = false;
  }

  
  /**
   * When a refinement exists, its field shows the operation's current number and its box is
   * checked. Otherwise it shows a fallback: 0.25 points in gap, 16 points around the circle, 2
   * edge divisions.
   */
  protected void initializeSizes() {
  
    /* Get the SurfaceProximity object, if any */
    SurfaceProximity proximity = _operation.getSurfaceProximity();
    if (proximity == null) {

      /* Default value for Surface Proximity number of pts in gap */
      _proximity = new NeoDoubleField(0.25);

    } else {

      _proximityCB.setSelected(true);
      _proximity = new NeoDoubleField(proximity.getNumPointsInGap());
    }
    /* Get the SurfaceCurvature object, if any */
    SurfaceCurvature curvature = _operation.getSurfaceCurvature();
    if (curvature == null) {

      _curvature = new NeoDoubleField(16.0);

    } else {
      
      _curvatureCB.setSelected(true);
      _curvature = new NeoDoubleField(curvature.getSurfaceCurvatureNumPts().
                                    getNumPointsAroundCircle());
    }
    /* Get the EdgeProximity object, if any */
    EdgeProximity edgeProx = _operation.getEdgeProximityFromControl();
    if (edgeProx == null) {
        
      _edgeProximity = new NeoDoubleField(2.0);
        
    } else {
      
      _edgeProximityCB.setSelected(true);
      _edgeProximity = new NeoDoubleField(edgeProx.getNumDivisions());
    }
  } 

  
  /**
   * Uses each field's last committed value, so text typed but never committed by Enter or focus
   * loss is not sent.
   */
  public void pushMeshRefinementSettings() {

    if (!_isDirty) {
      return;
    }

    // Each refinement is handled on its own: a checked box sets that refinement from its field,
    // and an unchecked box disables it.
    if (_proximityCB.isSelected()) {
      _operation.setSurfaceProximity(_proximity.getDoubleValue());
    } else {
      _operation.disableSurfaceProximity();
    }

    if (_curvatureCB.isSelected()) {
      _operation.setSurfaceCurvature(_curvature.getDoubleValue());
    } else {
      _operation.disableSurfaceCurvature();
    }

    if (_edgeProximityCB.isSelected()) {
      _operation.setEdgeProximity(_edgeProximity.getDoubleValue());
    } else {
      _operation.disableEdgeProximity();
    }
  }
}
