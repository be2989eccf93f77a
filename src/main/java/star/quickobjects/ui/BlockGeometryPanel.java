/*
 * Builds the block editor: three length fields and a local-origin choice bound to the block's
 * definition, plus an optional button that sizes the block from other quick parts. The constructor
 * wires each field to the definition's quantity and to the change observer and focus listener
 * inherited from the parent panel. setBoundingBox fills the position and the three dimensions from
 * a lab-frame box. validateInputFields decides the Apply/OK state from the current field contents.
 * updateGeometry writes back only the fields whose values changed and reports whether anything was
 * written.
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
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.common.Units;
import star.common.Vector3;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.BlockDefinition;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickExternalExtractVolumeFeature;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.vis.Scene;

/*
 * Geometry panel for block
 */
public class BlockGeometryPanel extends ConstructionObjectGeometryPanel
{
    /**
     * Localized strings
     */
    @StarField("Block")
    public static final String BLOCK_LABEL 		= Localizer.getField("BLOCK_LABEL");
    @StarField("X")
    public static final String BLOCK_LENGTH 	= Localizer.getField("BLOCK_LENGTH");
    @StarField("Y")
    public static final String BLOCK_WIDTH 		= Localizer.getField("BLOCK_WIDTH");
    @StarField("Z")
    public static final String BLOCK_HEIGHT 	= Localizer.getField("BLOCK_HEIGHT");
    @StarField("Local Origin")
    public static final String LOCAL_ORIGIN 	= Localizer.getField("LOCAL_ORIGIN");
    @StarField("Bottom Center")
    public static final String BOTTOM_CENTER 	= Localizer.getField("BOTTOM_CENTER");
    @StarField("Bottom Corner 1")
    public static final String BOTTOM_CORNER_1 	= Localizer.getField("BOTTOM_CORNER_1");
    @StarField("Bottom Corner 2")
    public static final String BOTTOM_CORNER_2 	= Localizer.getField("BOTTOM_CORNER_2");
    @StarField("Center")
    public static final String CENTER 			= Localizer.getField("CENTER");
    @StarField("Calculate Size from QuickParts")
    public static final String SIZE_FROM_QP		= Localizer.getField("SIZE_FROM_QP");
    @StarField("QuickParts")
    public static final String QUICK_PARTS		= Localizer.getField("QUICK_PARTS");
    /**
     * Definition of block
     */
    BlockDefinition _def = (BlockDefinition)getDefinition();

    /**
     * Each field edits one dimension: length is X, width is Y, height is Z. These fields are read
     * by validateInputFields, setBoundingBox and updateGeometry.
     */
    private final QuickLengthCadScalarQuantityField _lengthField;
    /**
     * Field initializers run after the superclass constructor returns and in source order, so _def
     * is already assigned when these read from it.
     */
    private final CadModelScalarQuantity _length = _def.getLength();

    private final QuickLengthCadScalarQuantityField _widthField;
    private final CadModelScalarQuantity _width = _def.getWidth();

    private final QuickLengthCadScalarQuantityField _heightField;
    private final CadModelScalarQuantity _height = _def.getHeight();

    /**
     * Kept so the panel can reach the simulation, the scene and the Apply button. setBoundingBox
     * also casts it to BlockPanel.
     */
    private final QuickGeometryObjectEditPanel qgPanel;

    /**
     * Stays null when the constructor finds no eligible quick parts, and then no button is added.
     */
    private JButton _sizeFromSelectedQPBox = null;

    private JLabel _originRefLabel         = null;

