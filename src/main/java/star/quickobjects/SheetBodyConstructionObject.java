/*
 * Construction object for sheet bodies whose behaviour depends on the kind of definition it holds.
 * A pattern definition makes it non-empty and gives it one child, the pattern's seed object. Any
 * other definition leaves it empty and childless. The definition is looked up again on each call,
 * so a change of definition affects isEmpty and getChildren together.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoObservable;
import star.coremodule.ui.IconStrip;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.actions.QuickGeometryObjectAction;

@StarBean(display = "Sheet Body Construction Geometry",
          hint = "An object which helps to split QuickPart surfaces or create holes")
public class SheetBodyConstructionObject extends ConstructionObject
{

    /*=================================================================================================================
      Constants
    =================================================================================================================*/

    @StarField("SheetBody Construction Geometry")
    private final static String TYPE_NAME = Localizer.getField("TYPE_NAME");

    /*=================================================================================================================
      Fields
    =================================================================================================================*/

    private final NeoObservable _placementChangedObservable = new NeoObservable();
    private final IconStrip     _iconStrip                  = null;


    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyConstructionObject(ClientServerObjectKey key)
    {
        super(key);
    }

    /**
     * Emptiness is decided only by definition type: a pattern definition means the object has
     * content, and any other definition counts as empty.
     */
    public boolean isEmpty()
    {
        ConstructionObjectDefinition def = getConstructionObjectDefinition();

        if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
            return false;
        }
        return true;

    }

    @Override
    public Collection<Object> getChildren() {
        // A new vector is built on each call and holds either zero entries or exactly one, the
        // seed object.
        Vector<Object> objects = new Vector<Object>();

        ConstructionObjectDefinition def = getConstructionObjectDefinition();

        if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
            SheetBodyConstructionObjectPatternDefinition patternDef = (SheetBodyConstructionObjectPatternDefinition) def;
            objects.add(patternDef.getSeedObject());
        }

        return objects;
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";

        j = super.journalChild(child);

        return j;
    }

    /**
     * The object type.
     */
    @Override
    public String getTypeName()
    {
        // Returns the localized type name, which is resolved once when the class is loaded.
        return TYPE_NAME;
    }

    /**
     * Add actions here.
     */
    @Override
    public Vector<QuickGeometryObjectAction> getQuickGeometryObjectSpecificActions()
    {
        // No sheet-body-specific actions; an empty vector is returned.
        return new Vector<QuickGeometryObjectAction>();
    }

    @Override
    public ConstructionObjectDefinition getConstructionObjectDefinition()
    {
        return (ConstructionObjectDefinition) getClientServerObject("ConstructionObjectDefinition");
    }

}
