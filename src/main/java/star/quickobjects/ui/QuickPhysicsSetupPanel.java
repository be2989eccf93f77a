/*
 * Abstract base for physics setup panels that holds the physics manager and the most recent
 * simulation process object passed to update. That object is null until update first runs.
 */
package star.quickobjects.ui;

import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPhysicsManager;

public abstract class QuickPhysicsSetupPanel extends SourceEditorPanel
{
  @StarField("Physics Setup")
  public final static String PHYSICS_SETUP_LABEL = Localizer.getField("PHYSICS_SETUP_LABEL");
  QuickPhysicsManager _setupManager;
  private SimulationProcessObject _spo = null;

  public String getPanelName()
  {
    return PHYSICS_SETUP_LABEL;
  }

  public QuickPhysicsSetupPanel(QuickPhysicsManager setupManager)
  {
    _setupManager = setupManager;
    // The constructor calls these three abstract methods in this order: build the widgets, apply
    // defaults, then read options from regions. Subclass field initializers have not run yet when
    // they execute.
    makePanel();
    setupDefaults();
    setOptionsFromRegions();
  }

  public QuickPhysicsManager getQuickPhysicsManager()
  {
    return _setupManager;
  }

  public abstract void makePanel();

  public abstract void setupDefaults();

  public abstract void setOptionsFromRegions();


  public void onCancel() { }

  public void onClose() { }

  public void onApply() { }


  @Override
  public void update(SimulationProcessObject spo)
  {
    _spo = spo;
  }

  public SimulationProcessObject getSimulationProcessObject()
  {
    return _spo;
  }
}
