/*
 * Manages the derived-data items of a quick post-data manager, and creates line and point probes
 * through server commands. Each create method sends a localized default name and runs the server
 * command. It then resolves the new object's key from the response through the object registry.
 * Only after that does it journal the call, so the journal entry can name the created probe as its
 * result. The simulation is reached through the parent, which must be a QuickPostDataManager.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

@StarBean(display = "Derived Data")
public class QuickDerivedDataItemManager extends ManagerWithFilterModel<QuickDerivedDataItem>
{
  /**
   * Localized default name for every new line probe; the server receives it under
   * "DerivedDataItemName".
   */
  @StarField("Line Probe")
  private static final String DEFAULT_LINE_PROBE_NAME = Localizer.getField("DEFAULT_LINE_PROBE_NAME");

  @StarField("Point Probe")
  private static final String DEFAULT_POINT_PROBE_NAME = Localizer.getField("DEFAULT_POINT_PROBE_NAME");

  public QuickDerivedDataItemManager(ClientServerObjectKey key)
  {
    super(key);
  }

  //////////////////////////////////////////////////////////////////////////////
  // - Client side methods

  public QuickPostDataManager getPostDataManager()
  {
    // The cast throws ClassCastException if this manager sits under any other parent type.
    return (QuickPostDataManager) getParent();
  }

  public Simulation getSimulation()
  {
    return getPostDataManager().getSimulation();
  }

  public QuickDerivedDataLineProbe createLineProbe()
  {
    NeoProperty args, response;
    args = new NeoProperty();
    args.put("DerivedDataItemName", DEFAULT_LINE_PROBE_NAME);
    response = execute("CreateQuickDerivedDataLineProbe", args);
    // The key has to be resolved against this object's registry before getObject can return the
    // client-side probe; the cast that follows requires the server to have created a line probe.
    ClientServerObjectKey newKey = response.getObjectKey("QuickDerivedDataItem", getObjectRegistry());
    QuickDerivedDataLineProbe lineProbe = (QuickDerivedDataLineProbe) newKey.getObject();

    NeoJournableArgument[] argsArray = { };
    // The call is journaled with no arguments, since the name sent is always the fixed default,
    // and with the created probe recorded as its result.
    methodToJournal("createLineProbe", argsArray, lineProbe, QuickDerivedDataLineProbe.class);

    return lineProbe;
  }

  public QuickDerivedDataPointProbe createPointProbe()
  {
    NeoProperty args, response;
    args = new NeoProperty();
    args.put("DerivedDataItemName", DEFAULT_POINT_PROBE_NAME);
    response = execute("CreateQuickDerivedDataPointProbe", args);
    // Same steps as createLineProbe, but the key must resolve to a point probe.
    ClientServerObjectKey newKey = response.getObjectKey("QuickDerivedDataItem", getObjectRegistry());
    QuickDerivedDataPointProbe pointProbe = (QuickDerivedDataPointProbe) newKey.getObject();

    NeoJournableArgument[] argsArray = { };
    methodToJournal("createPointProbe", argsArray, pointProbe, QuickDerivedDataPointProbe.class);

    return pointProbe;
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickDerivedDataItem.class;
  }
}
