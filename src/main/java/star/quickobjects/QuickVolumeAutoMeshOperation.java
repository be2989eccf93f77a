/*
 * Trimmer flavour of the quick auto mesh operation; the custom mesh controls compare their auto
 * mesh base against the fluid volume operation, which has this type.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Trimmer Auto Mesh Operation", hint = "Trimmer auto mesh operation")
public class QuickVolumeAutoMeshOperation extends QuickAutoMeshOperation {
  public QuickVolumeAutoMeshOperation(ClientServerObjectKey key) {
    super(key);
  }
}
