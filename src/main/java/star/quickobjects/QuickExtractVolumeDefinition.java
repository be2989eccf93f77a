/*
 * Part definition for an extract volume, giving its edit panel, icon, panel title and server-side
 * updates. What it reports depends on the concrete type of its geometry feature. A
 * QuickExternalExtractVolumeFeature supplies a construction object, while a
 * QuickInternalExtractVolumeFeature supplies the enclosing geometry objects and the open faces and
 * edges. For any other feature type the getters return null or an empty Vector. All three update
 * methods send the same UpdateQuickExtractVolume command and differ only in the inputs they pass;
 * each journals the call before sending it.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.ExtractVolumePanel;
import star.quickobjects.ui.QuickObjectNode;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

public class QuickExtractVolumeDefinition extends QuickPartDefinition
{
  @StarField("Extract Volume")
  private static final String EXTRACT_VOLUME = Localizer.getField("EXTRACT_VOLUME");

  public QuickExtractVolumeDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public boolean canMultiEditQuickParts(Collection<QuickPartWithDefinition> vQPWD)
  {
    // Multi-edit is refused only when more than one part is given; an empty or single-element
    // collection returns true.
    if (vQPWD.size() > 1)
      return false;

    return true;
  }

  @Override
  public String getPanelName()
  {
    return EXTRACT_VOLUME;
  }

  @Override
  public void setIcon(QuickObjectNode node)
  {
    node.setIconBaseWithExtension("star/quickobjects/ui/icons/QuickExtractVolume.png");
  }

  @Override
  public Vector<QuickPartAction> getQuickPartSpecificActions()
  {
    // Extract volumes add no actions of their own; each call returns a new empty Vector.
    return new Vector<QuickPartAction>();
  }

  @Override
  public QuickPartEditPanel getEditPanel(QuickPartWithDefinition part, boolean isCreating)
  {
    // Each call builds a new panel and stores it in the inherited _editPanel field, replacing any
    // earlier one, so the field holds the most recently opened panel.
    _editPanel = new ExtractVolumePanel(part, isCreating);
    return (QuickPartEditPanel) _editPanel;
  }

  public int getDomainType()
  {
    return this.getInt("DomainType");
  }

  public ConstructionObject getConstructionObject()
  {
    // getGeometryFeature is called once for the type test and again for the cast. The method
    // returns null unless the feature is the external kind.
    if (getGeometryFeature() instanceof QuickExternalExtractVolumeFeature)
    {
      QuickExternalExtractVolumeFeature feature = (QuickExternalExtractVolumeFeature) getGeometryFeature();
      return feature.getConstructionObject();
    }
    
    return null;
  }

  public Collection<QuickGeometryObject> getEnclosingQuickGeomObjects()
  {
    if (getGeometryFeature() instanceof QuickInternalExtractVolumeFeature)
    {
      QuickInternalExtractVolumeFeature feature = (QuickInternalExtractVolumeFeature) getGeometryFeature();
      return feature.getEnclosingQuickGeomObjects();
    }
    
    // A fresh empty Vector, not null, is returned when the feature is not the internal kind, so
    // callers can iterate without a null check.
    return new Vector<QuickGeometryObject>();
  }

  public Collection<QuickGeometryObjectCadFace> getOpenFaces()
  {
    if (getGeometryFeature() instanceof QuickInternalExtractVolumeFeature)
    {
      QuickInternalExtractVolumeFeature feature = (QuickInternalExtractVolumeFeature) getGeometryFeature();
      return feature.getOpenFaces();
    }
    
    return new Vector<QuickGeometryObjectCadFace>();
  }

  public Collection<QuickGeometryObjectCadEdge> getOpenEdges()
  {
    if (getGeometryFeature() instanceof QuickInternalExtractVolumeFeature)
    {
      QuickInternalExtractVolumeFeature feature = (QuickInternalExtractVolumeFeature) getGeometryFeature();
      return feature.getOpenEdges();
    }
    
    return new Vector<QuickGeometryObjectCadEdge>();
  }

  /**
   * Rebuilds the extract volume from one construction object; it is journaled under
   * updateExtractVolume with that object as its only argument.
   */
  public void updateExtractVolume(ConstructionObject co)
  {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", co);

    NeoJournableArgument[] argsArray = { new NeoJournalObjectArg(co) };
    methodToJournal("updateExtractVolume", argsArray);

    execute("UpdateQuickExtractVolume", args);  
  }
  
  @Deprecated
  public void updateExtractVolume(Vector<QuickPart> qpParts, Vector<QuickGeometryObjectCadFace> openFaces, Vector<QuickGeometryObjectCadEdge> openEdges)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickParts", qpParts);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenFaces", openFaces);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenEdges", openEdges);

    NeoJournableArgument[] argsArray = { new NeoJournalObjectVectorArg(qpParts), new NeoJournalObjectVectorArg(openFaces), new NeoJournalObjectVectorArg(openEdges) };
    methodToJournal("updateExtractVolume", argsArray);

    execute("UpdateQuickExtractVolume", args);  
  }
  
  /**
   * Sends the enclosing geometry objects under "QuickGeomObjects", together with the open faces
   * and edges, each under its own key; all three are journaled in the same order.
   */
  public void updateExtractVolumeWithCO(Vector<QuickGeometryObject> qpObjects, Vector<QuickGeometryObjectCadFace> openFaces, Vector<QuickGeometryObjectCadEdge> openEdges)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickGeomObjects", qpObjects);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenFaces", openFaces);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenEdges", openEdges);

    NeoJournableArgument[] argsArray = { new NeoJournalObjectVectorArg(qpObjects), new NeoJournalObjectVectorArg(openFaces), new NeoJournalObjectVectorArg(openEdges) };
    methodToJournal("updateExtractVolumeWithCO", argsArray);

    execute("UpdateQuickExtractVolume", args);  
  }

  public boolean isSuppressed()
  {
    // Read straight from the server-side property "IsSuppressed".
    return this.getBoolean("IsSuppressed");
  }
}
