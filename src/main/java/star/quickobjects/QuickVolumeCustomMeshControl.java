/*
 * Links a selection of quick objects to the volume custom mesh controls, and forwards target size
 * and prism settings to them. The selection is stored only in the QuickObjects group; unlike the
 * surface control, nothing here copies it into the volume controls' geometry. Size updates reach
 * every volume control that holds the matching condition or value. Prism updates go only to the
 * control tied to the fluid volume mesh operation. A missing condition or value makes the update
 * do nothing, without any error.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.common.GeometryObject;
import star.common.Units;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.meshing.VolumeControlSize;
import star.meshing.VolumeCustomMeshControl;
import star.prismmesher.CustomPrismValuesManager;
import star.prismmesher.NumPrismLayers;
import star.prismmesher.PrismLayerStretching;
import star.prismmesher.PrismThickness;
import star.prismmesher.VolumeControlPrismsOption;
import star.resurfacer.VolumeControlResurfacerSizeOption;
import star.trimmer.VolumeControlTrimmerSizeOption;

/**
 * This control Applies to Parts only.
 *
 */
@StarBean(display = "Volumetric Control", hint = "Mesh control inside a closed volume")
public class QuickVolumeCustomMeshControl extends QuickCustomMeshControl {
  public QuickVolumeCustomMeshControl(ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Parts", hidden = true, hint = "Part on which this control will be applied")
  public ObjectSelectorInput getQuickObjectsInput() {
    return new ObjectSelectorInput(getQuickObjects());
  }

  /**
   * Stores the selection without firing a property change and without updating the volume
   * controls.
   */
  public void setQuickObjectsInput(ObjectSelectorInput v) {
    getQuickObjects().setObjects(v.getSelected(), true);
  }

  /**
   * Looks up the child named QuickObjects and casts it, so a child of any other type fails with a
   * ClassCastException.
   */
  public QuickObjectGroup getQuickObjects() {
    return (QuickObjectGroup) getClientServerObject("QuickObjects");
  }

  /*
   * This function sets the parts belonging to this control.
   */
  public void setObjects(Collection<GeometryObject> objects) {
    getQuickObjects().setObjects(objects);
    // The QuickObjects property change is fired only after the group holds the new objects.
    firePropertyChange("QuickObjects");
  }

  @Override
  public ClientServerObjectManager<?> getObjectsOnWhichControlApplies() {
    return getQuickObjects();
  }

  /**
   * Applies one flag to both the resurfacer and the trimmer size options of each volume control,
   * each only if present, so a control may be changed in either, both or neither.
   */
  public void updateAbsoluteTargetSurfaceSizeOption(boolean flag) {
    for (VolumeCustomMeshControl control : getVolumeControls()) {
      VolumeControlResurfacerSizeOption remesherSize = control.getCustomConditions().has(VolumeControlResurfacerSizeOption.class);
      if (remesherSize != null) {
        remesherSize.setVolumeControlResurfacerSizeOption(flag);
      }
      VolumeControlTrimmerSizeOption trimmerSize = control.getCustomConditions().has(VolumeControlTrimmerSizeOption.class);
      if (trimmerSize != null) {
        trimmerSize.setVolumeSourceTrimmerSizeOption(flag);
      }
    }
  }

  /**
   * Writes an absolute size with its units to each volume control's VolumeControlSize value;
   * updateRelativeTargetSurfaceSize writes a percentage to that same object.
   */
  public void updateAbsoluteTargetSurfaceSize(double value, Units units) {
    for (VolumeCustomMeshControl control : getVolumeControls()) {
      VolumeControlSize targetSize = control.getCustomValues().has(VolumeControlSize.class);
      if (targetSize != null) {
        targetSize.setAbsoluteSize(value, units);
      }
    }
  }

  public void updateRelativeTargetSurfaceSize(double percentage) {
    for (VolumeCustomMeshControl control : getVolumeControls()) {
      VolumeControlSize targetSize = control.getCustomValues().has(VolumeControlSize.class);
      if (targetSize != null) {
        targetSize.setRelativeSize(percentage);
      }
    }
  }

  /*
   * This function returns the CMC associated with this control that is getting
   * set in the fluid meshing operation.
   */
  private VolumeCustomMeshControl getCMCFromFluidMeshingOperation() {
    // Returning early when there are no controls means the meshing operation is never looked up.
    if (getControls().isEmpty())
      return null;
    QuickVolumeAutoMeshOperation fluidOp = getQuickMeshOperation().getFluidVolumeMeshOperation();
    if (fluidOp != null) {
      // Returns the first volume control whose auto mesh base equals the fluid volume operation.
      // The result is null when there are no controls, no fluid operation or no match.
      for (VolumeCustomMeshControl control : getVolumeControls()) {
        if (control.getAutoMeshBase().equals(fluidOp))
          return control;
      }
    }
    return null;
  }

  /*
   * This function returns a VolumeControlPrismsOption condition associated with
   * the fluid CMC.
   */
  public VolumeControlPrismsOption getFluidMesherCMCCustomPrismsCondition() {
    // Returns null when there is no fluid control or when it lacks a VolumeControlPrismsOption
    // condition; the enableDisable methods check for this null.
    VolumeCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null)
      return cmc.getCustomConditions().has(VolumeControlPrismsOption.class);
    return null;
  }

  /*
   * This function returns the CustomPrismValuesManager associated with the
   * fluid CMC
   */
  public CustomPrismValuesManager getCustomPrismsValueManager() {
    VolumeCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null)
      return cmc.getCustomValues().has(CustomPrismValuesManager.class);
    return null;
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
    // Unlike the surface control, the checkbox flags are set on the VolumeControlPrismsOption
    // condition itself, and no selected option is checked first.
    VolumeControlPrismsOption customize = getFluidMesherCMCCustomPrismsCondition();
    if (customize != null)
      customize.setCustomizeNumLayers(val);
  }

  public void enableDisablePrismStretching(boolean val) {
    VolumeControlPrismsOption customize = getFluidMesherCMCCustomPrismsCondition();
    if (customize != null)
      customize.setCustomizeStretching(val);
  }

  public void enableDisablePrismThickness(boolean val) {
    VolumeControlPrismsOption customize = getFluidMesherCMCCustomPrismsCondition();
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
