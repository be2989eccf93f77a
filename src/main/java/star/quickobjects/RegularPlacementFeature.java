/*
 * Client-side placement feature whose position, rotation axis and rotation angle are looked up by
 * name as server children of this object. Its notification handlers pass each change on to the
 * object being placed. Each handler fetches the positioned object, fires that object's
 * placement-changed observable, then asks the matching positioning panel to refresh only the value
 * that changed. Part instances and construction objects are handled in separate branches because
 * they reach their edit panel through different definitions; any other type, or no positioned
 * object, is ignored. The coordinate system is not held here but read from the position
 * coordinate.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.locale.annotation.StarBean;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.vis.Scene;

/**
 * A RegularPlacementFeature refers to a coordinate system and gives the positions
 * static members for translation and rotation
 *
 */
@StarBean(display = "Placement Feature Base",
          hint = "Translate & rotate feature")
public class RegularPlacementFeature extends PlacementFeatureBase
{
    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public RegularPlacementFeature(ClientServerObjectKey key)
    {
        super(key);
    }

    /*=================================================================================================================
      Notification Handlers
    =================================================================================================================*/

    public void notifyPositionChanged(final NeoProperty args) {
        QuickObject positionedObject = getPositionedObject();

        // The nested if has no braces, so the else-if below pairs with the inner type check; a
        // null positioned object matches neither branch and nothing is notified.
        if (positionedObject != null)
        if(positionedObject instanceof QuickPartInstance) {
            QuickPartInstance positionedPartInstance = (QuickPartInstance) positionedObject;
            // Observers are notified before any panel refresh, and they are notified even when the
            // definition has no edit panel.
            positionedPartInstance.getPlacementChangedObservable().notifyObservers();

            // hasEditPanel returns a panel object, not a boolean; a non-null result is fetched
            // again and cast to the part-specific panel type.
            if (positionedPartInstance.getPartDef().hasEditPanel() != null) {
                QuickPartEditPanel editPanel = (QuickPartEditPanel) positionedPartInstance.getPartDef().hasEditPanel();
                editPanel.getPositioningPanel().refreshPosition();
            }
        }else if(positionedObject instanceof ConstructionObject){
            ConstructionObject positionedObjectConstruction = (ConstructionObject) positionedObject;
            positionedObjectConstruction.getPlacementChangedObservable().notifyObservers();
            if (positionedObjectConstruction.getConstructionObjectDefinition().hasEditPanel() != null) {
                ConstructionObjectEditPanel editPanel = (ConstructionObjectEditPanel) positionedObjectConstruction
                            .getConstructionObjectDefinition().hasEditPanel();
                editPanel.getPositioningPanel().refreshPosition();
            }
            else{
                // When the construction object's definition has no edit panel, the scene's current
                // widget panel is checked instead, and it is refreshed only if it is a
                // QuickPartEditPanel.
                Scene s = positionedObjectConstruction.getManager().getQuickManager().getScene();
                if (s.getWidgetPanel() instanceof QuickPartEditPanel)
                {
                    QuickPartEditPanel editPanel = (QuickPartEditPanel) s.getWidgetPanel();
                    editPanel.getPositioningPanel().refreshPosition();
                }
            }
        }

    }



    /**
     * Same flow as notifyPositionChanged, but only the rotation axis is refreshed; for
     * construction objects only the definition's own edit panel is consulted, with no scene widget
     * panel step.
     */
    public void notifyRotationAxisChanged(final NeoProperty args) {
        QuickObject positionedObject = getPositionedObject();

        if(positionedObject != null)
        if(positionedObject instanceof QuickPartInstance) {
            QuickPartInstance positionedPartInstance = (QuickPartInstance) positionedObject;
            positionedPartInstance.getPlacementChangedObservable().notifyObservers();

            if (positionedPartInstance.getPartDef().hasEditPanel() != null) {
                QuickPartEditPanel editPanel = (QuickPartEditPanel) positionedPartInstance.getPartDef().hasEditPanel();
                editPanel.getPositioningPanel().refreshRotationAxis();
            }
        }else if(positionedObject instanceof ConstructionObject){
            ConstructionObject positionedObjectConstruction = (ConstructionObject) positionedObject;
            positionedObjectConstruction.getPlacementChangedObservable().notifyObservers();
            if (positionedObjectConstruction.getConstructionObjectDefinition().hasEditPanel() != null) {
                ConstructionObjectEditPanel editPanel = (ConstructionObjectEditPanel) positionedObjectConstruction.getConstructionObjectDefinition().hasEditPanel();

                editPanel.getPositioningPanel().refreshRotationAxis();
            }

        }
    }

    /**
     * Same flow again for the rotation angle, refreshing only the angle in whichever positioning
     * panel is found through the object's definition.
     */
    public void notifyRotationAngleChanged(final NeoProperty args) {
        QuickObject positionedObject = getPositionedObject();

        if(positionedObject != null)
        if(positionedObject instanceof QuickPartInstance) {
            QuickPartInstance positionedPartInstance = (QuickPartInstance) positionedObject;
            positionedPartInstance.getPlacementChangedObservable().notifyObservers();

            if (positionedPartInstance.getPartDef().hasEditPanel() != null) {
                QuickPartEditPanel editPanel = (QuickPartEditPanel) positionedPartInstance.getPartDef().hasEditPanel();
                editPanel.getPositioningPanel().refreshRotationAngle();
            }
        }else if(positionedObject instanceof ConstructionObject){
            ConstructionObject positionedObjectConstruction = (ConstructionObject) positionedObject;
            positionedObjectConstruction.getPlacementChangedObservable().notifyObservers();
            if (positionedObjectConstruction.getConstructionObjectDefinition().hasEditPanel() != null) {
                ConstructionObjectEditPanel editPanel = (ConstructionObjectEditPanel) positionedObjectConstruction.getConstructionObjectDefinition().hasEditPanel();
                editPanel.getPositioningPanel().refreshRotationAngle();
            }

        }

    }

    /*=================================================================================================================
      Property Access
    =================================================================================================================*/

    /**
     * The object is positioned at this coordinate.
     */
    @Override
    public CadModelCoordinate getPosition()
    {
        // Nothing is stored in this class; each getter repeats the lookup of its named child on
        // every call.
        return (CadModelCoordinate) (Object) getClientServerObject("Position");
    }

    /**
     * The object is rotated around this axis.
     */
    @Override
    public CadModelCoordinate getRotationAxis()
    {
        return (CadModelCoordinate) (Object) getClientServerObject("RotationAxis");
    }

    /**
     * The angle of rotation around the rotation axis.
     */
    @Override
    public CadModelScalarQuantity getRotationAngle()
    {
        return (CadModelScalarQuantity) getClientServerObject("RotationAngle");
    }

    /**
     * The coordinate system to which the position refers.
     * @return The coordinate system of the position.
     */
    @Override
    public CoordinateSystem getCoordinateSystem()
    {
        CadModelCoordinate position = getPosition();
        // The coordinate system is a child of the position coordinate, not of this feature, so it
        // follows whatever coordinate system the position refers to.
        return (CoordinateSystem) position.getClientServerObject("CoordinateSystem");
    }

    private QuickObject getPositionedObject()
    {
        // The notification handlers only act when this object is a QuickPartInstance or a
        // ConstructionObject.
        return (QuickObject) getClientServerObject("PositionedObject");
    }

}
