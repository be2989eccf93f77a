/*
 * Client-side handle that adds nothing to QuickCompositeFeature; it only passes its server key to
 * the parent constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * QuickPart Subtract Bucket
 */
@StarBean(display = "QuickPart Subtract Bucket")
public class QuickPartSubtractBucket extends QuickCompositeFeature {
    
    public QuickPartSubtractBucket(ClientServerObjectKey key) {
        super(key);
    }
}
