/*
 * Adapts a vector displayer to the quick field displayer interface. The field function is read
 * from and written to its vector display quantity. Its scene object comes from a server command
 * that receives this displayer and returns an object key. Initialization runs with journaling
 * switched off.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.vis.VectorDisplayer;

public class QuickVectorDisplayer extends VectorDisplayer implements QuickFieldDisplayer {

  public QuickVectorDisplayer(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public void setFieldFunction(FieldFunction ff) {
    getVectorDisplayQuantity().setFieldFunction(ff);
  }

  @Override
  public FieldFunction getFieldFunction() {
    return getVectorDisplayQuantity().getFieldFunction();
  }

  @Override
  public QuickSceneObject getSceneObject() {
    NeoProperty args = new NeoProperty();
    args.put("QuickFieldDisplayer", this);
    // The returned key is resolved through this object's registry and cast, so an object of
    // another type would throw a ClassCastException.
    NeoProperty response = this.execute("GetQuickFieldDisplayerSceneObject", args);
    ClientServerObjectKey newKey = response.getObjectKey("QuickSceneObject", getObjectRegistry());
    return (QuickSceneObject) newKey.getObject();
  }

  @Override
  public void initialize() {
    /*journaling is disabled while the base initialization runs*/
    NeoJournal.getJournal(getSimulation()).setJournalEnable(false);
    super.initialize();
    // Journaling is set back to enabled, not restored to whatever state it had before initialize
    // was called.
    NeoJournal.getJournal(getSimulation()).setJournalEnable(true);

  }
}
