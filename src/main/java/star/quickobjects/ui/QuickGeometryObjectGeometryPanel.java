package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.openide.util.ImageUtilities;

import star.base.neo.DoubleVector;
import star.base.neo.FieldWithDetailsPopup;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.ui.CadModelScalarQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public abstract class QuickGeometryObjectGeometryPanel
extends QuickGeometryObjectEditPane {

  // ============= STATIC FIELDS =============
  @StarField("Geometry")
  public static final String GEOMETRY_PROPERTIES =
      Localizer.getField("GEOMETRY_PROPERTIES");

  @StarField("Diagram Illustrating %1$s.")
  public static final String HINT_FORMAT =
      Localizer.getField("HINT_FORMAT");


  // ============= PROTECTED FIELDS =============
  protected final QPScalarQuantityFieldChangedObserver _changedObserver
                      = new QPScalarQuantityFieldChangedObserver();

  protected final QPFocusListener _focusListener
                      = new QPFocusListener();

  protected OriginReferenceComboBox    _originReferenceComboBox;


  // ============= PRIVATE FIELDS =============
  private Vector<QuickLengthDimension> _quickLengthDimensions;



  // ============= PUBLIC METHODS =============
  public QuickGeometryObjectGeometryPanel(QuickGeometryObjectEditPanel panel,
                                          String panelName) {
    super(panel, panelName);
  }



  public QuickGeometryObjectGeometryPanel(QuickGeometryObjectEditPanel panel) {
    super(panel, GEOMETRY_PROPERTIES);
  }



  public QuickGeometryObjectGeometryPanel(QuickGeometryObjectEditPanel panel,
                                          boolean hasImagePanels) {
    super(panel, GEOMETRY_PROPERTIES, hasImagePanels);
  }



  public OriginReferenceComboBox getOriginReferenceComboBox() {
    return _originReferenceComboBox;
  }



  /**
   * Created lazily, so it is never null for callers.
   */
  public Vector<QuickLengthDimension> getLengthDimensions() {
    if (_quickLengthDimensions == null)
      _quickLengthDimensions = new Vector<QuickLengthDimension>();
    return _quickLengthDimensions;
  }



  protected List<? extends Component> addDimension(JLabel label,
      QuickCadScalarQuantityField value) {
    return addDimension(label, value, null);
  }



  public void setBoundingBox(DoubleVector boundingBox) {
  }



  public void cancelBoundingBox() {
  }



  /**
   * Every dimension is recorded in getLengthDimensions(), with or without a diagram. A null path
   * returns a plain label and field.
   */
  protected List<? extends Component> addDimension(JLabel label,
      QuickCadScalarQuantityField value, String path) {
    QuickLengthDimension dim = new QuickLengthDimension(label.getText(), value);
    getLengthDimensions().add(dim);

    if(path == null)
      return Arrays.asList(new JComponent[] {label, value});

    JLabel diagram;
    try {
      // If loading fails, the popup is still built with a null diagram and only the hint.
      Icon icon = ImageUtilities.loadImageIcon(path, false);
      final JLabel iconLabel = new JLabel(icon);
      // Clicking the diagram closes the popup that holds it.
      iconLabel.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          Component parent = iconLabel.getParent();
          while (parent != null && !(parent instanceof JPopupMenu))
            parent = parent.getParent();
          if (parent != null)
            parent.setVisible(false);
        }
      });

      diagram = iconLabel;
    } catch (Exception e) {
      diagram = null;
    }
    // For example, the label "Radius" gives "Diagram Illustrating Radius.".
    String hint = String.format(HINT_FORMAT, label.getText());
    return Arrays.asList(new JComponent[] {label,
        new FieldWithDetailsPopup.Builder()
            .component(value)
            .content(diagram)
            .hint(hint)
            .build()});
  }



  /**
   * Centralized method to verify if a field that can influence geometry creation
   * has been modified.
   *
   * @param quickCheck true means that we are making a fast check
   *  that can be used in short calls such as those done while
   *  the user interacts with the components.
   *  A false means we are asking if we want to allow the user to hit "ok"
   *  and here we are more careful and make sure that if units change and nothing
   *  else, the field is cosider modified.
   * @param qcsqField current value of the QuickCadScalarQuantityField being tested.
   * @param cmsQuantity the initial stored value of the QuickCadScalarQuantityField.
   *
   * @return true if the QuickCadScalarQuantityField is modified
   *
   */
  protected boolean FieldValueChanged(boolean quickCheck, QuickCadScalarQuantityField qcsqField, CadModelScalarQuantity cmsQuantity) {
    // The quick check compares SI and raw values only. The full check compares units and raw
    // value, but not the SI value.
    if (quickCheck) {
      if ((qcsqField.getDoubleValue() != cmsQuantity.getSIValue()) ||
          (qcsqField.getCurrentValue() != cmsQuantity.getRawValue())) {
        return true;
      }
    } else {
      if ((qcsqField.getInput().getUnits() != cmsQuantity.getInput().getUnits()) ||
          (qcsqField.getCurrentValue() != cmsQuantity.getRawValue())) {
        return true;
      }
    }
    return false;
  }



  public abstract void validateInputFields(boolean addButtonState);



  // ============= PRIVATE CLASSES =============
  private class QPScalarQuantityFieldChangedObserver extends NeoObserver {
    public void update(NeoSubject subject, Object arg) {
      validateInputFields(_panel.getUpdateButtonEnabledState());
    }
  }



  /**
   * Casts the event source, so attach this only to CadModelScalarQuantityField components. Gaining
   * focus clears the selection; losing focus selects all of the text.
   */
  private class QPFocusListener implements FocusListener {
    @Override
    public void focusGained(FocusEvent e) {
      ((CadModelScalarQuantityField)e.getComponent()).select(0, 0);
    }

    @Override
    public void focusLost(FocusEvent e) {
      ((CadModelScalarQuantityField)e.getComponent()).select(0,((CadModelScalarQuantityField)e.getComponent()).getText().length());
      ((CadModelScalarQuantityField)e.getComponent()).getInput();
    }
  }
}
