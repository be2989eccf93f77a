package start;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.StandInServer;
import star.cadmodeler.BlockPrimitiveFeature;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.CylinderPrimitiveFeature;
import star.common.Dimensions;
import star.common.PartSurfaceGroup;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.meshing.CustomMeshControl;
import star.meshing.CustomMeshControlGroup;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.VolumeCustomMeshControl;
import star.quickobjects.BlockDefinition;
import star.quickobjects.BlockFeature;
import star.quickobjects.ConstructionObjectDefinitionManager;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.CylinderDefinition;
import star.quickobjects.CylinderFeature;
import star.quickobjects.GenericQuickPartDefinition;
import star.quickobjects.QuickCustomMeshControlManager;
import star.quickobjects.QuickDerivedDataItemManager;
import star.quickobjects.QuickDerivedDataPointProbe;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickMeshOperationManager;
import star.quickobjects.QuickObjectGroup;
import star.quickobjects.QuickPartDefinitionManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPartSurfaceManager;
import star.quickobjects.QuickPlotManager;
import star.quickobjects.QuickPostDataManager;
import star.quickobjects.QuickPostDataPlot;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneAnnotationManager;
import star.quickobjects.QuickSceneDrawableItemManager;
import star.quickobjects.QuickSceneDrawableSection;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.QuickSetupManager;
import star.quickobjects.QuickSimulationIterator;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.quickobjects.SolidBodyConstructionObject;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickManagerInteractor;
import star.vis.Scene;
import start.ui.StartQuickManagerNode;

/**
 * The start: does the host's part. It makes a simulation holding quick objects as the host's
 * server would when such a simulation is loaded, and opens a window like the host's: the module's
 * explorer tree beside the current scene's widget-panel area. A create command is answered by
 * making the named object of that kind; nothing else that the server computes is imitated.
 */
public class Start
{
  /** The selection of the start's window, as the actions' global context reads it. */
  public static class Selection implements ContextGlobalProvider
  {
    private static final SelectionLookup LOOKUP = new SelectionLookup();

    public Lookup createGlobalContext()
    {
      return LOOKUP;
    }

    /** The nodes become the selection: the nodes themselves and what their lookups hold. */
    public static void select(Node... nodes)
    {
      Lookup[] lookups = new Lookup[nodes.length + 1];
      for (int i = 0; i < nodes.length; i++)
      {
        lookups[i] = nodes[i].getLookup();
      }
      lookups[nodes.length] = Lookups.fixed((Object[]) nodes);
      LOOKUP.select(lookups);
    }
  }

  private static class SelectionLookup extends ProxyLookup
  {
    void select(Lookup[] lookups)
    {
      setLookups(lookups);
    }
  }

