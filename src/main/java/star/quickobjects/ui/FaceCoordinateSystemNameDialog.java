/*
 * Asks in an OK/Cancel dialog for the coordinate system name of one CAD face, using a single text
 * field prefilled with the name already assigned to that face. The typed text is copied out only
 * in onOk, so until OK is pressed getCoordinateSystemName returns an empty string and isOk returns
 * false.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import star.base.neo.NeoGui;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.OkCancelDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarDialog(title = "Set Face Coordinate System Name")
public class FaceCoordinateSystemNameDialog extends OkCancelDialog {

  @StarField(value = "Coordinate System Name")
  public static final String CSYS_NAME = Localizer.getField("CSYS_NAME");

  private QuickGeometryObjectCadFace _cf = null;
  private String _csysName = new String();
  private boolean _isOk = false;

  private Component _content = null;
  private JTextField _nameField = null;

  public FaceCoordinateSystemNameDialog(QuickGeometryObjectCadFace cf) {

    _cf = cf;
  }

  @Override
  protected Component getContent(SimulationProcessObject simDataObj) {
    // The panel is built once and reused, so the text field keeps its contents across repeated
    // calls.
    if (_content == null) {
      _content = makePanel();
    }
    return _content;
  }

  private Component makePanel() {
    JPanel horizontalPanel = NeoGui.createHorizontalPanel();
    horizontalPanel.add(new JLabel(CSYS_NAME));
    horizontalPanel.add(NeoGui.relatedHorizontalStrut());

    // The face is wrapped in a one-element Vector because the name lookup takes a collection of
    // faces.
    Vector<QuickGeometryObjectCadFace> cadFaces = new Vector<QuickGeometryObjectCadFace>();
    cadFaces.add(_cf);

    String currentName = QuickGeometryObjectCadFace.getAssignedName(cadFaces);
    _nameField = new JTextField(currentName);
    horizontalPanel.add(_nameField);
    horizontalPanel.add(NeoGui.relatedHorizontalStrut());
    return horizontalPanel;
  }

  public String getCoordinateSystemName() {
    return _csysName;
  }

  public void onOk() {
    _csysName = _nameField.getText();
    _isOk = true;
  }

  public boolean isOk() {
    return _isOk;
  }
}
