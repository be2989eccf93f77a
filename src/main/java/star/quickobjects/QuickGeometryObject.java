/*
 * Abstract base for quick geometry objects. Queries and edits are sent as named server commands
 * that carry this object, under "QuickGeometryObject" or "TargetObject", and results are read back
 * through the object registry. Subclasses supply the type name, manager, specific actions and
 * placement feature. Renaming also asks the server to update body names. Some calls are journaled,
 * while others, such as getCadEdges, are not.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.CoordinateSystem;
import star.quickobjects.actions.QuickGeometryObjectAction;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;

public abstract class QuickGeometryObject extends QuickObject implements QuickDrawableItem
{ 
  public QuickGeometryObject(ClientServerObjectKey key)
  {
    super(key);
  }
  
  @Override
  public void setPresentationName(String newValue)
  {
    // Body names are refreshed only after the new presentation name has been set.
    super.setPresentationName(newValue);
    this.updateBodyNames();
  }
  
  public abstract String getTypeName();
  @Override
  public abstract QuickManager getQuickManager();
  public abstract Vector<QuickGeometryObjectAction> getQuickGeometryObjectSpecificActions();
  public abstract PlacementFeatureBase getPlacementFeature();

  public QuickGeometryObject getParentQuickGeometryObject()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);
    NeoProperty response = execute("GetParentQuickGeometryObject", args);
    // Returns null when the response lacks the parent key, meaning the server reports no parent.
    if (response.containsKey("ParentQuickGeometryObject"))
    {
      ClientServerObjectKey newKey = response.getObjectKey("ParentQuickGeometryObject", getObjectRegistry());
      return (QuickGeometryObject) newKey.getObject();
    }
    return null;
  }

  public void setCoordinateSystem(CoordinateSystem coordinateSystem)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);
    args.put("CoordinateSystem", coordinateSystem);
    // The command runs before journaling, so if execute throws, the journal call is never reached.
    execute("SetPlacementCoordinateSystem", args);

    NeoJournableArgument[] argsArray = { new NeoJournalObjectArg(coordinateSystem) };
    methodToJournal("setCoordinateSystem", argsArray);
  }

  public Collection<QuickGeometryObjectCadFace> getCadFaces()
  {
    // Journaled with no arguments before the query runs; getCadEdges below has no journal call.
    methodToJournal("getCadFaces");
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);
    NeoProperty response = execute("GetQuickGeometryObjectCadFaces", args);

    return response.getObjectVector("CadFaces", getObjectRegistry());
  }

  public Collection<QuickGeometryObjectCadEdge> getCadEdges()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);
    NeoProperty response = execute("GetQuickGeometryObjectCadEdges", args);

    return response.getObjectVector("CadEdges", getObjectRegistry());
  }

  public void setIsBeingPositioned(boolean isBeingPositioned)
  {
    // Stored through setSilently rather than a server command, and not journaled.
    setSilently("IsBeingPositioned", isBeingPositioned);
  }

  public QuickVisObject getQuickGeometryObjectReferencePoint(boolean mouseMoved)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);

    // The mouseMoved flag is not sent to the server. It only serves as the journal argument and
    // decides whether journaling happens.
    NeoJournableArgument[] argsArray = { new NeoBoolArg(mouseMoved) };
    NeoProperty response = execute("GetQuickGeometryObjectReferencePoint", args);

    if (response.containsKey("QuickVisObject"))
    {
      QuickVisObject qvo = (QuickVisObject) response.getObject("QuickVisObject", getObjectRegistry());

      // Only journal when not triggered by mouse movement
      if (!mouseMoved)
      {
        methodToJournal("getQuickGeometryObjectReferencePoint", argsArray, qvo, QuickVisObject.class);
      }
      
      return qvo;
    }

    // Returns null when the server sends back no "QuickVisObject", and nothing is journaled in
    // that case.
    return null;
  }

  protected void updateBodyNames()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);
    execute("UpdateBodyNames", args);
  }

  public Vector<CoordinateSystem> getNonDependentCoordinateSystems()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObject", this);

    NeoProperty response = execute("GetNonDependentCoordinateSystems", args);

    return response.getObjectVector("NonDependentCoordinateSystems", getObjectRegistry());
  }

  public boolean isPositionallyDependentQuickObject(QuickGeometryObject object)
  {
    NeoProperty args = new NeoProperty();
    // This object is sent as the target and the argument as the tested object; the answer comes
    // back as "IsPositionallyDependentFlag".
    args.put("TargetObject", this);
    args.put("TestedObject", object);
    NeoProperty response = execute("IsPositionallyDependentQuickObject", args);
    return response.getBoolean("IsPositionallyDependentFlag");
  }

  public QuickGeometryObject getEffectiveObjectForOrigin()
  {
    // Subclasses may return another object to use as the origin; this base returns itself.
    return this;
  }

  public boolean canBulkRename()
  {
    // Bulk renaming is off unless a subclass overrides this method.
    return false;
  }
}
