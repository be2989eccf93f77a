/*
 * Composite quick feature type that adds only its key constructor; its bean hint describes
 * consolidating name attributes.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Quick Name Attribute Feature", hint = "Feature to consolidate name attributes")
public class QuickNameAttributeFeature extends QuickCompositeFeature {
    public QuickNameAttributeFeature(ClientServerObjectKey key) {
        super(key);
    }
}
