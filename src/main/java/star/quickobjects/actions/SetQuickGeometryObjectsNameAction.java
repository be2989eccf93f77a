/*
 * Renames the selected quick geometry object through the rename dialog in
 * SetQuickObjectNameAction. isValid requires exactly one selected geometry object. The current
 * name used to prefill the dialog comes from QuickObject.getQuickObjectName over the selection.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickObject;

@StarAction(display = "Rename")
public class SetQuickGeometryObjectsNameAction extends SetQuickObjectNameAction {

    @Override
    public boolean isValid() {
        Collection<QuickGeometryObject> objects = lookupQuickObjects(QuickGeometryObject.class);
        return objects.size() == 1;
    }

    //##Get the name
    @Override
    public String getQuickObjectName() {
        Collection<QuickGeometryObject> objects = lookupQuickObjects(QuickGeometryObject.class);
        return QuickObject.getQuickObjectName(objects);
    }

    @Override
    public void setQuickObjectName(String name) {
        Collection<QuickGeometryObject> objects = lookupQuickObjects(QuickGeometryObject.class);
        // The loop applies the name to every looked-up object, while isValid only enables the
        // action for exactly one.
        for (QuickGeometryObject object : objects)
            object.setPresentationName(name);
    }
}
