/*
 * Gathers the mesh defaults of three child auto-mesh operations, fetched by key, behind one
 * object: a surface mesher, a solids volume mesher and a fluid volume mesher. Base size is written
 * to all three together. Minimum and target surface size, proximity and curvature are edited only
 * on the surface mesher, and prism-layer settings only on the fluid mesher. Edge proximity lives
 * on a surface custom mesh control that is created on first use and stored under "CustomControl".
 * getChildren and journalChild tie the custom-control manager and that control into the object
 * tree and journal.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Simulation;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.meshing.BaseSize;
import star.meshing.EdgeProximity;
import star.meshing.PartsEdgeProximityOption;
import star.meshing.PartsMinimumSurfaceSize;
import star.meshing.PartsTargetSurfaceSize;
import star.meshing.RelativeOrAbsoluteOption;
import star.meshing.SurfaceCurvature;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.SurfaceProximity;
import star.prismmesher.NumPrismLayers;
import star.prismmesher.PrismLayerStretching;
import star.prismmesher.PrismThickness;
import star.resurfacer.ResurfacerAutoMesher;

@StarBean(display = "Quick Mesh Operation", hint = "Quick Msh Operation")
public class QuickMeshOperation extends QuickMeshOperationBase {
    private SurfaceCustomMeshControl _control = null;

    public QuickMeshOperation(ClientServerObjectKey key) {
        super(key);
    }

    public QuickCustomMeshControlManager getQuickCMCManager() {
        return (QuickCustomMeshControlManager) getClientServerObject("CustomControlsManager");
    }

    public QuickMeshOperationManager getManager() {
        return (QuickMeshOperationManager) getParent();
    }

    public SurfaceCustomMeshControl getCustomControl() {
        return (SurfaceCustomMeshControl) getClientServerObject("CustomControl");
    }

    public boolean getAutoComputeSizes() {
        return getBoolean("AutoComputeSizes");
    }

    public void setAutoComputeSizes(boolean val) {
        set("AutoComputeSizes", val);
    }

    /**
     * Always reports the operation as non-empty, whatever its children hold.
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * The simulation is reached through the surface mesh operation, so this needs that child to be
     * present.
     */
    public Simulation getSimulation() {
        return getSurfaceMeshOperation().getSimulation();
    }

    public QuickSurfaceAutoMeshOperation getSurfaceMeshOperation() {
        return (QuickSurfaceAutoMeshOperation) getClientServerObject("SurfaceAutoMesher");
    }

    private QuickVolumeAutoMeshOperation getSolidsVolumeMeshOperation() {
        return (QuickVolumeAutoMeshOperation) getClientServerObject("SolidsAutoMesher");
    }

    public QuickVolumeAutoMeshOperation getFluidVolumeMeshOperation() {
        return (QuickVolumeAutoMeshOperation) getClientServerObject("FluidAutoMesher");
    }

    /**
     * Returns only the surface mesher's base size; the solids and fluid base sizes are separate
     * objects that stay equal only when written through updateBaseSize.
     */
    public BaseSize getBaseSize() {
        return getSurfaceMesherBaseSize();
    }

    public BaseSize getSurfaceMesherBaseSize() {
        QuickSurfaceAutoMeshOperation surfaceMesher = getSurfaceMeshOperation();
        return (BaseSize) surfaceMesher.getDefaultValues().get(BaseSize.class);
    }

    public BaseSize getSolidsVolumeMesherBaseSize() {
        QuickVolumeAutoMeshOperation solidsVolumeMesher = getSolidsVolumeMeshOperation();
        return (BaseSize) solidsVolumeMesher.getDefaultValues().get(BaseSize.class);

    }

    public BaseSize getFluidVolumeMesherBaseSize() {
        QuickVolumeAutoMeshOperation fluidVolumeMesher = getFluidVolumeMeshOperation();
        return (BaseSize) fluidVolumeMesher.getDefaultValues().get(BaseSize.class);

    }

    /**
     * Applies the same input to the surface, solids and fluid base sizes in that order; if a later
     * call fails, the earlier meshers are already updated.
     */
    public void updateBaseSize(ScalarPhysicalQuantityInput input) {
        getSurfaceMesherBaseSize().setInput(input);
        getSolidsVolumeMesherBaseSize().setInput(input);
        getFluidVolumeMesherBaseSize().setInput(input);
    }

    public PartsTargetSurfaceSize getTargetSurfaceSize() {
        return getSurfaceMesherTargetSurfaceSize();
    }

    public PartsMinimumSurfaceSize getMinimumSurfaceSize() {
        return getSurfaceMesherMinimumSurfaceSize();
    }

    public PartsMinimumSurfaceSize getSurfaceMesherMinimumSurfaceSize() {
        return getSurfaceMeshOperation().getDefaultValues().get(PartsMinimumSurfaceSize.class);
    }

    public PartsTargetSurfaceSize getSurfaceMesherTargetSurfaceSize() {
        return getSurfaceMeshOperation().getDefaultValues().get(PartsTargetSurfaceSize.class);
    }

    public PartsMinimumSurfaceSize getSolidsVolumeMesherMinimumSurfaceSize() {
        return getSolidsVolumeMeshOperation().getDefaultValues().get(PartsMinimumSurfaceSize.class);
    }

    public PartsTargetSurfaceSize getSolidsVolumeMesherTargetSurfaceSize() {
        return getSolidsVolumeMeshOperation().getDefaultValues().get(PartsTargetSurfaceSize.class);
    }

    public PartsMinimumSurfaceSize getFluidVolumeMesherMinimumSurfaceSize() {
        return getFluidVolumeMeshOperation().getDefaultValues().get(PartsMinimumSurfaceSize.class);
    }

    public PartsTargetSurfaceSize getFluidVolumeMesherTargetSurfaceSize() {
        return getFluidVolumeMeshOperation().getDefaultValues().get(PartsTargetSurfaceSize.class);
    }

    /**
     * Switches the minimum to absolute, sets it, then raises the target to the same value when the
     * target is zero or smaller in SI units, so target never ends below minimum. Example: target 2
     * mm and new minimum 5 mm gives 0.002 < 0.005, so the target becomes 5 mm. Only the target's
     * absolute size is written; its relative/absolute option is left unchanged.
     */
    public void updateAbsoluteMinimumSurfaceSize(double value, Units units) {
        getSurfaceMesherMinimumSurfaceSize().getRelativeOrAbsoluteOption().setSelected(RelativeOrAbsoluteOption.Type.ABSOLUTE);
        getSurfaceMesherMinimumSurfaceSize().setAbsoluteSize(value, units);
        double targetSize = getSurfaceMesherTargetSurfaceSize().getAbsoluteSize().getValue().getSIValue();
        if (targetSize == 0 || targetSize < getSurfaceMesherMinimumSurfaceSize().getAbsoluteSize().getValue().getSIValue()) {
            getSurfaceMesherTargetSurfaceSize().setAbsoluteSize(value, units);
        }
    }

    /**
     * Relative counterpart of the method above: with a target of 10 and a new minimum of 25, the
     * target is raised to 25. A target already at or above the minimum is kept, and the target's
     * mode is not switched.
     */
    public void updateRelativeMinimumSurfaceSize(double percentage) {
        getSurfaceMesherMinimumSurfaceSize().getRelativeOrAbsoluteOption().setSelected(RelativeOrAbsoluteOption.Type.RELATIVE);
        getSurfaceMesherMinimumSurfaceSize().setRelativeSize(percentage);
        if (getSurfaceMesherTargetSurfaceSize().getRelativeSize().getPercentage() < percentage) {
            getSurfaceMesherTargetSurfaceSize().setRelativeSize(percentage);
        }

    }

    /**
     * has() yields null when the surface mesher holds no such value, which the null checks in the
     * setters and disablers rely on.
     */
    public SurfaceProximity getSurfaceProximity() {
        return getSurfaceMeshOperation().getDefaultValues().has(SurfaceProximity.class);
    }

    public SurfaceCurvature getSurfaceCurvature() {
        return getSurfaceMeshOperation().getDefaultValues().has(SurfaceCurvature.class);
    }

    /**
     * If no proximity value exists yet, this turns on proximity refinement on the resurfacer
     * mesher and reads the value again. It relies on that step creating the value before the gap
     * count is set. The cast assumes a resurfacer is among the surface operation's meshers.
     */
    public void setSurfaceProximity(double val) {
        // create if it does not exist
        SurfaceProximity prox = getSurfaceProximity();
        if (prox == null) {
            // enable refinement... engine code will automatically activate the proximity
            ((ResurfacerAutoMesher)getSurfaceMeshOperation().getMeshers().hasMesher(ResurfacerAutoMesher.class)).setDoProximityRefinement(true);
            prox = getSurfaceProximity();
        }

        prox.setNumPointsInGap(val);
    }

    /**
     * Only clears the resurfacer's proximity refinement flag, and only when a proximity value
     * currently exists; otherwise nothing is touched.
     */
    public void disableSurfaceProximity() {
        SurfaceProximity prox = getSurfaceProximity();
        if (prox != null) {
            ((ResurfacerAutoMesher)getSurfaceMeshOperation().getMeshers().hasMesher(ResurfacerAutoMesher.class)).setDoProximityRefinement(false);
        }
    }

    /**
     * Same create-then-set pattern as setSurfaceProximity, using the curvature refinement flag and
     * the points-around-circle count.
     */
    public void setSurfaceCurvature(double val) {
        // create if it does not exist
        SurfaceCurvature curvature = getSurfaceCurvature();
        if (curvature == null) {
            //enable refinement... engine code will automatically activate the curvature
            ((ResurfacerAutoMesher)getSurfaceMeshOperation().getMeshers().hasMesher(ResurfacerAutoMesher.class)).setDoCurvatureRefinement(true);
            curvature = getSurfaceCurvature();
        }

        curvature.setNumPointsAroundCircle(val);
    }

    public void disableSurfaceCurvature() {
        SurfaceCurvature curvature = getSurfaceCurvature();
        if (curvature != null) {
            //disable refinement
            ((ResurfacerAutoMesher)getSurfaceMeshOperation().getMeshers().hasMesher(ResurfacerAutoMesher.class)).setDoCurvatureRefinement(false);
        }
    }

    /**
     * Returns null either when no custom control has been created yet or when that control holds
     * no edge proximity value.
     */
    public EdgeProximity getEdgeProximityFromControl() {

        SurfaceCustomMeshControl control = getCustomControl();
        if (control != null) {
            return control.getCustomValues().has(EdgeProximity.class);
        }
        return null;
    }

    /**
     * Sets the edge proximity option to 0, where setEdgeProximity selects 1. Without an existing
     * custom control it does nothing and creates none.
     */
    public void disableEdgeProximity() {
        SurfaceCustomMeshControl control = getCustomControl();
        if ( control != null ) {
            PartsEdgeProximityOption prox = control.getCustomConditions().get(PartsEdgeProximityOption.class);
            prox.setSelected(0);
        }
    }

    /**
     * Creates the surface custom control on first use and stores it under "CustomControl", so
     * later getCustomControl and journalChild calls see the same control. It then selects option 1
     * and sets the division count.
     */
    public void setEdgeProximity(double val) {
        SurfaceCustomMeshControl control = getCustomControl();
        if (control == null) {
            control = getSurfaceMeshOperation().getCustomMeshControls().createSurfaceControl();
            set("CustomControl", control);
        }

        PartsEdgeProximityOption condition  = control.getCustomConditions().get(PartsEdgeProximityOption.class);
        condition.setSelected(1);

        EdgeProximity prox = control.getCustomValues().get(EdgeProximity.class);
        prox.setNumDivisions(val);
    }

    public NumPrismLayers getNumPrismLayers() {
        return getFluidVolumeMeshOperation().getDefaultValues().get(NumPrismLayers.class);
    }
    
    /**
     * Tests presence with has() instead of get(), so callers can check before using
     * getPrismStretching.
     */
    public boolean hasPrismStretching() {
        return getFluidVolumeMeshOperation().getDefaultValues().has(PrismLayerStretching.class) != null;
    }
    
    public PrismLayerStretching getPrismStretching() {
        return getFluidVolumeMeshOperation().getDefaultValues().get(PrismLayerStretching.class);
    }

    public PrismThickness getPrismTotalThickness() {
        return getFluidVolumeMeshOperation().getDefaultValues().get(PrismThickness.class);
    }

    public void updateNumPrismLayers(int numLayers) {
        getNumPrismLayers().setNumLayers(numLayers);
    }

    public void updatePrismStretching(double stretching) {
        getPrismStretching().setStretching(stretching);
    }

    /**
     * Selects absolute mode before writing the size, so the written thickness is the one in
     * effect.
     */
    public void updateAbsolutePrismTotalThickness(double thickness, Units units) {
        getPrismTotalThickness().getRelativeOrAbsoluteOption().setSelected(RelativeOrAbsoluteOption.Type.ABSOLUTE);
        getPrismTotalThickness().setAbsoluteSize(thickness, units);
    }

    public void updateRelativePrismTotalThickness(double percentage) {
        getPrismTotalThickness().getRelativeOrAbsoluteOption().setSelected(RelativeOrAbsoluteOption.Type.RELATIVE);
        getPrismTotalThickness().setRelativeSize(percentage);
    }
    /**
     * Lists only the custom-control manager; the custom control itself is not returned as a child,
     * although journalChild can name it.
     */
    @Override
    public Collection<Object> getChildren() {
        Vector<Object> objects = new Vector<Object>();
        objects.add(getQuickCMCManager());

        return objects;
    }

    /**
     * Matches the child by identity against the two known getters. Any other child is passed to
     * the superclass, whose string replaces the prefix built here.
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == this.getQuickCMCManager()) {
            j += "getQuickCMCManager()";
        } else if (child == this.getCustomControl()) {
            j += "getCustomControl()";

        } else {
            j = super.journalChild(child);
        }
        return j;
    }

}