    Vector<QuickPart> _quickPartVector = new Vector<>();
    /**
     * BlockGeometryPanel constructor
     */
    public BlockGeometryPanel(QuickGeometryObjectEditPanel panel)
    {
        super(panel, false);

        qgPanel = panel;
        /*
         * Construction Panel
         */
        final BlockDefinition def = (BlockDefinition) getDefinition();
        final List<List<? extends Component>> components = new ArrayList<>();
        final CadModel cadModel = getPanel().getQuickGeometryObject().getQuickManager().getCadModel();

        // The design-parameter control is hidden. Value changes and focus events go to the
        // handlers shared through the parent class.
        _lengthField = new QuickLengthCadScalarQuantityField(def.getLength(), cadModel);
        _lengthField.setDesignParameterVisible(false);
        _lengthField.getValueChangedObservable().addObserver(_changedObserver);
        _lengthField.addFocusListener(_focusListener);
        components.add(addDimension(new JLabel(BLOCK_LENGTH), _lengthField));

        _widthField = new QuickLengthCadScalarQuantityField(def.getWidth(), cadModel);
        _widthField.setDesignParameterVisible(false);
        _widthField.getValueChangedObservable().addObserver(_changedObserver);
        _widthField.addFocusListener(_focusListener);
        components.add(addDimension(new JLabel(BLOCK_WIDTH), _widthField));

        _heightField = new QuickLengthCadScalarQuantityField(def.getHeight(), cadModel);
        _heightField.setDesignParameterVisible(false);
        _heightField.getValueChangedObservable().addObserver(_changedObserver);
        _heightField.addFocusListener(_focusListener);
        components.add(addDimension(new JLabel(BLOCK_HEIGHT), _heightField));

        // Items are added in the order of the definition's origin reference key: 0 bottom center,
        // 1 center, 2 corner 1, 3 corner 2.
        _originReferenceComboBox = new OriginReferenceComboBox(def);
        _originReferenceComboBox.addItem(BOTTOM_CENTER);
        _originReferenceComboBox.addItem(CENTER);
        _originReferenceComboBox.addItem(BOTTOM_CORNER_1);
        _originReferenceComboBox.addItem(BOTTOM_CORNER_2);

        // A saved key equal to the item count (4 here) is treated as a custom origin. It is
        // flagged before the index is selected.
        if (def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
            _originReferenceComboBox.setHasCustomOriginReference(true);
        }

        _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
        // Listeners are attached only after the saved key has been selected above.
        _originReferenceComboBox.addListeners();

	    _originRefLabel = new JLabel(LOCAL_ORIGIN);
	    components.add(Arrays.asList(new JComponent[]{_originRefLabel, _originReferenceComboBox}));

        // Each entry in components becomes one label/control row of the grouped layout.
        final JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(verticalPanel);

        // Collects the leaf quick parts and sets aside external extract-volume parts whose
        // construction object is this geometry object, so the block is not offered parts built on
        // itself.
        QuickManager qm = QuickManager.getManager(qgPanel.getSimulation());
        Collection<QuickPart> qparts = qm.getQuickPartManager().getLeafQuickParts();
        Collection<QuickPart> excludeQPList = new ArrayList<QuickPart>();

        QuickGeometryObject qgo = qgPanel.getQuickGeometryObject();
        for (Iterator<QuickPart> i = qparts.iterator(); i.hasNext();) {
            QuickPart qp = i.next();
            if (qp instanceof QuickPartWithDefinition) {
                QuickPartDefinition qpdef = QuickPartWithDefinition.class.cast(qp).getPartDef();
                if (qpdef instanceof QuickExtractVolumeDefinition) {
                    if (qpdef.getGeometryFeature() instanceof QuickExternalExtractVolumeFeature) {
                        ConstructionObject co = QuickExtractVolumeDefinition.class.cast(qpdef).getConstructionObject();
                        if (co != null && co.equals(qgo)) {
                            excludeQPList.add(qp);
                        }
                    }
                }
            }
        }
        qparts.removeAll(excludeQPList);
        // The button appears only if at least one leaf part remains after the exclusion.
        if (!qparts.isEmpty()) {
            _sizeFromSelectedQPBox = new JButton(SIZE_FROM_QP);
            _sizeFromSelectedQPBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The dialog receives the excluded parts, not the remaining ones.
                    SizeFromSelectedQPsDialog sizeDialog = new SizeFromSelectedQPsDialog(qgPanel.getGeometryPanel(), excludeQPList);
                    sizeDialog.show(qgPanel.getSimulationProcessObject());
                }
            });
            add(NeoGui.relatedVerticalStrut());
            add(NeoGui.createCenteredHorizontalBoxPanel(_sizeFromSelectedQPBox));
        }
    }

    /**
     * Sets bounding box of block
     */
    @Override
    public void setBoundingBox(DoubleVector boundingBox) {

        // This requires the owning panel to be a BlockPanel; any other panel type fails this cast.
        final QuickGeometryObjectPositioningPanel posPanel = ((BlockPanel)qgPanel).getPositioningPanel();
        CoordinateSystem cs = posPanel.getCoordinateSystem();
        // The input is read as xmin, ymin, zmin at indices 0 to 2 and xmax, ymax, zmax at indices
        // 3 to 5. The eight corners are built from every min/max combination.
        List<Vector3> rangeBox = new ArrayList<Vector3>();
        rangeBox.add(new Vector3(boundingBox.get(0),boundingBox.get(1),boundingBox.get(2)));
        rangeBox.add(new Vector3(boundingBox.get(0),boundingBox.get(4),boundingBox.get(2)));
        rangeBox.add(new Vector3(boundingBox.get(0),boundingBox.get(4),boundingBox.get(5)));
        rangeBox.add(new Vector3(boundingBox.get(0),boundingBox.get(1),boundingBox.get(5)));
        rangeBox.add(new Vector3(boundingBox.get(3),boundingBox.get(1),boundingBox.get(2)));
        rangeBox.add(new Vector3(boundingBox.get(3),boundingBox.get(4),boundingBox.get(2)));
        rangeBox.add(new Vector3(boundingBox.get(3),boundingBox.get(4),boundingBox.get(5)));
        rangeBox.add(new Vector3(boundingBox.get(3),boundingBox.get(1),boundingBox.get(5)));

        // Each corner is passed through the positioning panel's coordinate system and the
        // axis-aligned min and max are taken, so a rotated system can enlarge the extent. For
        // example, a unit cube turned 45° about Z spans about 1.414 in local X.
        Double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        Double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        ListIterator<Vector3> litr = rangeBox.listIterator();
        while(litr.hasNext()) {
        Vector3 curPt = litr.next();
        curPt = cs.transformLabCoordinate(curPt);
        if (minX  > curPt.x)
        minX = curPt.x;
        if (minY > curPt.y)
        minY = curPt.y;
        if (minZ > curPt.z)
        minZ = curPt.z;
        if (maxX < curPt.x)
        maxX = curPt.x;
        if (maxY < curPt.y)
        maxY = curPt.y;
        if (maxZ < curPt.z)
        maxZ = curPt.z;
        }
        Vector3 minPt = new Vector3(minX, minY, minZ);

        Vector3 maxPt = new Vector3(maxX, maxY, maxZ);

	    DoubleVector positionVec = new DoubleVector();

    	Units lengthUnits = _lengthField.getUnits();
    	Units widthUnits  = _widthField.getUnits();
        Units heightUnits = _heightField.getUnits();

    	// The origin is forced to bottom center so that it matches the position written below: the
    	// X/Y midpoint and the minimum Z.
    	_originReferenceComboBox.setSelectedItem(BOTTOM_CENTER);

    	Units[] units = posPanel.getPositionUnits();
    	// Example: local min (0,0,0) and max (2,4,1) give position (1,2,0), with length 2, width 4
    	// and height 1, each converted to the displayed units.
    	positionVec.add(0, units[0].convertOutput((minPt.x+maxPt.x)/2));
    	positionVec.add(1, units[1].convertOutput((minPt.y+maxPt.y)/2));
    	positionVec.add(2, units[2].convertOutput(minPt.z));
    	posPanel.setPositionPanelValue(positionVec, units);

        // Each field gets plain text made of the number and the unit name, which
        // validateInputFields later parses.
        _lengthField.setText(Double.toString(lengthUnits.convertOutput((maxPt.x - minPt.x))) +" "+ lengthUnits.toString());
        _widthField.setText(Double.toString(widthUnits.convertOutput(Math.abs(maxPt.y - minPt.y))) +" "+ widthUnits.toString());
        _heightField.setText(Double.toString(heightUnits.convertOutput(Math.abs(maxPt.z - minPt.z))) +" "+ heightUnits.toString());
	    // Filling the fields is treated as an edit, so Apply is enabled.
	    qgPanel.enableApplyButton(true, true);

    }

    /**
     * Updates the "Ok" and Apply button states based on lengthField, widthField
     * and heightField
     */
    @Override
    public void validateInputFields(boolean enableApplyUpdateOkButtons)
    {
        // healthyCondition turns false if any field fails to parse or is not positive. ButtonState
        // starts from the caller's value and becomes true when any valid field reports a change.
        boolean healthyCondition = true;
        boolean ButtonState = enableApplyUpdateOkButtons;

        // All three fields are checked on every call, so every error is shown at once rather than
        // only the first one.
        if (!_lengthField.parseField())
        {
            _lengthField.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else if(_lengthField.getDoubleValue() <= 0.0)
        {
            _lengthField.showError(ALLOWABLE_ABOVE_ZERO);
            healthyCondition = false;
        }
        else
        {
            _lengthField.showError(null);
            // The change test runs only while no change has been found yet, because || skips later
            // calls once ButtonState is true.
            if (!ButtonState && _lengthField.valueChanged(true))
        	{
            	ButtonState = true;
        	}
        }

        if (!_widthField.parseField())
        {
            _widthField.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else if(_widthField.getDoubleValue() <= 0.0)
        {
            _widthField.showError(ALLOWABLE_ABOVE_ZERO);
            healthyCondition = false;
        }
        else
        {
            _widthField.showError(null);
            if (!ButtonState && _widthField.valueChanged(true))
        	{
            	ButtonState = true;
        	}
        }

        if (!_heightField.parseField()) {
            _heightField.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else if(_heightField.getDoubleValue() <= 0.0)
        {
            _heightField.showError(ALLOWABLE_ABOVE_ZERO);
            healthyCondition = false;
        }
        else
        {
            _heightField.showError(null);
            if (!ButtonState && _heightField.valueChanged(true))
        	{
            	ButtonState = true;
        	}
        }

        // The first flag reflects pending changes and the second reflects validity.
        qgPanel.enableApplyButton(ButtonState, healthyCondition);

        // When a new object is being created, all fields are valid and nothing has changed, the
        // scene widget's accept is still enabled.
        if(healthyCondition && qgPanel.isCreating() && !ButtonState)
        {
        	Scene scene = qgPanel.getScene();

            if (scene != null)
                scene.setWidgetPanelAcceptEnabled(true);
        }
    }

    /**
     * These three getters expose the fields through their base field type.
     */
    public QuickCadScalarQuantityField getBlockLength(){
        return  _lengthField;
    }

    public QuickCadScalarQuantityField getBlockWidth(){
        return  _widthField;
    }

    public QuickCadScalarQuantityField getBlockHeight(){
        return  _heightField;
    }

    /**
     * Sets the dimension of block definition
     */
    @Override
    public boolean updateGeometry()
    {
        getBlockLength();
        getBlockWidth();
        getBlockHeight();
        // Only changed fields are written. A field holding a simulation parameter is stored by the
        // parameter's internal name; otherwise its current value and units are stored. The method
        // returns true only if at least one field changed.
        if (_lengthField.valueChanged(false) || _widthField.valueChanged(false) || _heightField.valueChanged(false))
        {
            if (_lengthField.valueChanged(false))
            {
                if (_lengthField.isSimulationParameter())
                    _def.setLength(_lengthField.getSimulationParameter().getInternalName());
                else
                    _def.setLength(_lengthField.getCurrentValue(), _lengthField.getUnits());
            }

            if (_widthField.valueChanged(false))
            {
                if (_widthField.isSimulationParameter())
                    _def.setWidth(_widthField.getSimulationParameter().getInternalName());
                else
                    _def.setWidth(_widthField.getCurrentValue(), _widthField.getUnits());
            }

            if (_heightField.valueChanged(false))
            {
                if (_heightField.isSimulationParameter())
                    _def.setHeight(_heightField.getSimulationParameter().getInternalName());
                else
                    _def.setHeight(_heightField.getCurrentValue(), _heightField.getUnits());
            }
            return true;
        }
        else
            return false;
    }

}
