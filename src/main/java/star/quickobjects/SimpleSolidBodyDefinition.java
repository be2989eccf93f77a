/*
 * Abstract solid body definition that adds nothing to its base class except a journalChild
 * override. The journal text for a child is the text produced by the base implementation.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * A design intent object based on a solid cad body, which encapsulates and manages geometry.
 */
@StarBean(display = "Simple Common Object Definition",
        hint = "A stand-alone object which encapsulates and manages geometry")
public abstract class SimpleSolidBodyDefinition extends SolidBodyDefinition
{

    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SimpleSolidBodyDefinition(ClientServerObjectKey key)
    {
        super(key);
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";

        j = super.journalChild(child);

        return j;
    }
}
