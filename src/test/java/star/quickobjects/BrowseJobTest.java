/*
 * Checks that loading the module into a new simulation and browsing its tree work. The first test
 * listens to the simulation's journal before the first manager lookup, so it can count the load
 * line, then walks the manager node's subtree and looks for each expected node class by simple
 * name. The second shows the simulation in a frame, expands the parts node on the Swing thread,
 * and runs the collapse action with the manager node selected; the frame is disposed even when an
 * assertion fails.
 */
package star.quickobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoJournal;
import star.common.Simulation;
import star.coremodule.StarBeanTreeView;
import star.quickobjects.actions.QuickCollapseTreeAction;
import start.Start;

/** Job 1: load the module into a simulation and browse it. */
public class BrowseJobTest
{
  @Test
  public void loadIsJournalledOnceAndEveryManagerHasItsNode()
  {
    // The load is journalled by the first lookup, after the start's main listens to the journal.
    Simulation sim = Start.createSimulation();
    List<String> printed = new ArrayList<String>();
    // Registered before getManager, because the load line is written by the first lookup and would
    // otherwise be missed.
    NeoJournal.getJournal(sim).addListener(printed::add);
    QuickManager qm = QuickManager.getManager(sim);
    // A second lookup must return the same manager and must not journal another load.
    assertTrue(QuickManager.getManager(sim) == qm);
    int loads = 0;
    for (String line : printed)
    {
      // Counts lines ending in StartQuickManager's load text; exactly one is expected.
      loads += line.endsWith(".get(StartQuickManager.class);") ? 1 : 0;
    }
    assertEquals(1, loads);

    List<String> nodes = new ArrayList<String>();
    collect(qm.getManagerNode(), nodes);
    for (String expected : new String[] {"QuickSetupManagerNode", "QuickPhysicsManagerNode",
      "QuickUnitsNode", "QuickSolverSettingsNode", "QuickParametersNode",
      "ConstructionObjectManagerNode", "ConstructionObjectNode", "QuickPartManagerNode",
      "QuickPartWithDefinitionNode", "QuickMeshOperationNode", "QuickCustomMeshControlManagerNode",
      "QuickSurfaceCustomMeshControlNode", "QuickVolumeCustomMeshControlNode", "QuickSceneManagerNode",
      "QuickSceneObjectNode", "QuickSceneDrawableItemNode", "QuickSceneAnnotationNode",
      "QuickPostDataManagerNode", "QuickDerivedDataItemNode", "QuickPostReportNode", "QuickPostDataPlotNode"})
    {
      assertTrue(expected + " in " + nodes, nodes.contains(expected));
    }
  }

  @Test
  public void collapseTreeLeavesOnlyTheManagerOpen() throws Exception
  {
    Simulation sim = Start.createSimulation();
    QuickManager qm = QuickManager.getManager(sim);
    JFrame frame = Start.show(sim);
    try
    {
      StarBeanTreeView tree = qm.getManagerNode().getTreeView();
      Node parts = qm.getManagerNode().getChildren().findChild("QuickParts");
      SwingUtilities.invokeAndWait(() -> tree.expandNode(parts));
      // An empty task queued after the expand runs only once the events the expand posted have
      // been handled.
      SwingUtilities.invokeAndWait(() -> { });
      assertTrue(tree.isExpanded(parts));

      Start.Selection.select(qm.getManagerNode());
      SwingUtilities.invokeAndWait(() -> SystemAction.get(QuickCollapseTreeAction.class).performAction());
      SwingUtilities.invokeAndWait(() -> { });
      assertFalse(tree.isExpanded(parts));
      assertTrue(tree.isExpanded(qm.getManagerNode()));
    }
    finally
    {
      frame.dispose();
    }
  }

  private static void collect(Node node, List<String> names)
  {
    names.add(node.getClass().getSimpleName());
    // getNodes(true) asks for the full child list, so children built lazily are included in the
    // walk.
    for (Node child : node.getChildren().getNodes(true))
    {
      collect(child, names);
    }
  }
}
