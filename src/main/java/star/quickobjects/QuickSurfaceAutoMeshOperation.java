/*
 * Resurfacer flavour of the quick auto mesh operation; it adds only a key-based constructor and
 * display labels to its base class.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Resurfacer Auto Mesh Operation", hint = "Resurfacer auto mesh operation")
public class QuickSurfaceAutoMeshOperation extends QuickAutoMeshOperation {
  public QuickSurfaceAutoMeshOperation(ClientServerObjectKey key) {
    super(key);
  }
}
