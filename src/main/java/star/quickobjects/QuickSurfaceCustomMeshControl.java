/*
 * Carries a user's choice of quick parts and surfaces onto the underlying surface custom mesh
 * controls, and forwards size and prism settings to them. A selection arrives through
 * setQuickObjectsInput or setObjects. Both store it in the QuickObjects group, and then
 * setCMCObjects expands it into geometry objects and filters them separately for each control.
 * Size updates go to every surface control that carries the matching condition or value. Prism
 * updates go only to the control tied to the fluid volume mesh operation, which
 * getCMCFromFluidMeshingOperation finds. When a piece is missing, the update skips it without any
 * error.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.GeometryObject;
import star.common.GeometryObjectGroup;
import star.common.StarCommandHelper;
import star.common.Units;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.meshing.PartsMinimumSurfaceSize;
import star.meshing.PartsMinimumSurfaceSizeOption;
import star.meshing.PartsTargetSurfaceSize;
import star.meshing.PartsTargetSurfaceSizeOption;
import star.meshing.SurfaceCustomMeshControl;
import star.prismmesher.CustomPrismValuesManager;
import star.prismmesher.NumPrismLayers;
import star.prismmesher.PartsCustomPrismsOption;
import star.prismmesher.PartsCustomizePrismMesh;
import star.prismmesher.PartsCustomizePrismMeshControls;
import star.prismmesher.PrismLayerStretching;
import star.prismmesher.PrismThickness;

/**
 * This control Applies to Surfaces only.
 *
 */
@StarBean(display = "Surface Control", hint = "Mesh control on a part surface")
public class QuickSurfaceCustomMeshControl extends QuickCustomMeshControl {
  public QuickSurfaceCustomMeshControl(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * A hidden property backed by the QuickObjects group; each read wraps the group in a new
   * selector input.
   */
  @StarBeanProperty(display = "Surfaces", hidden = true, hint = "Surfaces on which this control will be applied")
  public ObjectSelectorInput getQuickObjectsInput() {
    return new ObjectSelectorInput(getQuickObjects());
  }

  /**
   * Stores the selection in the group first and then pushes the selected instances down to the
   * surface controls; unlike setObjects, it fires no QuickObjects property change.
   */
  public void setQuickObjectsInput(ObjectSelectorInput v) {
    getQuickObjects().setObjects(v.getSelected(), true);
    setCMCObjects(v.getSelectedInstances());
  }

  /**
   * Looks up the child named QuickObjects and casts it, so a child of any other type fails with a
   * ClassCastException.
   */
  public QuickObjectGroup getQuickObjects() {
    return (QuickObjectGroup) getClientServerObject("QuickObjects");
  }

  /*
   * This function sets the Surfaces belonging to this control.
   */
  public void setObjects(Collection<QuickObject> objects) {
    getQuickObjects().setObjects(objects);
    setCMCObjects(objects);
    // The change is fired only after the mesh controls hold the new geometry, so listeners see the
    // group and the controls already updated.
    firePropertyChange("QuickObjects");
  }

  /*
   * This method sets the regular CMC on which the values will be
   * applied.
   */
  private void setCMCObjects(Collection<QuickObject> objects) {
    //collect the geometry objects behind the quick parts and surfaces
    Vector<GeometryObject> gos = new Vector<>();
    // Only QuickPart and QuickPartSurface contribute: a part yields its geometry parts and a
    // surface yields its part surfaces, and any other QuickObject type is dropped. For example, a
    // part with 2 geometry parts plus a surface with 3 part surfaces gives 5 candidates.
    for (QuickObject go : objects) {
      if (go instanceof QuickPart)
        gos.addAll(((QuickPart) go).getGeometryParts());
      else if (go instanceof QuickPartSurface)
        gos.addAll(((QuickPartSurface) go).getPartSurfaces());
    }
    /*set the objects valid for each surface control*/
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      // Each control gets its own filtered list, because a geometry object may be valid for one
      // control's group and not for another's. In the example above, a group that accepts only the
      // 3 part surfaces ends up with those 3.
      Vector<GeometryObject> finalgos = new Vector<>();
      GeometryObjectGroup gog = control.getGeometryObjects();
      for (GeometryObject go : gos) {
        if (gog.isValid(go)) {
          finalgos.add(go);
        }
      }
      // Replaces the group contents as a whole, so objects from an earlier selection that are
      // missing from the new one are removed, and an empty selection clears the control.
      control.getGeometryObjects().setObjects(finalgos);
      control.firePropertyChange("GeometryObjects");
    }
  }

