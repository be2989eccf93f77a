package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.cadmodeler.BodyLinearPatternMerge;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.ConstructionObjectPatternPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

/**
 * Definition of a construction object built as a linear pattern of a seed construction object.
 * Every distance, direction and copy-count accessor goes through the pattern feature.
 */
public class SolidBodyConstructionObjectPatternDefinition extends SolidBodyDefinition
{
  /**
   * A flag to store if is seed body is changed
   */
  private boolean _isSeedBodyChanged = false;

  public SolidBodyConstructionObjectPatternDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Returns this ConstructionObjectPatternDefinition's underlying pattern
   * feature.
   * @return the pattern feature
   */
  public BodyLinearPatternMerge getPatternFeature()
  {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectDefinition", this);
    // Each call runs a server command, so every getter below costs a separate round trip to fetch
    // the feature.
    NeoProperty response = execute("GetConstructionObjectPatternFeature", args);
    ClientServerObjectKey newKey = response.getObjectKey("ConstructionObjectPattern", getObjectRegistry());
    // The double cast through Object lets the compiler accept the conversion. A key holding
    // another type still fails at run time with ClassCastException.
    BodyLinearPatternMerge pattern = (BodyLinearPatternMerge)(Object)newKey.getObject();

    // Journal
    NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
    methodToJournal("getPatternFeature", argsArray, pattern, BodyLinearPatternMerge.class);

    return pattern;
  }

  /**
   * Gets the ConstructionObject seed body for the linear pattern
   * @return the seed body
   */
  public ConstructionObject getSeedObject()
  {
    return (ConstructionObject) getClientServerObject("SeedObject");
  }

  /**
   * Set the ConstructionObject seed body for the linear pattern
   * @param newSeed the seed body
   */
  public void setSeedObject(ConstructionObject newSeed)
  {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectDefinition", this);
    args.put("SeedObject", newSeed);
    // The server takes the new seed at once, but the pattern is only rebuilt by update(), which
    // reads the flag set below.
    execute("SetConstructionObjectPatternSeedObject", args);

    // Journal
    NeoJournableArgument[] argsArray = {
        new NeoJournalObjectArg(newSeed)
    };
    methodToJournal("setSeedObject", argsArray);

    // Update the flag so that when updated, it'll know it needs to rebuild
    _isSeedBodyChanged = true;
  }

  public CadModelScalarQuantity getDistance1()
  {
    return getPatternFeature().getDistance1();
  }

  public CadModelScalarQuantity getDistance2()
  {
    return getPatternFeature().getDistance2();
  }

  public CadModelCoordinate getDirection1()
  {
    return getPatternFeature().getDirection1();
  }

  public CadModelCoordinate getDirection2()
  {
    return getPatternFeature().getDirection2();
  }

  public CadModelScalarQuantity getNumberCopy1()
  {
    return getPatternFeature().getNumberCopy1();
  }

  public CadModelScalarQuantity getNumberCopy2()
  {
    return getPatternFeature().getNumberCopy2();
  }

  /**
   * Binds the distance to the named simulation parameter instead of a literal value. The other
   * three setters work the same way for their own quantities.
   */
  public void setDistance1(String simParameterName)
  {
    setAndJournalSPQ("setDistance1", getDistance1(), simParameterName);
  }

  public void setDistance2(String simParameterName)
  {
    setAndJournalSPQ("setDistance2", getDistance2(), simParameterName);
  }

  public void setNumberCopy1(String simParameterName)
  {
    setAndJournalSPQ("setNumberCopy1", getNumberCopy1(), simParameterName);
  }

  public void setNumberCopy2(String simParameterName)
  {
    setAndJournalSPQ("setNumberCopy2", getNumberCopy2(), simParameterName);
  }

  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions()
  {
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel)
  {
    // Patterns have no geometry panel, so callers of this method must handle null.
    return null;
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating)
  {
    return new ConstructionObjectPatternPanel(constructionObj, isCreating);
  }

  /**
   * Updates the current ConstructionObjectPatternDefinition. Updating a
   * pattern may entail changing the seed cad body, in which case the
   * changed seed body gets midified. 
   */
  public void update()
  {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectPatternDefinition", this);
    // Tells the server whether the seed body must be modified during this rebuild.
    args.put("IsSeedBodyChangedFlag", _isSeedBodyChanged);
    // If this call throws, the flag stays set and observers are not notified, so the next update
    // still reports the seed change.
    execute("UpdateConstructionPattern", args);

    // Observers are notified only after the server update, so they see the rebuilt pattern.
    getConstructionObject().getChangedObservable().notifyObservers();

    // Journal
    methodToJournal("update");

    // Reset the flag
    _isSeedBodyChanged = false;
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
