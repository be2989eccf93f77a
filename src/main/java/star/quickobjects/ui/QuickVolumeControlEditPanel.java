/*
 * Builds the panel that edits a volume custom mesh control, or creates one when the control passed
 * in is null. The constructor always makes a target-size pane. It makes a prism pane only when the
 * operation has a fluid volume mesh operation. It then lays out a name field, a parts selector and
 * a task pane container that holds those panes. Editing the name or the part selection toggles the
 * scene's accept button through enableApplyButton. onApply creates the control if needed, then
 * pushes the name, the parts, the target size and, where present, the prism settings onto it.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.jdesktop.swingx.VerticalLayout;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.expression.PlotPreviewEditor;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.ui.DNDTaskPaneContainer;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickVolumeCustomMeshControl;

/**
 * This class is the node editor panel for custom mesh volume control
 */
public class QuickVolumeControlEditPanel extends SourceEditorPanel
{
    @StarField("Edit Custom Mesh Settings")
    public static final String EDIT_MESH_SETTINGS = Localizer.getField("EDIT_MESH_SETTINGS");
    @StarField("Name")
    public static final String CONTROL_NAME = Localizer.getField("CONTROL_NAME");
    @StarField("Parts")
    protected static final String PARTS = Localizer.getField("PARTS");
    @StarField("Volume Control")
    protected static final String VOLUME_CONTROL = Localizer.getField("VOLUME_CONTROL");

    @StarField("Cannot reference a location in the string: %1$s")
    private static final String BAD_LOCATION_ERROR = Localizer.getField("BAD_LOCATION_ERROR");

    /**
     * Null means the panel is creating a new control; onApply replaces it with the created
     * control.
     */
    private QuickVolumeCustomMeshControl _control = null;
    private QuickMeshOperation _operation = null;
    private QuickEditVolumeControlTargetSizePane _targetSizePane = null; // edit target size pane
    private QuickEditVolumeControlPrismValuesPane _prismsPane = null; // edit prisms pane
    private JTextField _controlName = null;
    /**
     * Set by the name field listener, so onApply renames only when the text differs from its
     * initial value.
     */
    private boolean _nameChanged = false;
    protected ObjectSelectorField _partsSelector = null;
    private final DNDTaskPaneContainer _taskPaneContainer = new DNDTaskPaneContainer();
    private static final Logger logger = Logger.getLogger(PlotPreviewEditor.class.getName());

    /**
     * The operation must be non-null, because it is queried here for a fluid volume mesh operation
     * before the panel is laid out.
     */
    public QuickVolumeControlEditPanel(QuickVolumeCustomMeshControl control, QuickMeshOperation operation)
    {
         _control = control;
         _operation = operation;

         _targetSizePane = new QuickEditVolumeControlTargetSizePane(_control, this);
         // The prism pane exists only for fluid volume meshing, so getPrismsPane returns null
         // otherwise.
         if (_operation.getFluidVolumeMeshOperation() != null) {
             _prismsPane = new QuickEditVolumeControlPrismValuesPane(_control, this);
         }
         makePanel();
    }

    public QuickMeshOperation getQuickMeshOperation()
    {
        return _operation;
    }

    public QuickVolumeCustomMeshControl getVolumeControl()
    {
        return _control;
    }

    public QuickMeshOperation getOperation()
    {
        return _operation;
    }

    public QuickEditVolumeControlTargetSizePane getTargetSizePane()
    {
        return _targetSizePane;
    }

    public QuickEditVolumeControlPrismValuesPane getPrismsPane()
    {
        return _prismsPane;
    }

    /**
     * Adds the target-size pane first and the prism pane, when it exists, after it, which fixes
     * their order in the container.
     */
    private void setEditPanes(DNDTaskPaneContainer taskPaneContainer)
    {
        taskPaneContainer.addTaskPane(_targetSizePane);
        if (_prismsPane != null) {
            taskPaneContainer.addTaskPane(_prismsPane);
        }
    }

