/*
 * Finds construction-object definitions by name, casting whatever getObject returns. Each child is
 * journaled as a typed getConstructionObjectDefinition call on this manager, using the child's
 * string-argument form.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ConstructionObjectDefinitionManager
  extends QuickGeometryObjectDefinitionManager {

  public ConstructionObjectDefinitionManager(ClientServerObjectKey key) {
    super(key);
  }
  

  public ConstructionObjectDefinition getConstructionObjectDefinition(String name) {
    return (ConstructionObjectDefinition) getObject(name);
  }
  

  @Override
  public String journalChild(ClientServerObject child) {
    return child.getTypeCast(asJournalSymbol() + 
                             ".getConstructionObjectDefinition(" + 
                             child.getAsStringArg() + ")");
  }
}
