package star.quickobjects.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.vis.Scene;

public abstract class QuickGeometryObjectEditPanel extends SourceEditorPanel {

  // ============= STATIC FIELDS =============
  @StarField("Update")
  public static final String UPDATE_BUTTON = Localizer.getField("UPDATE_BUTTON");

  @StarField("Name")
  public static final String NAME = Localizer.getField("NAME");

  @StarField("Tag")
  public static final String TAG = Localizer.getField("TAG");

  // ============= PRIVATE FIELDS =============

  private List<QuickGeometryObjectEditMode> _modes = new Vector<>();

  private QuickGeometryObjectEditMode _currentMode = null;

  protected      JTextField                   _nameField              = null;
  protected      JTextField                   _tagField               = null;
  protected      JLabel                       _tagLabel               = null;
  private        QuickGeometryObject          _quickGeometryObject    = null;
  private        boolean                      _isCreating             = false;
  private        boolean                      _isCancelling           = false;
  private        JButton                      updateButton;
  private        JPanel                       _namePanel              = null;
  private SimulationProcessObject _simDataObj;
  protected      boolean                      _updateApplyButtonsEnabled = true;
  protected      boolean                      _isOnUpdate             = false;
  protected      boolean                      _nameChanged            = false;
  protected      boolean                      _isEditingLibraryQuickPart = false;



  // ============= PUBLIC METHODS =============

  public QuickGeometryObjectEditPanel(QuickGeometryObject         obj,
                                      boolean                     isCreating) {
    // The object stays flagged as being edited until onClose() clears it, and onClose() skips that
    // when the panel was cancelled.
    if(obj != null) {
      _quickGeometryObject = obj;
      _quickGeometryObject.setIsBeingEdited(true);
    }
    _isCreating = isCreating;
    // makePanel() runs during construction, so a subclass's createModes() and getPanelName()
    // execute before that subclass's own field initializers have run.
    makePanel();
  }


  @Override
  public void update(SimulationProcessObject simDataObj) {
    _simDataObj = simDataObj;
  }



  public SimulationProcessObject getSimulationProcessObject() {
    return _simDataObj;
  }



