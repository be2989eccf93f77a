/*
 * Scalar displayer used as a quick field displayer. Getting or setting the field function goes
 * through the displayer's scalar display quantity. The scene object is fetched from the server
 * with a command, and initialization runs with journaling turned off.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.vis.ScalarDisplayer;

public class QuickScalarDisplayer extends ScalarDisplayer implements QuickFieldDisplayer {

  public QuickScalarDisplayer(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public void setFieldFunction(FieldFunction ff) {
    // Passes the field function to the scalar display quantity instead of keeping it on the
    // displayer.
    getScalarDisplayQuantity().setFieldFunction(ff);
  }

  @Override
  public FieldFunction getFieldFunction() {
    return (getScalarDisplayQuantity()).getFieldFunction();
  }

  @Override
  public QuickSceneObject getSceneObject() {
    NeoProperty args = new NeoProperty();
    args.put("QuickFieldDisplayer", this);
    // The server gets this displayer under the QuickFieldDisplayer key and replies with the key of
    // the matching QuickSceneObject, which is then resolved through the object registry.
    NeoProperty response = execute("GetQuickFieldDisplayerSceneObject", args);
    ClientServerObjectKey newKey = response.getObjectKey("QuickSceneObject", getObjectRegistry());
    return (QuickSceneObject) newKey.getObject();

  }

  @Override
  public void initialize() {
    // Journaling is switched off so the setter calls made during super.initialize() are not
    // recorded; it is switched back on afterwards.
    NeoJournal.getJournal(getSimulation()).setJournalEnable(false);
    super.initialize();
    NeoJournal.getJournal(getSimulation()).setJournalEnable(true);
  }

}
