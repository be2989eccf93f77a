/*
 * Stream part subclass that only passes its key on to StreamPart.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.vis.StreamPart;

/**
 * Convenience class for StreamPart.
 */
public class QuickStreamPart extends StreamPart {
	
	public QuickStreamPart(final ClientServerObjectKey key) {
		super(key);
	}
}