    public final void makePanel()
    {

        NeoGui.setVerticalLayout(this);

        setTitle(EDIT_MESH_SETTINGS);

        ((VerticalLayout)_taskPaneContainer.getLayout()).setGap(12);
        // The 12-pixel bottom border matches the 12-pixel gap set between task panes.
        _taskPaneContainer.setBorder(new EmptyBorder(0, 0, 12, 0));

        JLabel controlNameLabel = new JLabel(CONTROL_NAME);
        // A new control shows the localized default name until the user types one.
        String controlName = VOLUME_CONTROL;
        if (_control != null) {
            controlName = _control.getPresentationName(); // do not set name if creating a new one
        }
        _controlName = new JTextField(controlName);
        _controlName.getDocument().addDocumentListener(new DocumentListener() {
            // Captured once, when the listener is created, so each comparison is against the
            // initial name, not the previous keystroke.
            private final String oldName = _controlName.getText();
            @Override
            public void insertUpdate(DocumentEvent e) {
                try {
                    // Reads the whole document after each insertion. If the text differs from the
                    // initial name, the name is flagged and accept is enabled. Typing back the
                    // exact initial text clears the flag and disables accept.
                    if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))) {
                       _nameChanged = true;
                       enableApplyButton(true);
                    }
                    else {
                        _nameChanged = false;
                        enableApplyButton(false);
                    }
                } catch (BadLocationException ex) {
                    logger.log(NeoErrorManager.SEVERE, String.format(BAD_LOCATION_ERROR, _controlName), ex);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                try {
                    // Same comparison as for insertion, so deleting characters back to the
                    // original name resets the flag.
                    if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))) {
                       _nameChanged = true;
                       enableApplyButton(true);
                    }
                    else {
                        _nameChanged = false;
                        enableApplyButton(false);
                    }
                } catch (BadLocationException ex) {
                    logger.log(NeoErrorManager.SEVERE, String.format(BAD_LOCATION_ERROR, _controlName), ex);}
                }

            // A plain text field reports only attribute changes here, so text edits are fully
            // covered by the insert and remove handlers.
            @Override
            public void changedUpdate(DocumentEvent e) {}
        });

        JLabel surfacesLabel = new JLabel(PARTS);
        _partsSelector = new ObjectSelectorField(getModelDescriptor());
        _partsSelector.addSelectionListener(new SelectionListener() {

            @Override
            public void selectionChanged(SelectionEvent e) {
               // Any selection change enables accept; unlike the name, there is no comparison
               // against the starting selection.
               enableApplyButton(true);
            }
        });
        _partsSelector.setCompact(true);

        // Creation starts with nothing selected, so the parts come only from what the user picks.
        if (_control == null) { // start with an empty part selection when creating a new volume control
            _partsSelector.setSelected(null);
        }

        setEditPanes(_taskPaneContainer);

        List<List<? extends Component>> components = new ArrayList<>();
        components.add(Arrays.asList(new JComponent[] { controlNameLabel, _controlName }));
        components.add(Arrays.asList(new JComponent[] { surfacesLabel, _partsSelector }));
        // Each inner list forms one label and field row in the group layout, using 12-pixel gaps.
        add(NeoGui.createGroupLayoutPanel(components, 12, 12));
        add(NeoGui.relatedVerticalStrut());
        add(_taskPaneContainer);
    }

    /**
     * An existing control limits choices to its own quick objects. A new control instead lists the
     * simulation's simple solid body construction objects, with the construction object manager as
     * the selector context.
     */
    private ModelDescriptor getModelDescriptor() {

        if (_control != null) {
            return new SelectorDescriptor.Builder(_control.getQuickObjects()).build();
        }
        else {
            QuickManager qm = _operation.getManager().getManager();
            ConstructionObjectManager cpm = qm.getConstructionObjectManager(); // get the ConstructionObject manager
            return new SelectorDescriptor.Builder(_operation.getSimulation(),FilterModel.SimpleSolidBodyConstructionObjectFilterModel).context(new CsoKeyProvider[] { cpm }).build(); // provide a context
        }

    }

    /**
     * Uses getVolumeControl, so it must run after onApply has created the control when creating.
     */
    private void setSelectedParts() {
        getVolumeControl().setObjects(_partsSelector.getSelectedInstances());
    }

    /**
     * _scene comes from the superclass; when it is null the call does nothing.
     */
    public void enableApplyButton(boolean enabled)
    {
        if (_scene != null)
        {
            // enable the apply button (bottom of the dialog)
            _scene.setWidgetPanelAcceptEnabled(enabled);
        }
    }

    public void onApply()
    {
        enableApplyButton(false); // disable the apply button whilst the apply is being completed

        // The new control is named from the field text, so a new control gets its name even when
        // _nameChanged is false.
        if (_control == null) // create a new meshing control
        {
            // create quick volume custom mesh control
           _control = _operation.getQuickCMCManager().createQuickVolumeControl(_controlName.getText());
        }

        if (_nameChanged) {
            _control.setPresentationName(_controlName.getText());
        }

       // Runs after creation so that the selected parts are set on the control that now exists.
       setSelectedParts();

       // update control target size
       getTargetSizePane().setControl(_control);
       // setControl comes first because the pane may have been built with a null control while
       // creating.
       getTargetSizePane().pushTargetSize();

       // update control parts prism values
       if (_operation.getFluidVolumeMeshOperation() != null) {
          getPrismsPane().setControl(_control);
          getPrismsPane().pushPrismSettings();
       }
    }
}
