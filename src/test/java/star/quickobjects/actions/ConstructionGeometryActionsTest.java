/*
 * Drives a CAD import into construction geometry the way a user reaches it. The test finds the
 * construction object manager node among the quick manager's children, selects it, and checks that
 * the import action is in its context menu. It then passes a chosen file to the action's chooser
 * callback. Finally it checks that both the command sent to the server and the last journal line
 * carry the file name, the repair check off and the remove-redundant-topology option on.
 */
package star.quickobjects.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.common.Simulation;
import star.quickobjects.QuickManager;
import start.Start;

/** Job 3: a CAD file imported into construction geometry, as the file chooser hands it on. */
public class ConstructionGeometryActionsTest
{
  @Test
  public void importCadFileChosen()
  {
    Simulation sim = Start.createSimulation();
    Node comNode = null;
    // The last child whose class has that simple name wins; if none matches, comNode stays null
    // and the select and getActions calls below fail.
    for (Node n : QuickManager.getManager(sim).getManagerNode().getChildren().getNodes(true))
      if (n.getClass().getSimpleName().equals("ConstructionObjectManagerNode"))
        comNode = n;
    Start.Selection.select(comNode);
    ImportCadIntoConstructionAction action = SystemAction.get(ImportCadIntoConstructionAction.class);
    assertTrue(Arrays.asList(comNode.getActions(true)).contains(action));

    // What performAction does, with the file that the user picks in the chooser.
    action.createFileChooser();
    action._removeRedundantTopology.setSelected(true);
    action.fileSelected(new File("/data/board.stp"));
    // last gives the most recent command sent under that name, so only this import's arguments are
    // read.
    NeoProperty args = sim.getObjectRegistry().getServer().last("ImportCadIntoConstructionObjects").args;
    // The repair flag was never set, so it is expected false, while the option set on the chooser
    // comes through as true.
    assertEquals(Arrays.asList("/data/board.stp", false, true),
      Arrays.asList(args.get("filename"), args.get("repairBodyCheck"), args.get("removeRedundantTopology")));
    String last = NeoJournal.getJournal(sim).getLines().get(NeoJournal.getJournal(sim).getLines().size() - 1);
    assertTrue(last, last.endsWith(".importCadFile(\"/data/board.stp\", false, true);"));
    // Selecting with no nodes leaves the shared selection empty for whatever runs next.
    Start.Selection.select();
  }
}
