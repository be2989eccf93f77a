// Stand-in for the host: a collapsible task pane that the user can drag to another place in its container.
package star.meshing.ui;

import org.jdesktop.swingx.JXTaskPane;

public abstract class DNDTaskPane extends JXTaskPane
{
  /** The key under which the pane's place in its container is remembered. */
  public abstract String getPersistenceKey();
}
