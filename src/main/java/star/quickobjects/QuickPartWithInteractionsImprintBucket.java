/*
 * Client-side handle that adds nothing to QuickCompositeFeature; it only passes its server key to
 * the parent constructor, and the annotation sets its display name.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Quick Imprint After Interactions Feature Bucket
 */
@StarBean(display = "Quick Imprint After Interactions Feature Bucket")
public class QuickPartWithInteractionsImprintBucket extends QuickCompositeFeature {
    
    public QuickPartWithInteractionsImprintBucket(ClientServerObjectKey key) {
        super(key);
    }
}
