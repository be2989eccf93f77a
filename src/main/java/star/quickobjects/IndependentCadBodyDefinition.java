/*
 * Solid body definition that behaves like ImportedCadBodyDefinition: an empty action list, an
 * ImportedCadBodyPanel editor and no geometry panel.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.ImportedCadBodyPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

public class IndependentCadBodyDefinition extends SimpleSolidBodyDefinition
{
  public IndependentCadBodyDefinition(ClientServerObjectKey key)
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
    // A new panel is returned on each call and not stored in _editPanel.
    return new ImportedCadBodyPanel(constructionObj, isCreating);
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel)
  {
    // Null signals that there is no geometry panel, so callers must handle it.
    return null;
  }
}
