/*
 * Lets the user pick one CAD file and imports it into the construction geometry through a
 * simulation-locked operation. createFileChooser builds the chooser from the simulation's
 * importable extensions, plus two option checkboxes seeded from the quick manager. fileSelected
 * then starts the operation, which reads those checkboxes when it runs, so the chooser must be
 * built before a file is selected. When the import finishes, the scene camera is reset if the
 * manager asks for it. isValid and setEnabled gate the action on the active multiview, part
 * editing, server load and scene availability.
 */
package star.quickobjects.actions;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import star.base.neo.NeoExtensionFilenameFilter;
import star.base.neo.NeoFileChooser;
import star.base.neo.NeoGui;
import star.common.CadImportExtensions;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.SimulationProcessObjectProvider;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.vis.Scene;

@StarAction(display = "Import CAD Model")
public class ImportCadIntoConstructionAction extends FileChooserAction implements SimulationProcessObjectProvider {

    @StarField("All Importable files")
    private static final String ALL_IMPORTABLE_FILES = Localizer.getField("ALL_IMPORTABLE_FILES");
    @StarField("Repair Invalid Bodies")
    private static final String REPAIR_INVALID_BODY = Localizer.getField("REPAIR_INVALID_BODY");
    @StarField("Remove Redundant Topology")
    private static final String REMOVE_REDUNDANT_TOPOLOGY = Localizer.getField("REMOVE_REDUNDANT_TOPOLOGY");

    /**
     * Set in createFileChooser and passed to the operation as its simulation process object; null
     * until the chooser is built.
     */
    private SimulationProcessObject _simDataObj = null;
    /**
     * Built anew on each createFileChooser call; the import reads the checkbox state at run time,
     * not the manager's stored option.
     */
    protected JCheckBox _repairBodyCheck = null;
    protected JCheckBox _removeRedundantTopology = null;
    
    /**
     * Looks up the construction manager from the action's context and runs the import on the
     * chosen file's path.
     */
    protected void fileSelected(File selectedFile) {
        ConstructionObjectManager coManager = lookupObject(ConstructionObjectManager.class);
        new ImportCadIntoConstructionOperation(coManager, selectedFile.getPath()).execute();
    }

    public boolean isValid() {
        QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
                
        // A root process node that is present but showing another multiview makes the action
        // invalid; with no node this check is skipped.
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootProcessObject().getRootObject());
        if (node != null) {
            if (node.getActiveMultiViewDescription() != qm.getManagerNode().getMultiViewDescription()) {
                return false;
            }            
        }
        
