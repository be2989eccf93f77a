/*
 * Client-side handle that adds nothing to QuickNameAttributeFeature beyond its display name and
 * hint, and passes its key to the parent constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Quick Pattern Name Attribute Feature",
          hint    = "Naming Feature for Construction Pattern Bodies")
public class QuickPatternNameAttributeFeature extends QuickNameAttributeFeature {

    public QuickPatternNameAttributeFeature(ClientServerObjectKey key) {
        super(key);
    }
}
