package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.swingx.VerticalLayout;
import org.openide.util.ImageUtilities;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.common.Dimensions;
import star.common.Units;
import star.common.UnitsManager;
import star.common.UserUnits;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;

/**
 * This class extends JPanel to add the functioning to edit, add and delete units.
 */

public class UnitsPanel extends JPanel implements MouseListener, FocusListener {    
    @StarField("Description")               private final static String UNITS_DESCRIPTION = Localizer.getField("UNITS_DESCRIPTION");
    @StarField("New Unit")                  private final static String UNITS_NEW_UNIT = Localizer.getField("UNITS_NEW_UNIT");
    @StarField("Conversion")                private final static String UNITS_CONVERSION = Localizer.getField("UNITS_CONVERSION");
    @StarField("Offset")                    private final static String UNITS_OFFSET = Localizer.getField("UNITS_OFFSET");
    @StarField("Add a new Unit")            private final static String ADD_NEW_UNIT = Localizer.getField("ADD_NEW_UNIT");
    @StarField("Edit Unit")                 private final static String EDIT_UNIT = Localizer.getField("EDIT_UNIT");
    @StarField("Delete Unit")               private final static String DELETE_UNIT = Localizer.getField("DELETE_UNIT");
    @StarField("Commit")                    private final static String COMMIT_UNIT = Localizer.getField("COMMIT_UNIT");
    @StarField("Cancel")                    private final static String CANCEL_UNIT = Localizer.getField("CANCEL_UNIT");
    @StarField("Select Unit")               private final static String SELECT_UNIT = Localizer.getField("SELECT_UNIT");
        
    private final UnitsManager _unitsManager;
    private final Dimensions _dimension;
    private UnitsComboBox _unitsCB = null;
    private JButton _addButton = null;
    private JButton _editButton = null;
    private JButton _deleteButton = null;
    private JButton _commitButton = null;    
    private JButton _cancelButton = null;
    JPanel _unitsLayoutPanel = null;
    JPanel _editLayoutPanel = null;
    JPanel _addEditDeleteButtonPanel = null;
    JPanel _commitCancelButtonPanel = null;
    private QuickUnitsSetupPanel _parentPanel = null;
    private JTextField _descriptionField = null;
    private NeoDoubleField _conversionValueField = null;
    private NeoDoubleField _offsetValueField = null;
    private int _cbHeight = 18;
    private boolean isCreatingNewUnit = true;
    
    public UnitsPanel(UnitsManager unitsManager, Dimensions dimension, QuickUnitsSetupPanel parentPanel) {
        super(new VerticalLayout(6));
        _unitsManager = unitsManager;
        _dimension = dimension;
        _parentPanel = parentPanel;
        
        this.createMainComponents();
        add(_unitsLayoutPanel);
                
        //Add the mouse listeners to the different components that will enable/disable the 3 buttons
        // (Add, Edit and Delete) of this class
        _unitsCB.addMouseListener(this);
        // Listening on the parent panel lets mouseEntered switch all three buttons off when the
        // pointer moves from this row into the parent.
        _parentPanel.addMouseListener(this);
        _addButton.addMouseListener(this);
        _editButton.addMouseListener(this);
        _deleteButton.addMouseListener(this);
        _addEditDeleteButtonPanel.addMouseListener(this);
        this.addMouseListener(this);
        
        //Add the focus listeners to the different components that will enable/disable the 3 buttons
        // (Add, Edit and Delete) of this class
        _unitsCB.addFocusListener(this);
        _addButton.addFocusListener(this);
        _editButton.addFocusListener(this);
        _deleteButton.addFocusListener(this);
        this.addFocusListener(this);        
   }    
    
    /**
     * Focusability is removed along with enabling, so a disabled combobox cannot gain focus and
     * switch the add button back on through focusGained.
     */
    public void setUnitsCBEnabled(boolean enabled){
        _unitsCB.setEnabled(enabled);
        _unitsCB.setFocusable(enabled);
    }
    
