package start;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

import star.base.neo.BoundedScalarRange;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournal;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.ScalarRange;
import star.base.neo.StandInServer;
import star.base.neo.StringVector;
import star.cadmodeler.BlockPrimitiveFeature;
import star.cadmodeler.Body;
import star.cadmodeler.BodyLinearPatternMerge;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.CylinderPrimitiveFeature;
import star.cadmodeler.Edge;
import star.cadmodeler.Face;
import star.cadmodeler.LengthDimension;
import star.cadmodeler.RadiusDimension;
import star.cadmodeler.SolidModelManager;
import star.common.ArrayPhysicalQuantityInput;
import star.common.Boundary;
import star.common.BoundaryManager;
import star.common.BoundaryType;
import star.common.BoundedScalarInput;
import star.common.ByPartProfileMethod;
import star.common.ConditionTypeManager;
import star.common.ConstantScalarProfileMethod;
import star.common.ConstantVectorProfileMethod;
import star.common.Dimensions;
import star.common.FieldFunction;
import star.common.FieldFunctionTypeOption;
import star.common.FileTable;
import star.common.FilterModel;
import star.common.GeometryObjectGroup;
import star.common.GeometryPart;
import star.common.GeometryPartGroup;
import star.common.MonitorPlot;
import star.common.PartSurface;
import star.common.PartSurfaceGroup;
import star.common.PhysicsParameter;
import star.common.PolynomialInput;
import star.common.PrincipalTensorProfileMethod;
import star.common.Profile;
import star.common.ProfileManager;
import star.common.ProxyProfile;
import star.common.Region;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarProfile;
import star.common.Simulation;
import star.common.StepStoppingCriterion;
import star.common.Units;
import star.common.UserUnits;
import star.common.VectorPhysicalQuantity;
import star.common.VectorProfile;
import star.common.XYPlot;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;
import star.flow.FanCurvePolynomialLeaf;
import star.flow.FanCurveTableLeaf;
import star.locale.annotation.StarBean;
import star.coremodule.SimulationProcessObject;
import star.material.ConstantMaterialPropertyMethod;
import star.material.DataBaseMaterial;
import star.material.DataBaseMaterialPhase;
import star.material.GasComponent;
import star.material.LiquidComponent;
import star.material.MaterialDataBase;
import star.material.MaterialDataBaseManager;
import star.material.MaterialPropertiesHolder;
import star.material.MaterialProperty;
import star.material.MaterialPropertyManager;
import star.material.SolidComponent;
import star.meshing.AutoMeshOperation;
import star.meshing.BaseSize;
import star.meshing.CustomMeshControl;
import star.meshing.CustomMeshControlGroup;
import star.meshing.PartsMinimumSurfaceSize;
import star.meshing.PartsMinimumSurfaceSizeOption;
import star.meshing.PartsTargetSurfaceSize;
import star.meshing.PartsTargetSurfaceSizeOption;
import star.meshing.SurfaceCurvature;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.SurfaceProximity;
import star.meshing.VolumeControlSize;
import star.meshing.VolumeCustomMeshControl;
import star.prismmesher.PartsCustomizePrismMesh;
import star.prismmesher.VolumeControlPrismsOption;
import star.quickobjects.BlockDefinition;
import star.quickobjects.BlockFeature;
import star.quickobjects.CadBodyDefinition;
import star.quickobjects.CadBodyFeature;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.CompositeQuickPartManager;
import star.quickobjects.ConeFrustrumDefinition;
import star.quickobjects.ConeFrustrumFeature;
import star.quickobjects.ConstructionObjectBooleanDefinition;
import star.quickobjects.ConstructionObjectBooleanFeature;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.ConstructionObjectDefinitionManager;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.ConstructionObjectPatternFeature;
import star.quickobjects.CylinderDefinition;
import star.quickobjects.CylinderFeature;
import star.quickobjects.GenericQuickPartDefinition;
import star.quickobjects.LibraryQuickPart;
import star.quickobjects.LibraryQuickPartManager;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.PrimaryPlacementFeature;
import star.quickobjects.QuickCustomMeshControlManager;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.QuickDerivedDataItemGroup;
import star.quickobjects.QuickDerivedDataItemManager;
import star.quickobjects.QuickDerivedDataLineProbe;
import star.quickobjects.QuickDerivedDataPointProbe;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickIsoPart;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickMeshOperationManager;
import star.quickobjects.QuickMonitorPlot;
import star.quickobjects.QuickObjectGroup;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartCutout;
import star.quickobjects.QuickPartDefinitionManager;
import star.quickobjects.QuickPartGroup;
import star.quickobjects.QuickPartImprint;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartLibrary;
import star.quickobjects.QuickPartLibraryManager;
import star.quickobjects.QuickPartManager;
import star.quickobjects.QuickPartSubtract;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPartSurfaceManager;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.QuickPlotManager;
import star.quickobjects.QuickPostDataManager;
import star.quickobjects.QuickPostDataPlot;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.QuickRegionData;
import star.quickobjects.QuickRegionDataManager;
import star.quickobjects.QuickReportItemGroup;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneAnnotationManager;
import star.quickobjects.QuickSceneDrawableIsoSurface;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.QuickSceneDrawableItemManager;
import star.quickobjects.QuickSceneDrawableSection;
import star.quickobjects.QuickSceneDrawableStreamlines;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.QuickSetupManager;
import star.quickobjects.QuickSimulationIterator;
import star.quickobjects.QuickSurfaceAutoMeshOperation;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeAutoMeshOperation;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.quickobjects.RegularPlacementFeature;
import star.quickobjects.SheetBodyCircleDefinition;
import star.quickobjects.SheetBodyCircleFeature;
import star.quickobjects.SheetBodyConstructionObject;
import star.quickobjects.SheetBodyConstructionObjectPatternDefinition;
import star.quickobjects.SheetBodyDefinition;
import star.quickobjects.SheetBodyRectangleDefinition;
import star.quickobjects.SheetBodyRectangleFeature;
import star.quickobjects.SimpleSolidBodyDefinition;
import star.quickobjects.SolidBodyConstructionObject;
import star.quickobjects.SolidBodyConstructionObjectPatternDefinition;
import star.quickobjects.SphereDefinition;
import star.quickobjects.SphereFeature;
import star.quickobjects.vis.ConstructionObjectCadEdge;
import star.quickobjects.vis.ConstructionObjectCadFace;
import star.quickobjects.vis.ConstructionObjectCadVertex;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickGeometryObjectCadEdgeManager;
import star.quickobjects.vis.QuickGeometryObjectCadFaceManager;
import star.quickobjects.vis.QuickGeometryObjectCadVertexManager;
import star.quickobjects.vis.QuickPartCadEdge;
import star.quickobjects.vis.QuickPartCadFace;
import star.quickobjects.vis.QuickPartCadVertex;
import star.quickobjects.vis.QuickVisObject;
import star.resurfacer.ResurfacerAutoMesher;
import star.resurfacer.VolumeControlResurfacerSizeOption;
import star.quickobjects.vis.QuickManagerInteractor;
import star.quickobjects.vis.SelectQuickPartState;
import star.vis.Annotation;
import star.vis.AnnotationProp;
import star.vis.LinePart;
import star.vis.MultiIsoValue;
import star.vis.MultiRangeIsoValue;
import star.vis.PointPart;
import star.vis.Scene;
import star.vis.SingleIsoValue;
import start.ui.StartQuickManagerNode;

import static java.util.stream.Collectors.toList;

