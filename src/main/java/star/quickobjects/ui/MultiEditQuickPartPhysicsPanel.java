/*
 * Lets the user edit the physics values of several quick parts at once, with one editor per value
 * class. makePanel takes the title and simulation from the first part, then updateValueMaps pulls
 * every part's physics buckets and groups their values by class name, noting which classes hold
 * different values across parts. updateValueEditors then builds or reuses one editor per class and
 * lays them out in a grid. An editor's change notice marks its class as changed and may enable the
 * scene's accept button. onApply then pushes each changed class's value into every part that holds
 * that class, rebuilds the maps and editors, and updates the drawables.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.ByPartProfileMethod;
import star.common.ConstantScalarProfileMethod;
import star.common.ConstantVectorProfileMethod;
import star.common.PrincipalTensorProfileMethod;
import star.common.Profile;
import star.common.ProxyProfile;
import star.common.Simulation;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.QPPhysicsInfo;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartPhysicsValues;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;
import star.vis.Scene;

/**
 * Allows physics editing of multiple Quickparts at once.
 */
public class MultiEditQuickPartPhysicsPanel extends SourceEditorPanel {

  @StarField("Multiple " )
  private static final String MULTIPLE = Localizer.getField("MULTIPLE");

  @StarField(" Physics Editing")
  private static final String PHYSICS_EDITING = Localizer.getField("PHYSICS_EDITING");

  private Vector<QuickPartWithDefinition> _quickParts;
  /**
   * Class names edited since the last apply; onApply sets handled entries back to false rather
   * than removing them.
   */
  private HashMap<String, Boolean> _classNameValuesChanged = new HashMap<String, Boolean>();

  /**
   * Unlike the other maps this is never cleared, so a class keeps the same editor, and its single
   * observer, across every rebuild.
   */
  private HashMap< String, QuickObjectCSOEditor> _classNameEditorMap = new HashMap<String, QuickObjectCSOEditor>();
  private HashMap<QuickPartWithDefinition, QuickPartValueSetter> _qpValueSetterMap = new HashMap<QuickPartWithDefinition, QuickPartValueSetter>();
  // maps the class name to QuickPart/CSO pair
  private HashMap<String, HashMap<QuickPartWithDefinition, ClientServerObject>> _classNameToQPCSOMap = new HashMap<String, HashMap<QuickPartWithDefinition, ClientServerObject>>();
  // maps the class name to a boolean indicating whether or not the class has different values for the same class type
  private HashMap<String, Boolean> _differentValuesMap = new HashMap<String, Boolean>();
  // maps the CSOs with the same class names to each other
  private HashMap<String, Vector<ClientServerObject>> _classToValueMap = new HashMap<String, Vector<ClientServerObject>>();
  // map class name to a single representative Object
  private HashMap<String, ClientServerObject> _classToCSOMap = new HashMap<String, ClientServerObject>();

  /**
   * Taken from the first part in makePanel; stays null when the panel is built from an empty
   * collection.
   */
  private Simulation _sim = null;
  private JPanel _compPanel = null;

  public MultiEditQuickPartPhysicsPanel(Collection<QuickPartWithDefinition> quickParts) {
    _quickParts = new Vector<QuickPartWithDefinition>(quickParts);
    makePanel();
  }
  
