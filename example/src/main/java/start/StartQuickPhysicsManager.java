/*
 * Supplies the physics manager's choices. Extract-volume region types are the enum values that
 * carry a label, in declaration order, and the default is the enum's first value whether or not it
 * has a label. Interface buckets are always an empty list and default interface conditions are
 * left unchanged. The setup panel and editor builder are built anew on each call, the builder from
 * the parent quick manager's simulation.
 */
package start;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.common.Interface;
import star.common.InterfaceType;
import star.quickobjects.InterfaceBucketType;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.ui.QuickObjectCSOEditorBuilder;
import star.quickobjects.ui.QuickPhysicsSetupPanel;
import start.ui.StartQuickPhysicsSetupPanel;

/**
 * The caller's physics manager, in its plainest form: every region type that has a label may be
 * an extract volume, solid first; no interface buckets; no default interface conditions.
 */
public class StartQuickPhysicsManager extends QuickPhysicsManager
{
  public StartQuickPhysicsManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Collection<InterfaceBucketType> getAvailableInterfaceBuckets(PhysicsRegionType regionType)
  {
    return new Vector<InterfaceBucketType>();
  }

  public Vector<PhysicsRegionType> getExtractVolumeRegionTypes()
  {
    Vector<PhysicsRegionType> types = new Vector<PhysicsRegionType>();
    // values() yields the constants in declaration order, so the result keeps that order; a type
    // whose label is null is skipped.
    for (PhysicsRegionType type : PhysicsRegionType.values())
    {
      if (type.getLabel() != null)
      {
        types.add(type);
      }
    }
    return types;
  }

  public PhysicsRegionType getDefaultExtractVolumeRegionType()
  {
    // Needs at least one enum constant; with none, index 0 would throw.
    return PhysicsRegionType.values()[0];
  }

  public QuickPhysicsSetupPanel getSetupPanel()
  {
    return new StartQuickPhysicsSetupPanel(this);
  }

  public QuickObjectCSOEditorBuilder getEditorBuilder()
  {
    // The cast requires this manager's parent to be a QuickManager; any other parent fails with
    // ClassCastException.
    QuickManager qm = (QuickManager) getParent();
    return new QuickObjectCSOEditorBuilder(qm.getSimulation(), qm);
  }

  public void setDefaultInterfaceConditions(Interface iface, InterfaceType interfaceType)
  {
  }
}
