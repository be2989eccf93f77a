package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;

/*
 *  Edit panel for block geometry object to specify as a option in quickpart dialog
 */
public class BlockPanel extends ConstructionObjectEditPanel {

	@StarField("Block")
	public static final String BLOCK_LABEL = Localizer.getField("BLOCK_LABEL");
	private BlockGeometryPanel _geometryPanel = null;
    /**
    *  Constructor for block panel
    */
    public BlockPanel(ConstructionObject co, boolean isCreating) {
        super(co, isCreating);
    }

    @Override
    public String getPanelName() {
        return  BLOCK_LABEL;
    }

    /**
     * Get the common Quick Geometry Object block geometry panel.
     */
    @Override
    public QuickGeometryObjectGeometryPanel getGeometryPanel() {
        // Created on first request and reused afterwards. The geometry panel later casts its host
        // back to BlockPanel.
        if (_geometryPanel == null) {
            _geometryPanel = new BlockGeometryPanel(this);
        }
        return _geometryPanel;
    }

    /**
     * Update the geometry.
     */
    @Override
    public boolean updateGeometry() {

        // Returns false if the geometry panel was never created, since no dimension could have
        // been edited.
        if(_geometryPanel != null)
            return _geometryPanel.updateGeometry();
        else
            return false;
    }
}
