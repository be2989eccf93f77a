/*
 * Edit panel for a construction boolean object. It reads the union and subtract groups from the
 * boolean definition, hands them to its geometry panel, and on update writes the edited sets back
 * and rebuilds the boolean. The geometry panel is created lazily by getGeometryPanel, and its
 * change flags and working sets are read directly, so the change queries and updateGeometryFeature
 * depend on that panel existing. onUpdate replaces the base flow: a set change goes through
 * updateGeometryFeature, and otherwise only a pending positioning change is applied.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.common.GeometryObject;
import star.common.GeometryObjectGroup;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectBooleanDefinition;
import star.quickobjects.ConstructionObjectDefinitionManager;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.SolidBodyConstructionObject;

public class ConstructionObjectBooleanPanel extends ConstructionObjectEditPanel
{
    @StarField("Construction Geometry Boolean")
    public static final String CONSTRUCTION_OBJECT_BOOLEAN_LABEL = Localizer.getField("CONSTRUCTION_OBJECT_BOOLEAN_LABEL");

    @StarField("Construction Geometry to Union")
    public static final String CONSTRUCTION_OBJECTS_UNION = Localizer.getField("CONSTRUCTION_OBJECTS_UNION");

    @StarField("Construction Geometry to Subtract")
    public static final String CONSTRUCTION_OBJECTS_SUBTRACT = Localizer.getField("CONSTRUCTION_OBJECTS_SUBTRACT");

    public ConstructionObjectBooleanPanel(ConstructionObject constructionObj, boolean isCreating)
    {
        super(constructionObj, isCreating);

        // The object's definition is cast to the boolean definition, so this panel must only be
        // built for construction objects that carry one.
        _def = (ConstructionObjectBooleanDefinition)constructionObj.getConstructionObjectDefinition();

        // assign values
        _additions = _def.getAdditions();
        _subtractions = _def.getSubtractions();

        _lastAdditionSet = new Vector<>();

        // Only SolidBodyConstructionObject members are kept, and other geometry objects in either
        // group are skipped. Each initial copy is a separate vector that holds the same elements.
        for (GeometryObject obj: _additions.getObjects())
        {
            if (obj instanceof SolidBodyConstructionObject)
            {
                _lastAdditionSet.add((SolidBodyConstructionObject)obj);
            }
        }

        // cloning
        _initialAdditionSet = new Vector<SolidBodyConstructionObject>();
        _initialAdditionSet.addAll(_lastAdditionSet);

        _lastSubtractSet = new Vector<>();

        for (GeometryObject obj: _subtractions.getObjects())
        {
            if (obj instanceof SolidBodyConstructionObject)
            {
                _lastSubtractSet.add((SolidBodyConstructionObject)obj);
            }
        }

        // cloning
        _initialSubtractSet = new Vector<SolidBodyConstructionObject>();
        _initialSubtractSet.addAll(_lastSubtractSet);
    }

    public GeometryObjectGroup getAdditions()
    {
        return _additions;
    }

    public GeometryObjectGroup getSubtractions()
    {
        return _subtractions;
    }

    public ConstructionObjectBooleanDefinition getDefinition()
    {
        return _def;
    }

    public ConstructionObjectManager getConstructionObjectManager() {
        // Two steps up the parent chain: the definition's parent is the definition manager, and
        // its parent is the construction object manager. Either cast throws ClassCastException if
        // the tree is shaped otherwise.
        ConstructionObjectDefinitionManager defManager = (ConstructionObjectDefinitionManager)_def.getParent();
        return (ConstructionObjectManager)defManager.getParent();
    }

    public String getPanelName()
    { return CONSTRUCTION_OBJECT_BOOLEAN_LABEL; }

    @Override
    public QuickGeometryObjectGeometryPanel getGeometryPanel()
    {
        // Created once and reused, so every caller sees the same working sets and flags.
        if (_geometryPanel == null)
            _geometryPanel = new ConstructionObjectBooleanGeometryPanel(this);

        return _geometryPanel;
    }

    /**
     @return Returns true if the geometry has changed
     */
    public boolean geometryHasChanged()
    {
        // All three change queries dereference _geometryPanel, which stays null until
        // getGeometryPanel has been called.
        return (_geometryPanel._addSetsChanged || _geometryPanel._subtractSetsChanged);
    }

    public boolean addHasChanged()
    {
        return (_geometryPanel._addSetsChanged);
    }

    public boolean subtractHasChanged()
    {
        return (_geometryPanel._subtractSetsChanged);
    }

    public void clearGeometryChanged()
    {
        _geometryPanel._addSetsChanged = false;
        _geometryPanel._subtractSetsChanged = false;
    }

    @Override
    public void onUpdate()
    {
        ConstructionObject co = getConstructionObject();

        if (_nameChanged)
            co.setPresentationName(_nameField.getText());

        // When the sets changed, any positioning edit is applied first and the boolean rebuild in
        // updateGeometryFeature follows. The flags are then cleared, so a later update without new
        // picks does not rebuild again. Without a set change, a positioning edit alone leads to
        // updatePlacement.
        if(geometryHasChanged())
        {
            ConstructionObjectPositioningPanel posPanel = getPositioningPanel();
            if(posPanel.hasChanged())
                posPanel.update();

            updateGeometryFeature(addHasChanged(), subtractHasChanged());
            clearGeometryChanged();
        }
        else
        {
            ConstructionObjectPositioningPanel posPanel = getPositioningPanel();
            if(posPanel.hasChanged())
            {
                posPanel.update();
                co.updatePlacement();
            }
        }
        if(!isCreating())
            setAcceptEnabled(false);
        setUpdateButtonEnabled(false);
    }

    @Override
    public void onApply()
    {
        super.onApply();
    }

    @Override
    public void onCancel()
    {
        _isCancelled = true;
        super.onCancel();
    }

    @Override
    public void onClose()
    {
        super.onClose();
    }

    /**
     * Copies the geometry panel's working sets into the last-applied vectors, then pushes to the
     * definition only the sets whose flag is set and rebuilds the boolean. Example: a new subtract
     * pick with unchanged additions calls only setConstructionBooleanSubtractSet before
     * updateConstructionBoolean. With no object or an empty addition set the copies still happen,
     * but the definition is left untouched.
     */
    public void updateGeometryFeature(boolean addSetChanged, boolean subtractSetChanged) {
        ConstructionObject constructionObj = (ConstructionObject)getQuickGeometryObject();
        _lastAdditionSet.clear();
        _lastAdditionSet.addAll(_geometryPanel._additionSet);
        _lastSubtractSet.clear();
        _lastSubtractSet.addAll(_geometryPanel._subtractSet);
        if (constructionObj != null && !_lastAdditionSet.isEmpty())
        {
            ConstructionObjectBooleanDefinition def =
                (ConstructionObjectBooleanDefinition)constructionObj.getConstructionObjectDefinition();

            if (addSetChanged)
                def.setConstructionBooleanUnionSet(_lastAdditionSet);
            if (subtractSetChanged)
                def.setConstructionBooleanSubtractSet(_lastSubtractSet);

            def.updateConstructionBoolean();
        }
    }

    @Override
    public boolean updateGeometry()
    {
        // The boolean rebuild happens in updateGeometryFeature instead, so this reports no
        // geometry change.
        return false;
    }

    private ConstructionObjectBooleanGeometryPanel _geometryPanel = null;
    private GeometryObjectGroup _additions = null;
    private GeometryObjectGroup _subtractions = null;
    private Vector<SolidBodyConstructionObject> _lastAdditionSet = null;
    private Vector<SolidBodyConstructionObject> _lastSubtractSet = null;
    private Vector<SolidBodyConstructionObject> _initialAdditionSet = null;
    private Vector<SolidBodyConstructionObject> _initialSubtractSet = null;
    private ConstructionObjectBooleanDefinition _def = null;
    private final Simulation _sim = null;
    private boolean _isCancelled = false;

}
