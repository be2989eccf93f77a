/*
 * Material field whose selector UI opens a QuickSingleSelectMaterialDialog tied to this field and
 * shows it for the owning panel's simulation process object.
 */
package star.quickobjects.ui;

import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;

public class QuickSingleSelectDataBaseMaterialField extends QuickSelectDataBaseMaterialField
{
    public QuickSingleSelectDataBaseMaterialField(QuickMaterialSelectorPanel panel)
    {
        super(panel);
    }
    
    protected BasicObjectSelectorFieldUI getMaterialSelectorUI()
    {
        return new QuickSingleDataBaseMaterialSelectorUI();
    }
    
    private class QuickSingleDataBaseMaterialSelectorUI extends BasicObjectSelectorFieldUI
    {
        
        public QuickSingleDataBaseMaterialSelectorUI()
        {
            super();
        }
        
        protected void showDialog() 
        {
            // The dialog is given the enclosing field, not the UI object. It is shown against the
            // simulation process object of the panel that owns the field.
            QuickSingleSelectMaterialDialog dialog = new QuickSingleSelectMaterialDialog(QuickSingleSelectDataBaseMaterialField.this);
            dialog.show(QuickSingleSelectDataBaseMaterialField.this.getPanel().getSimulationProcessObject());
        }
   }
    

}
