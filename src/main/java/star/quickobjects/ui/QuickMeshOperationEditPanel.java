/*
 * Editor panel for a quick mesh operation, laid out as a checkbox above a container of four
 * collapsible panes for base size, minimum size, mesh refinement and prism values. The panes are
 * built from the operation, the checkbox state is read from the operation, and only then is the
 * layout assembled. Toggling the checkbox enables the apply button and disables the base size pane
 * while auto-compute is on. On apply, each pane pushes its values to the operation, skipping the
 * base size under auto-compute, and the computed base size is then shown back in its field.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

import star.base.neo.NeoGui;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.ui.DNDTaskPaneContainer;
import star.quickobjects.QuickMeshOperation;

public class QuickMeshOperationEditPanel extends SourceEditorPanel {

    @StarField("Edit Mesh Settings")
        public static final String EDIT_MESH_SETTINGS = Localizer.getField("EDIT_MESH_SETTINGS");       
    @StarField("Automatically Compute Base Size")
        public static final String AUTO_COMPUTE = Localizer.getField("AUTO_COMPUTE");    
    // Member Variables
    protected QuickMeshOperation _operation = null;
    private QuickEditBaseSizePane _baseSizePane = null;
    private QuickEditMinimumSizePane _targetSizePane = null;
    private QuickEditMeshRefinementPane _meshRefinementPane = null;
    private QuickEditPrismValuesPane _prismsPane = null;
    private JCheckBox _autoComputeSize = null;    
    /**
     * Final and created at field initialization, so it already exists when makePanel sets its
     * layout gap and border.
     */
    private final DNDTaskPaneContainer _taskPaneContainer = new DNDTaskPaneContainer();

    /**
     * Constructor.
     *
     * @param operation the associated QuickOperation.
     */
    public QuickMeshOperationEditPanel(QuickMeshOperation operation) {
        super();
        _operation = operation;

        _baseSizePane = new QuickEditBaseSizePane(_operation, this);
        _targetSizePane = new QuickEditMinimumSizePane(_operation, this);
        _meshRefinementPane = new QuickEditMeshRefinementPane(_operation, this);
        _prismsPane = new QuickEditPrismValuesPane(_operation, this);
        _autoComputeSize = new JCheckBox(AUTO_COMPUTE);
        // Must run after the base size pane is built, because it sets that pane's enabled state;
        // makePanel then adds the finished panes.
        dealWithAutoCompute();
        makePanel();
    }

    public QuickMeshOperation getOperation() {
        return _operation;
    }

    /**
     * Get the base size pane.
     */
    public QuickEditBaseSizePane getBaseSizePane() {
        return _baseSizePane;
    }

    /**
     * Get the target size pane.
     */
    public QuickEditMinimumSizePane getMinimumSizePane() {
        return _targetSizePane;
    }

    /**
     * Get the mesh refinement pane.
     */
    public QuickEditMeshRefinementPane getMeshRefinementPane() {
        return _meshRefinementPane;
    }

    /**
     * Get the prism values pane.
     */
    public QuickEditPrismValuesPane getPrismsPane() {
        return _prismsPane;
    }

    /**
     * Sets the Enabling of the base size pane.
     * 
     * @param val True if it is to be enabled
     */
    public void setEnableSizePanes(boolean val) {
        // Only the base size pane is toggled here; the minimum size, refinement and prism panes
        // stay enabled.
        _baseSizePane.setEnablePane(val);
    }
    
    /**
     * Deals with the auto compute checkbox
     */
    private void dealWithAutoCompute() {
        // Check to see if it is originally selected
        _autoComputeSize.setSelected(_operation.getAutoComputeSizes());
        // Auto-compute on means the base size is computed for the user, so manual entry is turned
        // off; off turns it back on.
        setEnableSizePanes(!_autoComputeSize.isSelected());
        // Add action listener
        _autoComputeSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any toggle counts as an unapplied edit, even one that returns the box to its
                // stored state.
                enableApplyButton(true);
                if(_autoComputeSize.isSelected()) {
                    setEnableSizePanes(false);
                } else {
                    setEnableSizePanes(true);
                }
            }
        });
    }


    private void setEditPanes(DNDTaskPaneContainer taskPaneContainer) {
        taskPaneContainer.addTaskPane(_baseSizePane);
        taskPaneContainer.addTaskPane(_targetSizePane);
        taskPaneContainer.addTaskPane(_meshRefinementPane);
        taskPaneContainer.addTaskPane(_prismsPane);
    }


    /**
     * Creates the main panel.
     */
    public final void makePanel() {

        // Vertical layout with a gap of 6 between the checkbox row and the pane container.
        NeoGui.setVerticalLayout(this, 6);

        // Set the title.
        setTitle(EDIT_MESH_SETTINGS);

        ((VerticalLayout) this._taskPaneContainer.getLayout()).setGap(12);

        // Together with the gap set above, panes sit 12 apart and the container gets 12 units of
        // empty space below it.
        this._taskPaneContainer.setBorder(new EmptyBorder(0, 0, 12, 0));

        // The order of addition fixes the display order: base size, minimum size, refinement,
        // prisms.
        this.setEditPanes(this._taskPaneContainer);

        // The checkbox is added first so it sits above the panes.
        this.add(NeoGui.createCenteredHorizontalBoxPanel(this._autoComputeSize));
        this.add(this._taskPaneContainer);

    }

    public void enableApplyButton(boolean v) {
        // _scene is inherited; with no scene attached this call does nothing.
        if (_scene != null) {
            _scene.setWidgetPanelAcceptEnabled(v);
        }
    }

    @Override
    public void onApply() {
        // The button is disabled first, so it stays off once the panel's values have been pushed.
        enableApplyButton(false);

        // Push the settings into the CSO.
        if (!_autoComputeSize.isSelected()) {
            // Under auto-compute the base size field is ignored. The auto-compute flag itself is
            // written only after all panes have pushed their values.
            getBaseSizePane().pushBaseSize();
        }
        getMinimumSizePane().pushMinimumSize();
        getMeshRefinementPane().pushMeshRefinementSettings();
        getPrismsPane().pushPrismSettings();
        // Determine if AutoComputeSizes is selected
        getOperation().setAutoComputeSizes(_autoComputeSize.isSelected());
        // Show the computed base size
        if (_autoComputeSize.isSelected()){
            // Runs after setAutoComputeSizes, so the base size is read from the operation once the
            // flag is stored. The minimum size pane is refreshed afterward in either case.
            getBaseSizePane().setBaseSizeField(_operation.getBaseSize());
        }
        // Call updateSizeOnBaseSizeChange on the minimum size pane
        getMinimumSizePane().updateSizeOnBaseSizeChange();
    }

    /**
     * Protected access lets subclasses reach the container that holds the four panes.
     */
    protected DNDTaskPaneContainer getTaskPaneContainer() {
        return _taskPaneContainer;
    }

    protected void setVisibleAutoComputeCheckBox(boolean state) {
        this._autoComputeSize.setVisible(state);
    }

    protected void setVisibleBaseSizePane(boolean state) {
        this._baseSizePane.setVisible(state);
    }

    protected void setVisibleMinimumSizePane(boolean state) {
        this._targetSizePane.setVisible(state);
    }

    protected void setVisibleMeshRefinementPane(boolean state) {
        this._meshRefinementPane.setVisible(state);
    }

    protected void setVisiblePrismValuesPane(boolean state) {
        this._prismsPane.setVisible(state);
    }

    /**
     * Shows or hides all four panes together but leaves the checkbox alone;
     * setVisibleAutoComputeCheckBox controls that.
     */
    protected void setVisibleAllPane(boolean state) {
        this._baseSizePane.setVisible(state);
        this._targetSizePane.setVisible(state);
        this._meshRefinementPane.setVisible(state);
        this._prismsPane.setVisible(state);
    }
}
