/*
 * Sheet body definition for imported CAD bodies that offers no specific actions and edits through
 * the same ImportedCadBodyPanel as the solid definitions.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.ImportedCadBodyPanel;

public class ImportedCadSheetBodyDefinition extends SheetBodyDefinition
{
  public ImportedCadSheetBodyDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions()
  {
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating)
  {
    // A new panel is returned on each call; it is not kept in _editPanel.
    return new ImportedCadBodyPanel(constructionObj, isCreating);
  }
}
