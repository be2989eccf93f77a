package star.quickobjects.ui;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.ui.ApplyCloseDialog;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickPhysicsManager;

/**
 * A dialog for setting up materials.
 * 
 */
public abstract class QuickSelectMaterialDialog extends ApplyCloseDialog
{    
    /** Starts the material changes for the phase of the field's panel */
    public QuickSelectMaterialDialog(
        QuickSelectDataBaseMaterialField setupPanelField)
    {
        _setupPanelField = setupPanelField;
                
        // Material changes for the panel's phase begin when the dialog is created. They are ended
        // once, in onClose().
        _setupPanelField.getPanel().getQuickPhysicsManager().startMaterialChanges(
            _setupPanelField.getPanel().getPhase()        
        );
    }
        
    /** Who outsiders will be observing to be notified of changes in the panel. */
    public NeoSubject getPanelChangedObservable()
    {
        // The subject is created on first request, so every caller observes and notifies the same
        // instance.
        if(_panelChangedObservable == null)
        {				
            _panelChangedObservable = new NeoSubject();            							
        }
        return _panelChangedObservable;				
    }
    
    /* The observer which keeps track of changes to the panel. */
    protected NeoObserver getPanelChangedObserver()
    {
        return _panelChangedObserver;
    }
 
    /** the panel which enables the user to configure physics information */
    protected abstract QuickNewSelectMaterialPanel getPanel();
    
    /**
     * An observer on changes to the panel.  When a change is detected,
     * Apply is enabled and the panel is updated.
     * 
     */
    private class PanelChangedObserver extends NeoObserver
    {
        @Override
        public void update(NeoSubject subj, Object arg)
        {	
            // Any panel change enables Apply before the panel is refreshed.
            enableApply(true);

            QuickNewSelectMaterialPanel panel = 
                (QuickNewSelectMaterialPanel) QuickSelectMaterialDialog.this.getPanel();
            panel.update();
        }
    }		
    
    /** For setting up the panels */
    protected QuickSelectDataBaseMaterialField getSetupPanelField()
    {
        return _setupPanelField;
    }    
    
    protected Object getInitialOption()
    {
        return null;
    }
    
    /** Carry out the apply operation as a SimulationLockOperation */
    public void onApply()
    {
        SimulationProcessObject spo = 
            getSetupPanelField().getPanel().getSimulationProcessObject();

        // Without a process object, nothing is applied and Apply stays enabled.
        if ( spo != null )
        {        
            new ApplyMaterialChangesOperation(spo).execute();
            enableApply(false);
        }
    }
    
    @StarOperation(title="Apply Material Changes")  
    private class ApplyMaterialChangesOperation extends SimulationLockOperation
    {
        public ApplyMaterialChangesOperation(SimulationProcessObject spo)
        {
            super(spo);
        }
        
        public void performAction()
        {
            QuickPhysicsManager qpm = _setupPanelField.getPanel().getQuickPhysicsManager();

            qpm.applyMaterialChanges();                                    
        }
        
        @Override
        public void finish()
        {
            // Observers are told of the change after the operation finishes. The field then
            // reloads its selection from the manager, which clears the dialog's contents.
            super.finish();
            getPanelChangedObservable().notifyObservers();
            _setupPanelField.updateUI(); //clear out the contents of the dialog
        }              
    }
    
    /** Take final actions when the dialog closes */
    public void onClose()
    {
        // The flag makes finishMaterialChanges() run at most once, even if onClose() is called
        // again.
        if ( !_hasFinished )
        {
            QuickPhysicsManager qpm = _setupPanelField.getPanel().getQuickPhysicsManager();
            qpm.finishMaterialChanges();            
            _hasFinished = true;
        }
    }
    
    /** The field whose panel holds the chosen materials. */
    private QuickSelectDataBaseMaterialField _setupPanelField;
    
    /** An observable which sends an update if the underlying data has changed in this panel. */
    private NeoSubject _panelChangedObservable;
    
    /** the observer that gets notified when the panel has changed. */
    private PanelChangedObserver _panelChangedObserver = new PanelChangedObserver();
    
    /** keep track if we already called onClose */
    private boolean _hasFinished = false;
}
