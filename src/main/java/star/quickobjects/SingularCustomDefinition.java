package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.QuickObjectNode;

/**
 * Part definition holding exactly one construction object. That object can be swapped for another,
 * but the definition is never copied.
 */
public abstract class SingularCustomDefinition extends QuickPartDefinition
{
    public SingularCustomDefinition(ClientServerObjectKey key)
    {
        super(key);
    }

    /**
     * Simple components do not have actions besides those of QuickPart.
     */
    @Override
    public Vector<QuickPartAction> getQuickPartSpecificActions()
    {
        return new Vector<QuickPartAction>();
    }

    public void replaceConstructionObject(ConstructionObject newConstructionObject)
    {
        NeoProperty args = new NeoProperty();
        args.put("ConstructionObject", newConstructionObject);
        args.put("SingularCustomDefinition", this);
        // The server replaces the object first. The journal entry is written only after execute
        // returns without throwing.
        execute("ReplaceSingularConstructionObject", args);

        {

            NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(newConstructionObject)};

            methodToJournal("replaceConstructionObject", argsArray);

        }
    }

    public ConstructionObject getConstructionObject()
    {
        // Read from the server on each call, so it reflects any replacement made by
        // replaceConstructionObject.
        return (ConstructionObject) getClientServerObject("ConstructionObject");
    }

    /**
     * Set the object icon.
     */
    @Override
    public void setIcon(QuickObjectNode node)
    {
        node.setIconBaseWithExtension("/star/electroniccooling/ui/icons/GenericQuickPart.png");
    }

    /**
     * SingularCustomDefinition makes one part or component definition with a single construction object inside.
     * Should not be copied in any way.
     */
    @Override
    public boolean isCopyable()
    {
       return false;
    }


}