    /**
     * Create the components that are always present in the panel
     */
    private void createMainComponents(){
        // Create the combobox
        _unitsCB = new UnitsComboBox();
        _unitsCB.addCompatibleUnits();
        _unitsCB.setToolTipText(SELECT_UNIT);
        // Observers are attached only after the items are added and the preferred unit is
        // selected. That way filling the list never runs SetQuickPreferredUnits or touches the
        // buttons, which do not exist yet.
        _unitsCB.addObservers();
        // The buttons are sized to this height, measured after items are added. The initial 18 is
        // only kept if this line is never reached.
        _cbHeight = _unitsCB.getPreferredSize().height;
        
        final ImageIcon addIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Add.png", true);
        final ImageIcon editIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Edit.png", true);
        final ImageIcon deleteIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Delete.png", true);
        
        //Create the Add, Edit and Delete buttons
        _addButton = new JButton(addIcon);
        // The buttons are square, with sides equal to the combobox height.
        _addButton.setPreferredSize(new Dimension(_cbHeight, _cbHeight));
        _addButton.setBorder(null);
        _addButton.setContentAreaFilled(false);
        _addButton.setToolTipText(ADD_NEW_UNIT);
        _editButton = new JButton(editIcon);
        _editButton.setPreferredSize(new Dimension(_cbHeight, _cbHeight));
        _editButton.setEnabled(false);
        _editButton.setBorder(null);
        _editButton.setContentAreaFilled(false);
        _editButton.setToolTipText(EDIT_UNIT);
        _deleteButton = new JButton(deleteIcon);
        _deleteButton.setPreferredSize(new Dimension(_cbHeight, _cbHeight));
        _deleteButton.setEnabled(false);
        _deleteButton.setBorder(null);
        _deleteButton.setContentAreaFilled(false);
        _deleteButton.setToolTipText(DELETE_UNIT);
        
        //Add the Add, Edit and Delete buttons to a panel
        _addEditDeleteButtonPanel = new JPanel(new GridLayout(1, 3, 6, 0));
        _addEditDeleteButtonPanel.add(_addButton);
        _addEditDeleteButtonPanel.add(_editButton);
        _addEditDeleteButtonPanel.add(_deleteButton);
        
        // Add the combobox and Edit-Add-Delete buttons to the main panel
        _unitsLayoutPanel = new JPanel(new BorderLayout(6, 0));
        _unitsLayoutPanel.add(_unitsCB, BorderLayout.CENTER);
        _unitsLayoutPanel.add(_addEditDeleteButtonPanel, BorderLayout.EAST);

        //Disable the add button
        _addButton.setEnabled(false);
        
       //add action listener for add button
        _addButton.addActionListener(new ActionListener() {
           @Override
            public void actionPerformed(ActionEvent evt){
                enableEditAndRebuild();
                _addButton.setEnabled(false);
                // This flag decides which commit branch runs. Add resets the fields to the
                // defaults of a new unit.
                _descriptionField.setText(UNITS_NEW_UNIT);
                _conversionValueField.setValue(1.0);
                _offsetValueField.setValue(0.0);
                isCreatingNewUnit = true;
                _descriptionField.requestFocusInWindow();
                _descriptionField.selectAll();
               
            }
        });
       
       _editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                enableEditAndRebuild();
                _addButton.setEnabled(false);
                final Units prefUnits = (Units) _unitsCB.getSelectedItem();
                _descriptionField.setText(prefUnits.getDescription());
                _conversionValueField.setValue(prefUnits.getConversion());
                _offsetValueField.setValue(prefUnits.getOffset());
                // Editing is flagged only after the fields are loaded from the selected unit.
                isCreatingNewUnit = false;
                _descriptionField.requestFocusInWindow();
                _descriptionField.selectAll();               
            }
        });
       
       _deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                final Units prefUnits  = (Units) _unitsCB.getSelectedItem();
                final Units siUnits = prefUnits.getSIUnits();
                _unitsCB.removeItem(prefUnits);

                // this is done to keep the SI units as the default selected unit for the respective unit type
                _unitsCB.setSelectedItem(siUnits);
                _unitsManager.remove(prefUnits);
            }
        });
       
    }
    
    /**
     * Re-builds the panel by removing all current components. This is done to add the editing components to the
     * panel UI
     */
    private void enableEditAndRebuild(){
        // The edit components are built once and reused. Their fields keep the values last typed
        // or loaded until the add or edit button fills them again.
        if (_editLayoutPanel == null) {
            createEditComponents();
        }

        //disable the combobox and remove the add-edit-delete button panel
        _unitsCB.setEnabled(false);
        // The parent is told that editing has started. The matching call with true is made in
        // disableEditAndRebuild.
        _parentPanel.EnableUnitsFields(false, this);
        // Once removed from the hierarchy, the button panel reports isValid() false. The mouse and
        // focus handlers use this to tell that edit mode is active.
        _unitsLayoutPanel.remove(_addEditDeleteButtonPanel);
        
        //Add the Commit and Cancel buttons
        _unitsLayoutPanel.add(_commitCancelButtonPanel, BorderLayout.EAST);
        _unitsLayoutPanel.revalidate();
        
        // add the units and editing components to the panel
        removeAll();
        add(_unitsLayoutPanel);
        add(_editLayoutPanel);
        revalidate();
        // Adding a border to the editing panel.
            setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("FormattedTextField.border"),
                    NeoGui.createSpacedBorder()));
    }
    
    /**
     * Re-builds the panel by removing all current components. 
     */
    private void disableEditAndRebuild(){
        _unitsLayoutPanel.remove(_commitCancelButtonPanel);
        _unitsLayoutPanel.add(_addEditDeleteButtonPanel, BorderLayout.EAST);
        // Edit and delete are switched off even when the selection is UserUnits. They come back
        // through the combobox listener or mouseEntered.
        _editButton.setEnabled(false);
        _deleteButton.setEnabled(false);
        _unitsLayoutPanel.revalidate();

        // re-enable the combobox
        _unitsCB.setEnabled(true);
        _parentPanel.EnableUnitsFields(true, this);
        
        removeAll();
        add(_unitsLayoutPanel);
        revalidate();
        // Add is enabled before focus returns to the combobox.
        _addButton.setEnabled(true);
        _unitsCB.requestFocusInWindow();
        _editLayoutPanel.setBorder(null);
        setBorder(null);
    }

    /**
     * Create the components that are used to either edit a selected unit or add a new unit. These components are
     * added to the UI in the enableEditAndRebuild() method.
     */
    private void createEditComponents() {
        final java.util.List<java.util.List<? extends Component>> components = new ArrayList<java.util.List<? extends Component>>();
        final ImageIcon commitIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Commit.png", true);
        final ImageIcon cancelIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Cancel.png", true);

        _descriptionField = new JTextField(UNITS_NEW_UNIT);
        components.add(Arrays.asList(new JComponent[]{new JLabel(UNITS_DESCRIPTION), _descriptionField}));
        
        _conversionValueField = new NeoDoubleField(1.0);
        components.add(Arrays.asList(new JComponent[]{new JLabel(UNITS_CONVERSION), _conversionValueField}));
        
        _offsetValueField = new NeoDoubleField(0.0);
        components.add(Arrays.asList(new JComponent[]{new JLabel(UNITS_OFFSET), _offsetValueField}));
        
        _editLayoutPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        
        //Create the Commit and Cancel buttons
        _commitButton = new JButton(commitIcon);
        _commitButton.setPreferredSize(new Dimension(_cbHeight, _cbHeight));
        _commitButton.setBorder(null);
        _commitButton.setContentAreaFilled(false);
        _commitButton.setToolTipText(COMMIT_UNIT);
        _cancelButton = new JButton(cancelIcon);
        _cancelButton.setPreferredSize(new Dimension(_cbHeight, _cbHeight));
        _cancelButton.setBorder(null);
        _cancelButton.setContentAreaFilled(false);
        _cancelButton.setToolTipText(CANCEL_UNIT);
        // The third cell holds a strut. Because GridLayout cells are equal, this panel takes the
        // same width as the three-button add/edit/delete panel it replaces. For example, with an
        // 18-pixel height that is 3 cells of 18 plus two 6-pixel gaps, giving 66 pixels.
        _commitCancelButtonPanel = new JPanel(new GridLayout(1, 3, 6, 0));
        _commitCancelButtonPanel.add(_commitButton);
        _commitCancelButtonPanel.add(_cancelButton);
        _commitCancelButtonPanel.add(NeoGui.relatedHorizontalStrut());
        
        //Commit Button will either add a new user units object or will modify an existing one
        //Also, must enable the combobox and remove the edit fields editing components from the panel
        _commitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {   
                // This value is only used in the edit branch. The casts there rely on the edit
                // button being enabled only when the selection is UserUnits.
                Units prefUnits  = (Units) _unitsCB.getSelectedItem();
                if (isCreatingNewUnit){
                    final UserUnits uu = _unitsManager.createUnits();
                    // The description text is used both as the presentation name and as the
                    // description.
                    uu.setPresentationName(_descriptionField.getText());
                    uu.setDescription(_descriptionField.getText());
                    uu.setConversion(_conversionValueField.getDoubleValue());
                    uu.setOffset(_offsetValueField.getDoubleValue());
                    uu.setDimensions(_dimension);
                    _unitsCB.addItem(uu);
                    // Selecting the new unit fires the combobox listener, which may make it
                    // preferred and enable edit and delete. disableEditAndRebuild below switches
                    // them off again.
                    _unitsCB.setSelectedItem(uu);
                } else {
                    ((UserUnits)prefUnits).setConversion(_conversionValueField.getDoubleValue());
                    ((UserUnits)prefUnits).setOffset(_offsetValueField.getDoubleValue());
                    ((UserUnits)prefUnits).setPresentationName(_descriptionField.getText());
                    ((UserUnits)prefUnits).setDescription(_descriptionField.getText());                       
                    // The selected object is changed in place rather than replaced, so the
                    // combobox is only revalidated.
                    _unitsCB.revalidate();
                }
                disableEditAndRebuild();                  
            }
        });
        
        //When Cancel is pressed there is no need to do any modifications to existing user units object or a new one is created
        //Also, must enable the combobox and remove the edit fields editing components from the panel
        _cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {                
                disableEditAndRebuild();
            }
        });
        
    }
    
    private class UnitsComboBox extends NeoComboBox {

        public UnitsComboBox() {
        }

        /**
         * Add ActionListener for applying preferred units for the selected item.
         */
        public void addObservers() {
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    final Units prefUnits = (Units) UnitsComboBox.this.getSelectedItem();

                    // Nothing happens when the selected unit is already preferred. Re-selecting it
                    // leaves the edit and delete buttons as they were.
                    if (!prefUnits.getPreferred()) {
                        new SetQuickPreferredUnits(prefUnits).execute();
                        // _unitsLayoutPanel is assigned after all three buttons are created. A
                        // non-null value therefore means the edit and delete buttons can be used
                        // safely.
                        if(_unitsLayoutPanel!=null){
                            if (prefUnits instanceof UserUnits){
                                _editButton.setEnabled(true);
                                _deleteButton.setEnabled(true);
                            } else {
                                _editButton.setEnabled(false);
                                _deleteButton.setEnabled(false);
                            }
                        }                            
                    }

                }
            });
        }

        /**
         * SetQuickPreferredUnits class is to apply preferred units to the selected units.
         */
        @StarOperation(title = "Set Quick Preferred Units")
        private class SetQuickPreferredUnits extends SimulationLockOperation {

            private Units _preferredUnits = null;

            public SetQuickPreferredUnits(final Units preferredUnits) {
                // The operation locks the parent panel's simulation process object.
                super(_parentPanel.getSimulationProcessObject());
                _preferredUnits = preferredUnits;
            }

            protected void performAction() {
                // A null unit makes both performAction and finish do nothing.
                if (_preferredUnits != null) {
                    _preferredUnits.setPreferred(true);
                }
            }

            @Override
            protected void finish() {
                // The base finish runs before the quick update is requested.
                super.finish();
                if (_preferredUnits != null) {
                    Dimensions lengthDims = new Dimensions();
                    lengthDims.setLength(1);

                    Dimensions angleDims = new Dimensions();
                    angleDims.setAngle(1);

                    // A quick update is triggered only for pure length (length exponent 1) or pure
                    // angle (angle exponent 1) dimensions. Other units changes skip it.
                    if (_preferredUnits.getDimensions().equals(lengthDims)
                            || _preferredUnits.getDimensions().equals(angleDims)) {

                        final QuickManager qm = QuickManager.getManager(
                                _parentPanel.getSimulationProcessObject().getSimulation());
                        qm.quickUpdate();
                    }
                }
            }
        }

        /**
         * Add combobox items based on the matching global unit.
         */
        public void addCompatibleUnits() {
            // The list holds every unit compatible with the dimension's preferred unit, and that
            // preferred unit is selected.
            final Units prefUnits = _unitsManager.getPreferredUnits(_dimension);
            final Collection<Units> compunits = _unitsManager.getCompatibleUnits(prefUnits);

            for (Iterator<Units> iterator = compunits.iterator(); iterator.hasNext();) {
                final Units curUnits = iterator.next();
                addItem(curUnits);
            }
            setSelectedItem(prefUnits);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {        
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e) {        
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent e) {        
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        
        //Check for valid edit and delete panel, if it isn't the editing components are currently being updated
         if (_unitsCB.isEnabled() && _addEditDeleteButtonPanel.isValid()) {
            final Units prefUnits = (Units) _unitsCB.getSelectedItem();
            
            // Entering the combobox or any button area enables add. Edit and delete are enabled
            // only when the selection is UserUnits.
            if (e.getComponent().equals( _unitsCB) || 
                    e.getComponent().equals(_addButton)||
                    e.getComponent().equals(_deleteButton)||
                    e.getComponent().equals(_editButton) || 
                    e.getComponent().equals(_addEditDeleteButtonPanel) ){
                _addButton.setEnabled(true);
                if (prefUnits instanceof UserUnits){
                _editButton.setEnabled(true);
                _deleteButton.setEnabled(true);
                }

            } else if (e.getComponent().equals(_parentPanel)){
                _addButton.setEnabled(false);
                _editButton.setEnabled(false);
                _deleteButton.setEnabled(false);
            }
            
        }         
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e) {
       
        //Check for valid edit and delete panel, if it isn't the editing components are currently being updated
        if (_unitsCB.isEnabled() && _addEditDeleteButtonPanel.isValid()) {            
            _addButton.setEnabled(false);
            _editButton.setEnabled(false);
            _deleteButton.setEnabled(false);
        }    
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
        //Check for valid edit and delete panel, if it isn't the editing components are currently being updated
        if ( _addEditDeleteButtonPanel.isValid()) {                
            _addButton.setEnabled(true);            
        }        
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {
        //Check where the focus was gained, this will indicate if buttons should be enabled/disabled
         final Component gainedFocus = e.getOppositeComponent();
       // A null opposite component, such as when focus leaves the window, leaves the buttons
       // unchanged. Moving focus between the combobox and the three buttons also keeps them as
       // they are.
       if (gainedFocus != null && 
              (!gainedFocus.equals(_unitsCB) &&
              !gainedFocus.equals(_addButton) &&
              !gainedFocus.equals(_editButton) &&
              !gainedFocus.equals(_deleteButton))){          
           // Index 1 is the EAST component: the add/edit/delete panel normally, and the
           // commit/cancel panel while editing. The add button is only switched off outside edit
           // mode. A count below 2 means only the combobox is present.
           if ((_unitsLayoutPanel.getComponentCount()<2) || 
           (_unitsLayoutPanel.getComponent(1).equals(_addEditDeleteButtonPanel))) {
            _addButton.setEnabled(false);
               }          
          }
    }
    
}
