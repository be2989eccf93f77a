package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

/**
 * A manager for the CAD vertex vis objects of a drawable handler.
 */
public class QuickGeometryObjectCadVertexManager extends QuickVisObjectManager 
{
    /**
     * @param key The client server object key.
     */
    public QuickGeometryObjectCadVertexManager(ClientServerObjectKey key) 
    {
        super(key);
    }
    
    /**
     * @return The drawable handler.
     */
    public QuickDrawableHandler getDrawableHandler()
    {
        // The cast assumes this manager's parent is always a QuickDrawableHandler. Any other
        // parent throws ClassCastException.
        return (QuickDrawableHandler) getParent();
    }
}
