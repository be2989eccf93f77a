/*
 * Abstract geometry-object edit mode that supplies its panes, default pane positions keyed by
 * string, enter and leave hooks, and a name; toString returns that name so the mode displays by
 * it.
 */
package star.quickobjects.ui;

import java.util.Map;
import java.util.Vector;

public abstract class QuickGeometryObjectEditMode {
  public abstract Vector<QuickGeometryObjectEditPane> getPanes();
  public abstract Map<String, Integer> getPaneDefaultPositionMap();

  public abstract void leave();
  public abstract void enter();
  public abstract String getName();

  @Override
  public String toString() {
    return this.getName();
  }
}