  /**
   * Runs from the constructor, so createModes() must fill the mode list before the chooser below
   * reads getModes().
   */
  public final void makePanel() {
    // Initialize all the QuickGeometryObjectEditModes that manipulate the QuickGeometryObject.
    createModes();

    // Create the mode chooser.
    {
      NeoComboBox modeChooser = new NeoComboBox();
      modeChooser.setItems(getModes());

      modeChooser.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent evt) {
          QuickPartEditMode mode = (QuickPartEditMode) evt.getItem();
          setMode(mode);
        }
      });

      // add a label with the panel name
      JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JLabel panelLabel = new JLabel(getPanelName());
      Font font = panelLabel.getFont();
      font = font.deriveFont(font.getStyle() | Font.BOLD);
      panelLabel.setFont(font);
      modePanel.add(panelLabel);


      add(modePanel);
    }

    // Add the name field near the top of the panel.
    if(_quickGeometryObject != null)
      _nameField = new JTextField(getObjectName());
    else
      _nameField = new JTextField("");

    // The tag row is built hidden and only appears once addTag() is called.
    _tagField = new JTextField("");
    _tagLabel = new JLabel(TAG);
    _tagLabel.setVisible(false);
    _tagField.setVisible(false);
    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
    components.add(Arrays.asList(new JComponent[]
                                 {new JLabel(NAME), _nameField}));
    components.add(Arrays.asList(new JComponent[]
                                 {_tagLabel, _tagField}));
    // A name is committed on Enter and again on focus loss (line 153). Library quick parts skip
    // the name check and only revalidate the buttons.
    _nameField.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if(!_isEditingLibraryQuickPart) {
                onNameChanged();
            }
            else {
                setUpdateEnableOkButtonsState(true);
            }
        }
    });
    _nameField.addFocusListener(new FocusListener() {
        @Override
        public void focusLost(FocusEvent e) {
            if (!_isEditingLibraryQuickPart) {
                onNameChanged();
            }
            else {
                setUpdateEnableOkButtonsState(true);
            }
        }

        @Override
        public void focusGained(FocusEvent e) {
        }
    });
    _tagField.addActionListener(new ActionListener() {
      @Override
        public void actionPerformed(ActionEvent e) {
          setUpdateEnableOkButtonsState(true);
        }
      });
    _tagField.addFocusListener(new FocusListener() {
      @Override
        public void focusLost(FocusEvent e) {
          setUpdateEnableOkButtonsState(true);
        }

        @Override
        public void focusGained(FocusEvent e) {
        }
      });
    _namePanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
    add(_namePanel);
    add(NeoGui.relatedVerticalStrut());
    // Hide the name panel until there is an object to name.
    if (_quickGeometryObject == null) {
      // showNamePanel() reveals this panel later, once an object has been set.
      _namePanel.setVisible(false);
    }
  }



  protected final void showNamePanel() {
    // Acts only once. It reloads the field from the object's presentation name before showing it,
    // replacing whatever was typed.
    if (!_namePanel.isVisible() && _quickGeometryObject != null) {
      _nameField.setText(_quickGeometryObject.getPresentationName());
      _namePanel.setVisible(true);
    }
  }



  /**
   * If the text equals the current name, nothing happens. Blank or whitespace-only text is
   * reverted to the current name. _nameChanged is set here and never cleared here.
   */
  private void onNameChanged() {
    // Flag a name change, or restore the old name if the field was left blank.
    if (_quickGeometryObject != null && !_nameField.getText().equals(getObjectName())) {
      if (isNotBlank(_nameField.getText()))
      {
        _nameChanged = true;
        setUpdateEnableOkButtonsState(true);
      } else {
        _nameField.setText(getObjectName());
      }
    }
  }


  /**
   * Returns false for "" and for "  \t", and true for " a".
   */
  private boolean isNotBlank(String string) {
    if (string.isEmpty()) {
      return false;
    }
    for (char ch : string.toCharArray()) {
      if (!Character.isWhitespace(ch)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Always shows the tag row. A null tag leaves the existing field text unchanged.
   */
  public void addTag(String tag) {
    _tagField.setVisible(true);
    _tagLabel.setVisible(true);
    if (tag != null) {
      _tagField.setText(tag);
    }
  }


  public void setIsEditingLibraryQuickPart(boolean flag) {
      _isEditingLibraryQuickPart = flag;
  }


  public boolean isEditingLibraryQuickPart() {
      return _isEditingLibraryQuickPart;
  }


  /**
   * updateButton is only ever assigned here, so it exists only after setScene() has received a
   * non-null scene while creating.
   */
  private class UpdateButtonPanel extends JPanel {
    public UpdateButtonPanel(){
      updateButton = new JButton(UPDATE_BUTTON);
      updateButton.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e) {
          // The flag is set on the event thread before the worker starts. setIsOnUpdate() is the
          // only other place that changes it.
          _isOnUpdate = true;
          // onUpdate() runs on the SwingWorker background thread, not on the event dispatch
          // thread.
          new SwingWorker <Void,Void>() {
            @Override
            public Void doInBackground() throws Exception {
              onUpdate();
              return null;
            }
          }.execute();
        }
      });
      this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
      this.add(updateButton);
    }
  }



  /**
   * Gives the structure to which the geometry shall be assigned.
   *
   * @return the associated Geometry Part
   */
  public QuickGeometryObject getQuickGeometryObject() {
    return _quickGeometryObject;
  }



  public void setQuickGeometryObject(QuickGeometryObject obj) {
    _quickGeometryObject = obj;
  }



  /**
   * Returns whether the geometry that this widget manages is in the process of being created.
   *
   * @return true if the managed structure is being created; false otherwise
   */
  public boolean isCreating() {
    return _isCreating;
  }



  /**
   * Gets the simulation to which the structure being edited belongs.
   *
   * @return The simulation to which the structure being edited belongs.
   */
  public Simulation getSimulation() {
    // Dereferences the edited object, so it requires one to be set.
    return getQuickGeometryObject().getSimulation();
  }



  /**
   * Returns whether or not this panel is being used to edit an existing quick geometry object.
   *
   * @return True if this panel is being used to edit a quick geometry object; false otherwise.
   */
  public boolean isEditingQuickGeometryObject() {
    return getQuickGeometryObject() != null;
  }



  /**
   * This should be implemented to perform the geometry update.
   *
   * @return true if the update was successful
   */
  public abstract boolean updateGeometry();



  public void postUpdate() {
  }



  public abstract void onUpdate();



  public abstract String getPanelName();



  public String getObjectName() {
    if(_quickGeometryObject != null)
      return _quickGeometryObject.getPresentationName();
    return getPanelName();
  }



  /**
   * Returns the panel holding the geometry input fields.
   */
  public abstract QuickGeometryObjectGeometryPanel getGeometryPanel();



  public abstract void enableApplyButton(boolean applyEnabled, boolean okEnabled);



  /**
   * Requires at least one mode. An empty list makes get(0) throw IndexOutOfBoundsException.
   */
  public void initModes() {
    // Call setMode() on _modes.get(0), the first edit mode in the panel.
    setMode(_modes.get(0));
    setScene(_scene);
  }



  /**
   * Sets the Scene for the panel.
   *
   * @param s The scene.
   */
  @Override
  public void setScene(Scene s) {
    super.setScene(s);

    // A null scene leaves the auxiliary panel as it was. Each non-null call while creating builds
    // a new Update button, replacing the previous one.
    if (s != null) {
      if (_isCreating) {
        UpdateButtonPanel updateButtonPanel = new UpdateButtonPanel();
        setAuxPanel(updateButtonPanel, ButtonModeAndAuxiliaryPosition.AuxiliaryPosition.Left);
      } else {
        // If not in Creation mode there is no auxiliary button.
        setAuxPanel(null);
      }
    }
  }



  public boolean getUpdateButtonEnabledState() {
    return _updateApplyButtonsEnabled;
  }



  /**
   * The state is stored in every mode, but the button is only touched while creating, and it must
   * already exist then (see UpdateButtonPanel).
   */
  public void setUpdateButtonEnabled(boolean mode) {
    _updateApplyButtonsEnabled = mode;
    if (_isCreating) {
      updateButton.setEnabled(mode);
    }
  }


  public void setIsOnUpdate(boolean isOnUpdate){
    _isOnUpdate = isOnUpdate;

  }
  /**
   * Validation is delegated to the geometry panel, so getGeometryPanel() must not return null
   * here.
   */
  public void setUpdateEnableOkButtonsState(boolean enableFlag) {
    getGeometryPanel().validateInputFields(enableFlag);
  }



  /**
   * Selecting the current mode again is a no-op. Passing null leaves the current mode and clears
   * it.
   */
  protected void setMode(QuickGeometryObjectEditMode mode) {
    // Do nothing if the new mode is the same as the current mode.
    if (mode == _currentMode)
      return;

    // Leave the current mode.
    if (_currentMode != null)
      leaveCurrentMode();

    if (mode != null) {
      _currentMode = mode;
      enterCurrentMode();
    }
    else {
      _currentMode = null;
    }
  }



  private void leaveCurrentMode() {
    // Leave the current mode and update the panel to reflect this change.
    _currentMode.leave();
  }



  private void enterCurrentMode() {
    // Enter the new mode and update the panel to reflect this change.
    _currentMode.enter();
    // Relayouts the panel after the mode has entered, so that components the mode changed are
    // displayed.
    validate();
  }



  /**
   * Replaces the list used by initModes(). The chooser was filled from the list present when
   * makePanel() ran.
   */
  public void setModes(List<QuickGeometryObjectEditMode> modes) {
    _modes = modes;
  }



  public List<QuickGeometryObjectEditMode> getModes() {
    return _modes;
  }



  @Override
  public void onCancel() {
    // Makes the following onClose() skip releasing the edit flag and clearing highlights.
    _isCancelling = true;
  }



  @Override
  public void onClose() {
    // Skip the cleanup when cancelling.
    if (!_isCancelling) {
      if (getQuickGeometryObject() != null) {
        getQuickGeometryObject().setIsBeingEdited(false);
      }

      // Clears highlights and entity focus left by this panel's editing.
      QuickManager qm = QuickManager.getManager(getSimulation());
      qm.getDrawableHandler().clearHighlights();
      qm.getDrawableHandler().focusEntity(null);
    }
  }



  protected abstract void createModes();



  /**
   * Starts with everything disabled. Scene accept is only set when editing an existing object; the
   * Update button is only touched while creating.
   */
  public void onInitPanel() {
    _updateApplyButtonsEnabled = false;
    Scene _scene = getScene();
    if (_scene != null) {
      if (!isCreating()) _scene.setWidgetPanelAcceptEnabled(_updateApplyButtonsEnabled);
      setUpdateButtonEnabled(_updateApplyButtonsEnabled);
    }
  }



  public void geometryUpdated() {
  }
}