        //
        // At that time of activating/enabling the action, cannot be in a part 
        // editing state
        //
        if (qm != null) {
            Scene scene = qm.getScene();
            // Valid only when the quick manager has a scene that is not in part editing; no scene,
            // or a scene editing a part, yields false.
            boolean editingPart = (scene != null && scene.isEditingPart());
            if (!editingPart) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setEnabled(boolean v) {        
        // Disabling always passes straight through; enabling is granted only when the server proxy
        // reports not busy and the quick manager exists with a scene.
        if (!v) {
            super.setEnabled(v);
        } else {
            //
            // Enable only when the server is idle and the quick scene is available.
            //
            boolean serverIsBusy = getSimulationProcessObject().getSimulation().getServer().getServerProxy().isBusy();
            if (!serverIsBusy) {
                QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
                if (qm == null || qm.getScene() == null) {
                    super.setEnabled(false);
                } else {
                    super.setEnabled(true);
                }
                // Returning here keeps the final unconditional disable below from overriding the
                // value just set.
                return;
            } else {
                super.setEnabled(false);
            }
        }
        super.setEnabled(false);
    }

    protected NeoFileChooser createFileChooser()  {
        _simDataObj = getSimulationProcessObject();
        CadImportExtensions cadImportExtn = new CadImportExtensions(_simDataObj.getSimulation());

        // n first holds the extension count used to size the arrays, then is reset and reused as
        // the fill index.
        int n = cadImportExtn.getExtensions().length;
        String[] ext = new String[n];
        String[] des = new String[n];
        String all = ALL_IMPORTABLE_FILES;
        boolean showExtensionsInAllFiles = false;
        // With fewer than eight entries the combined filter's label lists every pattern; otherwise
        // it shows only the plain label.
        if (n<8) {
            showExtensionsInAllFiles=true;
            all+=" (";
        }
        
        n=0;
        String[] ei = cadImportExtn.getExtensions();
        String[] di = cadImportExtn.getDescriptions();
        for (int j=0; j<ei.length; j++, n++) {
            ext[n] = ei[j];
            // An entry may hold several comma-separated extensions, and each gets a "*." prefix:
            // entry "stp, step" with description "STEP" gives "STEP (*.stp, *.step)".
            String starred = "*."+ei[j].replaceAll(",\\s*", ", *.");
            des[n] = di[j] +" ("+starred+")";
            if (showExtensionsInAllFiles) {
                // A separator goes before every pattern but the first, so entries "stp, step" and
                // "igs" end as the label followed by " (*.stp, *.step, *.igs)".
                if (n>0) {
                    all+=", ";
                }
                all+=starred;
            }
        }

        if (showExtensionsInAllFiles) {
            all+=")";
        }
        
        StarFileOpenChooser fc = new StarFileOpenChooser(ext,des, null, _simDataObj.getSimulation());
        fc.setExtensionValidated(false); 			
        
        // One filter accepting every extension is added and made current, so the dialog opens
        // showing all importable files.
        NeoExtensionFilenameFilter ff = new NeoExtensionFilenameFilter(ext,all);
        fc.addChoosableFileFilter(ff);
        fc.setMultiSelectionEnabled(false);
        fc.setFileFilter(ff);

        QuickManager qkMgr = _simDataObj.getSimulation().get(QuickManager.class);
        _repairBodyCheck = new JCheckBox(REPAIR_INVALID_BODY);
        _repairBodyCheck.setSelected(qkMgr.getRepairInvalidBodyOption());
        _repairBodyCheck.setEnabled(true);
        _removeRedundantTopology = new JCheckBox(REMOVE_REDUNDANT_TOPOLOGY);
        _removeRedundantTopology.setSelected(qkMgr.getRemoveRedundantTopologyOption());
        _removeRedundantTopology.setEnabled(true);

        // Both checkboxes are always created and seeded, but the accessory panel is attached only
        // if at least one option is set to be shown; a hidden checkbox still supplies its seeded
        // value to the import.
        if (qkMgr.showRepairInvalidBodyOption() || qkMgr.showRemoveRedundantTopologyOption()) {
            JPanel accessoryPanel = NeoGui.createVerticalBoxPanel();
            if (qkMgr.showRepairInvalidBodyOption()) {
                accessoryPanel.add(_repairBodyCheck);
            }
            if (qkMgr.showRemoveRedundantTopologyOption()) {
                accessoryPanel.add(_removeRedundantTopology);
            }
            fc.setAccessory(accessoryPanel);  
        }
        
        return fc;
    }
    
    @StarOperation(title = "Importing Cad")
    private class ImportCadIntoConstructionOperation extends SimulationLockOperation {

        ConstructionObjectManager _coManager = null;
        String _filename = null;
        
        public ImportCadIntoConstructionOperation(ConstructionObjectManager coManager, String filename) {
            // Uses the outer action's _simDataObj, so the operation must be built after
            // createFileChooser has set it.
            super(_simDataObj);
            _coManager = coManager;
            _filename = filename;
        }
        
        protected void performAction() {
            // The two option flags come from the checkboxes at the moment the import runs.
            _coManager.importCadFile(_filename, _repairBodyCheck.isSelected(), _removeRedundantTopology.isSelected());
        }

        @Override
        protected void finish() {
            super.finish();

            QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
            // The camera is reset only after the inherited finish step, and only when the manager
            // reports that a scene reset is needed and a scene exists.
            if (qm != null && qm.requireSceneReset()) {
                Scene scene = qm.getScene();
                if (scene != null) {
                    scene.resetCamera();
                }
            }
        }
    }
}
