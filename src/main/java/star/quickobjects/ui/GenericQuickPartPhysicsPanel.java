/*
 * Physics panel for a generic quick part edit panel; passes true to its base.
 */
package star.quickobjects.ui;

public class GenericQuickPartPhysicsPanel extends QuickPartPhysicsPanel {

  public GenericQuickPartPhysicsPanel(GenericQuickPartPanel panel) {
    super(panel, true);
  }
}
