/*
 * Client-side base for quick composite features bound to a geometry object definition, which it
 * fetches as the child named QuickGeometryObjectDefinition. It marks a custom origin reference in
 * an open edit panel and reads the Tolerance property as the CAD tolerance.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

public abstract class QuickGeometryObjectFeature extends QuickCompositeFeature {
  public QuickGeometryObjectFeature(ClientServerObjectKey key)
  { super(key); }

  /**
   * The argument is not read; the combo box flag is set only when an edit panel exists and its
   * geometry panel has already created the combo box.
   */
  public void notifyCustomOriginReference(NeoProperty args) {
    QuickGeometryObjectDefinition qgod = getObjectDefinition();
    QuickGeometryObjectEditPanel  editPanel = qgod.hasEditPanel();
    if (editPanel != null){
      QuickGeometryObjectGeometryPanel geomPanel = editPanel.getGeometryPanel();
      //Only do this if the ui is created, else will have to be set on ui creation
      if (geomPanel.getOriginReferenceComboBox() != null){
        geomPanel.getOriginReferenceComboBox().setHasCustomOriginReference(true);
      }
    }
  }

  protected QuickGeometryObjectDefinition getObjectDefinition()
  { return (QuickGeometryObjectDefinition)getClientServerObject("QuickGeometryObjectDefinition"); }

  public double getCadTolerance() {
    return getDouble("Tolerance");
  }
}
