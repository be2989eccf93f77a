/*
 * Abstract base for sheet body definitions. It gives all of them the same tree icon and leaves
 * building the edit panel to each subclass. Callers can also store an edit panel in the shared
 * _editPanel field.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickObjectNode;

@StarBean(display = "Common Object Definition",
        hint = "An object which encapsulates and manages geometry")
public abstract class SheetBodyDefinition extends ConstructionObjectDefinition {

    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyDefinition(ClientServerObjectKey key)
    {
        super(key);
    }


     /*=================================================================================================================
      UI Definition
    =================================================================================================================*/

    /**
     * Define icon
     */
    @Override
    public void setIcon(QuickObjectNode node)
    {
        // Every sheet body definition shows the same construction object icon, loaded from the
        // classpath path given.
        node.setIconBaseWithExtension("star/quickobjects/ui/icons/ConstructionObject.png");
    }

    /**
     * Edits must be handled by subclasses.
     */
    @Override
    protected abstract ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObject, boolean isCreating);

    @Override
    public void setEditPanel(ConstructionObjectEditPanel editPanel) {
        // Stores the caller's panel, replacing any panel that a subclass's getEditPanel stored
        // earlier.
        _editPanel = editPanel;
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";

        j = super.journalChild(child);

        return j;
    }

}
