/*
 * Definition for a circular sheet body construction object. It builds a new circle edit panel on
 * request and reaches the circle geometry feature to expose the radius. Radius changes go through
 * setAndJournalSPQ so that they are applied and recorded. The radius quantity itself belongs to
 * the geometry feature, not to this definition.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.SheetBodyCirclePanel;

@StarBean(display = "Sheet Body Circle Definition",
        hint = "Sheet Circle Object")
public class SheetBodyCircleDefinition extends SheetBodyDefinition{

    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyCircleDefinition(ClientServerObjectKey key)
    {
        super(key);
    }

    /*=================================================================================================================
      Binding / Action logic
    =================================================================================================================*/

    /**
     * Add actions here.
     */
    @Override
    public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions()
    {
        // No circle-specific actions; a new empty vector is returned on each call.
        return new Vector<ConstructionObjectAction>();
    }

    /*=================================================================================================================
      UI Definition
    =================================================================================================================*/

    /**
     * Return the edit panel for this sheet body circle.
     */
    @Override
    public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating)
    {
        // A new panel is built on every call and stored in the shared _editPanel field, replacing
        // any panel held before.
        _editPanel = new SheetBodyCirclePanel(co, isCreating);
        return (ConstructionObjectEditPanel) _editPanel;
    }

    /*=================================================================================================================
      Property Access
    =================================================================================================================*/

    /**
     * Get Feature
     * @return the sheet body circle geometry feature
     */
    public SheetBodyCircleFeature getSheetBodyCircleFeature()
    {
        // The cast assumes this definition's geometry feature is a SheetBodyCircleFeature.
        return (SheetBodyCircleFeature) getGeometryFeature();
    }


    /**
     * Radius dimension object
     */
    public CadModelScalarQuantity getRadius()
    {
        return getSheetBodyCircleFeature().getRadius();
    }

    /**
     * Set the radius and journal the change.
     */
    public void setRadius(final double radius, final Units units)
    {
        // The current radius quantity is fetched first and passed to setAndJournalSPQ with the new
        // value and units, so the change acts on that quantity and is journaled as setRadius.
        setAndJournalSPQ("setRadius", getRadius(), radius, units, true);
    }

    public void setRadius(String simParameterName)
    {
        // This overload binds the radius to a named simulation parameter instead of a literal
        // value, journaled under the same method name.
        setAndJournalSPQ("setRadius", getRadius(), simParameterName);
    }

}
