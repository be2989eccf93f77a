package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.locale.annotation.StarBean;

/**
 * A SingularCustomPlacementFeature delegates translation and rotation
 * to the effective placement feature reported by the server.
 *
 */
@StarBean(display = "Singular Custom Placement Feature",
        hint = "Feature to place custom QuickPart based on a single construction geometry")
public class SingularCustomPlacementFeature extends PlacementFeatureBase
{
    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SingularCustomPlacementFeature(ClientServerObjectKey key)
    {
        super(key);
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
        // Each getter asks the server anew for the effective placement feature, so results follow
        // whichever primary feature is currently effective. A null response throws
        // NullPointerException.
        PrimaryPlacementFeature effectivePlacementFeature = getEffectivePlacementFeature();
        return effectivePlacementFeature.getPosition();
    }

    /**
     * The object is rotated around this axis.
     */
    @Override
    public CadModelCoordinate getRotationAxis()
    {
        PrimaryPlacementFeature effectivePlacementFeature = getEffectivePlacementFeature();
        return effectivePlacementFeature.getRotationAxis();
    }

    /**
     * The angle of rotation around the rotation axis.
     */
    @Override
    public CadModelScalarQuantity getRotationAngle()
    {
        PrimaryPlacementFeature effectivePlacementFeature = getEffectivePlacementFeature();
        return effectivePlacementFeature.getRotationAngle();
    }

    /**
     * The coordinate system of the effective placement feature.
     * @return The coordinate system.
     */
    @Override
    public CoordinateSystem getCoordinateSystem()
    {
        PrimaryPlacementFeature effectivePlacementFeature = getEffectivePlacementFeature();
        // The coordinate system belongs to the effective feature. None is stored on this feature.
        return effectivePlacementFeature.getCoordinateSystem();
    }

    private PrimaryPlacementFeature getEffectivePlacementFeature()
    {
        NeoProperty args = new NeoProperty();
        args.put("SingularCustomPlacementFeature", this);
        // Not cached: every call makes its own server request, so reading all four properties
        // costs four requests.
        NeoProperty response = execute("GetEffectivePlacementFeature", args);

        // The result is cast to PrimaryPlacementFeature; any other type throws ClassCastException.
        return (PrimaryPlacementFeature)response.getObject("EffectivePlacementFeature", getObjectRegistry());
    }
}
