/*
 * Shared base for construction object edit panels. It registers the geometry mode, builds the
 * positioning panel on demand, drives the accept and update buttons, and applies pending edits.
 * onApply clears highlights and calls onUpdate, which renames the object and applies positioning
 * changes; when updateGeometry reports a change, it also runs the object's update inside a
 * simulation lock operation. Cancelling while creating deletes the new object, and closing clears
 * the definition's edit panel unless the edit was cancelled.
 */
package star.quickobjects.ui;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObject;
import star.vis.Scene;

public abstract class ConstructionObjectEditPanel extends QuickGeometryObjectEditPanel
{
    public ConstructionObjectEditPanel(ConstructionObject obj, boolean isCreating)
    {
        super(obj, isCreating);
    }

    /**
     * Sets the scene
     * @param s
     */
    public void setScene(Scene s)
    {
        super.setScene(s);
    }

    /**
     * Deletes the object
     * @param constructionObj
     */
    protected void delete(ConstructionObject constructionObj) {
        constructionObj.getManager().removeConstructionObject(constructionObj);
    }

    @Override
    protected void createModes()
    {
        getModes().add(new ConstructionObjectGeometryMode(this));
    }

    /**
     * Creates or returns and initializes the positioning panel
     * @return The panel
     */
    public ConstructionObjectPositioningPanel getPositioningPanel()
    {
        // Built and initialized on first use only; later calls return the same panel, so its
        // change state persists.
        if (_positioningPanel == null)
        {
            _positioningPanel = new ConstructionObjectPositioningPanel(this,
                (ConstructionObject)getQuickGeometryObject());
            _positioningPanel.initialize();
        }

        return _positioningPanel;
    }

    /**
     * @return true if the positioning panel exists and has changed
     */
    protected boolean getPositionHasChanged()
    {
        // Unlike getPositioningPanel this never creates the panel, so a missing positioning panel
        // counts as no change.
        return (_positioningPanel != null && _positioningPanel.hasChanged());
    }

    /**
     * Returns the construction object being edited
     * @return The obj
     */
    protected ConstructionObject getConstructionObject()
    {
        return (ConstructionObject)getQuickGeometryObject();
    }

    @Override
    public abstract QuickGeometryObjectGeometryPanel getGeometryPanel();

    @Override
    public void enableApplyButton(boolean buttonState, boolean healthyCondition)
    {
        // An unhealthy state always disables. Otherwise a position edit enables the buttons even
        // when buttonState is false: for example, healthy true, buttonState false and a changed
        // position give true.
        boolean enableFlag = false;
        if (healthyCondition)
            enableFlag = (buttonState || getPositionHasChanged());

        _updateApplyButtonsEnabled = enableFlag;

        // The flag is stored even without a scene; the scene's accept button and the update button
        // are touched only when a scene is set.
        if (_scene != null)
        {
            _scene.setWidgetPanelAcceptEnabled(enableFlag);

            setUpdateButtonEnabled(enableFlag);

        }
    }

    @Override
    public void setUpdateEnableOkButtonsState(boolean enableFlag)
    {
        QuickGeometryObjectGeometryPanel geomPanel = getGeometryPanel();
        // Delegates to the geometry panel; for the boolean geometry panel this sets the scene's
        // accept button to enableFlag.
        geomPanel.validateInputFields(enableFlag);
    }

    public void onApply()
    {
        // clear all highlighted parts
        getScene().clearHighlightParts();

        // apply the pending changes
        onUpdate();
    }

    /**
     * Updates the feature being edited
     */
    public void onUpdate()
    {
        ConstructionObject co = getConstructionObject();
        if (_nameChanged)
            co.setPresentationName(_nameField.getText());

        boolean geometryChanged = updateGeometry();
        ConstructionObjectPositioningPanel posPanel = getPositioningPanel();
        if(posPanel.hasChanged())
        {
            posPanel.update();
            // When geometry changed, placement is not refreshed here; the object's update run by
            // the lock operation below follows instead.
            if(!geometryChanged)
                co.updatePlacement();
        }

        if(geometryChanged)
        {
            // Wraps the object's update in a SimulationLockOperation executed against this panel's
            // simulation process object.
            UpdateConstObjOperation updateOperation = new UpdateConstObjOperation(getSimulationProcessObject(), co);
            updateOperation.execute();
        }

        if(!isCreating())
            setAcceptEnabled(false);

        setUpdateButtonEnabled(false);
    }

    @StarOperation(title = "Update Construction Geometry")
    private class UpdateConstObjOperation extends SimulationLockOperation
    {
        public UpdateConstObjOperation(SimulationProcessObject simObj, ConstructionObject ConsObj)
        {
            super(simObj);
            _co = ConsObj;
        }

        protected void performAction()
        {
            _co.update();
        }

        ConstructionObject _co;
    }

    public void onClose()
    {
        getScene().clearHighlightParts();
        // A cancelled edit leaves the definition's edit panel in place; otherwise it is cleared on
        // close.
        if(!_isCancelled)
            getConstructionObject().getDefinition().clearEditPanel();

        super.onClose();
    }

    public void onCancel()
    {
        super.onCancel();
        // The flag is set after the base cancel; a panel that was creating the object then removes
        // it from its manager.
        _isCancelled = true;
        if (isCreating())
            delete(getConstructionObject());
    }

    boolean _isCancelled = false;

    protected ConstructionObjectPositioningPanel _positioningPanel = null;
}
