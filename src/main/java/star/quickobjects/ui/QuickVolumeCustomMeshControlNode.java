/*
 * Tree node for a volume custom mesh control. It passes the control to its parent node and keeps
 * its own typed reference, which the overriding getter returns. It also supplies two icon resource
 * paths for display.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import star.quickobjects.QuickVolumeCustomMeshControl;

public class QuickVolumeCustomMeshControlNode extends QuickCustomMeshControlNode
{
    private QuickVolumeCustomMeshControl _vcmc = null;

    public QuickVolumeCustomMeshControlNode(QuickVolumeCustomMeshControl vcmc) throws IntrospectionException
    {
        super(vcmc);
        _vcmc = vcmc;
    }

    @Override
    public QuickVolumeCustomMeshControl getCustomMeshControl()
    {
        return _vcmc;
    }

    /**
     * Returns a normal icon path and an "_Empty" icon path.
     */
    @Override
    protected String[] iconStrings()
    {
        return new String[] { "star/meshing/icons/VolumeCustomMeshControlIcon.gif", "star/meshing/icons/VolumeCustomMeshControlIcon_Empty.gif" };
    }

}
