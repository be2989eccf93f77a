package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;
import star.quickobjects.ui.QuickObjectNode;

/**
 * Base for solid-body construction object definitions. Subclasses supply the edit and geometry
 * panels, while all of them share one icon.
 */
@StarBean(display = "Common Object Definition", hint = "An object which encapsulates and manages geometry")
public abstract class SolidBodyDefinition extends ConstructionObjectDefinition {

  public SolidBodyDefinition(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public void setIcon(QuickObjectNode node) {
    // Every subclass shows the same construction-object icon unless it overrides this method.
    node.setIconBaseWithExtension("star/quickobjects/ui/icons/ConstructionObject.png");
  }

  @Override
  protected abstract ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObject,
      boolean isCreating);

  /**
   * Sets the edit panel for this QuickSolidBodyDefinition Geometry magement.
   * 
   * @param editPanel
   *          the edit panel
   */
  @Override
  public void setEditPanel(ConstructionObjectEditPanel editPanel) {
    // Only stores the given panel in the inherited field. Subclasses such as the sphere definition
    // also overwrite this field when they build their own panel.
    _editPanel = editPanel;
  }

  public abstract QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel);

  /**
   * Create a string containing part of the journal message for an action
   * performed on a child ClientServerObject editor.
   * 
   * @param child
   *          the child object for which to prepare the journal message.
   * @return the string containing the formatted journal entry.
   */
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    j = super.journalChild(child);
    return j;
  }

}
