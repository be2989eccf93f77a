/*
 * Provides the abstract base for the content of a material selection dialog. It owns the
 * panel-changed subject, a name field that subclasses create, and a rename flow. The document
 * listener marks the name changed; Enter or focus loss then runs a simulation-lock operation that
 * renames the selected material through the physics manager, and its finish notifies observers and
 * clears the flag. loadMaterials fetches the selected shadow materials in a lock operation and
 * hands them to update(Vector) in finish, while reloadMaterials reads them directly and calls
 * update(Vector) itself.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import star.base.neo.NeoSubject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarOperation;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

public abstract class QuickNewSelectMaterialPanel extends JPanel
{
    /**
     * One subject per panel; the owning dialog observes it to learn about renames and list
     * changes.
     */
    private NeoSubject _changeObservable = new NeoSubject();
    private QuickSelectMaterialDialog _parentDialog;
    /**
     * Assigned by subclasses; it must be set before a MaterialNameDocumentListener is created,
     * because that listener reads the field when it is built.
     */
    protected JTextField _nameField;
    /**
     * Set by the document listener and cleared only when a rename operation finishes.
     */
    private boolean _nameChanged = false;

    public QuickNewSelectMaterialPanel(QuickSelectMaterialDialog dialog)
    {
        _parentDialog = dialog;
    }

    public NeoSubject getPanelChangedObservable()
    {
        return _changeObservable;
    }

    public QuickMaterialSelectorPanel getMaterialSelectorPanel()
    {
        // Reaches the selector panel through the dialog's field; the operations below use it for
        // the simulation process object and the physics manager.
        return _parentDialog.getSetupPanelField().getPanel();
    }

    /**
     * Repaints the current view without a new material list.
     */
    protected abstract void update();
    /**
     * Receives a fresh material list from loadMaterials and reloadMaterials.
     */
    protected abstract void update(Vector<MaterialPropertiesHolder> materials);

    public abstract MaterialPropertiesHolder getSelectedMaterial();

    protected class MaterialNameDocumentListener implements DocumentListener
    {
        /**
         * Fixed at listener creation; later edits are judged against this text.
         */
        private final String oldName = _nameField.getText();

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            try
            {
                if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
                    _nameChanged = true;
            }
            catch (BadLocationException ex)
            {

            }
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            try
            {
                if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
                    _nameChanged = true;
            }
            catch (BadLocationException ex)
            {

            }
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {

        }
    }

    protected class MaterialNameChangedActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Enter in the name field applies the rename only after a real edit.
            if (_nameChanged)
                new ApplyMaterialNameChangeOperation(getSelectedMaterial(), _nameField.getText()).execute();
        }
    }

    protected class MaterialNameChangedFocusListener implements FocusListener
    {
        @Override
        public void focusGained(FocusEvent e)
        {

        }

        @Override
        public void focusLost(FocusEvent e)
        {
            // Leaving the field applies the same pending rename as Enter.
            if (_nameChanged)
                new ApplyMaterialNameChangeOperation(getSelectedMaterial(), _nameField.getText()).execute();
        }
    }

    @StarOperation(title="Apply Material Name Change")
    private class ApplyMaterialNameChangeOperation extends SimulationLockOperation
    {
        private MaterialPropertiesHolder _material;
        private String _name;

        public ApplyMaterialNameChangeOperation(MaterialPropertiesHolder material,
                                                String name)
        {
            // The material and name are captured when the operation is created, so the rename
            // targets the selection current when Enter or focus loss happened.
            super(getMaterialSelectorPanel().getSimulationProcessObject());
            this._material = material;
            this._name = name;
        }

        public void performAction()
        {
            // With no material selected the rename is skipped, yet finish still notifies observers
            // and clears the flag.
            if (_material != null)
            {
                QuickPhysicsManager qpm = getMaterialSelectorPanel().getQuickPhysicsManager();
                qpm.changeMaterialName(_material, _name);
            }
        }

        @Override
        public void finish()
        {
            // Runs the base finish before notifying observers, then clears the flag so the next
            // Enter or focus loss does nothing until the name is edited again.
            super.finish();
            getPanelChangedObservable().notifyObservers();
            _nameChanged = false;
        }
    }

    public void loadMaterials()
    {
        // Passes this panel so the fetched list reaches update(Vector) from finish.
        new GetShadowMaterialsOperation(getMaterialSelectorPanel().getSimulationProcessObject(), this).execute();
    }

    public void reloadMaterials()
    {
        // Reads the shadow materials directly, without an operation, and compares them in
        // update(Vector).
        Vector<MaterialPropertiesHolder> vMPH = getMaterialSelectorPanel().getSelectedShadowMaterials();
        update(vMPH);
    }

    @StarOperation(title="Get Shadow Materials")
    protected class GetShadowMaterialsOperation extends SimulationLockOperation
    {
        /**
         * Starts empty and is replaced in performAction.
         */
        private Vector<MaterialPropertiesHolder> _vMPH = new Vector<>();
        private QuickNewSelectMaterialPanel _panel;

        public GetShadowMaterialsOperation(SimulationProcessObject spo, QuickNewSelectMaterialPanel panel)
        {
            super(spo);
            this._panel = panel;
        }

        public void performAction()
        {
            // Fetches the data in performAction and leaves the panel update to finish.
            _vMPH = getMaterialSelectorPanel().getSelectedShadowMaterials();
        }

        @Override
        public void finish()
        {
            super.finish();
            _panel.update(_vMPH);
        }
    }
}
