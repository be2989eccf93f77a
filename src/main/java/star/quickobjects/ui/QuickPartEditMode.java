/*
 * Base edit mode for quick parts; it holds the panel it was built with and returns it typed as a
 * QuickPartEditPanel.
 */
package star.quickobjects.ui;

public abstract class QuickPartEditMode extends QuickGeometryObjectEditMode
{

	private QuickGeometryObjectEditPanel _panel = null;

    public QuickPartEditMode (QuickPartEditPanel panel)
    {
        _panel = panel;
    }

    protected QuickPartEditPanel getPanel()
    {
    	// The field has the broader panel type, hence the check. Since the constructor only
    	// accepts a QuickPartEditPanel, null is returned only when null was passed in.
    	if (_panel instanceof QuickPartEditPanel )
    	{
    		return (QuickPartEditPanel)_panel;
    	}
    	return null;
    }

}