  /**
   * This method sets the QuickSurfaces on which this control applies.
   *
   */
  public void setSelectedSurfacesInControl(Collection<QuickObject> selectedItems) {
    // Builds the command arguments from the selected items, journals the call with the same items
    // as an object vector, and then executes SetSelectedSurfacesInControl. This method does not
    // itself touch the QuickObjects group or call setCMCObjects.
    NeoProperty args = new NeoProperty();
    StarCommandHelper.addGeometryObjectsTo(args, selectedItems);
    // journaling
    NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(selectedItems)};
    methodToJournal("setSelectedSurfacesInControl", argsArray);
    execute("SetSelectedSurfacesInControl", args);
  }

  /**
   * Reports the QuickObjects group as the set of objects this control applies to.
   */
  @Override
  public ClientServerObjectManager<?> getObjectsOnWhichControlApplies() {
    return getQuickObjects();
  }

  /**
   * Sets the given option index on every surface control that has a PartsTargetSurfaceSizeOption
   * condition; it skips controls without one, so with no matching control nothing changes.
   */
  public void updateAbsoluteTargetSurfaceSizeOption(int option) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsTargetSurfaceSizeOption targetSize = control.getCustomConditions().has(PartsTargetSurfaceSizeOption.class);
      if (targetSize != null) {
        targetSize.setSelected(option);
      }
    }
  }

  /**
   * Writes an absolute size with its units to each surface control's PartsTargetSurfaceSize value;
   * updateRelativeTargetSurfaceSize writes a percentage to that same object.
   */
  public void updateAbsoluteTargetSurfaceSize(double value, Units units) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsTargetSurfaceSize targetSize = control.getCustomValues().has(PartsTargetSurfaceSize.class);
      if (targetSize != null) {
        targetSize.setAbsoluteSize(value, units);
      }
    }
  }

  public void updateRelativeTargetSurfaceSize(double percentage) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsTargetSurfaceSize targetSize = control.getCustomValues().has(PartsTargetSurfaceSize.class);
      if (targetSize != null) {
        targetSize.setRelativeSize(percentage);
      }
    }
  }

  /**
   * Follows the same pattern as the target size methods, applied here to the minimum surface size
   * condition and value.
   */
  public void updateAbsoluteMinimumSurfaceSizeOption(int option) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsMinimumSurfaceSizeOption minimumSize = control.getCustomConditions().has(PartsMinimumSurfaceSizeOption.class);
      if (minimumSize != null) {
        minimumSize.setSelected(option);
      }
    }
  }

  public void updateAbsoluteMinimumSurfaceSize(double value, Units units) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsMinimumSurfaceSize minimumSize = control.getCustomValues().has(PartsMinimumSurfaceSize.class);
      if (minimumSize != null) {
        minimumSize.setAbsoluteSize(value, units);
      }
    }
  }

  public void updateRelativeMinimumSurfaceSize(double percentage) {
    for (SurfaceCustomMeshControl control : getSurfaceControls()) {
      PartsMinimumSurfaceSize minimumSize = control.getCustomValues().has(PartsMinimumSurfaceSize.class);
      if (minimumSize != null) {
        minimumSize.setRelativeSize(percentage);
      }
    }
  }

  /*
   * This function returns the CMC associated with this control that is getting
   * set in the fluid meshing operation.
   */
  private SurfaceCustomMeshControl getCMCFromFluidMeshingOperation() {
    // Returning early when there are no controls means the meshing operation is never looked up.
    if (getControls().isEmpty())
      return null;
    QuickVolumeAutoMeshOperation fluidOp = getQuickMeshOperation().getFluidVolumeMeshOperation();
    if (fluidOp != null) {
      // Returns the first surface control whose auto mesh base equals the fluid volume operation.
      // The result is null when there are no controls, no fluid operation or no match.
      for (SurfaceCustomMeshControl control : getSurfaceControls()) {
        if (control.getAutoMeshBase().equals(fluidOp))
          return control;
      }
    }
    return null;
  }

  /*
   * This function returns a PartsCustomizePrismMesh condition associated with
   * the fluid CMC.
   */
  public PartsCustomizePrismMesh getFluidMesherCMCCustomPrismsCondition() {
    // Returns null when there is no fluid control or when that control carries no
    // PartsCustomizePrismMesh condition; the callers below check for null.
    SurfaceCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null)
      return cmc.getCustomConditions().has(PartsCustomizePrismMesh.class);
    return null;
  }

  /*
   * This function returns the CustomPrismValuesManager associated with the
   * fluid CMC
   */
  public CustomPrismValuesManager getCustomPrismsValueManager() {
    // The prism value setters below all go through this lookup, so without a fluid control they
    // change nothing.
    SurfaceCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null)
      return cmc.getCustomValues().has(CustomPrismValuesManager.class);
    return null;
  }

  /**
   * This method returns the Parts Custom Prisms option.
   */
  public PartsCustomPrismsOption getCustomizePrismsOption() {
    // Chains two nullable lookups, so a null result can mean either that the fluid control is
    // missing or that its condition is missing.
    PartsCustomizePrismMesh condition = getFluidMesherCMCCustomPrismsCondition();
    if (condition != null)
      return condition.getCustomPrismOptions();
    return null;
  }

  /*
   * This function returns the PartsCustomizePrismMeshControls manager that
   * manages the options that are enabled/disabled via checkboxes in STAR
   */
  public PartsCustomizePrismMeshControls getPartsCustomizePrismMeshControls() {
    PartsCustomPrismsOption option = getCustomizePrismsOption();
    // Returns the checkbox manager only when the selected option value is 1, and for any other
    // value the enableDisable methods do nothing. The condition is looked up a second time, and it
    // is non-null here because the option came from it.
    if (option != null && option.getSelected() == 1)
      return getFluidMesherCMCCustomPrismsCondition().getCustomPrismControls();
    return null;
  }

  /**
   * This method sets the selected Parts Custom Prisms option.
   */
  public void updateCustomizePrismsOption(int option) {
    // Writes through getPrismOption().getEnumeratedOption(), not through the
    // PartsCustomPrismsOption that getCustomizePrismsOption returns.
    PartsCustomizePrismMesh condition = getFluidMesherCMCCustomPrismsCondition();
    if (condition != null)
      condition.getPrismOption().getEnumeratedOption().setSelected(option);
  }

  /**
   * Each prism update finds the fluid control's value manager and returns without action if the
   * manager or the specific value is missing.
   */
  public void updateAbsolutePrismTotalThickness(double value, Units units) {
    CustomPrismValuesManager valuesManager = getCustomPrismsValueManager();
    if (valuesManager == null)
      return;
    PrismThickness thickness = valuesManager.getPrismThickness();
    if (thickness != null)
      thickness.setAbsoluteSize(value, units);
  }

  public void updateRelativePrismTotalThickness(double percentage) {
    CustomPrismValuesManager valuesManager = getCustomPrismsValueManager();
    if (valuesManager == null)
      return;
    PrismThickness thickness = valuesManager.getPrismThickness();
    if (thickness != null)
      thickness.setRelativeSize(percentage);
  }

  /**
   * The layer count is passed on as given; no range check is made here.
   */
  public void updateNumPrismLayers(int numLayers) {
    CustomPrismValuesManager valuesManager = getCustomPrismsValueManager();
    if (valuesManager == null)
      return;
    NumPrismLayers layers = valuesManager.getNumPrismLayers();
    if (layers != null)
      layers.setNumLayers(numLayers);
  }

  public void updatePrismStretching(double stretching) {
    CustomPrismValuesManager valuesManager = getCustomPrismsValueManager();
    if (valuesManager == null)
      return;
    PrismLayerStretching stretch = valuesManager.getPrismStretching();
    if (stretch != null)
      stretch.setStretching(stretching);
  }

  public void enableDisableNumPrismLayers(boolean val) {
    // Takes effect only when getPartsCustomizePrismMeshControls returns non-null, which requires
    // the customize option value to be 1.
    PartsCustomizePrismMeshControls customize = getPartsCustomizePrismMeshControls();
    if (customize != null)
      customize.setCustomizeNumLayers(val);
  }

  public void enableDisablePrismStretching(boolean val) {
    PartsCustomizePrismMeshControls customize = getPartsCustomizePrismMeshControls();
    if (customize != null)
      customize.setCustomizeStretching(val);
  }

  public void enableDisablePrismThickness(boolean val) {
    PartsCustomizePrismMeshControls customize = getPartsCustomizePrismMeshControls();
    if (customize != null)
      customize.setCustomizeTotalThickness(val);
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // The prefix is kept only for the QuickObjects child, which gives symbol.getQuickObjects().
    // Any other child is journaled entirely by the superclass, and the prefix is discarded. The
    // child is matched by identity.
    String j = asJournalSymbol() + ".";
    if (child == getQuickObjects())
      j += "getQuickObjects()";
    else
      j = super.journalChild(child);
    return j;
  }
}
