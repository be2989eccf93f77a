/*
 * Builds the editor for a CAD-body construction object: a drop-down of bodies and a local-origin
 * choice over bounding-box reference points. When the owning panel is a GenericQuickPartPanel, the
 * list holds the object's bodies followed by importable bodies not already present. Any other
 * panel gets an empty list and no construction object, so selections change nothing. Choosing a
 * body replaces the definition's bodies with that one body and updates the object.
 * validateInputFields passes the button state on to the scene and the update button.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.cadmodeler.Body;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CadBodyDefinition;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.vis.Scene;

/*
 * This class builds the panel that permits you to pick bodies that should
 * be included in this cad body
 */
public class CadBodyGeometryPanel extends ConstructionObjectGeometryPanel
{
    @StarField("Select Cad Body")
    public static final String SELECT_BODY_LABEL = Localizer.getField("SELECT_BODY_LABEL");
    @StarField("Center of Bounding Box")
    private static final String CENTER_OF_BBOX = Localizer.getField("CENTER_OF_BBOX");
    @StarField("Bottom (ZMin) Center of Bounding Box")
    private static final String BOTTOM_CENTER_OF_BBOX = Localizer.getField("BOTTOM_CENTER_OF_BBOX");
    @StarField("Bounding Box: -X/-Y/-Z")
    private static final String BBOX_NEGX_NEGY_NEGZ = Localizer.getField("BBOX_NEGX_NEGY_NEGZ");
    @StarField("Bounding Box: +X/-Y/-Z")
    private static final String BBOX_POSX_NEGY_NEGZ = Localizer.getField("BBOX_POSX_NEGY_NEGZ");
    @StarField("Bounding Box: -X/+Y/-Z")
    private static final String BBOX_NEGX_POSY_NEGZ = Localizer.getField("BBOX_NEGX_POSY_NEGZ");
    @StarField("Bounding Box: +X/+Y/-Z")
    private static final String BBOX_POSX_POSY_NEGZ = Localizer.getField("BBOX_POSX_POSY_NEGZ");
    @StarField("Bounding Box: -X/-Y/+Z")
    private static final String BBOX_NEGX_NEGY_POSZ = Localizer.getField("BBOX_NEGX_NEGY_POSZ");
    @StarField("Bounding Box: +X/-Y/+Z")
    private static final String BBOX_POSX_NEGY_POSZ = Localizer.getField("BBOX_POSX_NEGY_POSZ");
    @StarField("Bounding Box: -X/+Y/+Z")
    private static final String BBOX_NEGX_POSY_POSZ = Localizer.getField("BBOX_NEGX_POSY_POSZ");
    @StarField("Bounding Box: +X/+Y/+Z")
    private static final String BBOX_POSX_POSY_POSZ = Localizer.getField("BBOX_POSX_POSY_POSZ");
    @StarField("Local Origin")
    public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");
    private final JPanel _verticalPanel;
    private NeoComboBox _bodySelect = null;
    private JLabel _bodySelectLabel = null;
    /**
     * Stays null unless the owning panel is a GenericQuickPartPanel; updateBodies checks for this.
     */
    private ConstructionObject _constructionObj = null;
    private Vector<Body> _bodies = null;
    private QuickGeometryObjectEditPanel _geomEditPanel = null;

    public CadBodyGeometryPanel(QuickGeometryObjectEditPanel panel)
    {
        super(panel);
        _geomEditPanel = panel;

        _verticalPanel = NeoGui.createVerticalPanel();

        add(_verticalPanel);

        _bodySelectLabel = new JLabel(SELECT_BODY_LABEL);
        _bodySelect = new NeoComboBox();

        /*
         * If we're creating a new object we don't have any bodies associated with it yet
         */
        if(panel instanceof GenericQuickPartPanel){
            GenericQuickPartPanel genericQuickPartPanel = (GenericQuickPartPanel) panel;
            _constructionObj = genericQuickPartPanel.getConstructionObject();
            _bodies = _constructionObj.getBodies();
            QuickManager qm = QuickManager.getManager(_constructionObj.getSimulation());
            Vector<Body> bodies = qm.getImportableBodies();
            // The contains check keeps a body from being listed twice.
            for(Body body: bodies){
                if(_bodies.contains(body) == false)
                    _bodies.add(body);
            }
        }
        else
            _bodies = new Vector<Body>();

        _bodySelect.setItems(_bodies);

        _bodySelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A selection replaces the whole body list with at most one body; an empty
                // selection passes an empty list.
                Vector<Body> selectedBodies = new Vector<Body>();
                Body body = (Body) _bodySelect.getSelectedItem();
                if(body != null)
                    selectedBodies.add(body);
                updateBodies(selectedBodies);
            }
        });

        final CadBodyDefinition def = ((CadBodyDefinition)getDefinition());
        final List<List<? extends Component>> components = new ArrayList<>();

        // The ten items follow the definition's key order, from 0 (center of the bounding box) to
        // 9 (+X/+Y/+Z). A saved key of 10 marks a custom origin.
        _originReferenceComboBox = new OriginReferenceComboBox(def);
        _originReferenceComboBox.addItem(CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(BOTTOM_CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(BBOX_NEGX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_POSX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_POSY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_POSX_POSY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_NEGY_POSZ);
        _originReferenceComboBox.addItem(BBOX_POSX_NEGY_POSZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_POSY_POSZ);
        _originReferenceComboBox.addItem(BBOX_POSX_POSY_POSZ);

        if (def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
            _originReferenceComboBox.setHasCustomOriginReference(true);
        }

        // Listeners are attached only after the saved key has been selected.
        _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
        _originReferenceComboBox.addListeners();

        components.add(Arrays.asList(new JComponent[]{_bodySelectLabel, _bodySelect}));
        components.add(Arrays.asList(new JComponent[]{new JLabel(LOCAL_ORIGIN), _originReferenceComboBox}));

        final JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(verticalPanel);
    }

    public void updateBodies(Vector<Body> bodies){
        // Writes the bodies into the definition and then calls update on the object so the change
        // takes effect. Does nothing when there is no construction object.
        if(_constructionObj != null){
            CadBodyDefinition cadBodyDef = (CadBodyDefinition) (_constructionObj.getConstructionObjectDefinition());
            cadBodyDef.setBodies(bodies, _constructionObj);
            _constructionObj.update();
        }
    }

  /*
   * Validate input fields
   */
    @Override
    public void validateInputFields(boolean ApplyUpdateOkButtonState) {
        Scene scene = getPanel().getScene();

        // Without a scene, neither the widget accept nor the update button is changed.
        if (scene != null) {
            scene.setWidgetPanelAcceptEnabled(ApplyUpdateOkButtonState);
            _geomEditPanel.setUpdateButtonEnabled(ApplyUpdateOkButtonState);
        }
    }
}