/**
 * The start: does the host's part. It makes a simulation holding quick objects as the host's
 * server would when such a simulation is loaded, and opens a window like the host's: the module's
 * explorer tree beside the current scene's widget-panel area. A create command is answered by
 * making the named object of that kind; of what else the server computes, only the measures of
 * the geometry that the start holds (the box of parts, alignment, angle, distance) are worked out.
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

  /**
   * The host platform's dialog displayer: a dialog with the descriptor's message and its options
   * as buttons; a button sets the descriptor's value and closes the dialog.
   */
  public static class Dialogs extends DialogDisplayer
  {
    public Object notify(NotifyDescriptor descriptor)
    {
      build(descriptor).setVisible(true);
      return descriptor.getValue();
    }

    public Dialog createDialog(DialogDescriptor descriptor)
    {
      return build(descriptor);
    }

    private static JDialog build(NotifyDescriptor d)
    {
      boolean modal = !(d instanceof DialogDescriptor) || ((DialogDescriptor) d).isModal();
      JDialog dialog = new JDialog((Frame) null, d.getTitle(), modal);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      JPanel buttons = new JPanel();
      for (Object option : d.getOptions() != null ? d.getOptions() : standardOptions(d.getOptionType()))
      {
        JButton button = option instanceof JButton ? (JButton) option : new JButton(label(option));
        button.addActionListener(e -> {
          d.setValue(option);
          dialog.dispose();
        });
        buttons.add(button);
      }
      Object message = d.getMessage();
      dialog.getContentPane().add(message instanceof Component ? (Component) message
        : new JLabel(String.valueOf(message)), BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.pack();
      return dialog;
    }

    private static Object[] standardOptions(int type)
    {
      switch (type)
      {
        case NotifyDescriptor.OK_CANCEL_OPTION:
          return new Object[] {NotifyDescriptor.OK_OPTION, NotifyDescriptor.CANCEL_OPTION};
        case NotifyDescriptor.YES_NO_OPTION:
          return new Object[] {NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION};
        case NotifyDescriptor.YES_NO_CANCEL_OPTION:
          return new Object[] {NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION, NotifyDescriptor.CANCEL_OPTION};
        default:
          return new Object[] {NotifyDescriptor.OK_OPTION};
      }
    }

    private static String label(Object option)
    {
      return option == NotifyDescriptor.OK_OPTION ? "OK" : option == NotifyDescriptor.YES_OPTION ? "Yes"
        : option == NotifyDescriptor.NO_OPTION ? "No" : option == NotifyDescriptor.CANCEL_OPTION ? "Cancel"
        : option == NotifyDescriptor.CLOSED_OPTION ? "Close" : String.valueOf(option);
    }
  }

  /** A wall boundary: each kind of condition is a class of its own, shown by its bean name. */
  @StarBean(display = "Wall")
  public static class Wall extends BoundaryType
  {
    public Wall(ClientServerObjectKey key)
    {
      super(key);
    }
  }

  /** A fan boundary. */
  @StarBean(display = "Fan")
  public static class Fan extends BoundaryType
  {
    public Fan(ClientServerObjectKey key)
    {
      super(key);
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
    units(sim, "", 1.0, 0, 0);
    sim.getCoordinateSystemManager().getLabCoordinateSystem();

    QuickManager qm = registry.create(StartQuickManager.class, "QuickManager", sim);
    registry.create(QuickSimulationIterator.class, "QuickSimulationIterator", qm);
    registry.create(QuickSetupManager.class, "QuickSetupManager", qm);
    // The simulation's step limit, which the solver settings edit.
    registry.create(StepStoppingCriterion.class, "Maximum Steps", sim.getSolverStoppingCriterionManager())
      .setMaximumNumberSteps(1000);
    registry.create(StartQuickPhysicsManager.class, "QuickPhysicsManager", qm);
    // The quick manager refers to its 3D-CAD model, which the simulation's solid model manager holds.
    CadModel cadModel = registry.create(CadModel.class, "CadModel",
      registry.create(SolidModelManager.class, "SolidModelManager", sim));
    registry.create(Body.class, "Body 1", cadModel);
    qm.set("CadModel", cadModel);
    registry.create(Scene.class, "Scene", qm);
    // The part libraries that the server keeps.
    QuickPartLibraryManager libraries = registry.create(QuickPartLibraryManager.class, "QuickPartLibraries", qm);
    libraries.set("StarDataHome", System.getProperty("java.io.tmpdir"));
    libraries.set("LoadPath", "");

    ConstructionObjectManager com = registry.create(ConstructionObjectManager.class, "ConstructionObjects", qm);
    registry.create(ConstructionObjectDefinitionManager.class, "ConstructionObjectDefinitionManager", com);
    SolidBodyConstructionObject block = registry.create(SolidBodyConstructionObject.class, "Block", com);
    BlockDefinition blockDef = registry.create(BlockDefinition.class, "ConstructionObjectDefinition", block);
    BlockFeature blockFeature = registry.create(BlockFeature.class, "QuickGeometryObjectFeature", blockDef);
    BlockPrimitiveFeature blockPrimitive = registry.create(BlockPrimitiveFeature.class, "BlockPrimitive", blockFeature);
    length(blockPrimitive, "Length", 0.1);
    length(blockPrimitive, "Width", 0.05);
    length(blockPrimitive, "Height", 0.02);
    placement(sim, registry.create(PrimaryPlacementFeature.class, "ConstructionPlacementFeature", block));
    SolidBodyConstructionObject cylinder = registry.create(SolidBodyConstructionObject.class, "Cylinder", com);
    CylinderDefinition cylinderDef = registry.create(CylinderDefinition.class, "ConstructionObjectDefinition", cylinder);
    CylinderFeature cylinderFeature = registry.create(CylinderFeature.class, "QuickGeometryObjectFeature", cylinderDef);
    CylinderPrimitiveFeature cylinderPrimitive = registry.create(CylinderPrimitiveFeature.class, "CylinderPrimitive", cylinderFeature);
    length(cylinderPrimitive, "Radius", 0.01);
    length(cylinderPrimitive, "Height", 0.03);
    placement(sim, registry.create(PrimaryPlacementFeature.class, "ConstructionPlacementFeature", cylinder));

    QuickPartManager parts = registry.create(QuickPartManager.class, "QuickParts", qm);
    registry.create(QuickPartDefinitionManager.class, "QuickPartDefinitionManager", parts);
    // A library that the server has loaded from a folder directly under its data home, holding one part.
    QuickPartLibrary library = registry.create(QuickPartLibrary.class, "ElectronicsParts", libraries);
    library.set("FullName", new File(System.getProperty("java.io.tmpdir"), "ElectronicsParts").getPath());
    LibraryQuickPart libraryPart = registry.create(LibraryQuickPart.class, "Heat Sink",
      registry.create(LibraryQuickPartManager.class, "LibraryQuickParts", library));
    libraryPart.set("Index", 0);
    libraryPart.set("PartType", 0);
    libraryPart.set("TagName", "fins");
    libraryPart.set("IsIdfPart", false);
    interactions(quickPart(sim, parts, block, "Board", "Default", "Top", "Bottom"));
    // A composite part keeps its parts in a manager of its own, which names its parent part and
    // whose keys the server lists.
    ClientServerObjectKey assembly = registry.newKey("Assembly", parts.getObjectKey());
    CompositeQuickPartManager assemblyParts = registry.create(CompositeQuickPartManager.class, "ChildQuickParts", assembly);
    assemblyParts.set("Parent", assembly);
    ClientServerObjectKey inner = registry.newKey("Inner", assemblyParts.getObjectKey());
    CompositeQuickPartManager innerParts = registry.create(CompositeQuickPartManager.class, "ChildQuickParts", inner);
    innerParts.set("Parent", inner);
    innerParts.set("Keys", new Vector<Object>(Arrays.asList(quickPart(sim, innerParts, cylinder, "Pin", "Default"))));
    assemblyParts.set("Keys", new Vector<Object>(Arrays.asList(registry.make(CompositeQuickPart.class, inner),
      quickPart(sim, assemblyParts, cylinder, "Chip", "Default", "Lid"))));
    registry.make(CompositeQuickPart.class, assembly);
    // A part of the caller's own kind, placed at the origin, with no geometry yet.
    ClientServerObjectKey spreader = registry.newKey("Heat Spreader", parts.getObjectKey());
    registry.create(StartQuickPartDefinition.class, "PartDef", spreader);
    registry.create(GeometryPartGroup.class, "GeometryParts", spreader);
    registry.create(QuickPartSurfaceManager.class, "QuickPartSurfaceManager", spreader);
    placement(sim, registry.create(RegularPlacementFeature.class, "PlacementFeature", spreader));
    registry.make(QuickPartInstance.class, spreader);
    // The physics set up on the board's and the chip's regions, as the server holds it when a
    // simulation with physics is loaded: the solid kind's region (the board's), and the values of
    // each region's bucket, a solid material and a heat source given by part.
    Units watt = units(sim, "W", 1.0, 0, 0);
    Dimensions power = new Dimensions();
    power.setPower(1);
    watt.set("Dimensions", power);
    MaterialPropertiesHolder solid = registry.create(MaterialPropertiesHolder.class, "Solid", sim);
    solid.set("DataBaseMaterialPhase", DataBaseMaterialPhase.Type.SOLID.ordinal());
    SolidComponent aluminum = registry.create(SolidComponent.class, "Aluminum", solid);
    // A second solid material the simulation holds, offered by the material selectors.
    registry.create(SolidComponent.class, "Copper", solid);
    forSelectors(sim, com);
    QuickRegionData solidKind = registry.create(QuickRegionData.class, "Solid",
      registry.create(QuickRegionDataManager.class, "RegionDataManager", qm.getQuickPhysicsManager()));
    solidKind.set("Region", sim.getRegionManager().getClientServerObject("Board"));
    solidKind.set("RegionType", PhysicsRegionType.SOLID_REGION.ordinal());
    // The kind's default region, whose values the server gives a new part of that kind.
    Region shadow = registry.create(Region.class, "ShadowRegion", solidKind);
    for (Region region : new Region[] {(Region) sim.getRegionManager().getClientServerObject("Board"),
      (Region) sim.getRegionManager().getClientServerObject("Chip"), shadow})
    {
      ProfileManager proxies = registry.create(ProfileManager.class, "ProfileManager", registry.create(
        ByPartProfileMethod.class, "ByPartProfileMethod", registry.create(ScalarProfile.class, "Heat Source", region)));
      ProxyProfile proxy = registry.create(ProxyProfile.class, region.getPresentationName(), proxies);
      registry.create(ScalarPhysicalQuantity.class, "Quantity",
        registry.create(ConstantScalarProfileMethod.class, "ConstantScalarProfileMethod", proxy)).setValueAndUnits(2.5, watt);
      region.set("Values", Arrays.asList(aluminum, proxy));
    }
    // The chip's region also holds a conductivity given by part, as a principal tensor: its three
    // principal values and its first two axes.
    Units conductivity = units(sim, "W/m-K", 1.0, -1, 0);
    conductivity.getDimensions().setPower(1);
    conductivity.getDimensions().setTemperature(-1);
    materialDataBase(sim);
    Region chipRegion = (Region) sim.getRegionManager().getClientServerObject("Chip");
    PrincipalTensorProfileMethod tensor = registry.create(PrincipalTensorProfileMethod.class, "PrincipalTensorProfileMethod",
      registry.create(ProxyProfile.class, "Chip", registry.create(ProfileManager.class, "ProfileManager", registry.create(
        ByPartProfileMethod.class, "ByPartProfileMethod", registry.create(Profile.class, "Thermal Conductivity", chipRegion)))));
    for (String principal : new String[] {"XProfile", "YProfile", "ZProfile"})
    {
      registry.create(ScalarPhysicalQuantity.class, "Quantity", registry.create(ConstantScalarProfileMethod.class,
        "ConstantScalarProfileMethod", registry.create(ScalarProfile.class, principal, tensor))).setValueAndUnits(200.0, conductivity);
    }
    for (String axis : new String[] {"XAxis", "YAxis"})
    {
      registry.create(VectorPhysicalQuantity.class, "Quantity", registry.create(ConstantVectorProfileMethod.class,
        "ConstantVectorProfileMethod", registry.create(VectorProfile.class, axis, tensor)))
        .set("Value", new DoubleVector(axis.equals("XAxis") ? new double[] {1.0, 0.0, 0.0} : new double[] {0.0, 1.0, 0.0}));
    }
    Vector<Object> chipValues = new Vector<Object>((java.util.List<?>) chipRegion.getProperty("Values"));
    chipValues.add(tensor.getProfile());
    chipRegion.set("Values", chipValues);
    // The board's top surface lies in a wall boundary of the board's region, whose heat flux is
    // given by part surface.
    units(sim, "W/m^2", 1.0, -2, 0).getDimensions().setPower(1);
    ClientServerObject topSurface = sim.getClientServerObject("Board").getClientServerObject("Top");
    Boundary top = registry.create(Boundary.class, "Top", registry.create(BoundaryManager.class, "Boundaries",
      sim.getRegionManager().getClientServerObject("Board")));
    top.setBoundaryType(sim.get(ConditionTypeManager.class).get(Wall.class));
    registry.create(PartSurfaceGroup.class, "PartSurfaces", top).set("Objects", Arrays.asList(topSurface));
    topSurface.set("Boundary", top);
    ProxyProfile topFlux = registry.create(ProxyProfile.class, "Top", registry.create(ProfileManager.class, "ProfileManager",
      registry.create(ByPartProfileMethod.class, "ByPartProfileMethod", registry.create(ScalarProfile.class, "Heat Flux", top))));
    registry.create(ProxyProfile.Group.class, "Group", topFlux).set("Objects", Arrays.asList(topSurface));
    registry.create(ScalarPhysicalQuantity.class, "Quantity", registry.create(ConstantScalarProfileMethod.class,
      "ConstantScalarProfileMethod", topFlux)).setValueAndUnits(500.0, sim.getUnitsManager().getUnits("W/m^2"));
    top.set("Values", Arrays.asList(topFlux));
    // The chip's lid lies in a fan boundary of the chip's region, whose fan curve is held as a
    // straight line from 500 Pa at no flow to none at 2 m^3/s.
    Units pascal = units(sim, "Pa", 1.0, -1, 0);
    pascal.getDimensions().setMass(1);
    pascal.getDimensions().setTime(-2);
    Units flow = units(sim, "m^3/s", 1.0, 3, 0);
    flow.getDimensions().setTime(-1);
    ClientServerObject lidSurface = sim.getClientServerObject("Chip").getClientServerObject("Lid");
    Boundary lid = registry.create(Boundary.class, "Lid", registry.create(BoundaryManager.class, "Boundaries", chipRegion));
    lid.setBoundaryType(sim.get(ConditionTypeManager.class).get(Fan.class));
    registry.create(PartSurfaceGroup.class, "PartSurfaces", lid).set("Objects", Arrays.asList(lidSurface));
    lidSurface.set("Boundary", lid);
    PhysicsParameter fanCurve = registry.create(PhysicsParameter.class, "Fan Curve", lid);
    registry.create(FanCurvePolynomialLeaf.class, "Fan Curve Polynomial", fanCurve).set("PolynomialInput", new PolynomialInput(
      new IntVector(new int[] {2}), new DoubleVector(new double[] {0.0, 2.0}), new DoubleVector(new double[] {500.0, -250.0}),
      new DoubleVector(), false, flow, pascal));
    lid.set("Values", Arrays.asList(fanCurve));
    // The board's bottom lies in a fan boundary of the board's region, whose fan curve is given by
    // a table read from a file, one of the two fan tables held; flow may also be given in l/s.
    units(sim, "l/s", 0.001, 3, 0).getDimensions().setTime(-1);
    FileTable[] fanTables = new FileTable[2];
    for (int i = 0; i < 2; i++)
    {
      fanTables[i] = registry.create(FileTable.class, "fan" + (i + 1) + ".csv", sim.getTableManager());
      fanTables[i].set("File", "fan" + (i + 1) + ".csv");
      fanTables[i].set("ColumnNames", new StringVector(Arrays.asList("Flow", "Pressure")));
      fanTables[i].set("Columns", Arrays.asList(new DoubleVector(new double[] {0.0, 1.0, 2.0}),
        new DoubleVector(new double[] {500.0 + 100.0 * i, 300.0, 0.0})));
    }
    ClientServerObject bottomSurface = sim.getClientServerObject("Board").getClientServerObject("Bottom");
    Boundary bottom = registry.create(Boundary.class, "Bottom", top.getParent());
    bottom.setBoundaryType(lid.getBoundaryType());
    registry.create(PartSurfaceGroup.class, "PartSurfaces", bottom).set("Objects", Arrays.asList(bottomSurface));
    bottomSurface.set("Boundary", bottom);
    PhysicsParameter fanTable = registry.create(PhysicsParameter.class, "Fan Curve", bottom);
    FanCurveTableLeaf fanTableLeaf = registry.create(FanCurveTableLeaf.class, "Fan Curve Table", fanTable);
    fanTableLeaf.setActiveTable(fanTables[0]);
    fanTableLeaf.set("ActiveTableX", "Flow");
    fanTableLeaf.set("ActiveTableP", "Pressure");
    fanTableLeaf.setActiveUnitsX(flow);
    fanTableLeaf.setActiveUnitsP(pascal);
    bottom.set("Values", Arrays.asList(fanTable));

    QuickMeshOperationManager meshing = registry.create(QuickMeshOperationManager.class, "MeshOperations", qm);
    QuickMeshOperation mesh = registry.create(QuickMeshOperation.class, "Mesh", meshing);
    QuickCustomMeshControlManager controls = registry.create(QuickCustomMeshControlManager.class, "CustomControlsManager", mesh);
    // The quick mesh operation runs a surface, a solids and a fluid mesher with their default
    // values; the surface mesher's resurfacer refines in gaps and on curvature.
    QuickSurfaceAutoMeshOperation surfaceMesher = mesher(registry.create(QuickSurfaceAutoMeshOperation.class, "SurfaceAutoMesher", mesh));
    registry.create(ResurfacerAutoMesher.class, "Resurfacer", surfaceMesher.getMeshers());
    surfaceMesher.getDefaultValues().get(SurfaceProximity.class).setNumPointsInGap(2.0);
    surfaceMesher.getDefaultValues().get(SurfaceCurvature.class);
    mesher(registry.create(QuickVolumeAutoMeshOperation.class, "SolidsAutoMesher", mesh));
    mesher(registry.create(QuickVolumeAutoMeshOperation.class, "FluidAutoMesher", mesh));
    control(QuickSurfaceCustomMeshControl.class, "Surface Control", controls, SurfaceCustomMeshControl.class);
    control(QuickVolumeCustomMeshControl.class, "Volume Control", controls, VolumeCustomMeshControl.class);

    QuickSceneManager scenes = registry.create(QuickSceneManager.class, "QuickSceneManager", qm);
    registry.create(QuickDrawableHandler.class, "QuickDrawableHandler", scenes);
    registry.create(QuickSceneObject.class, "DefaultSceneObject", scenes);
    QuickSceneDrawableItemManager items = registry.create(QuickSceneDrawableItemManager.class, "DrawableItemManager", scenes);
    resultParts(registry.create(QuickSceneDrawableSection.class, "Section", items));
    QuickSceneAnnotationManager annotations = registry.create(QuickSceneAnnotationManager.class, "QuickSceneAnnotationManager", scenes);
    resultParts(registry.create(QuickSceneAnnotation.class, "Title", annotations))
      .getClientServerObject("Annotation").set("Text", "Quick objects");
    // The caller's view works in the scene through the module's interactor, bound to its manager.
    ((QuickManagerInteractor) qm.getScene().getGenericInteractor()
      .getInteractor(QuickManagerInteractor.class, true)).setQuickManager(qm);
    answerScenePicks(qm);

    QuickPostDataManager results = registry.create(StartQuickResultsManager.class, "QuickResultsManager", qm);
    QuickDerivedDataItemManager derived = registry.create(QuickDerivedDataItemManager.class, "DerivedDataItemManager", results);
    resultParts(registry.create(QuickDerivedDataPointProbe.class, "Point Probe", derived));
    QuickPostReportManager reports = registry.create(QuickPostReportManager.class, "PostReportManager", results);
    resultParts(registry.create(QuickPostReport.class, "Maximum Temperature", reports))
      .set("ReportField", registry.create(FieldFunction.class, "Temperature", sim.getFieldFunctionManager()));
    QuickPlotManager plots = registry.create(QuickPlotManager.class, "PlotManager", results);
    // The plot holds the report's field as its Y-axis field.
    resultParts(registry.create(QuickPostDataPlot.class, "Temperature Plot", plots))
      .set("YAxisFields", new Vector<Object>(Arrays.asList(sim.getFieldFunctionManager().getObject("Temperature"))));
    // What a run left, as the server holds it when such a simulation is loaded: the iteration that
    // the run reached, the report's field on each of the report's parts (one value each, held by
    // the part under the field's name) and the monitor plot that the server keeps for the report.
    sim.getSimulationIterator().set("CurrentIteration", 250);
    QuickPostReport report = reports.getObject("Maximum Temperature");
    NamedObject board = (NamedObject) parts.getClientServerObject("Board");
    NamedObject chip = (NamedObject) assemblyParts.getClientServerObject("Chip");
    board.set("Temperature", 318.0);
    chip.set("Temperature", 352.5);
    report.getReportItems().setObjects(Arrays.asList(board, chip));
    registry.create(MonitorPlot.class, "Plot", registry.create(QuickMonitorPlot.class, "Maximum Temperature Monitor Plot", results));

    answerCreateCommands(registry.getServer());
    answerQueries(registry.getServer());
    new SimulationProcessObject(sim);
    // The simulation is open in the caller's product view.
    SimulationProcessNodeManager.getSingleton().getSimulationNode(sim)
      .setActiveMultiViewDescription(StartQuickManagerNode.VIEW);
    return sim;
  }

  /** An auto-mesh operation of the quick mesh operation, with its base size. */
  private static <T extends AutoMeshOperation> T mesher(T operation)
  {
    Simulation sim = (Simulation) operation.getRootObject();
    operation.getDefaultValues().get(BaseSize.class).setValueAndUnits(0.01, sim.getUnitsManager().getUnits("m"));
    return operation;
  }

  /**
   * A quick part as the server holds it when its proxy is made: its definition (of the construction
   * object the part is made of), its geometry part in a region of its own, and its surfaces, each
   * holding the geometry part's surface of that name.
   */
  private static QuickPartInstance quickPart(Simulation sim, ClientServerObject manager, ClientServerObject shape,
    String name, String... surfaceNames)
  {
    ObjectRegistry registry = manager.getObjectRegistry();
    ClientServerObjectKey part = registry.newKey(name, manager.getObjectKey());
    registry.create(GenericQuickPartDefinition.class, "PartDef", part).set("ConstructionObject", shape);
    GeometryPart geometry = registry.create(GeometryPart.class, name, sim);
    geometry.set("Region", registry.create(Region.class, name, sim.getRegionManager()));
    registry.create(GeometryPartGroup.class, "GeometryParts", part).set("Objects", Arrays.asList(geometry));
    QuickPartSurfaceManager surfaces = registry.create(QuickPartSurfaceManager.class, "QuickPartSurfaceManager", part);
    for (String surfaceName : surfaceNames)
    {
      surface(geometry, surfaces, surfaceName);
    }
    return registry.make(QuickPartInstance.class, part);
  }

  /** A part's surface of that name, holding the geometry part's surface of that name. */
  private static void surface(GeometryPart geometry, ClientServerObject surfaces, String name)
  {
    ObjectRegistry registry = geometry.getObjectRegistry();
    PartSurface partSurface = registry.create(PartSurface.class, name, geometry);
    QuickPartSurface surface = registry.create(QuickPartSurface.class, name, surfaces);
    registry.create(PartSurfaceGroup.class, "PartSurfaces", surface).set("Objects", Arrays.asList(partSurface));
  }

  /**
   * A quick control holds the meshers' own controls (on the surface and the fluid mesher, each
   * with the conditions and sizes of its kind, prism layers from the parent) and the objects that
   * it applies to.
   */
  private static <T extends ClientServerObject> T control(Class<T> type, String name, ClientServerObject manager,
    Class<? extends CustomMeshControl> kind)
  {
    ObjectRegistry registry = manager.getObjectRegistry();
    ClientServerObjectKey key = registry.newKey(name, manager.getObjectKey());
    CustomMeshControlGroup group = registry.create(CustomMeshControlGroup.class, "Controls", key);
    QuickMeshOperation mesh = (QuickMeshOperation) manager.getParent();
    for (AutoMeshOperation mesher : new AutoMeshOperation[] {mesh.getSurfaceMeshOperation(), mesh.getFluidVolumeMeshOperation()})
    {
      CustomMeshControl c = registry.create(kind, mesher.getPresentationName(), group);
      c.set("AutoMeshBase", mesher);
      boolean surface = kind == SurfaceCustomMeshControl.class;
      for (Class<?> condition : surface
        ? new Class<?>[] {PartsTargetSurfaceSizeOption.class, PartsMinimumSurfaceSizeOption.class, PartsCustomizePrismMesh.class}
        : new Class<?>[] {VolumeControlResurfacerSizeOption.class, VolumeControlPrismsOption.class})
      {
        c.getCustomConditions().get(condition);
      }
      for (Class<?> value : surface
        ? new Class<?>[] {PartsTargetSurfaceSize.class, PartsMinimumSurfaceSize.class}
        : new Class<?>[] {VolumeControlSize.class})
      {
        c.getCustomValues().get(value);
      }
    }
    registry.create(QuickObjectGroup.class, "QuickObjects", key);
    return registry.make(type, key);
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

  /** A part's interaction features as the server holds them: nothing subtracted, cut out or imprinted. */
  private static void interactions(ClientServerObject part)
  {
    ObjectRegistry registry = part.getObjectRegistry();
    registry.create(GeometryObjectGroup.class, "Subtractions", registry.create(QuickPartSubtract.class, "SubtractFeature", part));
    QuickPartCutout cutout = registry.create(QuickPartCutout.class, "CutoutFeature", part);
    registry.create(GeometryObjectGroup.class, "CutoutShapes", cutout);
    registry.create(GeometryObjectGroup.class, "ThroughAllCutoutShapes", cutout);
    registry.create(GeometryObjectGroup.class, "ImprintShapes", registry.create(QuickPartImprint.class, "ImprintFeature", part));
  }

  /** A placement as the server makes it: at the lab origin, unrotated about the z axis. */
  private static void placement(Simulation sim, ClientServerObject feature)
  {
    ObjectRegistry registry = feature.getObjectRegistry();
    Units m = sim.getUnitsManager().getUnits("m");
    CadModelCoordinate position = registry.create(CadModelCoordinate.class, "Position", feature);
    position.set("Value", new DoubleVector(new double[] {0.0, 0.0, 0.0}));
    position.set("Units", Arrays.asList(m, m, m));
    position.set("CoordinateSystem", sim.getCoordinateSystemManager().getLabCoordinateSystem());
    CadModelCoordinate axis = registry.create(CadModelCoordinate.class, "RotationAxis", feature);
    axis.set("Value", new DoubleVector(new double[] {0.0, 0.0, 1.0}));
    axis.set("Units", Arrays.asList(m, m, m));
    CadModelScalarQuantity angle = registry.create(CadModelScalarQuantity.class, "RotationAngle", feature);
    angle.set("Value", 0.0);
    angle.set("Units", sim.getUnitsManager().getUnits("deg"));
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
    answerMaterialSetup(server);
    answerScenesAndResults(server);
  }

  /** Jobs 2 to 4: construction geometry. */
  private static void answerConstructionGeometry(StandInServer server)
  {
    // The scene that the 3D-CAD model is edited in.
    server.answer("CreateScene", c -> answerWith("Scene",
      c.target.getObjectRegistry().create(Scene.class, c.args.getString("Name"), c.target)));
    // The new object's definition, in the definition manager under the object's name: the name
    // sent, numbered if taken.
    BiFunction<StandInServer.Command, Class<?>, ConstructionObjectDefinition> definition = (c, kind) ->
    {
      ConstructionObjectManager com = ((Simulation) c.target.getRootObject()).has(QuickManager.class)
        .getConstructionObjectManager();
      String name = freeName(com, c.args.getString("DisplayName"));
      return c.target.getObjectRegistry().create(kind.asSubclass(ConstructionObjectDefinition.class), name,
        com.getConstructionObjectDefinitionManager());
    };
    // The object itself, made once its definition holds what the server keeps, with its placement.
    BiFunction<StandInServer.Command, ConstructionObjectDefinition, ClientServerObject> construction = (c, def) ->
    {
      ObjectRegistry registry = def.getObjectRegistry();
      ClientServerObjectKey key = registry.newKey(def.getPresentationName(), def.getParent().getParent().getObjectKey());
      // The key holds the server's state before the proxy comes: the tree node reads the definition.
      new ClientServerObject(key).set("ConstructionObjectDefinition", def);
      Class<? extends ClientServerObject> kind = def instanceof SheetBodyDefinition
        ? SheetBodyConstructionObject.class : SolidBodyConstructionObject.class;
      ClientServerObject co = registry.make(kind, key);
      def.set("ConstructionObject", co);
      placement((Simulation) co.getRootObject(),
        registry.create(PrimaryPlacementFeature.class, "ConstructionPlacementFeature", co));
      return co;
    };
    // A primitive: its definition's feature and dimensions, which the start makes with no size yet.
    Object[][] primitives = {
      {"CreateConObjBlock", BlockDefinition.class, BlockFeature.class, BlockPrimitiveFeature.class,
        new String[] {"BlockPrimitive"}, new String[] {"Length", "Width", "Height"}},
      {"CreateConObjCylinder", CylinderDefinition.class, CylinderFeature.class, CylinderPrimitiveFeature.class,
        new String[] {"CylinderPrimitive"}, new String[] {"Radius", "Height"}},
      {"CreateConObjSphere", SphereDefinition.class, SphereFeature.class, RadiusDimension.class,
        new String[] {"Radius"}, new String[] {"Radius"}},
      {"CreateConObjConeFrustrum", ConeFrustrumDefinition.class, ConeFrustrumFeature.class, LengthDimension.class,
        new String[] {"BottomRadius", "TopRadius", "Height"}, new String[] {"Length"}},
      {"CreateConObjSheetBodyRectangle", SheetBodyRectangleDefinition.class, SheetBodyRectangleFeature.class,
        LengthDimension.class, new String[] {"Length", "Width"}, new String[] {"Length"}},
      {"CreateConObjSheetBodyCircle", SheetBodyCircleDefinition.class, SheetBodyCircleFeature.class,
        RadiusDimension.class, new String[] {"CircleRadius"}, new String[] {"Radius"}}};
    for (Object[] primitive : primitives)
    {
      server.answer((String) primitive[0], c ->
      {
        ConstructionObjectDefinition def = definition.apply(c, (Class<?>) primitive[1]);
        ObjectRegistry registry = def.getObjectRegistry();
        ClientServerObject feature = registry.create(((Class<?>) primitive[2]).asSubclass(ClientServerObject.class),
          "QuickGeometryObjectFeature", def);
        for (String holder : (String[]) primitive[4])
        {
          ClientServerObject dimension = registry.create(((Class<?>) primitive[3]).asSubclass(ClientServerObject.class),
            holder, feature);
          for (String quantity : (String[]) primitive[5])
          {
            length(dimension, quantity, 0.0);
          }
        }
        return answerWith(c.args.getString("DisplayName"), construction.apply(c, def));
      });
    }
    // A boolean holds the objects sent to be united as its additions.
    server.answer("CreateConstructionObjectBoolean", c ->
    {
      ConstructionObjectDefinition def = definition.apply(c, ConstructionObjectBooleanDefinition.class);
      ObjectRegistry registry = def.getObjectRegistry();
      registry.create(GeometryObjectGroup.class, "Additions", def)
        .setObjects(c.args.getObjectVector("UnionSet", registry), false);
      registry.create(GeometryObjectGroup.class, "Subtractions", def);
      registry.create(ConstructionObjectBooleanFeature.class, "QuickGeometryObjectFeature", def);
      return answerWith("BooleanResult", construction.apply(c, def));
    });
    // A pattern of the seed sent, of the seed's kind, its pattern feature with no sizes yet.
    server.answer("CreateConstructionObjectPattern", c ->
    {
      ObjectRegistry registry = c.target.getObjectRegistry();
      ClientServerObject seed = c.args.getObject("SeedObject", registry);
      ConstructionObjectDefinition def = definition.apply(c, seed instanceof SheetBodyConstructionObject
        ? SheetBodyConstructionObjectPatternDefinition.class : SolidBodyConstructionObjectPatternDefinition.class);
      def.set("SeedObject", seed);
      Simulation sim = (Simulation) def.getRootObject();
      Units m = sim.getUnitsManager().getUnits("m");
      registry.create(ConstructionObjectPatternFeature.class, "QuickGeometryObjectFeature", def);
      BodyLinearPatternMerge pattern = registry.create(BodyLinearPatternMerge.class, "ConstructionObjectPattern", def);
      for (String direction : new String[] {"1", "2"})
      {
        CadModelCoordinate vector = registry.create(CadModelCoordinate.class, "Direction" + direction, pattern);
        vector.set("Value", new DoubleVector(new double[] {0.0, 0.0, 0.0}));
        vector.set("Units", Arrays.asList(m, m, m));
        length(pattern, "Distance" + direction, 0.0);
        length(pattern, "NumberCopy" + direction, 0.0);
        pattern.getClientServerObject("NumberCopy" + direction).set("Units", sim.getUnitsManager().getUnits(""));
      }
      return answerWith("PatternResult", construction.apply(c, def));
    });
    // A construction object from the one body that the CAD model holds.
    server.answer("CreateCadBodyConstructionObject", c ->
    {
      ConstructionObjectDefinition def = definition.apply(c, CadBodyDefinition.class);
      def.getObjectRegistry().create(CadBodyFeature.class, "QuickGeometryObjectFeature", def);
      return answerWith("CadBodyConstructionObject", construction.apply(c, def));
    });
    // The bodies of the CAD model that the start made.
    server.answer("GetImportableBodies", c ->
    {
      Vector<Object> bodies = new Vector<Object>(((QuickManager) c.target).getCadModel().getChildren());
      bodies.removeIf(o -> !(o instanceof Body));
      return answerWith("ImportableBodies", bodies);
    });
    server.answer("GetConstructionObjectPatternFeature", c -> child(c, "ConstructionObjectPattern"));
    server.answer("GetConstructionObject", c -> child(c, "ConstructionObject"));
  }

  /** Jobs 5 to 8: quick parts, copy and paste, the part library, part surfaces. */
  private static void answerQuickParts(StandInServer server)
  {
    // A duplicate: a part of the source's kind and definition under the source's manager.
    server.answer("CreateDuplicateQuickPartInstance", c ->
    {
      QuickPartWithDefinition source = (QuickPartWithDefinition) c.args.getObject("QuickPartInstance", c.target.getObjectRegistry());
      return answerWith("DuplicateQuickPartInstance", duplicate(source, c.args.getString("DisplayName"), source.getParent()));
    });
    server.answer("DuplicateQuickPart", c ->
    {
      QuickPartWithDefinition source = (QuickPartWithDefinition) c.args.getObject("QuickPart", c.target.getObjectRegistry());
      ClientServerObject manager = c.args.getObject("QuickPartManager", c.target.getObjectRegistry());
      return answerWith("QuickPartClone", duplicate(source, source.getPresentationName(), manager));
    });
    // A part of the construction object sent, made as the start's own parts, under the name sent
    // (numbered if taken).
    server.answer("CreateCadBodyQuickPart", c ->
    {
      QuickPartManager parts = ((QuickManager) c.target).getQuickPartManager();
      String name = freeName(parts, c.args.getString("DisplayName"));
      return answerWith("CadBodyQuickPart", quickPart((Simulation) c.target.getRootObject(), parts,
        c.args.getObject("ConstructionObject", c.target.getObjectRegistry()), name, "Default"));
    });
    // New surfaces of the faces sent: one under the name sent (numbered if taken) in the part of each face.
    server.answer("CreateQuickPartSurfaces", c ->
    {
      for (Object face : c.args.getObjectVector("CadFaces", c.target.getObjectRegistry()))
      {
        QuickPart part = (QuickPart) ((QuickVisObject) face).getQuickGeometryObject();
        ClientServerObject surfaces = part.getClientServerObject("QuickPartSurfaceManager");
        surface(((GeometryPartGroup) part.getClientServerObject("GeometryParts")).getObjects().iterator().next(),
          surfaces, freeName(surfaces, c.args.getString("CadFaceName")));
        childrenChanged(part);
      }
      return null;
    });
    // Paste copies each part last copied, Create Copy each part sent, under QuickParts.
    server.answer("PasteQuickObjects", c -> copies(c.target.getObjectVector("CopiedObjects"), (QuickManager) c.target));
    server.answer("DeepCopyQuickObjects", c ->
      copies(c.args.getObjectVector("objectsToDeepcopy", c.target.getObjectRegistry()), (QuickManager) c.target));
    // A composite holds the parts sent, which leave their manager; exploded, its parts go back to
    // the manager that held it and it goes.
    server.answer("CompositeQuickParts", c ->
    {
      ObjectRegistry registry = c.target.getObjectRegistry();
      composite(c.args.getObject("QuickPartManager", registry), CompositeQuickPart.class.getAnnotation(StarBean.class).display(),
        held -> c.args.getObjectVector("QuickParts", registry).forEach(part -> move((QuickPart) part, held)));
      return null;
    });
    // A dragged part moves under the manager sent (a composite's or QuickParts).
    server.answer("ReparentQuickPart", c ->
    {
      move((QuickPart) c.args.getObject("QuickPart", c.target.getObjectRegistry()),
        c.args.getObject("QuickPartManager", c.target.getObjectRegistry()));
      return null;
    });
    server.answer("ExplodeCompositeQuickParts", c ->
    {
      ObjectRegistry registry = c.target.getObjectRegistry();
      for (Object composite : c.args.getObjectVector("CompositeQuickParts", registry))
      {
        ((CompositeQuickPart) composite).getChildQuickParts().getQuickParts()
          .forEach(part -> move(part, ((CompositeQuickPart) composite).getParent()));
        registry.remove((ClientServerObject) composite);
      }
      return null;
    });
    // Removals: the server no longer holds the parts, surfaces or construction objects sent.
    for (String[] removal : new String[][] {{"RemoveQuickParts", "QuickParts"}, {"DeleteQuickPartSurfaces", "Surfaces"},
      {"DeleteQuickPartSurface", "Surface"}, {"RemoveConstructionObjects", "ConstructionObjects"}})
    {
      server.answer(removal[0], c ->
      {
        ObjectRegistry registry = c.target.getObjectRegistry();
        for (Object removed : c.args.get(removal[1]) instanceof List ? c.args.getObjectVector(removal[1], registry)
          : Arrays.asList(c.args.getObject(removal[1], registry)))
        {
          ClientServerObject owner = ((ClientServerObject) removed).getParent();
          registry.remove((ClientServerObject) removed);
          if (owner instanceof QuickPartSurfaceManager)
          {
            childrenChanged(owner.getParent());
          }
        }
        return null;
      });
    }
    // Combined, the first surface sent stays and holds the part surfaces of the others, which go.
    server.answer("CombineQuickPartSurfaces", c ->
    {
      List<Object> surfaces = c.args.getObjectVector("QuickPartSurfaces", c.target.getObjectRegistry());
      QuickPartSurface kept = (QuickPartSurface) surfaces.get(0);
      List<Object> held = new ArrayList<Object>(kept.getPartSurfaces());
      for (Object other : surfaces.subList(1, surfaces.size()))
      {
        held.addAll(((QuickPartSurface) other).getPartSurfaces());
        c.target.getObjectRegistry().remove((ClientServerObject) other);
      }
      kept.getQuickPartSurfacePartSurfaces().set("Objects", held);
      childrenChanged(kept.getPart());
      return null;
    });
    // The box that spans the parts sent: lowest x, y, z, then highest, in SI units.
    server.answer("GetBoundingBoxOfQuickParts", c ->
    {
      double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
      c.args.getObjectVector("QuickParts", c.target.getObjectRegistry()).forEach(part -> span(box, (QuickPart) part));
      return answerWith("BoundingBox", new DoubleVector(box));
    });
    // Queries of what the start holds: a part's default surface (its surface "Default"), the
    // physics of surfaces (a bucket for each boundary of their part surfaces, with its type and
    // values; the boundary stands for its own shadow), the part libraries.
    server.answer("GetDefaultQuickPartSurface", c -> answerWith("DefaultQuickPartSurface", c.target.getClientServerObject("Default")));
    server.answer("PullQuickPartSurfacePhysicsInfo", c ->
    {
      Vector<NeoProperty> infos = new Vector<NeoProperty>();
      for (Object surface : c.args.getObjectVector("QuickPartSurfaceList", c.target.getObjectRegistry()))
      {
        Vector<NeoProperty> buckets = new Vector<NeoProperty>();
        for (Boundary boundary : ((QuickPartSurface) surface).getBoundaries())
        {
          NeoProperty bucket = answerWith("Boundary", boundary);
          bucket.put("ShadowObject", boundary);
          bucket.put("ConditionType", boundary.getBoundaryType());
          bucket.put("AvailableConditionTypes", new Vector<Object>(Arrays.asList(boundary.getBoundaryType())));
          bucket.put("Values", boundary.getProperty("Values"));
          buckets.add(bucket);
        }
        NeoProperty info = answerWith("QuickPartSurface", (ClientServerObject) surface);
        info.put("BucketList", buckets);
        infos.add(info);
      }
      return answerWith("QPSPhysicsInfo", infos);
    });
    server.answer("GetQuickPartLibraryManager", c -> child(c, "QuickPartLibraries"));
    // The server keeps the load path that it is given.
    server.answer("SetQuickPartLibraryLoadPath", c ->
    {
      c.target.set("LoadPath", c.args.getString("LoadPath"));
      return new NeoProperty();
    });
    server.answer("GetLibrariesUnderSpecificPath", c ->
    {
      StringVector names = new StringVector();
      for (QuickPartLibrary library : ((QuickPartLibraryManager) c.target).getObjects())
      {
        if (new File(library.getFullName()).getParentFile().equals(new File(c.args.getString("Path"))))
        {
          names.add(library.getPresentationName());
        }
      }
      return answerWith("Libraries", names);
    });
  }

  private static NeoProperty answerWith(String name, Object value)
  {
    NeoProperty answer = new NeoProperty();
    answer.put(name, value);
    return answer;
  }

  /** The new part takes the sent name, or the first free one after it ("Board 2"). */
  private static QuickPartWithDefinition duplicate(QuickPartWithDefinition source, String name, ClientServerObject manager)
  {
    ObjectRegistry registry = source.getObjectRegistry();
    ClientServerObjectKey part = registry.newKey(freeName(manager, name), manager.getObjectKey());
    registry.create(source.getPartDef().getClass(), "PartDef", part).getProperties().putAll(source.getPartDef().getProperties());
    registry.create(GeometryPartGroup.class, "GeometryParts", part);
    registry.create(QuickPartSurfaceManager.class, "QuickPartSurfaceManager", part);
    // A part placed by a placement of its own gets one too, where the server makes new ones.
    if (source.getClientServerObject("PlacementFeature") != null)
    {
      placement((Simulation) source.getRootObject(), registry.create(RegularPlacementFeature.class, "PlacementFeature", part));
    }
    return registry.make(source.getClass(), part);
  }

  /** A copy of each part, of its kind, under the quick manager's QuickParts. */
  private static NeoProperty copies(List<Object> parts, QuickManager qm)
  {
    parts.forEach(part -> copy((QuickPart) part, qm.getQuickPartManager()));
    return null;
  }

  /**
   * A copy of the part under the manager, named as the server names a new object; a composite's
   * copy holds copies of its parts.
   */
  private static void copy(QuickPart source, ClientServerObject manager)
  {
    if (source instanceof CompositeQuickPart)
    {
      composite(manager, source.getPresentationName(),
        held -> ((CompositeQuickPart) source).getChildQuickParts().getQuickParts().forEach(part -> copy(part, held)));
    }
    else
    {
      duplicate((QuickPartWithDefinition) source, source.getPresentationName(), manager);
    }
  }

  /**
   * A composite part under the manager, named as the server names a new object, holding in a
   * manager of its own (which names it and lists its parts' keys) the parts that fill puts there.
   */
  private static void composite(ClientServerObject manager, String name, Consumer<ClientServerObject> fill)
  {
    ObjectRegistry registry = manager.getObjectRegistry();
    ClientServerObjectKey key = registry.newKey(freeName(manager, name), manager.getObjectKey());
    CompositeQuickPartManager held = registry.create(CompositeQuickPartManager.class, "ChildQuickParts", key);
    held.set("Parent", key);
    held.set("Keys", new Vector<Object>());
    registry.make(CompositeQuickPart.class, key);
    fill.accept(held);
    held.set("Keys", new Vector<Object>(held.getQuickParts()));
  }

  /**
   * The part moves under the manager, under its name or the first free one after it; a part that
   * the manager holds stays as it is.
   */
  private static void move(QuickPart part, ClientServerObject manager)
  {
    if (part.getParent() != manager)
    {
      part.getObjectRegistry().move(part, manager, freeName(manager, part.getPresentationName()));
    }
  }

  /** The server tells the client that the part's children changed: its node lists them again. */
  private static void childrenChanged(ClientServerObject part)
  {
    part.getChangedObservable().notifyObservers();
  }

  /**
   * The box grows to take the part: its shape's held sizes (a block's X, Y, Z; a cylinder's radius
   * and height) about its held position (its own placement's, else its shape's), which is the
   * shape's bottom centre, the local origin that the start's shapes keep. A part of no such shape
   * is its position alone.
   */
  private static void span(double[] box, QuickPart part)
  {
    ClientServerObject def = part.getClientServerObject("PartDef");
    ClientServerObject shape = def == null ? null : def.getClientServerObject("ConstructionObject");
    ClientServerObject placement = part.getClientServerObject("PlacementFeature");
    placement = placement != null || shape == null ? placement : shape.getClientServerObject("ConstructionPlacementFeature");
    DoubleVector at = placement == null ? new DoubleVector(new double[3])
      : ((CadModelCoordinate) placement.getClientServerObject("Position")).getInternalVector();
    Object size = shape == null ? null : shape.getClientServerObject("ConstructionObjectDefinition");
    double[] low = {0.0, 0.0, 0.0};
    double[] high = {0.0, 0.0, 0.0};
    if (size instanceof BlockDefinition)
    {
      BlockDefinition block = (BlockDefinition) size;
      high = new double[] {block.getLength().getInternalValue() / 2, block.getWidth().getInternalValue() / 2, block.getHeight().getInternalValue()};
      low = new double[] {-high[0], -high[1], 0.0};
    }
    else if (size instanceof CylinderDefinition)
    {
      double radius = ((CylinderDefinition) size).getRadius().getInternalValue();
      high = new double[] {radius, radius, ((CylinderDefinition) size).getHeight().getInternalValue()};
      low = new double[] {-radius, -radius, 0.0};
    }
    for (int i = 0; i < 3; i++)
    {
      box[i] = Math.min(box[i], at.get(i) + low[i]);
      box[i + 3] = Math.max(box[i + 3], at.get(i) + high[i]);
    }
  }

  /** Jobs 9 to 12: extract volumes, positioning, visibility, face coordinate systems. */
  private static void answerPlacement(StandInServer server)
  {
    // The new extract volume: a part with an extract volume definition under the part manager.
    server.answer("QuickExtractVolume", c ->
    {
      ObjectRegistry registry = c.target.getObjectRegistry();
      ClientServerObjectKey part = registry.newKey(c.args.getString("DisplayName"), c.target.getObjectKey());
      registry.create(QuickExtractVolumeDefinition.class, "PartDef", part)
        .set("ConstructionObject", c.args.get("ConstructionObject"));
      registry.create(GeometryPartGroup.class, "GeometryParts", part);
      registry.create(QuickPartSurfaceManager.class, "QuickPartSurfaceManager", part);
      placement((Simulation) c.target.getRootObject(), registry.create(RegularPlacementFeature.class, "PlacementFeature", part));
      registry.create(GeometryObjectGroup.class, "ImprintShapes", registry.create(QuickPartImprint.class, "ImprintFeature", part));
      // The body that the server makes of the construction object for the part.
      registry.create(Body.class, "Body", part);
      return answerWith("QuickPart", registry.make(QuickPartInstance.class, part));
    });
    // A part's bodies: the one that the start made with it, if any.
    server.answer("GetQuickPartBodies", c ->
    {
      ClientServerObject body = c.args.getObject("QuickPart", c.target.getObjectRegistry()).getClientServerObject("Body");
      return answerWith("Bodies", body == null ? new Vector<Object>() : new Vector<Object>(Arrays.asList(body)));
    });
    // A glyph of the positioning tools: the server keeps its properties, none yet.
    server.answer("CreateQuickGlyph", c -> answerWith("QuickGlyph", new NeoProperty()));
    // The flags that the server keeps on the objects sent: an extract volume (its definition)
    // suppressed, an object hidden; the enable rules read them.
    Object[][] flags = {
      {"QuickSuppressExtractVolume", "EVQuickParts", "IsSuppressed", true},
      {"QuickUnsuppressExtractVolume", "EVQuickParts", "IsSuppressed", false},
      {"HideQuickGeometryObjects", "QuickGeometryObjects", "IsHidden", true},
      {"ShowQuickGeometryObjects", "QuickGeometryObjects", "IsHidden", false},
      {"HideQuickPartSurfaces", "QuickPartSurfaces", "IsHidden", true},
      {"ShowQuickPartSurfaces", "QuickPartSurfaces", "IsHidden", false},
      {"HideQuickSceneDrawableItems", "QuickSceneDrawableItems", "IsHidden", true},
      {"ShowQuickSceneDrawableItems", "QuickSceneDrawableItems", "IsHidden", false}};
    for (Object[] flag : flags)
    {
      server.answer((String) flag[0], c ->
      {
        for (Object o : c.args.getObjectVector((String) flag[1], c.target.getObjectRegistry()))
        {
          (flag[2].equals("IsSuppressed") ? ((QuickPartWithDefinition) o).getPartDef() : (ClientServerObject) o)
            .set((String) flag[2], flag[3]);
        }
        return null;
      });
    }
    // Show all: the server shows again each object of the kind that it holds.
    Object[][] showAll = {{"ShowAllQuickGeometryObjects", QuickGeometryObject.class},
      {"ShowAllQuickParts", QuickPart.class}, {"ShowAllQuickPartSurfaces", QuickPartSurface.class}};
    for (Object[] all : showAll)
    {
      server.answer((String) all[0], c ->
      {
        unhide(((Simulation) c.target.getRootObject()).has(QuickManager.class), (Class<?>) all[1]);
        return null;
      });
    }
  }

  /** Clears the hidden flag of the server objects of that kind under the object, as the tree lists them. */
  private static void unhide(Object object, Class<?> kind)
  {
    if (object instanceof ClientServerObject)
    {
      if (kind.isInstance(object))
      {
        ((ClientServerObject) object).set("IsHidden", false);
      }
      for (Object child : ((ClientServerObject) object).getChildren())
      {
        unhide(child, kind);
      }
    }
  }

  /** Jobs 13 to 15: meshing, physics and materials, units, parameters, solver settings. */
  private static void answerMeshingAndPhysics(StandInServer server)
  {
    // The physics that the start holds for each part: a bucket for each region of its geometry
    // parts (none when it holds none yet), with the values that the region holds.
    server.answer("PullQuickPartPhysicsInfo", c ->
    {
      Vector<NeoProperty> infos = new Vector<NeoProperty>();
      for (Object part : c.args.getObjectVector("QuickPartList", c.target.getObjectRegistry()))
      {
        Vector<NeoProperty> buckets = new Vector<NeoProperty>();
        GeometryPartGroup held = (GeometryPartGroup) ((QuickPart) part).getClientServerObject("GeometryParts");
        for (GeometryPart geometry : held == null ? new Vector<GeometryPart>() : held.getObjects())
        {
          NeoProperty bucket = answerWith("Region", geometry.hasRegion());
          bucket.put("Values", geometry.hasRegion().getProperty("Values"));
          buckets.add(bucket);
        }
        NeoProperty info = answerWith("QuickPart", (QuickPart) part);
        info.put("BucketList", buckets);
        infos.add(info);
      }
      return answerWith("QPPhysicsInfo", infos);
    });
    // The physics that a new part of a kind gets: a bucket of the kind's default region, if held.
    server.answer("PullExtractVolumeRegionPhysics", c ->
    {
      Region shadow = ((QuickPhysicsManager) c.target).hasShadowRegionWithType(PhysicsRegionType.fromInteger(c.args.getInt("PhysicsRegionType")));
      NeoProperty info = new NeoProperty();
      if (shadow != null)
      {
        NeoProperty bucket = answerWith("Region", shadow);
        bucket.put("Values", shadow.getProperty("Values"));
        info.put("BucketList", new Vector<NeoProperty>(Arrays.asList(bucket)));
      }
      return answerWith("QPPhysicsInfo", info);
    });
    // A quick control of the kind asked for, under the name that was sent, made as the start's own.
    server.answer("CreateQuickSurfaceCustomMeshControl", c -> answerWith("Control",
      control(QuickSurfaceCustomMeshControl.class, c.args.getString("Name"), c.target, SurfaceCustomMeshControl.class)));
    server.answer("CreateQuickVolumeCustomMeshControl", c -> answerWith("Control",
      control(QuickVolumeCustomMeshControl.class, c.args.getString("Name"), c.target, VolumeCustomMeshControl.class)));
    // The surface mesher's own custom control (the quick mesh operation keeps its edge proximity).
    server.answer("CreateSurfaceControl", c -> answerWith("Control",
      c.target.getObjectRegistry().create(SurfaceCustomMeshControl.class, "Surface Control", c.target)));
    // New units and parameters, of the kind asked for, under the name that was sent.
    server.answer("CreateUnits", c -> answerWith("Units",
      c.target.getObjectRegistry().create(UserUnits.class, c.args.getString("Name"), c.target)));
    server.answer("CreateGlobalParameter", c -> answerWith("Parameter",
      c.target.getObjectRegistry().create((Class<? extends ClientServerObject>) c.args.get("Type"), c.args.getString("Name"), c.target)));
  }

  /**
   * Job 14, the materials of the caller's set-up panel: a phase's simulation materials are the
   * components of the start's material holder of that phase; its default is the one last set. The
   * start keeps no shadow copies while they are changed, so the shadow materials are the same. A
   * database material copied into them becomes a component of its phase's holder, under its name
   * or the first free one after it, with the properties the database material holds.
   */
  private static void answerMaterialSetup(StandInServer server)
  {
    for (String[] query : new String[][] {{"GetQuickSimulationMaterials", "SimulationMaterials"},
      {"GetQuickShadowMaterials", "ShadowMaterials"}})
    {
      server.answer(query[0], c -> answerWith(query[1], materials(c.target, c.args.getInt("DataBaseMaterialPhase"))));
    }
    // The default material of a phase: none until one is set, then the one set.
    server.answer("SetQuickDefaultMaterial", c ->
    {
      c.target.set("DefaultMaterial" + c.args.getInt("DataBaseMaterialPhase"), c.args.get("Material"));
      return null;
    });
    server.answer("GetQuickDefaultMaterial", c ->
    {
      Object held = c.target.getProperty("DefaultMaterial" + c.args.getInt("DataBaseMaterialPhase"));
      return held == null ? null : answerWith("DefaultMaterial", held);
    });
    server.answer("AddDataBaseMaterialsToQuickSimulationMaterials", c ->
    {
      int phase = 0;
      for (Object material : c.args.getObjectVector("DataBaseMaterials", c.target.getObjectRegistry()))
      {
        phase = ((DataBaseMaterial) material).getDataBaseMaterialPhase().ordinal();
        MaterialPropertiesHolder holder = holder(c.target, phase);
        if (holder == null)
        {
          String kind = DataBaseMaterialPhase.Type.values()[phase].name();
          holder = c.target.getObjectRegistry().create(MaterialPropertiesHolder.class,
            kind.charAt(0) + kind.substring(1).toLowerCase(), (ClientServerObject) c.target.getRootObject());
          holder.set("DataBaseMaterialPhase", phase);
        }
        String name = freeName(holder, ((DataBaseMaterial) material).getPresentationName());
        copyProperties((DataBaseMaterial) material, c.target.getObjectRegistry().create(new Class<?>[] {GasComponent.class,
          LiquidComponent.class, SolidComponent.class}[phase].asSubclass(ClientServerObject.class), name, holder));
      }
      return answerWith("ShadowMaterials", materials(c.target, phase));
    });
    // A material's properties; a value set is kept, in the units sent, else in those it held.
    server.answer("GetQuickMaterialProperties", c -> answerWith("MaterialProperties", c.args.getObject("MaterialPropertiesHolder",
      c.target.getObjectRegistry()).getClientServerObject("MaterialProperties").getChildren()));
    server.answer("SetQuickMaterialPropertyValue", c ->
    {
      ObjectRegistry registry = c.target.getObjectRegistry();
      ScalarPhysicalQuantity quantity = ((ConstantMaterialPropertyMethod) c.args.getObject("MaterialPropertyMethod", registry)).getQuantity();
      Units units = (Units) c.args.getObject("Units", registry);
      quantity.setValueAndUnits(c.args.getDouble("Value"), units == null ? quantity.getUnits() : units);
      return null;
    });
    // A simulation material copied beside it, under its name or the first free one after it, with
    // its properties; one dropped; one renamed.
    server.answer("CopyQuickSimulationMaterial", c ->
    {
      ClientServerObject material = c.args.getObject("Material", c.target.getObjectRegistry());
      copyProperties(material, c.target.getObjectRegistry().create(material.getClass(),
        freeName(material.getParent(), material.getPresentationName()), material.getParent()));
      return null;
    });
    server.answer("DeleteQuickSimulationMaterial", c ->
    {
      c.target.getObjectRegistry().remove(c.args.getObject("Material", c.target.getObjectRegistry()));
      return null;
    });
    server.answer("ChangeQuickMaterialName", c ->
    {
      c.args.getObject("MaterialPropertiesHolder", c.target.getObjectRegistry()).setPresentationName(c.args.getString("MaterialName"));
      return null;
    });
  }

  /** The simulation's material holder of the phase (its ordinal), or null where it holds none. */
  private static MaterialPropertiesHolder holder(ClientServerObject object, int phase)
  {
    for (Object holder : object.getRootObject().getChildren())
    {
      if (holder instanceof MaterialPropertiesHolder && ((MaterialPropertiesHolder) holder).getDataBaseMaterialPhase().ordinal() == phase)
      {
        return (MaterialPropertiesHolder) holder;
      }
    }
    return null;
  }

  private static Collection<Object> materials(ClientServerObject object, int phase)
  {
    MaterialPropertiesHolder holder = holder(object, phase);
    return holder == null ? new Vector<Object>() : holder.getChildren();
  }

  /** Jobs 16 to 20: scenes, annotations, probes, reports and plots, summary. */
  private static void answerScenesAndResults(StandInServer server)
  {
    // Each create command names the new object by its name argument; the answer names its key.
    Object[][] creates = {
      {"CreateQuickSceneObject", "SceneObjectName", "QuickSceneObject", QuickSceneObject.class},
      {"CreateQuickSceneDrawableSection", "DrawableItemName", "QuickSceneDrawableSection", QuickSceneDrawableSection.class},
      {"CreateQuickSceneDrawableIsoSurface", "DrawableItemName", "QuickSceneDrawableIsoSurface", QuickSceneDrawableIsoSurface.class},
      {"CreateQuickSceneDrawableStreamlines", "DrawableItemName", "QuickSceneDrawableStreamlines", QuickSceneDrawableStreamlines.class},
      {"CreateQuickDerivedDataPointProbe", "DerivedDataItemName", "QuickDerivedDataItem", QuickDerivedDataPointProbe.class},
      {"CreateQuickDerivedDataLineProbe", "DerivedDataItemName", "QuickDerivedDataItem", QuickDerivedDataLineProbe.class},
      {"CreateQuickPostReport", "ReportName", "QuickPostReport", QuickPostReport.class},
      {"CreateQuickPostDataPlot", "PostDataItemName", "QuickPostDataItem", QuickPostDataPlot.class}};
    for (Object[] create : creates)
    {
      server.answer((String) create[0], c -> {
        String name = freeName(c.target, c.args.getString((String) create[1]));
        return answerWith((String) create[2], resultParts(c.target.getObjectRegistry()
          .create(((Class<?>) create[3]).asSubclass(ClientServerObject.class), name, c.target)));
      });
    }
    // The table of the reports asked for: the columns named as sent, a row for each part of a
    // report that holds a value of the report's field. The value held over the part is its
    // minimum, maximum and average; its total (the server's sum over the part's cells) is blank.
    server.answer("GetQuickPostReportsTableData", c -> {
      NeoProperty table = new NeoProperty();
      Vector<String> columns = new Vector<String>();
      for (String name : new String[] {"QPOrQPSName", "FieldName", "MinimumName", "MaximumName", "AverageName", "TotalName"})
      {
        columns.add(c.args.getString(name));
        table.put(c.args.getString(name), new Vector<String>());
      }
      table.put("DataSets", columns);
      for (Object o : c.args.getObjectVector("QuickPostReports", c.target.getObjectRegistry()))
      {
        FieldFunction field = ((QuickPostReport) o).getReportField();
        for (NamedObject part : ((QuickPostReport) o).getReportItems().getObjects())
        {
          Object value = field == null ? null : part.getProperty(field.getPresentationName());
          if (value != null)
          {
            String[] row = {part.getPresentationName(), field.getPresentationName(),
              String.valueOf(value), String.valueOf(value), String.valueOf(value), ""};
            for (int i = 0; i < row.length; i++)
            {
              ((Vector<String>) table.get(columns.get(i))).add(row[i]);
            }
          }
        }
      }
      return table;
    });
    // What is set on a plot (its Y-axis fields) or a scene object (its drawable items) is kept
    // there and answered as held.
    for (String[] kept : new String[][] {{"QuickPostDataPlotYAxisFields", "YAxisFields"}, {"QuickSceneObjectDrawableItems", "DrawableItems"}})
    {
      server.answer("Set" + kept[0], c ->
      {
        c.target.set(kept[1], c.args.get(kept[1]));
        return null;
      });
      server.answer("Get" + kept[0], c -> answerWith(kept[1], c.target.getProperty(kept[1])));
    }
  }

  /** The parts that the server holds with a scene or result object of that kind, as it makes one. */
  private static ClientServerObject resultParts(ClientServerObject made)
  {
    ObjectRegistry registry = made.getObjectRegistry();
    if (made instanceof QuickSceneDrawableItem)
    {
      registry.create(QuickPartGroup.class, "DrawItemQuickParts", made);
    }
    if (made instanceof QuickSceneDrawableIsoSurface)
    {
      Units none = ((Simulation) made.getRootObject()).getUnitsManager().getPreferredUnits(new Dimensions());
      QuickIsoPart iso = registry.create(QuickIsoPart.class, "QuickIsoPart", made);
      registry.create(SingleIsoValue.class, "SingleIsoValue", iso)
        .set("Input", new BoundedScalarInput(0.0, none, new ScalarRange(0.0, 0.0)));
      registry.create(MultiIsoValue.class, "MultiIsoValue", iso)
        .set("QuantityInput", new ArrayPhysicalQuantityInput(new DoubleVector(new double[] {0.0}), none));
      registry.create(MultiRangeIsoValue.class, "MultiRangeIsoValue", iso)
        .set("BoundedScalarRange", new BoundedScalarRange(new ScalarRange(0.0, 0.0), new ScalarRange(0.0, 0.0)));
    }
    if (made instanceof QuickSceneAnnotation)
    {
      registry.create(Annotation.class, "Annotation", made);
    }
    if (made instanceof QuickDerivedDataItem)
    {
      registry.create(QuickPartGroup.class, "DerivedDataItemQuickParts", made);
      if (made instanceof QuickDerivedDataLineProbe)
      {
        registry.create(LinePart.class, "LinePart", made);
      }
      else
      {
        registry.create(PointPart.class, "PointPart", made);
      }
    }
    if (made instanceof QuickPostReport)
    {
      registry.create(QuickReportItemGroup.class, "ReportItems", made);
    }
    if (made instanceof QuickPostDataPlot)
    {
      registry.create(QuickDerivedDataItemGroup.class, "DerivedDataItems", made);
      XYPlot.AxisType axis = registry.create(XYPlot.AxisType.class, "XAxisType",
        registry.create(XYPlot.class, "XYPlot", made));
      registry.create(VectorPhysicalQuantity.class, "DirectionVector", axis)
        .set("Value", new DoubleVector(new double[] {0.0, 0.0, 0.0}));
      registry.create(XYPlot.ScalarFunction.class, "ScalarFunction", axis);
    }
    return made;
  }

  /**
   * Answers the queries of what the server holds for an object: the child that the start made
   * under the name the answer uses.
   */
  private static void answerQueries(StandInServer server)
  {
    server.answer("GetConstructionObjectDefinition", c -> child(c, "ConstructionObjectDefinition"));
    answerSelectableObjects(server);
  }

  /**
   * The object selectors built on a filter model: each model offers the objects that the start
   * holds of the kind that its name and its callers say, read with the context strings (the
   * "Context" sent) and objects ("ContextObjects") that the selector sends.
   */
  private static void answerSelectableObjects(StandInServer server)
  {
    Map<FilterModel, Function<StandInServer.Command, Collection<?>>> offers =
      new EnumMap<FilterModel, Function<StandInServer.Command, Collection<?>>>(FilterModel.class);
    // What the models read: the context strings and objects sent, the quick manager's leaf parts
    // and construction objects, and which of these a part is made of.
    Function<StandInServer.Command, List<String>> context = c -> c.args.getStringVector("Context");
    Function<StandInServer.Command, List<?>> objects = c -> (List<?>) c.args.get("ContextObjects");
    Function<StandInServer.Command, QuickManager> qm = c -> ((Simulation) c.target).has(QuickManager.class);
    Function<StandInServer.Command, Collection<QuickPart>> parts = c -> qm.apply(c).getQuickPartManager().getLeafQuickParts();
    Function<StandInServer.Command, Stream<ConstructionObject>> constructions =
      c -> qm.apply(c).getConstructionObjectManager().getObjects().stream();
    Function<StandInServer.Command, Stream<Object>> solidsAndParts = c -> Stream.concat(parts.apply(c).stream(),
      constructions.apply(c).filter(co -> co instanceof SolidBodyConstructionObject));
    BiPredicate<StandInServer.Command, ConstructionObject> used = (c, co) -> parts.apply(c).stream()
      .map(part -> part.getClientServerObject("PartDef")).anyMatch(def -> def != null && def.getClientServerObject("ConstructionObject") == co);
    // Construction geometry: the CAD model's bodies; the solid objects of the manager sent that a
    // boolean may take, but the boolean itself (its definition sent) and the other set's objects
    // (their keys sent); the seed's kind for a pattern, but the pattern of that seed; the
    // objects that no part is made of (solid ones if asked); the sheets for cutouts and imprints,
    // but those in the part's other shape groups; the simple solid ones for a volume control.
    offers.put(FilterModel.CadModelerBodiesFilterModel, c -> qm.apply(c).getCadModel().getChildren().stream()
      .filter(o -> o instanceof Body).collect(toList()));
    offers.put(FilterModel.ConstructionBooleanObjectsFilterModel, c -> constructions.apply(c)
      .filter(co -> co instanceof SolidBodyConstructionObject && co.getParent().getObjectKeyAsString().equals(context.apply(c).get(0))
        && !context.apply(c).get(1).equals(co.getClientServerObject("ConstructionObjectDefinition").getObjectKeyAsString())
        && !context.apply(c).subList(2, context.apply(c).size()).contains(co.getObjectKeyAsString())).collect(toList()));
    offers.put(FilterModel.ConstructionObjectPatternFilterModel, c -> constructions.apply(c)
      .filter(co -> co.getClass() == objects.apply(c).get(0).getClass()
        && co.getClientServerObject("ConstructionObjectDefinition").getClientServerObject("SeedObject") != objects.apply(c).get(0))
      .collect(toList()));
    offers.put(FilterModel.UnusedConstructionObjectsFilterModel, c -> constructions.apply(c)
      .filter(co -> co.getParent().getObjectKeyAsString().equals(context.apply(c).get(0)) && !used.test(c, co)
        && (co instanceof SolidBodyConstructionObject || !context.apply(c).contains("SolidBodyOnly"))).collect(toList()));
    offers.put(FilterModel.QuickPartCutoutImprintFilterModel, c -> constructions.apply(c)
      .filter(co -> co instanceof SheetBodyConstructionObject && co.getParent() == objects.apply(c).get(0)
        && objects.apply(c).subList(2, objects.apply(c).size()).stream().noneMatch(group -> group != null
          && ((GeometryObjectGroup) group).getObjects().contains(co))).collect(toList()));
    offers.put(FilterModel.SimpleSolidBodyConstructionObjectFilterModel, c -> constructions.apply(c)
      .filter(co -> co.getParent() == objects.apply(c).get(0)
        && co.getClientServerObject("ConstructionObjectDefinition") instanceof SimpleSolidBodyDefinition).collect(toList()));
    // Quick objects: the solid ones (leaf parts and solid construction objects) that enclose an
    // extract volume or that a part subtracts (but itself); those that the positioning tool
    // moves; the leaf parts (of the manager sent) and their surfaces.
    offers.put(FilterModel.QuickPartSolidBodyCOFilterModel, c -> solidsAndParts.apply(c).collect(toList()));
    offers.put(FilterModel.QuickPartSubtractFilterModel, c -> solidsAndParts.apply(c)
      .filter(o -> o != objects.apply(c).get(0)).collect(toList()));
    offers.put(FilterModel.QuickGeometryObjectFilterModel, c -> qm.apply(c).getLeafQuickGeometryObjects());
    offers.put(FilterModel.QuickPartFilterModel, parts::apply);
    for (FilterModel ofManager : new FilterModel[] {FilterModel.QuickPartSizeFromFilterModel,
      FilterModel.QuickSnapToPartFilterModel, FilterModel.QuickPostReportItemsFilterModel})
    {
      offers.put(ofManager, c -> ((QuickPartManager) objects.apply(c).get(0)).getLeafQuickParts());
    }
    offers.put(FilterModel.QuickPartSurfacesFilterModel, c -> parts.apply(c).stream()
      .flatMap(part -> part.getQuickPartSurfaces().stream()).collect(toList()));
    // Results: the field functions (scalar or vector ones if asked; one of no type is scalar),
    // the probes, the scenes' drawable items, the library parts (the import asks for no type).
    Function<FieldFunction, FieldFunctionTypeOption.Type> type = f -> f.getTypeOption() == null
      ? FieldFunctionTypeOption.Type.SCALAR : f.getTypeOption().getType();
    Function<StandInServer.Command, Stream<FieldFunction>> fields = c -> ((Simulation) c.target).getFieldFunctionManager()
      .getObjects().stream();
    offers.put(FilterModel.QuickFieldFunctionFilterModel, c -> fields.apply(c).filter(f -> !context.apply(c)
      .contains(type.apply(f) == FieldFunctionTypeOption.Type.VECTOR ? "ScalarOnly" : "VectorOnly")).collect(toList()));
    offers.put(FilterModel.QuickDerivedDataItemFilterModel, c -> qm.apply(c).getQuickPostDataManager()
      .getDerivedDataItemManager().getObjects());
    offers.put(FilterModel.QuickSceneObjectDrawableItemsFilterModel, c -> qm.apply(c).getQuickSceneManager()
      .getDrawableItemManager().getObjects());
    offers.put(FilterModel.LibraryQuickPartFilterModel, c -> ((QuickPartLibraryManager) qm.apply(c)
      .getClientServerObject("QuickPartLibraries")).getObjects().stream()
      .flatMap(library -> library.getObjects().stream()).flatMap(held -> held.getObjects().stream()).collect(toList()));
    // Materials: the simulation's (the components of its material holders) and the read
    // databases' of the phase sent (the context's first string, the phase's ordinal).
    BiPredicate<StandInServer.Command, Object> ofPhase = (c, o) -> o instanceof MaterialPropertiesHolder
      && String.valueOf(((MaterialPropertiesHolder) o).getDataBaseMaterialPhase().ordinal()).equals(context.apply(c).get(0));
    offers.put(FilterModel.QuickSimulationMaterialFilterModel, c -> materials(c.target, Integer.parseInt(context.apply(c).get(0))));
    offers.put(FilterModel.MaterialDataBasePhaseFilterModel, c -> ((Simulation) c.target)
      .get(MaterialDataBaseManager.class).getObjects().stream().filter(MaterialDataBase::isLoaded)
      .flatMap(db -> db.getChildren().stream()).filter(o -> ofPhase.test(c, o)).collect(toList()));
    // A selector of no filter model is the host's field function selector: the types named.
    server.answer("SelectableObjects", c -> answerWith("Objects", new Vector<Object>(c.args.get("FilterModel") == null
      ? fields.apply(c).filter(f -> context.apply(c).contains(type.apply(f).name())).collect(toList())
      : offers.getOrDefault(c.args.get("FilterModel"), none -> Collections.emptyList()).apply(c))));
  }

  /**
   * What the start holds for the selectors that would else offer nothing: a solid construction
   * object that no part is made of (to extract a volume from), a sheet (to imprint or cut out) and
   * a vector field function (for a vector displayer).
   */
  private static void forSelectors(Simulation sim, ConstructionObjectManager com)
  {
    ObjectRegistry registry = sim.getObjectRegistry();
    SolidBodyConstructionObject enclosure = registry.create(SolidBodyConstructionObject.class, "Enclosure", com);
    ClientServerObject box = registry.create(BlockPrimitiveFeature.class, "BlockPrimitive", registry.create(BlockFeature.class,
      "QuickGeometryObjectFeature", registry.create(BlockDefinition.class, "ConstructionObjectDefinition", enclosure)));
    SheetBodyConstructionObject sheet = registry.create(SheetBodyConstructionObject.class, "Sheet", com);
    ClientServerObject rectangle = registry.create(SheetBodyRectangleFeature.class, "QuickGeometryObjectFeature",
      registry.create(SheetBodyRectangleDefinition.class, "ConstructionObjectDefinition", sheet));
    for (String side : new String[] {"Length", "Width", "Height"})
    {
      length(box, side, 0.2);
    }
    for (String side : new String[] {"Length", "Width"})
    {
      length(registry.create(LengthDimension.class, side, rectangle), "Length", 0.1);
    }
    placement(sim, registry.create(PrimaryPlacementFeature.class, "ConstructionPlacementFeature", enclosure));
    placement(sim, registry.create(PrimaryPlacementFeature.class, "ConstructionPlacementFeature", sheet));
    registry.create(FieldFunctionTypeOption.class, "TypeOption", registry.create(FieldFunction.class, "Velocity",
      sim.getFieldFunctionManager())).set("Type", FieldFunctionTypeOption.Type.VECTOR);
  }

  /**
   * The standard material database, which the server has read: one or two materials a phase, each
   * holding the plainest properties of a solid (density, specific heat, thermal conductivity) at
   * room temperature. The simulation's materials hold those of their namesakes in it.
   */
  private static void materialDataBase(Simulation sim)
  {
    ObjectRegistry registry = sim.getObjectRegistry();
    MaterialDataBase standard = registry.create(MaterialDataBase.class, "Standard", sim.get(MaterialDataBaseManager.class));
    standard.set("IsLoaded", true);
    units(sim, "kg/m^3", 1.0, -3, 0).getDimensions().setMass(1);
    Units specificHeat = units(sim, "J/kg-K", 1.0, 2, 0);
    specificHeat.getDimensions().setTime(-2);
    specificHeat.getDimensions().setTemperature(-1);
    String[][] properties = {{"Density", "kg/m^3"}, {"Specific Heat", "J/kg-K"}, {"Thermal Conductivity", "W/m-K"}};
    Object[][] materials = {{"Air", DataBaseMaterialPhase.Type.GAS, 1.1614, 1007.0, 0.0263},
      {"Water", DataBaseMaterialPhase.Type.LIQUID, 997.0, 4179.0, 0.613},
      {"Aluminum", DataBaseMaterialPhase.Type.SOLID, 2702.0, 903.0, 237.0},
      {"Copper", DataBaseMaterialPhase.Type.SOLID, 8933.0, 385.0, 401.0}};
    for (Object[] material : materials)
    {
      DataBaseMaterial held = registry.create(DataBaseMaterial.class, (String) material[0], standard);
      held.set("DataBaseMaterialPhase", ((DataBaseMaterialPhase.Type) material[1]).ordinal());
      MaterialPropertyManager manager = registry.create(MaterialPropertyManager.class, "MaterialProperties", held);
      for (int i = 0; i < properties.length; i++)
      {
        property(manager, properties[i][0], (Double) material[i + 2], sim.getUnitsManager().getUnits(properties[i][1]));
      }
    }
    for (DataBaseMaterialPhase.Type phase : DataBaseMaterialPhase.Type.values())
    {
      for (Object material : materials(sim, phase.ordinal()))
      {
        copyProperties(standard.getClientServerObject(((ClientServerObject) material).getPresentationName()), (ClientServerObject) material);
      }
    }
  }

  /** A material property given by a constant, which holds the value in the units. */
  private static void property(MaterialPropertyManager manager, String name, double value, Units units)
  {
    ObjectRegistry registry = manager.getObjectRegistry();
    MaterialProperty property = registry.create(MaterialProperty.class, name, manager);
    registry.create(ScalarPhysicalQuantity.class, "Quantity",
      registry.create(ConstantMaterialPropertyMethod.class, "Constant", property)).setValueAndUnits(value, units);
    property.setMethod(ConstantMaterialPropertyMethod.class);
  }

  /** The copy of a material holds its properties, each with the value and units it holds. */
  private static void copyProperties(ClientServerObject material, ClientServerObject copy)
  {
    MaterialPropertyManager manager = copy.getObjectRegistry().create(MaterialPropertyManager.class, "MaterialProperties", copy);
    for (Object property : material.getClientServerObject("MaterialProperties").getChildren())
    {
      ScalarPhysicalQuantity quantity = ((ConstantMaterialPropertyMethod) ((MaterialProperty) property).getMethod()).getQuantity();
      property(manager, ((MaterialProperty) property).getPresentationName(), quantity.getRawValue(), quantity.getUnits());
    }
  }

  /**
   * The name, or the first free one after it under the owner ("Board 2"), as the server names a new
   * object: no child is held or shown (renamed) by it.
   */
  private static String freeName(ClientServerObject owner, String name)
  {
    List<String> shown = owner.getChildren().stream().filter(ClientServerObject.class::isInstance)
      .map(child -> ((ClientServerObject) child).getPresentationName()).collect(toList());
    String free = name;
    for (int n = 2; owner.getClientServerObject(free) != null || shown.contains(free); n++)
    {
      free = name + " " + n;
    }
    return free;
  }

  private static NeoProperty child(StandInServer.Command c, String name)
  {
    return answerWith(name, c.target.getClientServerObject(name));
  }

  /**
   * Job 21: the scene as the host's renderer shows it, with nothing drawn. The server holds a face,
   * an edge and a vertex of the block, the cylinder and the board as vis objects under the drawable
   * handler; the scene's window shows each as a labelled cell, one under the other, and a pick at
   * a pixel answers the cell under it of the kind asked for, or nothing. The objects stand at the
   * lab origin, so that is where a pick meets them. A face, edge or vertex answers the queries on
   * it from what it holds under the answer's name.
   */
  private static void answerScenePicks(QuickManager qm)
  {
    ObjectRegistry registry = qm.getObjectRegistry();
    StandInServer server = registry.getServer();
    Scene scene = qm.getScene();
    Object[][] kinds = {
      {QuickGeometryObjectCadFaceManager.class, "CadFaces", ConstructionObjectCadFace.class, QuickPartCadFace.class, "QuickCadFaces", "Two", "Face"},
      {QuickGeometryObjectCadEdgeManager.class, "CadEdges", ConstructionObjectCadEdge.class, QuickPartCadEdge.class, "QuickCadEdges", "One", "Edge"},
      {QuickGeometryObjectCadVertexManager.class, "CadVertices", ConstructionObjectCadVertex.class, QuickPartCadVertex.class, "QuickCadVertices", "Zero", "Vertex"}};
    ClientServerObject[] objects = {qm.getConstructionObjectManager().getClientServerObject("Block"),
      qm.getConstructionObjectManager().getClientServerObject("Cylinder"), qm.getQuickPartManager().getClientServerObject("Board")};
    List<NeoProperty> cells = new ArrayList<NeoProperty>();
    for (int column = 0; column < kinds.length; column++)
    {
      Object[] kind = kinds[column];
      ClientServerObject manager = registry.create(((Class<?>) kind[0]).asSubclass(ClientServerObject.class), (String) kind[1], qm.getDrawableHandler());
      for (int row = 0; row < objects.length; row++)
      {
        String name = objects[row].getPresentationName();
        ClientServerObject vis = registry.create(((Class<?>) kind[objects[row] instanceof QuickPart ? 3 : 2])
          .asSubclass(ClientServerObject.class), name + " " + kind[6], manager);
        vis.set("QuickGeometryObject", objects[row]);
        hold(qm, vis, column, row == 1);
        NeoProperty tags = answerWith("ConObjKey", objects[row].getObjectKeyAsString());
        tags.put("Type", kind[4]);
        NeoProperty cell = answerWith("NodeName", name + ":ssg:" + kind[4]);
        cell.put("PickedNode", vis.getObjectKeyAsString());
        cell.put("Object", objects[row]);
        cell.put("Tags", tags);
        cell.put("Dimension", "Topology.Dimension." + kind[5]);
        cell.put("PickPosition", new DoubleVector(new double[] {0.0, 0.0, 0.0}));
        cell.put("Patch", 0);
        cell.put("Label", vis.getPresentationName());
        cell.put("Bounds", new IntVector(new int[] {20, 80 + 36 * (3 * row + column), 130, 30}));
        cells.add(cell);
      }
    }
    scene.set("Cells", cells);
    for (String command : new String[] {"PickCells", "PickPoint", "PickPatch"})
    {
      server.answer(command, c ->
      {
        Vector<NeoProperty> hits = new Vector<NeoProperty>();
        for (NeoProperty cell : cells(c.target))
        {
          IntVector box = cell.getIntVector("Bounds");
          int x = c.args.getInt("X") - box.get(0);
          int y = c.args.getInt("Y") - box.get(1);
          Object tags = c.args.get("Tags");
          List<?> only = (List<?>) c.args.get("PickList");
          if (x >= 0 && x <= box.get(2) && y >= 0 && y <= box.get(3) && (tags == null || ((List<?>) tags).contains(cell.get("Dimension")))
            && (only == null || only.isEmpty() || only.contains(cell.get("NodeName"))))
          {
            hits.add(cell);
          }
        }
        return hits.isEmpty() ? null : answerWith("PickResults", hits);
      });
    }
    server.answer("GetObjectFromNodeName", c ->
    {
      for (NeoProperty cell : cells(c.target))
      {
        if (cell.getString("NodeName").equals(c.args.getString("NodeName")))
        {
          return answerWith("Object", cell.get("Object"));
        }
      }
      return null;
    });
    server.answer("FindQuickObjectQuickVisObject", c -> "".equals(c.args.getString("SelectedNodeKey")) ? null
      : answerWith("QuickVisObject", c.args.getObject("SelectedNodeKey", registry)));
    String[][] held = {{"IsQuickCadFacePlanar", "IsPlanar"}, {"IsValidFaceForCoordinateSystem", "IsValidFace"},
      {"CadFaceHasCoordinateSystem", "HasCSYS"}, {"IsCadEdgeLinear", "IsLinear"}, {"IsCadEdgeCircular", "IsCircular"}, {"Get3DCadEdgeLength", "Length"},
      {"GetQuickCadFaceNormal", "FaceNormal"}, {"GetQuickCadFaceCenter", "FaceCenter"}, {"GetQuickCadEdgeDirection", "EdgeDirection"},
      {"GetQuickCadEdgeCenter", "EdgeCenter"}, {"GetQuickVertexPosition", "VertexPosition"}};
    for (String[] query : held)
    {
      server.answer(query[0], c -> answerWith(query[1], c.target.getProperty(query[1])));
    }
    for (String cad : new String[] {"Face", "Edge"})
    {
      server.answer("Get3DCad" + cad, c ->
      {
        NeoProperty answer = answerWith(cad, c.target.getProperty(cad));
        answer.put("CadModel", qm.getCadModel());
        return answer;
      });
    }
    // The measures between two objects, from the direction and the point that each holds: aligned
    // when the directions point the same way, anti-aligned when opposite; the angle between them
    // (none where one has no direction); the distance between the points; the translation from
    // the first point to the second.
    server.answer("AreVisObjectsAligned", c -> answerWith("AreAligned", cosine(c) > 1.0 - 1e-9));
    server.answer("AreVisObjectsAntiAligned", c -> answerWith("AreAntiAligned", cosine(c) < -1.0 + 1e-9));
    server.answer("GetVisObjectsAngle", c ->
    {
      double cosine = cosine(c);
      return Double.isNaN(cosine) ? null : answerWith("VisObjectsAngle", Math.acos(Math.max(-1.0, Math.min(1.0, cosine))));
    });
    server.answer("GetVisObjectsDistance", c ->
    {
      double[] d = offset(c, "ThisVisObject", "OtherVisObject");
      return d == null ? null : answerWith("VisObjectsDistance", distance(c, d));
    });
    server.answer("GetVisObjectsTranslation", c ->
    {
      double[] d = offset(c, "FirstVisObject", "SecondVisObject");
      return d == null ? null : answerWith("VisObjectsTranslation", new DoubleVector(d));
    });
    // The part surfaces that the faces sent lie on (those the part still holds); the faces that
    // touch a face: each box stands alone, so the face itself.
    server.answer("GetCadFacesQuickPartSurfaces", c -> answerWith("QuickPartSurfaces", c.args.getObjectVector("CadFaces", registry).stream()
      .map(face -> (ClientServerObject) ((ClientServerObject) face).getProperty("QuickPartSurface"))
      .filter(surface -> surface != null && surface.getParent() != null).distinct().collect(toList())));
    server.answer("GetContiguousCadFaces", c -> answerWith("CadFaces", Arrays.asList(c.args.getObject("QuickGeometryObjectCadFace", registry))));
    server.answer("CreateCadFaceCoordinateSystem", c ->
    {
      c.target.set("HasCSYS", true);
      return null;
    });
    // Copied parts are held for a paste: the server keeps what was copied.
    server.answer("CopyQuickObjects", c ->
    {
      c.target.set("CopiedObjects", c.args.get("ObjectsToCopy"));
      c.target.set("IsPasteEnabled", true);
      return null;
    });
    // An annotation is made in the current scene, or shown on a scene, by its prop there; hidden,
    // the prop is not shown; removed, its props go too.
    server.answer("CreateQuickSceneAnnotation", c ->
    {
      String name = freeName(c.target, c.args.getString("QuickSceneAnnotationName"));
      QuickSceneAnnotation made = (QuickSceneAnnotation) resultParts(registry.create(QuickSceneAnnotation.class, name, c.target));
      show(made, (Scene) c.args.getObject("CurrentScene", registry), c.args.getDoubleVector("Position"), true);
      return answerWith("QuickSceneAnnotation", made);
    });
    server.answer("ShowQuickSceneAnnotationOnScene", c -> show(c.target, (Scene) c.args.getObject("Scene", registry), c.args.getDoubleVector("Position"), true));
    server.answer("ShowQuickSceneAnnotationOnAllScenes", c -> show(c.target, scene, null, true));
    server.answer("HideQuickSceneAnnotationFromScene", c -> show(c.target, (Scene) c.args.getObject("Scene", registry), null, false));
    server.answer("HideQuickSceneAnnotationFromAllScenes", c -> show(c.target, null, null, false));
    server.answer("RemoveObjects", c ->
    {
      for (Object removed : c.args.getObjectVector("Objects", registry))
      {
        if (removed instanceof QuickSceneAnnotation)
        {
          ((QuickSceneAnnotation) removed).getAnnotation().getProps().forEach(registry::remove);
          scene.updatePipeline();
        }
      }
      return null;
    });
  }

  /**
   * Shows or hides the annotation's prop in the scene (in every scene it is in, for none). A new
   * prop is shown at the position (in the window's fraction, from its lower left corner), else
   * above the props that the scene holds. The command is answered with nothing.
   */
  private static NeoProperty show(ClientServerObject annotation, Scene scene, DoubleVector position, boolean visible)
  {
    Annotation shown = ((QuickSceneAnnotation) annotation).getAnnotation();
    Collection<AnnotationProp> props = shown.getProps();
    AnnotationProp prop = null;
    for (AnnotationProp p : props)
    {
      if (scene == null || p.getParent() == scene.getAnnotationPropManager())
      {
        p.set("Visible", visible);
        prop = p;
      }
    }
    if (prop == null && scene != null && visible)
    {
      prop = annotation.getObjectRegistry().create(AnnotationProp.class, annotation.getPresentationName(), scene.getAnnotationPropManager());
      props.add(prop);
      shown.set("Props", props);
      prop.set("Visible", true);
      prop.set("Width", 0.25);
      prop.set("Height", 0.05);
      position = position != null && position.size() > 1 ? position
        : new DoubleVector(new double[] {0.02, 0.02 + 0.07 * scene.getAnnotationPropManager().getObjects().size()});
    }
    if (prop != null && position != null && position.size() > 1)
    {
      prop.set("Position", position);
    }
    scene = scene != null ? scene : ((Simulation) annotation.getRootObject()).has(QuickManager.class).getScene();
    scene.updatePipeline();
    return null;
  }

  /**
   * What the server holds of a face (column 0), an edge (1) or a vertex (2) of the scene: everything
   * lies at the lab origin; the faces are planar, face up z, may take a coordinate system and have
   * their CAD face in the model's body, the board's lying on the board's Top; the edges have their
   * CAD edge there too (each between two faces); those of the block and the board run straight
   * along x, as long as the block, the cylinder's (round) circles about z.
   */
  private static void hold(QuickManager qm, ClientServerObject vis, int column, boolean round)
  {
    DoubleVector origin = new DoubleVector(new double[] {0.0, 0.0, 0.0});
    if (column == 0)
    {
      Face face = vis.getObjectRegistry().create(Face.class, vis.getPresentationName(), qm.getCadModel().getClientServerObject("Body 1"));
      face.set("Planar", true);
      vis.set("Face", face);
      vis.set("IsPlanar", true);
      vis.set("IsValidFace", true);
      vis.set("FaceNormal", new DoubleVector(new double[] {0.0, 0.0, 1.0}));
      vis.set("FaceCenter", origin);
      ClientServerObject part = (ClientServerObject) vis.getProperty("QuickGeometryObject");
      if (part instanceof QuickPart)
      {
        vis.set("QuickPartSurface", part.getClientServerObject("QuickPartSurfaceManager").getClientServerObject("Top"));
      }
    }
    else if (column == 1)
    {
      vis.set("Edge", vis.getObjectRegistry().create(Edge.class, vis.getPresentationName(),
        qm.getCadModel().getClientServerObject("Body 1")));
      vis.set("IsLinear", !round);
      vis.set("IsCircular", round);
      vis.set("Length", round ? 0.0 : qm.getConstructionObjectManager().getClientServerObject("Block")
        .getClientServerObject("ConstructionObjectDefinition").getClientServerObject("QuickGeometryObjectFeature")
        .getClientServerObject("BlockPrimitive").getClientServerObject("Length").getDouble("Value"));
      vis.set("EdgeDirection", new DoubleVector(round ? new double[] {0.0, 0.0, 1.0} : new double[] {1.0, 0.0, 0.0}));
      vis.set("EdgeCenter", origin);
    }
    else
    {
      vis.set("VertexPosition", origin);
    }
  }

  /**
   * What the vis object sent under the name holds: its direction (a face's normal, an edge's
   * direction; none for a vertex) or its point (a face's or an edge's centre, a vertex's position).
   */
  private static double[] held(StandInServer.Command c, String name, boolean direction)
  {
    ClientServerObject vis = c.args.getObject(name, c.target.getObjectRegistry());
    for (String key : direction ? new String[] {"FaceNormal", "EdgeDirection"} : new String[] {"FaceCenter", "EdgeCenter", "VertexPosition"})
    {
      if (vis.getProperty(key) != null)
      {
        return ((DoubleVector) vis.getProperty(key)).toDoubleArray();
      }
    }
    return null;
  }

  /** The cosine of the angle between the directions of the two objects sent (NaN where one has none). */
  private static double cosine(StandInServer.Command c)
  {
    double[] a = held(c, "ThisVisObject", true);
    double[] b = held(c, "OtherVisObject", true);
    return a == null || b == null ? Double.NaN : dot(a, b) / Math.sqrt(dot(a, a) * dot(b, b));
  }

  /** The offset from the first object's point to the second's (null where one holds none). */
  private static double[] offset(StandInServer.Command c, String first, String second)
  {
    double[] a = held(c, first, false);
    double[] b = held(c, second, false);
    return a == null || b == null ? null : new double[] {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
  }

  /**
   * The distance that the offset between the two objects sent spans: along the normal where one
   * is a face (between the planes, for two faces), else across the line where one is an edge, else
   * straight.
   */
  private static double distance(StandInServer.Command c, double[] d)
  {
    for (String key : new String[] {"FaceNormal", "EdgeDirection"})
    {
      for (String name : new String[] {"ThisVisObject", "OtherVisObject"})
      {
        Object direction = c.args.getObject(name, c.target.getObjectRegistry()).getProperty(key);
        if (direction != null)
        {
          double[] e = ((DoubleVector) direction).toDoubleArray();
          double along = dot(d, e) / Math.sqrt(dot(e, e));
          return key.equals("FaceNormal") ? Math.abs(along) : Math.sqrt(Math.max(0.0, dot(d, d) - along * along));
        }
      }
    }
    return Math.sqrt(dot(d, d));
  }

  private static double dot(double[] a, double[] b)
  {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  /** The cells that a scene's window shows (none in a scene the start gave none). */
  private static List<NeoProperty> cells(ClientServerObject scene)
  {
    Object cells = scene.getProperty("Cells");
    return cells == null ? new ArrayList<NeoProperty>() : (List<NeoProperty>) cells;
  }

  /** Opens the start's window on a new simulation. */
  public static void main(String[] args)
  {
    Simulation sim = createSimulation();
    sim.getServer().addListener(c -> System.out.println("command: " + c.name + " " + c.args));
    NeoJournal.getJournal(sim).addListener(line -> System.out.println("journal: " + line));
    SwingUtilities.invokeLater(() -> show(sim));
  }

  /** The start's window on the simulation. */
  public static JFrame show(Simulation sim)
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
    // As the host's explorer window: its action map, where the tree's menus look, performs Delete
    // on the selected nodes.
    simNode.getSimulationView().getActionMap().put("delete", ExplorerUtils.actionDelete(explorer, true));
    ExplorerUtils.activateActions(explorer, true);
    qm.getScene().activate();
    // The scene's view: its render window takes the clicks through the module's interactor, in its
    // select state, beside the widget-panel area.
    QuickManagerInteractor interactor = (QuickManagerInteractor) qm.getScene().getGenericInteractor()
      .toolbarAction(QuickManagerInteractor.class, false);
    interactor.pushState(new SelectQuickPartState(interactor));
    JPanel sceneView = new JPanel(new BorderLayout());
    sceneView.add(qm.getScene().getRenderWindow(), BorderLayout.CENTER);
    sceneView.add(qm.getScene().getSceneWidgetControl(), BorderLayout.EAST);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, simNode.getSimulationView(), sceneView);
    split.setDividerLocation(320);
    JFrame frame = new JFrame("Quick objects");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(split, BorderLayout.CENTER);
    frame.setSize(new Dimension(1000, 700));
    frame.setVisible(true);
    return frame;
  }
}
