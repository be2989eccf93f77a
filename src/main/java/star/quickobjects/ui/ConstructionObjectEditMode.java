package star.quickobjects.ui;

/**
 * Base for edit modes tied to one construction object edit panel, reachable through getPanel.
 */
public abstract class ConstructionObjectEditMode extends QuickGeometryObjectEditMode
{

    /**
     * @return The panel
     */
    protected ConstructionObjectEditPanel getPanel()
    {
        return _panel;
    }


    /**
     * Constructor
     * @param panel
     */
    public ConstructionObjectEditMode(ConstructionObjectEditPanel panel)
    {
        _panel = panel;
    }

    public ConstructionObjectEditPanel _panel = null; // the edit panel
}
