// Stand-in for the host: the data flavors that the render window accepts when objects are dropped on it.
package star.base.neo.ui;

import java.awt.datatransfer.DataFlavor;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DataFlavorRegistry
{
  private static final Set<DataFlavor> RENDER_WINDOW_FLAVORS = new LinkedHashSet<DataFlavor>();
  private static final Set<DataFlavor> RENDER_WINDOW_MULTI_FLAVORS = new LinkedHashSet<DataFlavor>();

  private DataFlavorRegistry()
  {
  }

  /** The render window accepts one object of this flavor. */
  public static synchronized void registerRenderWindowDataFlavor(DataFlavor flavor)
  {
    RENDER_WINDOW_FLAVORS.add(flavor);
  }

  /** The render window accepts several objects of this flavor at once. */
  public static synchronized void registerRenderWindowMultiFlavor(DataFlavor flavor)
  {
    RENDER_WINDOW_MULTI_FLAVORS.add(flavor);
  }
}
