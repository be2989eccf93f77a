package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Abstract quick part definition that adds nothing beyond passing journal text for child objects
 * to the superclass.
 */
@StarBean(display = "Template QuickPart Definition", 
hint = "Definition for an object which encapsulates and manages geometry")
public abstract class TemplatePartDefinition extends QuickPartDefinition
{

  public TemplatePartDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  /** 
   * Create a string containing part of the journal message for an action performed on a child
   * ClientServerObject editor.
   * @param child the child object for which to prepare the journal message.
   * @return the string containing the formatted journal entry.
   */
  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    j = super.journalChild(child);
    return j;
  }

}
