package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * A SecondaryPlacementFeature refers to a coordinate system and gives the positions
 * static members for translation and rotation
 *
 */
@StarBean(display = "Secondary Placement Feature",
        hint = "Translate & rotate feature for secondary instance")
public class SecondaryPlacementFeature extends RegularPlacementFeature {
    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SecondaryPlacementFeature(ClientServerObjectKey key)
    {
        // Adds no behaviour of its own. Position, rotation and notifications all come from
        // RegularPlacementFeature; only the bean display name and hint differ.
        super(key);
    }
}