  /** Makes a simulation with the caller's quick manager and a few objects under each manager. */
  public static Simulation createSimulation()
  {
    ObjectRegistry registry = new ObjectRegistry();
    Simulation sim = registry.create(Simulation.class, "Simulation", (ClientServerObject) null);
    units(sim, "m", 1.0, 1, 0);
    units(sim, "mm", 0.001, 1, 0);
    units(sim, "radian", 1.0, 0, 1);
    units(sim, "deg", Math.PI / 180.0, 0, 1);
    sim.getCoordinateSystemManager().getLabCoordinateSystem();

    QuickManager qm = registry.create(StartQuickManager.class, "QuickManager", sim);
    registry.create(QuickSimulationIterator.class, "QuickSimulationIterator", qm);
    registry.create(QuickSetupManager.class, "QuickSetupManager", qm);
    registry.create(StartQuickPhysicsManager.class, "QuickPhysicsManager", qm);
    registry.create(CadModel.class, "CadModel", qm);
    registry.create(Scene.class, "Scene", qm);

    ConstructionObjectManager com = registry.create(ConstructionObjectManager.class, "ConstructionObjects", qm);
    registry.create(ConstructionObjectDefinitionManager.class, "ConstructionObjectDefinitionManager", com);
    SolidBodyConstructionObject block = registry.create(SolidBodyConstructionObject.class, "Block", com);
    BlockDefinition blockDef = registry.create(BlockDefinition.class, "ConstructionObjectDefinition", block);
    BlockFeature blockFeature = registry.create(BlockFeature.class, "QuickGeometryObjectFeature", blockDef);
    BlockPrimitiveFeature blockPrimitive = registry.create(BlockPrimitiveFeature.class, "BlockPrimitive", blockFeature);
    length(blockPrimitive, "Length", 0.1);
    length(blockPrimitive, "Width", 0.05);
    length(blockPrimitive, "Height", 0.02);
    SolidBodyConstructionObject cylinder = registry.create(SolidBodyConstructionObject.class, "Cylinder", com);
    CylinderDefinition cylinderDef = registry.create(CylinderDefinition.class, "ConstructionObjectDefinition", cylinder);
    CylinderFeature cylinderFeature = registry.create(CylinderFeature.class, "QuickGeometryObjectFeature", cylinderDef);
    CylinderPrimitiveFeature cylinderPrimitive = registry.create(CylinderPrimitiveFeature.class, "CylinderPrimitive", cylinderFeature);
    length(cylinderPrimitive, "Radius", 0.01);
    length(cylinderPrimitive, "Height", 0.03);

    QuickPartManager parts = registry.create(QuickPartManager.class, "QuickParts", qm);
    registry.create(QuickPartDefinitionManager.class, "QuickPartDefinitionManager", parts);
    // A part's proxy reads its definition and surfaces when it is made: the server holds them first.
    ClientServerObjectKey part = registry.newKey("Board", parts.getObjectKey());
    registry.create(GenericQuickPartDefinition.class, "PartDef", part);
    QuickPartSurfaceManager surfaces = registry.create(QuickPartSurfaceManager.class, "QuickPartSurfaceManager", part);
    for (String name : new String[] {"Top", "Bottom"})
    {
      QuickPartSurface surface = registry.create(QuickPartSurface.class, name, surfaces);
      registry.create(PartSurfaceGroup.class, "PartSurfaces", surface);
    }
    registry.make(QuickPartInstance.class, part);

    QuickMeshOperationManager meshing = registry.create(QuickMeshOperationManager.class, "MeshOperations", qm);
    QuickMeshOperation mesh = registry.create(QuickMeshOperation.class, "Mesh", meshing);
    QuickCustomMeshControlManager controls = registry.create(QuickCustomMeshControlManager.class, "CustomControlsManager", mesh);
    control(registry.create(QuickSurfaceCustomMeshControl.class, "Surface Control", controls), SurfaceCustomMeshControl.class);
    control(registry.create(QuickVolumeCustomMeshControl.class, "Volume Control", controls), VolumeCustomMeshControl.class);

    QuickSceneManager scenes = registry.create(QuickSceneManager.class, "QuickSceneManager", qm);
    registry.create(QuickDrawableHandler.class, "QuickDrawableHandler", scenes);
    registry.create(QuickSceneObject.class, "DefaultSceneObject", scenes);
    QuickSceneDrawableItemManager items = registry.create(QuickSceneDrawableItemManager.class, "DrawableItemManager", scenes);
    registry.create(QuickSceneDrawableSection.class, "Section", items);
    QuickSceneAnnotationManager annotations = registry.create(QuickSceneAnnotationManager.class, "QuickSceneAnnotationManager", scenes);
    registry.create(QuickSceneAnnotation.class, "Title", annotations);
    // The caller's view works in the scene through the module's interactor, bound to its manager.
    ((QuickManagerInteractor) qm.getScene().getGenericInteractor()
      .getInteractor(QuickManagerInteractor.class, true)).setQuickManager(qm);

    QuickPostDataManager results = registry.create(QuickPostDataManager.class, "QuickResultsManager", qm);
    QuickDerivedDataItemManager derived = registry.create(QuickDerivedDataItemManager.class, "DerivedDataItemManager", results);
    registry.create(QuickDerivedDataPointProbe.class, "Point Probe", derived);
    QuickPostReportManager reports = registry.create(QuickPostReportManager.class, "PostReportManager", results);
    registry.create(QuickPostReport.class, "Maximum Temperature", reports);
    QuickPlotManager plots = registry.create(QuickPlotManager.class, "PlotManager", results);
    registry.create(QuickPostDataPlot.class, "Temperature Plot", plots);

    answerCreateCommands(registry.getServer());
    answerQueries(registry.getServer());
    new SimulationProcessObject(sim);
    // The simulation is open in the caller's product view.
    SimulationProcessNodeManager.getSingleton().getSimulationNode(sim)
      .setActiveMultiViewDescription(StartQuickManagerNode.VIEW);
    return sim;
  }

