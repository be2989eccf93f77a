/*
 * Rebuilds this physics bucket panel for extract volume regions. Asking to rebuild for a region
 * type runs a simulation-locked task. The task pulls that region type's physics and stores its
 * first bucket in _bucket. When the task finishes, it clears the panel and rebuilds its contents
 * from that bucket.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarOperation;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QPPhysicsInfo;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPhysicsManager;

public class ExtractVolumePhysicsBucketPanel extends QPPhysicsBucketPanel {

  public ExtractVolumePhysicsBucketPanel(
      Vector<QuickPart> qp,
      QuickPhysicsManager physMan,
      PhysicsBucket bucket,
      Vector<PhysicsRegionType> regionTypes,
      SimulationProcessObject simObj) {
    super(qp, physMan, bucket, regionTypes, simObj);
  }

  @Override
  public void rebuildPanelForRegion(PhysicsRegionType type) {
    // The outer panel itself is passed as the panel that the task rebuilds when it finishes.
    RePullShadowPhysicsTask task =
        new RePullShadowPhysicsTask(this, type, getPhysicsManager(), getSimulationProcessObject());
    task.execute();
    getChangeObservable().notifyObservers(this);
  }

  @StarOperation(title = "Pull Physics Info")
  protected class RePullShadowPhysicsTask extends SimulationLockOperation {
    QuickPhysicsManager _physMan;
    PhysicsRegionType _type;
    QuickPhysicsBucketPanel _panel;

    public RePullShadowPhysicsTask(
        QuickPhysicsBucketPanel panel,
        PhysicsRegionType type,
        QuickPhysicsManager physMan,
        SimulationProcessObject spo) {
      super(spo);
      _panel = panel;
      _physMan = physMan;
      _type = type;
    }

    public void performAction() {
      Vector<QPPhysicsInfo> info = _physMan.pullExtractVolumeRegionPhysics(_type);
      // Only the first bucket of the first pulled info is kept, so the pull must return at least
      // one info holding at least one bucket; firstElement throws on an empty Vector.
      _bucket = (PhysicsBucket) info.firstElement().getBuckets().firstElement();
    }

    @Override
    public void finish() {
      super.finish();
      _panel.removeAll();
      _panel.buildPanelFromBucket(false);
      _panel.setShouldUpdateAllValues(true);
    }
  }
}
