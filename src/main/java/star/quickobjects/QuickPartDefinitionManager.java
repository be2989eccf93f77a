/*
 * Manager that looks definitions up by name and journals each child as a getQuickPartDefinition
 * call on itself, using the child's string argument and its type cast.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class QuickPartDefinitionManager extends QuickGeometryObjectDefinitionManager
{
  public QuickPartDefinitionManager( ClientServerObjectKey key )
  {
    super( key );
  }

  public QuickPartDefinition getQuickPartDefinition( String name )
  {
    return (QuickPartDefinition)getObject( name );
  }

  @Override
  public String journalChild( ClientServerObject child )
  {
    return child.getTypeCast( asJournalSymbol()+".getQuickPartDefinition(" + child.getAsStringArg() + ")" );
  }

}
