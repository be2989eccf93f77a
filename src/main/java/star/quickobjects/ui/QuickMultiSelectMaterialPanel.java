/*
 * Provides the dialog content for managing a phase's simulation materials: a single-selection
 * list, a property panel, a name field, and add, delete and duplicate buttons. Selecting a list
 * entry drives the property panel, the name field and whether delete is enabled. Delete and
 * duplicate act through the physics manager and then call reloadMaterials, which passes the
 * selector panel's selected shadow materials to update(Vector). That method replaces the list only
 * when the set of materials differs and then notifies the panel-changed subject, except while the
 * list is empty. The constructor ends with loadMaterials, whose operation delivers the first list
 * through the same update(Vector).
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickPhysicsManager;

public class QuickMultiSelectMaterialPanel extends QuickNewSelectMaterialPanel
{
    @StarField("%s Simulation Materials") private static final String SIMULATION_MATERIALS = Localizer.getField("SIMULATION_MATERIALS");
    @StarField("Add Material") private static final String ADD_MATERIAL = Localizer.getField("ADD_MATERIAL");
    @StarField("Delete Material") public static final String DELETE_MATERIAL = Localizer.getField("DELETE_MATERIAL");
    @StarField("Duplicate Material") public static final String COPY_MATERIAL = Localizer.getField("COPY_MATERIAL");
    @StarField("Material Name") private static final String MATERIAL_NAME = Localizer.getField("MATERIAL_NAME");

    /**
     * Kept as a field so the selection listener can enable or disable it for in-use materials.
     */
    private JButton _deleteMaterialButton;

    /**
     * Holds MaterialPropertiesHolder entries, which getSelectedMaterial casts back.
     */
    private JList _simMaterials;
    private QuickSimulationMaterialPropertyPanel _propPanel;

    /**
     * Guards the one-time registration of the name-field listeners on the first non-null
     * selection. The document listener stores the field's text when it is created, which here is
     * the first selected material's name.
     */
    private boolean hasNameFieldListener = false;

    public QuickMultiSelectMaterialPanel(QuickMultiSelectMaterialDialog dialog)
    {
        super(dialog);
        List<List<? extends Component>> components = new ArrayList<>();
        QuickMaterialSelectorPanel matSelectorPanel = getMaterialSelectorPanel();

        // Simulation Materials Label and Material Name
        JLabel simMatLabel = new JLabel(String.format(SIMULATION_MATERIALS, matSelectorPanel.getFieldPhaseName()));
        JPanel namePanel = NeoGui.createHorizontalPanel();
        namePanel.add(new JLabel (MATERIAL_NAME));
        namePanel.add(NeoGui.relatedHorizontalStrut());
        _nameField = new JTextField();
        namePanel.add(_nameField);
        // Fixing minimum, maximum and preferred size to 160 by 20 stops the text field stretching
        // inside the horizontal panel.
        _nameField.setMinimumSize(new Dimension(160, 20));
        _nameField.setMaximumSize(new Dimension(160, 20));
        _nameField.setPreferredSize(new Dimension(160, 20));

        components.add(Arrays.asList(simMatLabel, namePanel));

        // Simulation Materials List, Property Panel
        _simMaterials = new JList();
        _simMaterials.setVisibleRowCount(10);
        // Single selection keeps getSelectedMaterial to one material for rename, delete, duplicate
        // and the property panel.
        _simMaterials.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _simMaterials.addListSelectionListener(new SimMaterialsSelectionListener());
        JScrollPane scrollPane = new JScrollPane(_simMaterials);

        _propPanel = new QuickSimulationMaterialPropertyPanel(this);

        components.add(Arrays.asList(scrollPane, _propPanel));

        // Buttons: Add, Delete, Copy
        JPanel horizontalButtonPanel = NeoGui.createHorizontalPanel();

        JButton addMaterialButton = new JButton(ADD_MATERIAL);
        addMaterialButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addDataBaseMaterialToSimulation();
            }
        });
        horizontalButtonPanel.add(addMaterialButton);
        horizontalButtonPanel.add(NeoGui.relatedHorizontalStrut());

        _deleteMaterialButton = new JButton(DELETE_MATERIAL);
        _deleteMaterialButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteSimulationMaterial();
            }
        });
        horizontalButtonPanel.add(_deleteMaterialButton);

        horizontalButtonPanel.add(NeoGui.relatedHorizontalStrut());

        JButton copyMaterialButton = new JButton(COPY_MATERIAL);
        copyMaterialButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                copySimulationMaterial();
            }
        });
        horizontalButtonPanel.add(copyMaterialButton);

        components.add(Arrays.asList(horizontalButtonPanel));

        // Applies the three collected rows (header, list with properties, buttons) to this panel.
        NeoGui.applyGroupLayoutTo(this, components, 2);

        // Called last because the update it triggers reads _simMaterials and _propPanel, which
        // must already exist.
        loadMaterials();
    }

    private void addDataBaseMaterialToSimulation()
    {
        // Opens a separate dialog bound to this panel, on the selector panel's simulation process
        // object.
        QuickCopyDataBaseMaterialDialog dialog = new QuickCopyDataBaseMaterialDialog(this);
        dialog.show(getMaterialSelectorPanel().getSimulationProcessObject());
    }

    private void deleteSimulationMaterial()
    {
        // Does nothing when no list entry is selected.
        MaterialPropertiesHolder mph = getSelectedMaterial();

        if (mph != null)
        {
            QuickPhysicsManager qpm = getMaterialSelectorPanel().getQuickPhysicsManager();
            // Deletes through the manager, then reloads so the list drops the removed material.
            qpm.deleteSimulationMaterial(mph);
            reloadMaterials();
        }
    }

    private void copySimulationMaterial()
    {
        MaterialPropertiesHolder mph = getSelectedMaterial();

        if (mph != null)
        {
            QuickPhysicsManager qpm = getMaterialSelectorPanel().getQuickPhysicsManager();
            // Duplicates through the manager, then reloads so the copy appears in the list.
            qpm.duplicateSimulationMaterial(mph);
            reloadMaterials();
        }
    }

    @Override
    public MaterialPropertiesHolder getSelectedMaterial()
    {
        // Null when nothing is selected, which every caller here checks or passes on.
        return (MaterialPropertiesHolder) _simMaterials.getSelectedValue();
    }

    private class SimMaterialsSelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent event)
        {
            MaterialPropertiesHolder material = getSelectedMaterial();

            // The property panel is updated even with null, so clearing the selection also clears
            // it.
            _propPanel.setSelectedMaterial(material);

            if (material != null)
            {
                // Showing the material's presentation name fires the document listener once it is
                // registered.
                _nameField.setText(material.getPresentationName());
                if (!hasNameFieldListener)
                {
                    _nameField.addActionListener(new MaterialNameChangedActionListener());
                    _nameField.addFocusListener(new MaterialNameChangedFocusListener());
                    _nameField.getDocument().addDocumentListener(new MaterialNameDocumentListener());
                    hasNameFieldListener = true;
                }

                // In-use materials cannot be deleted. The button's state only changes on a
                // non-null selection, so clearing the selection leaves it as it was.
                if (material.inUse())
                    _deleteMaterialButton.setEnabled(false);
                else
                    _deleteMaterialButton.setEnabled(true);

            }
            else
            {
                // With no selection the name field is emptied but the delete button is left alone.
                _nameField.setText("");
            }
        }
    }

    @Override
    public void update()
    {
        // Repaints the list without changing its contents, for example after a rename changes a
        // presentation name.
        _simMaterials.updateUI();
    }

    @Override
    public void update(Vector<MaterialPropertiesHolder> materials)
    {
        // Compares the incoming materials with the list by identity, not equals. For example, list
        // [A,B] with incoming [B,A] counts as unchanged, so the new order is not applied, while
        // incoming [A,C] counts as changed because C has no match.
        boolean changed = false;

        boolean initializing = false;
        // Any update that finds the list empty counts as initializing, not only the first load.
        if (_simMaterials.getModel().getSize() == 0)
        {
            initializing = true;
        }

        // A size difference alone is enough to replace the list.
        if (materials.size() != _simMaterials.getModel().getSize())
        {
            changed = true;
        }
        else
        {
            // Only checks that each incoming material is already in the list; with equal sizes
            // that catches any swapped-in material.
            for (MaterialPropertiesHolder mph : materials)
            {
                boolean foundMatch = false;
                for (int i = 0; i < _simMaterials.getModel().getSize(); i++)
                {
                    if (mph == _simMaterials.getModel().getElementAt(i))
                    {
                        foundMatch = true;
                        break;
                    }
                }

                if (foundMatch == false)
                {
                    changed = true;
                    break;
                }
            }
        }

        if (changed == true)
        {
            // setListData installs a new model, and JList clears its selection when the model
            // changes, so the property panel is then handed the resulting selection.
            _simMaterials.setListData(materials);

            _propPanel.setSelectedMaterial(getSelectedMaterial());

            if (initializing == false)
            {
                // Skipped when filling an empty list, so the first load does not tell the dialog's
                // observers that materials changed.
                this.getPanelChangedObservable().notifyObservers();
            }
        }
    }
}
