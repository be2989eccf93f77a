/*
 * Tree node for a surface custom mesh control that keeps a typed reference, so
 * getCustomMeshControl returns the surface type. It also supplies two icon paths: the standard
 * icon and an "_Empty" variant.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import star.quickobjects.QuickSurfaceCustomMeshControl;

public class QuickSurfaceCustomMeshControlNode extends QuickCustomMeshControlNode {
	
	private QuickSurfaceCustomMeshControl _scmc = null;
	
	public QuickSurfaceCustomMeshControlNode(
			QuickSurfaceCustomMeshControl scmc) throws IntrospectionException {
		super(scmc);
		_scmc = scmc;
	}

	@Override
	public QuickSurfaceCustomMeshControl getCustomMeshControl() {
		return _scmc;
	}
	
	@Override
	protected String[] iconStrings()
    {
        // Two paths, the standard icon followed by its "_Empty" variant.
        return new String[]{
            "star/meshing/icons/SurfaceCustomMeshControlIcon.png",//NON-NLS-1$
            "star/meshing/icons/SurfaceCustomMeshControlIcon_Empty.png"};
    }
}
