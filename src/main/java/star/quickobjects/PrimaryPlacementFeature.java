/*
 * Regular placement feature registered under its own bean name for primary placement; it adds
 * nothing beyond its parent's constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Primary Placement Feature",
           hint="Translate & rotate feature for primary placement")
public class PrimaryPlacementFeature extends RegularPlacementFeature {

    public PrimaryPlacementFeature(ClientServerObjectKey key) {
        super(key);
    }
}
