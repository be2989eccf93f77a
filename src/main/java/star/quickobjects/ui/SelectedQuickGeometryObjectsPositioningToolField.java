/*
 * Object selector that lists only quick geometry objects. It is built from the given simulation
 * and uses a context list holding the single entry "PositioningObjects". The descriptor is set on
 * the field at construction.
 */
package star.quickobjects.ui;

import java.util.ArrayList;

import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;

public class SelectedQuickGeometryObjectsPositioningToolField extends ObjectSelectorField
{
    public SelectedQuickGeometryObjectsPositioningToolField(Simulation sim)
    {
        FilterModel filterModel = FilterModel.QuickGeometryObjectFilterModel;
        ArrayList<String> context = new ArrayList<String>();
        context.add("PositioningObjects");
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(sim, filterModel)
                .context(context).build();
        this.setModelDescriptor(descriptor);
    }
}
