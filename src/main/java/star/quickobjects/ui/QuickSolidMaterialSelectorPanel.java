/*
 * Solid-phase version of the multi-component material selector. Both constructors pass their
 * arguments straight to the base class. The two overrides report the localized solid tag as the
 * phase caption and the SOLID database type as the phase.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.List;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.DataBaseMaterialPhase;

/**
 * Material selector panel for the solid phase.
 */
public class QuickSolidMaterialSelectorPanel extends QuickMultiComponentMaterialSelectorPanel {

  @StarField("Solid")
  public static final String SOLIDPHASETAG = Localizer.getField("SOLIDPHASETAG");

  public QuickSolidMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel) {
    super(setupPanel);
  }

  public QuickSolidMaterialSelectorPanel(QuickPhysicsSetupPanel setupPanel, List<List<? extends java.awt.Component>> components) {
    super(setupPanel,components);
  }

  /**
   * {@inheritDoc}
   */
  public String getFieldPhaseName() {
    return SOLIDPHASETAG;
  }

  /**
   * {@inheritDoc}
   */
  public DataBaseMaterialPhase.Type getPhase() {
    // This is a fixed enum constant, so the reported phase never depends on the panel's state.
    return DataBaseMaterialPhase.Type.SOLID;
  }
}
