/*
 * Definition for a rectangular sheet body. It builds the rectangle edit panel and reaches the
 * rectangle geometry feature to expose length and width. Each dimension has two setters: one
 * taking a value with units and one taking a simulation parameter name. Both kinds are applied and
 * journaled through setAndJournalSPQ under the dimension's setter name.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.SheetBodyRectanglePanel;

@StarBean(display = "Sheet Body Rectangle Definition",
        hint = "Sheet Rectangle Object")
public class SheetBodyRectangleDefinition extends SheetBodyDefinition {

    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyRectangleDefinition(ClientServerObjectKey key)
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
        // No rectangle-specific actions; a new empty vector is returned on each call.
        return new Vector<ConstructionObjectAction>();
    }

    /*=================================================================================================================
      UI Definition
    =================================================================================================================*/

    /**
     * Return the edit panel for this sheet body rectangle.
     */
    @Override
    public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating)
    {
        // A new panel replaces whatever _editPanel held, so only the latest panel is kept.
        _editPanel = new SheetBodyRectanglePanel(co, isCreating);
        return (ConstructionObjectEditPanel) _editPanel;
    }

    /*=================================================================================================================
      Property Access
    =================================================================================================================*/

    /**
     * Get Feature
     * @return the sheet body rectangle geometry feature
     */
    public SheetBodyRectangleFeature getSheetBodyRectangleFeature()
    {
        // The cast assumes this definition's geometry feature is a SheetBodyRectangleFeature.
        return (SheetBodyRectangleFeature) getGeometryFeature();
    }


    /**
     *Dimension Length object
     */
    public CadModelScalarQuantity getLength()
    {
        return getSheetBodyRectangleFeature().getLength();
    }

    /**
     *Dimension Width object
     */
    public CadModelScalarQuantity getWidth()
    {
        return getSheetBodyRectangleFeature().getWidth();
    }

    /**
     * Set the length and journal the change.
     */
    public void setLength(final double length, final Units units)
    {
        // Fetches the current length quantity and passes it to setAndJournalSPQ with the new value
        // and units, journaling the call as setLength.
        setAndJournalSPQ("setLength", getLength(), length, units, true);
    }

    public void setLength(String simParameterName)
    {
        // Binds the length to a named simulation parameter, journaled under the same name as the
        // numeric setter.
        setAndJournalSPQ("setLength", getLength(), simParameterName);
    }

    /**
     * Set the width and journal the change.
     */
    public void setWidth(final double width, final Units units)
    {
        // Width works the same way as length, acting on the width quantity taken from the feature.
        setAndJournalSPQ("setWidth", getWidth(), width, units, true);
    }

    public void setWidth(String simParameterName)
    {
        setAndJournalSPQ("setWidth", getWidth(), simParameterName);
    }
}