  /** A quick control holds the mesher's own control and the objects that it applies to. */
  private static void control(ClientServerObject quickControl, Class<? extends CustomMeshControl> kind)
  {
    ObjectRegistry registry = quickControl.getObjectRegistry();
    CustomMeshControlGroup group = registry.create(CustomMeshControlGroup.class, "Controls", quickControl);
    registry.create(kind, quickControl.getPresentationName(), group);
    registry.create(QuickObjectGroup.class, "QuickObjects", quickControl);
  }

  private static Units units(Simulation sim, String name, double conversion, int length, int angle)
  {
    Units u = sim.getObjectRegistry().create(Units.class, name, sim.getUnitsManager());
    Dimensions d = new Dimensions();
    d.setLength(length);
    d.setAngle(angle);
    u.set("Dimensions", d);
    u.set("Conversion", conversion);
    return u;
  }

  private static void length(ClientServerObject owner, String name, double value)
  {
    CadModelScalarQuantity q = owner.getObjectRegistry().create(CadModelScalarQuantity.class, name, owner);
    Simulation sim = (Simulation) owner.getRootObject();
    q.set("Value", value);
    q.set("Units", sim.getUnitsManager().getUnits("m"));
  }

  /**
   * A create command whose answer names the new object's key under the name that was sent: the
   * start makes an object of that kind where the command's target keeps such objects.
   */
  private static void answerCreateCommands(StandInServer server)
  {
    answerConstructionGeometry(server);
    answerQuickParts(server);
    answerPlacement(server);
    answerMeshingAndPhysics(server);
    answerScenesAndResults(server);
    answerSceneWork(server);
  }

  /** Jobs 2 to 4: construction geometry. */
  private static void answerConstructionGeometry(StandInServer server)
  {
  }

  /** Jobs 5 to 8: quick parts, copy and paste, the part library, part surfaces. */
  private static void answerQuickParts(StandInServer server)
  {
  }

  /** Jobs 9 to 12: extract volumes, positioning, visibility, face coordinate systems. */
  private static void answerPlacement(StandInServer server)
  {
  }

  /** Jobs 13 to 15: meshing, physics and materials, units, parameters, solver settings. */
  private static void answerMeshingAndPhysics(StandInServer server)
  {
  }

  /** Jobs 16 to 20: scenes, annotations, probes, reports and plots, summary. */
  private static void answerScenesAndResults(StandInServer server)
  {
  }

  /** Job 21: work in the 3D scene. */
  private static void answerSceneWork(StandInServer server)
  {
  }

  /**
   * Answers the queries of what the server holds for an object: the child that the start made
   * under the name the answer uses.
   */
  private static void answerQueries(StandInServer server)
  {
    server.answer("GetConstructionObjectDefinition", c -> child(c, "ConstructionObjectDefinition"));
  }

  private static NeoProperty child(StandInServer.Command c, String name)
  {
    NeoProperty answer = new NeoProperty();
    answer.put(name, c.target.getClientServerObject(name));
    return answer;
  }

  /** Opens the start's window on a new simulation. */
  public static void main(String[] args)
  {
    Simulation sim = createSimulation();
    sim.getServer().addListener(c -> System.out.println("command: " + c.name + " " + c.args));
    NeoJournal.getJournal(sim).addListener(line -> System.out.println("journal: " + line));
    SwingUtilities.invokeLater(() -> show(sim));
  }

  static JFrame show(Simulation sim)
  {
    QuickManager qm = QuickManager.getManager(sim);
    SimulationProcessNode simNode = SimulationProcessNodeManager.getSingleton().getSimulationNode(sim);
    simNode.getChildren().add(new Node[] {qm.getManagerNode()});
    ExplorerManager explorer = simNode.getSimulationView().getExplorerManager();
    explorer.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        if (ExplorerManager.PROP_SELECTED_NODES.equals(evt.getPropertyName()))
        {
          Selection.select(explorer.getSelectedNodes());
        }
      }
    });
    qm.getScene().activate();
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, simNode.getSimulationView(),
      qm.getScene().getSceneWidgetControl());
    split.setDividerLocation(320);
    JFrame frame = new JFrame("Quick objects");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(split, BorderLayout.CENTER);
    frame.setSize(new Dimension(1000, 700));
    frame.setVisible(true);
    return frame;
  }
}
