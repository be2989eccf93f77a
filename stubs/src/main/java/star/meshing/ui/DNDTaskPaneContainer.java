// Stand-in for the host: a container of task panes, stacked in the order they are added.
package star.meshing.ui;

import org.jdesktop.swingx.JXTaskPaneContainer;

public class DNDTaskPaneContainer extends JXTaskPaneContainer
{
  public void addTaskPane(DNDTaskPane pane)
  {
    add(pane);
  }
}
