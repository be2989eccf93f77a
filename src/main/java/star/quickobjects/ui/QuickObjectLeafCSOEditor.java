package star.quickobjects.ui;

import java.beans.PropertyDescriptor;
import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.quickobjects.QuickObject;

/**
 * Adds no behaviour of its own. It groups single-value editors under one type and passes every
 * constructor argument unchanged to the parent.
 */
@Internal
public abstract class QuickObjectLeafCSOEditor extends QuickObjectCSOEditor
{
    /**
     * Constructor
     *
     * @param editedQuickObjects - the selected QuickObjects which are being updated
     * @param cso - The client server object which is defining the values to be edited
     * @param desc - Property descriptor for this property in the cso
     * @param builder - contains a reference to the CSOEditor builder for lookups and such
     */
    public QuickObjectLeafCSOEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
            PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
    {
        super(editedQuickObjects, cso, desc, builder);
    }

}