  private void makePanel() {
    if (!_quickParts.isEmpty()) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      // Only the first part supplies the simulation and the panel name used in the title.
      QuickPartWithDefinition qpwd = _quickParts.iterator().next();
      _sim = qpwd.getSimulation();
      String panelName = MULTIPLE + qpwd.getPartDef().getPanelName() + PHYSICS_EDITING;
      JLabel panelLabel = new JLabel(panelName);
      Font font = panelLabel.getFont();
      // OR-ing with BOLD keeps any existing style such as italic while adding bold.
      font = font.deriveFont(font.getStyle() | Font.BOLD);
      panelLabel.setFont(font);
      panel.add(panelLabel);
      add(panel);

      // The maps must be filled first, because updateValueEditors iterates the different-values
      // map to decide which editors to show.
      updateValueMaps();
      updateValueEditors();
    }
  }

  /**
   * Reverse lookup by identity over the editor map; returns an empty string when the editor is not
   * registered.
   */
  private String getEditorClassName(QuickObjectCSOEditor editor) {
    for (Map.Entry<String, QuickObjectCSOEditor> entry : _classNameEditorMap.entrySet()) {
      if (editor == entry.getValue()) {
        return entry.getKey();
      }
    }
    return "";
  }

  @Override
  public void setScene(Scene scene) {
    super.setScene(scene);
    if (scene != null) {
      // Accept starts disabled; the editor observer enables it only after an edit whose values are
      // valid.
      scene.setWidgetPanelAcceptEnabled(false);
    }
  }
  
  public void onApply() {
    getScene().setWidgetPanelAcceptEnabled(false);
    for (Map.Entry<String, Boolean> entry : _classNameValuesChanged.entrySet()) {
      if (entry.getValue()) {
        String className = entry.getKey();
        // Each changed class's editor writes its value into every part that has a value of that
        // class. Parts without one are skipped.
        QuickObjectCSOEditor editor = _classNameEditorMap.get(className);
        for (Map.Entry <QuickPartWithDefinition, QuickPartValueSetter> setter : _qpValueSetterMap.entrySet()) {
          QuickPartWithDefinition qpwd = setter.getValue().getQuickPartWithDefinition();
          // A changed class may be absent from the freshly rebuilt maps, in which case no part is
          // written for it.
          if (_classNameToQPCSOMap.containsKey(className)) {
            ClientServerObject cso = _classNameToQPCSOMap.get(className).get(qpwd);
            if (cso == null) {
              continue;
            }
            // For a proxy profile the editor is given the profile's method rather than the profile
            // itself.
            if (cso instanceof ProxyProfile) {
              editor.overrideCSO(((Profile)cso).getMethod());
            } else {
              editor.overrideCSO(cso);
            }
            editor.pushToServer(setter.getValue()); 
          }
        }
        // Clearing the flag keeps a later apply from rewriting values that were not edited again.
        _classNameValuesChanged.put(className, false);
      }
    }
    // Rebuilding from the parts' current values refreshes the editors and their different-values
    // state after the push.
    updateValueMaps();
    updateValueEditors();
    QuickManager qm = QuickManager.getManager(_sim);
    qm.getDrawableHandler().update();
  }

  /**
   * Clears and refills every map except the editor map and the changed-class map, which must
   * survive so edits and editors carry over.
   */
  private void updateValueMaps() {
    //repopulate all the maps
    _qpValueSetterMap.clear();
    _classToCSOMap.clear();
    _classNameToQPCSOMap.clear();
    _classToValueMap.clear();
    _differentValuesMap.clear();

    QuickPhysicsManager physMgr = QuickManager.getManager(_sim).getQuickPhysicsManager();


    Collection<QPPhysicsInfo> physicsInfo = physMgr.pullPhysicsBucketsForQuickPart(_quickParts);

    for (QPPhysicsInfo pinf : physicsInfo) {
      QuickPartWithDefinition thisQPWD = (QuickPartWithDefinition) pinf.getQuickPart();
      if (thisQPWD != null) {
        _qpValueSetterMap.put(thisQPWD, new QuickPartValueSetter(thisQPWD));
      }
      Vector<PhysicsBucket> buckets = pinf.getBuckets();

      for (PhysicsBucket bucket : buckets) {
        for (ClientServerObject cso : bucket.getActualValues()) {
          // get a class name for each CSO
          String csoClassName = getMapClassName(cso);
          //check for different values
          setDifferentValuesMap(csoClassName, cso);

          // log the quickpart/cso pair on the maps
          _classToCSOMap.put(csoClassName, cso);
          if (!_classNameToQPCSOMap.containsKey(csoClassName)) {
            _classNameToQPCSOMap.put(csoClassName, new HashMap<QuickPartWithDefinition, ClientServerObject>());
          }
          _classNameToQPCSOMap.get(csoClassName).put(thisQPWD, cso);
        }
      }
    }
  }

  /**
   * Keys are Class.toString() strings such as "class a.b.C", matching getMapClassName; returns
   * null for a class not seen.
   */
  public Collection<ClientServerObject> getAllValues(Class clazz) {
    return _classToValueMap.get(clazz.toString());
  }

  /**
   * Display the editor UI. 
   */
  private void updateValueEditors() {
    // The old grid is removed first so repeated rebuilds do not stack panels.
    if (_compPanel != null) {
      remove(_compPanel);
    }
    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

    boolean addComponentsToPanel = false;
    QuickPhysicsManager physMgr = QuickManager.getManager(_sim).getQuickPhysicsManager();
    QuickObjectCSOEditorBuilder editorBuilder = physMgr.getEditorBuilder();
    // Multi-edit mode is on only while editors are built here and is switched off again at the
    // end.
    editorBuilder.setMultiEdit(true);
    for (Map.Entry<String, Boolean> entry : _differentValuesMap.entrySet()) {
      addComponentsToPanel = false;
      String className = entry.getKey();
      ClientServerObject cso = _classToCSOMap.get(className);

      QuickObjectCSOEditor editor;
      // A new editor, with new components, is created only for a class not seen before; existing
      // editors are reused.
      if (_classNameEditorMap.containsKey(className)) {
        editor = _classNameEditorMap.get(className);
      } else {
        Collection<QuickObject> editedQuickObjects = new Vector<QuickObject>(_quickParts); 
        editor = editorBuilder.createEditorComponents(editedQuickObjects, cso, components, this);
        _classNameEditorMap.put(className, editor);
        addComponentsToPanel = true;
      }
      if (!editor.usesGlobalComponents()) {
        components.add(Arrays.asList(editor.getLabel(), editor.getEditorComponent()));
      } else {
        editor.addComponents(components);
      }
      // When parts disagree the editor is shown in its different-values state, given all values of
      // that class.
      if (entry.getValue()) {
        editor.setToDifferentValues(_classToValueMap.get(className));
        _differentValuesMap.put(className, false);
      }
      if (addComponentsToPanel) {
        // Only new editors get an observer, so each editor has exactly one, and it keeps working
        // across rebuilds.
        editor.getChangeObservable().addObserver(new NeoObserver() {
          public void update(NeoSubject subj, Object arg) {
            QuickObjectCSOEditor editor = (QuickObjectCSOEditor)arg;
            if (editor != null) {
              // A child editor's change is credited to its parent, which is the editor registered
              // under a class name.
              if (editor.hasParentEditor() != null) {
                QuickObjectCSOEditor childEditor = editor;
                editor = editor.hasParentEditor();
                editor.addChildEditor(childEditor);
              }
              _classNameValuesChanged.put(getEditorClassName(editor), true);
              if (getScene() != null && editor.areValuesValid()) {
                getScene().setWidgetPanelAcceptEnabled(true);
              }
              // If the editor's set of components changed, the whole grid is rebuilt from fresh
              // maps.
              if (editor.hasComponentsChanged()) {
                updateValueMaps();
                updateValueEditors();
              }
              revalidate();
            }
          }
        });            
      }
    }
    _compPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
    add(_compPanel);

    revalidate();
    editorBuilder.setMultiEdit(false);
  }

  // Get the class name coresponding to the overall profile value object
  private String getMapClassName(ClientServerObject cso) {

    // A proxy whose grandparent is a ByPartProfileMethod is grouped under the class of that
    // method's profile, so per-part proxies of one profile share one editor.
    if (cso instanceof ProxyProfile) {
      ProxyProfile proxy = (ProxyProfile) cso;
      if (proxy.getParent().getParent() instanceof ByPartProfileMethod) {
        ByPartProfileMethod bppm = (ByPartProfileMethod) proxy.getParent().getParent();
        Profile parentProfile = bppm.getProfile();
        return parentProfile.getClass().toString();
      }
    } 
    return cso.getClass().toString();
  }

  /**
   * check for different values on the same CSO class for different QuickParts
   */
  private void setDifferentValuesMap(String csoClassName, ClientServerObject cso) {
    // Each new value is compared only with the first value stored for its class; once a mismatch
    // sets the flag true, it stays true until the next rebuild. Example: values "1 m", "2 m", "1
    // m" give true on the second value.
    String thisValue = getCSOValue(cso);
    // if the class name is unique, log the object for that class as the first element of a string vector
    if (!_classToValueMap.containsKey(csoClassName)) {
      Vector<ClientServerObject> valueVector = new Vector<ClientServerObject>();
      valueVector.add(cso);
      _classToValueMap.put(csoClassName, valueVector);
      // no two objects of the same type have different values yet
      _differentValuesMap.put(csoClassName, false);
    } else {
      // get the object currently logged as the first element
      ClientServerObject firstCSO = _classToValueMap.get(csoClassName).firstElement();
      // is there already a different value than what exists in the new object?
      String firstValue = getCSOValue(firstCSO);
      if (!firstValue.equals(thisValue)) {
        _differentValuesMap.put(csoClassName, true);
      }
      // append the object to the existing vector of values
      _classToValueMap.get(csoClassName).add(cso);
    }
  }

  /**
   * a helper method to get the string representation of a CSO that controls how it is compared to similar values.
   */
  private String getCSOValue(ClientServerObject cso) {
    // if the cso is of type ProxyProfile
    if (cso instanceof ProxyProfile) {
      ProxyProfile proxy = (ProxyProfile) cso;
      // Constant scalar profiles compare by their quantity string; other profile methods fall back
      // to toString.
      Profile profile = (Profile) cso;
      if (profile.getMethod() instanceof ConstantScalarProfileMethod) {
        ConstantScalarProfileMethod method = ((ConstantScalarProfileMethod) profile.getMethod());
        return method.getQuantity().toString();
      }
      if (profile.getMethod() instanceof PrincipalTensorProfileMethod) {
        PrincipalTensorProfileMethod method = (PrincipalTensorProfileMethod) profile.getMethod();
        String valueString = "";
        // The tensor key concatenates the X and Y axis vectors and the X, Y and Z scalars; each
        // must use a constant method or the casts throw ClassCastException.
        valueString += ((ConstantVectorProfileMethod) method.getXAxis().getMethod()).getQuantity().toString();
        valueString += ((ConstantVectorProfileMethod) method.getYAxis().getMethod()).getQuantity().toString();
        valueString += ((ConstantScalarProfileMethod)method.getXProfile().getMethod()).getQuantity().toString();
        valueString += ((ConstantScalarProfileMethod)method.getYProfile().getMethod()).getQuantity().toString();
        valueString += ((ConstantScalarProfileMethod)method.getZProfile().getMethod()).getQuantity().toString();
        return valueString;
      }
      return cso.toString();
    } else
      // if the cso is of type QuickPartPhysicsValues
      if (cso instanceof QuickPartPhysicsValues) {
      QuickPartPhysicsValues physicsValues = (QuickPartPhysicsValues)cso;
      return physicsValues.getValueString();
    } else {
      return cso.toString();
    }
  }
}
