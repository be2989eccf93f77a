/*
 * Abstract base for the definition of a quick geometry object. It reaches the geometry feature and
 * its origin reference, and it sets scalar quantities through server commands. Each
 * setAndJournalSPQ overload sends a QuickSetDef command and then journals under the method name
 * the caller passes, so the journal records the caller's setter rather than this helper. It also
 * holds the edit panel that subclasses assign and clearEditPanel drops.
 */
package star.quickobjects;

import java.awt.Image;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickObjectNode;

public abstract class QuickGeometryObjectDefinition extends NamedObject
{
  protected QuickGeometryObjectEditPanel _editPanel = null;

  public QuickGeometryObjectDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Returns the held panel, or null before one is assigned or after clearEditPanel; it returns the
   * panel, not a boolean.
   */
  public QuickGeometryObjectEditPanel hasEditPanel()
  {
    return _editPanel;
  }

  public abstract void setIcon(QuickObjectNode node);

  public QuickGeometryObjectFeature getGeometryFeature()
  {
    return (QuickGeometryObjectFeature) getClientServerObject("QuickGeometryObjectFeature");
  }

  public int getOriginReferenceKey()
  {
    // The key is read from the geometry feature's properties, not from this definition.
    return getGeometryFeature().getInt("OriginReferenceKey");
  }

  public void setOriginReferenceKey(int key)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectDefinition", this);
    args.put("OriginReferenceKey", key);

    NeoJournableArgument[] argsArray = { new NeoIntArg(key) };
    methodToJournal("setOriginReferenceKey", argsArray);

    // Journaled before the command is sent, with the key as its only argument.
    execute("SetOriginReferenceKey", args);
  }

  public void setAndJournalSPQ(String method, ScalarPhysicalQuantity spq, double value, Units units)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectDefinition", this);
    args.put("ScalarPhysicalQuantity", spq);
    args.put("Value", value);
    args.put("Units", units);
    execute("QuickSetDefScalarPhysicalQuantity", args);


    // Runs the command first, then journals only the value and units; the quantity itself is not
    // among the journaled arguments.
    NeoJournableArgument[] argsArray = { new NeoDoubleArg(value), new NeoJournalObjectArg(units) };
    methodToJournal(method, argsArray);
  }

  public void setAndJournalSPQ(String method, ScalarPhysicalQuantity spq, double value, Units units, boolean forceChange)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectDefinition", this);
    args.put("ScalarPhysicalQuantity", spq);
    args.put("Value", value);
    args.put("Units", units);
    // Same as the overload above, but forceChange is also sent to the server; it is not written to
    // the journal.
    args.put("ForceChange", forceChange);
    execute("QuickSetDefScalarPhysicalQuantity", args);


    NeoJournableArgument[] argsArray = { new NeoDoubleArg(value), new NeoJournalObjectArg(units) };
    methodToJournal(method, argsArray);
  }

  public void setAndJournalSPQ(String method, ScalarPhysicalQuantity spq, String simParameterName)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectDefinition", this);
    args.put("ScalarPhysicalQuantity", spq);
    // The parameter is sent as a "$"-prefixed reference, so the name Radius becomes "$Radius",
    // while the journal records the bare name.
    args.put("SimulationParameter", "$" + simParameterName);
    execute("QuickSetDefSimulationParameter", args);

    NeoJournableArgument[] argsArray = { new NeoStringArg(simParameterName) };
    methodToJournal(method, argsArray);
  }

  public Image getBadge()
  {
    // No badge unless a subclass overrides this method.
    return null;
  }

  public void clearEditPanel()
  {
    _editPanel = null;
  }
}
