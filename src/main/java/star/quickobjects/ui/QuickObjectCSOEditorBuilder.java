/*
 * Builds Swing editors for client-server objects that belong to quick objects. A request enters
 * through one of the createEditorComponents overloads, where ProxyProfile objects are sent to the
 * profile's method first. Otherwise createEditorComponentsInternal runs three checks in order: a
 * factory registered for the object's exact class in _classToEditor; then, for a single bean
 * property, one editor found by reflection from the property type's name; and otherwise a
 * QuickMultiComponentEditor holding one such editor per property. When no editor class can be
 * found or built, a QuickObjectStringEditor showing the error takes its place. The builder also
 * holds state that editors can read back: the component lists and parent panel from the
 * four-argument entry point, the creating and multi-edit flags, the objects being edited, and the
 * string remapping.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.Instantiator;
import star.base.neo.NeoException;
import star.common.ByPartParameterMethod;
import star.common.ByPartProfileMethod;
import star.common.ConditionType;
import star.common.EnumeratedOption;
import star.common.ModelPart;
import star.common.OrthotropicTensorProfileMethod;
import star.common.ParameterLeafHolder;
import star.common.PhysicsParameterBase;
import star.common.PrincipalTensorProfileMethod;
import star.common.ProxyProfile;
import star.common.Simulation;
import star.coremodule.StarIntrospector;
import star.coremodule.beaninfo.StarBeanInfo;
import star.coremodule.ui.SourceEditorPanel;
import star.flow.FanCurvePolynomialLeaf;
import star.flow.FanCurveTableLeaf;
import star.flow.InterfaceFanCurveSpecification;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.FunctionMaterialPropertyMethod;
import star.material.GasComponent;
import star.material.LiquidComponent;
import star.material.MixtureComponent;
import star.material.SolidComponent;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;

@Internal
/*
 * factory for creating quick object gui editors
 */
public class QuickObjectCSOEditorBuilder {
  /**
   * Localized label that the constructor uses as a remapper key, so getRemappedString returns
   * LINEAR_FAN_CURVE in its place.
   */
  @StarField("Fan Curve Polynomial")
  public static final String FAN_CURVE_POLYNOMIAL =
      Localizer.getField("FAN_CURVE_POLYNOMIAL");

  @StarField("Linear Fan Curve")
  public static final String LINEAR_FAN_CURVE =
      Localizer.getField("LINEAR_FAN_CURVE");

  /**
   * Multi-edit and creating flags are changed only through their setters; the builder itself never
   * reads them.
   */
  private boolean _isMultiEdit = false;

  public void setIsCreating(boolean isCreating) {
    _isCreating = isCreating;
  }

  public boolean isCreating() {
    return _isCreating;
  }

  public void setMultiEdit(boolean isMultiEdit) {
    _isMultiEdit = isMultiEdit;
  }

  public boolean isMultiEdit() {
    return _isMultiEdit;
  }

  public SourceEditorPanel getParentPanel() {
    return _parentPanel;
  }

  public QuickManager getQuickManager() {
    return _qm;
  }

  /**
   * Returns false in this class; because it is a public, non-final method, a subclass can override
   * it.
   */
  public boolean alwaysUseBucketValues() {
    return false;
  }

  /**
   * Factory stored per client-server class in _classToEditor; the two-argument form is for callers
   * that have no other values to pass.
   */
  protected interface CSOEditorFactory {
    QuickObjectCSOEditor createEditor(
        Collection<QuickObject> editedQuickObjects, ClientServerObject cso);

    QuickObjectCSOEditor createEditor(
        Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
        Collection<ClientServerObject> otherValues);
  }

  /**
   * The lookup uses the exact runtime class of cso, so an entry for a superclass does not apply;
   * with no entry, the object's full option list is returned.
   */
  protected int[] getIncludedEnumerations(EnumeratedOption cso) {
    final int[] filteredTags = _classToIncludedEnums.get(cso.getClass());

    if (filteredTags == null) {
      // no filters
      return cso.getOptions();
    } else {
      return filteredTags;
    }
  }

  //given a string, return a similar string from another domain to use instead
  //FAN_CURVE_POLYNOMIAL is a good example
  public String getRemappedString(String origString) {
    // A null result from the map means no mapping exists, so the input comes back unchanged.
    String newString = _stringRemapper.get(origString);
    if (newString != null) {
      return newString;
    } else {
      return origString;
    }
  }

  /**
   * A later mapping for the same original string replaces the earlier one.
   */
  protected void addRemappedString(String origString, String newString) {
    _stringRemapper.put(origString, newString);
  }

  /**
   * Keyed by exact class, and a second registration for the same class replaces the first; the
   * editor class must declare the public constructors that EditorDirectClassCreator looks up.
   */
  protected void addClassEditor(Class csoClass, Class editorClass) {
    _classToEditor.put(csoClass, new EditorDirectClassCreator(editorClass));
  }

  public QuickObjectCSOEditorBuilder(Simulation sim, QuickManager qm) {
    _sim = sim;
    _qm = qm;

    // The maps must exist before the addClassEditor and addRemappedString calls below, because
    // those calls write into them.
    _classToEditor = new HashMap<Class, CSOEditorFactory>();
    _classToIncludedEnums = new HashMap<Class, int[]>();
    _stringRemapper = new HashMap<String, String>();

    // The four material component classes share one editor, but each needs its own entry because
    // lookup does not follow inheritance.
    addClassEditor(MixtureComponent.class,
        QuickObjectMixtureComponentEditor.class);
    addClassEditor(SolidComponent.class,
        QuickObjectMixtureComponentEditor.class);
    addClassEditor(LiquidComponent.class,
        QuickObjectMixtureComponentEditor.class);
    addClassEditor(GasComponent.class, QuickObjectMixtureComponentEditor.class);

    addClassEditor(FanCurveTableLeaf.class,
        QuickObjectFanCurveTableEditor.class);

    addClassEditor(FunctionMaterialPropertyMethod.class,
        QuickObjectFieldFunctionEditor.class);

    addClassEditor(PrincipalTensorProfileMethod.class,
        QuickPrincipalTensorEditor.class);
    addClassEditor(OrthotropicTensorProfileMethod.class,
        QuickPrincipalTensorEditor.class);
    addClassEditor(FanCurvePolynomialLeaf.class,
        QuickObjectPolynomialInputEditor.class);

    //changing fanCurvePolynomial terminology
    addClassEditor(InterfaceFanCurveSpecification.class,
        InterfaceFanCurveSpecificationEditor.class);
    addRemappedString(FAN_CURVE_POLYNOMIAL, LINEAR_FAN_CURVE);
  }

  public Simulation getSimulation() {
    return _sim;
  }

  /*
   * given a clientserverobject that is not a leaf, we create
   * a multi component editor
   * we are going to have the clientserverobject be the parent
   * and we will use all of its leaf descriptors to build the editors
   */
  protected QuickMultiComponentEditor createMultiComponentEditor(
      Collection<QuickObject> editedQuickObjects, PropertyDescriptor[] descs,
      ClientServerObject cso) {
    // descs[0] becomes the wrapper's own descriptor, so an empty array throws
    // ArrayIndexOutOfBoundsException here.
    QuickMultiComponentEditor mce = new QuickMultiComponentEditor(
        editedQuickObjects, cso, descs[0], this);
    ArrayList<QuickObjectCSOEditor> editors =
        new ArrayList<QuickObjectCSOEditor>();
    for (int i = 0; i < descs.length; ++i) {
      // Each property goes through the name-based lookup with cso as the owner, never through the
      // special-editor map; the instanceof test also skips a null result.
      Object o = createEditor(editedQuickObjects, descs[i], cso);
      //make sure the labels are set properly
      if (o instanceof QuickObjectCSOEditor) {
        ((QuickObjectCSOEditor) o).setLabelText(descs[i].getDisplayName());
        editors.add((QuickObjectCSOEditor) o);
      }
    }
    mce.addEditors(editors);
    return mce;
  }

  protected String getEditorClass(String typeName) {
    // For example, typeName "Double" gives "star.quickobjects.ui.QuickObjectDoubleEditor".
    String quickEditorClass = _packageName + _quickPrefix + typeName
        + _quickSuffix;

    return quickEditorClass;
  }

  /*
   * given an editor class name of a leaf item, find its
   * editor and create the actual editor
   */
  public QuickObjectCSOEditor createEditor(
      Collection<QuickObject> editedQuickObjects, PropertyDescriptor desc,
      ClientServerObject cso) {
    return createEditor(editedQuickObjects, desc, cso, false);
  }

  public QuickObjectCSOEditor createEditor(
      Collection<QuickObject> editedQuickObjects, PropertyDescriptor desc,
      ClientServerObject cso, boolean useDefaultEditor) {

    // The simple name of the property type chooses the editor; with useDefaultEditor, a Double
    // property looks for QuickObjectDefaultDoubleEditor instead.
    Class propClass = desc.getPropertyType();

    String typeName = propClass.getSimpleName();

    if (useDefaultEditor) {
      typeName = "Default" + typeName;
    }

    final String quickEditorClass = getEditorClass(typeName);
    // The editor class needs a constructor with exactly these parameter types, and it receives the
    // matching entries of objects in the same order.
    Class classes[] = {Collection.class, ClientServerObject.class,
                       PropertyDescriptor.class, QuickObjectCSOEditorBuilder.class};
    Object objects[] = {editedQuickObjects, cso, desc, this};
    Object o = null;

    //check to make sure it actually exists
    try {
      // Probing for the class first keeps a missing editor class (reported together with the
      // property's getter) apart from a class that exists but cannot be constructed.
      Class.forName(quickEditorClass);
    }
    //write a string editor and return
    catch (ClassNotFoundException e) {
      // A missing class does not throw: the caller gets a string editor naming the class and read
      // method, and the same text is printed to the simulation output.
      String msg = "unknown: " + quickEditorClass;
      o = new QuickObjectStringEditor();
      ((QuickObjectStringEditor) o).setText(msg + "   " +
          desc.getReadMethod());
      _sim
          .println("!!!!no quickEditorClass editor has value=" +
          ((QuickObjectStringEditor) o).getText());
      return (QuickObjectCSOEditor) o;
    }
    //create the quickEditorClass
    //if there is an error, return the string
    try {
      // If construction fails with a NeoException, a string editor showing the exception text
      // replaces the editor, so the caller still receives a component.
      o = Instantiator.createObject(quickEditorClass, classes, objects);
    } catch (NeoException n) {
      _sim.println("couldn't find editor=" + quickEditorClass + " " + n);
      o = new QuickObjectStringEditor();
      ((QuickObjectStringEditor) o).setText(n.toString());
    }

    // If the named class is not a QuickObjectCSOEditor, this cast throws ClassCastException.
    return (QuickObjectCSOEditor) o;
  }

  /*
   *method to allow derived classes filter out displayed fields
   */
  protected PropertyDescriptor[] getFilteredDescriptors(StarBeanInfo sbi) {
    // Hook for subclasses; the length of the returned array decides between a single editor and a
    // multi-component editor in createEditorComponentsInternal.
    return sbi.getPropertyDescriptors();
  }

  /*
   * main method for finding out what the proper editor should be
   * we first check to see if there is a special editor
   * then check the property descriptors to see if its a multi component cso
   * finally this is a single component case. Use it to find the other editor
   */
  protected QuickObjectCSOEditor createEditorComponentsInternal(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
      Collection<ClientServerObject> otherValues) {
    StarBeanInfo sbi = null;
    QuickObjectCSOEditor o = null;
    try {
      // A failed introspection returns null in place of an editor, and callers pass that null on.
      sbi = (StarBeanInfo) StarIntrospector.getBeanInfo(cso.getClass());
    } catch (IntrospectionException e) {
      return null;
    }
    String dispName = sbi.getBeanDescriptor().getDisplayName();

    PropertyDescriptor[] descs = getFilteredDescriptors(sbi);
    QuickObjectCSOEditor p;

    // A registered special editor wins over the property count, and it is the only path that
    // receives otherValues.
    o = hasSpecialEditor(editedQuickObjects, cso, sbi, otherValues);

    if (o != null) {
      return o;
    }
    //if there is only one descriptor, then make it as the output
    else if (descs.length == 1) {
      // With exactly one property, the editor carries the bean's display name as its label, not
      // the property's name; zero properties fall through to createMultiComponentEditor.
      p = createEditor(editedQuickObjects, descs[0], cso);
      p.setLabelText(dispName);
      return p;
    }

    return createMultiComponentEditor(
        editedQuickObjects, descs, cso);
  }

  /*
   *special case for proxy profiles
   */
  public QuickObjectCSOEditor createProxyProfileEditor(
      Collection<QuickObject> editedQuickObjects, ProxyProfile cso) {
    // With null otherValues, a special editor reached from here is built through its
    // three-argument constructor.
    return createProxyProfileEditor(editedQuickObjects, cso, null);
  }

  public QuickObjectCSOEditor createProxyProfileEditor(
      Collection<QuickObject> editedQuickObjects, ProxyProfile cso,
      Collection<ClientServerObject> otherValues) {
    // The editor is built for the profile's method; the label becomes the profile's presentation
    // name only when the grandparent is a ByPartProfileMethod.
    QuickObjectCSOEditor l = createEditorComponents(editedQuickObjects,
        cso.getMethod(), otherValues);

    if (cso.getParent().getParent() instanceof ByPartProfileMethod) {
      ByPartProfileMethod bppm = (ByPartProfileMethod) cso.getParent().
          getParent();
      l.setLabelText(bppm.getProfile().getPresentationName());
    }

    return l;
  }

  /*
   *special case for parameterLeafHolder
   */
  public QuickObjectCSOEditor createParameterLeafHolderEditor(
      Collection<QuickObject> editedQuickObjects, ParameterLeafHolder cso) {
    // Builds the editor for the value node without other values; when the grandparent is a
    // ByPartParameterMethod, the label becomes the presentation name of that method's parent.
    QuickObjectCSOEditor l = createEditorComponents(editedQuickObjects,
        cso.getValueNode());

    if (cso.getParent().getParent() instanceof ByPartParameterMethod) {
      ByPartParameterMethod bppm = (ByPartParameterMethod) cso.getParent().
          getParent();
      l.setLabelText(bppm.getParent().getPresentationName());
    }

    return l;
  }

  /*
   * main entry point where we set the list of components
   */
  public QuickObjectCSOEditor createEditorComponents(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
      List<List<? extends Component>> components, SourceEditorPanel parentPanel) {
    // Stores the component lists and panel on the builder, replacing those of any earlier call, so
    // editors built afterwards can read them through getComponents and getParentPanel.
    _components = components;
    _parentPanel = parentPanel;
    return createEditorComponents(editedQuickObjects, cso);
  }

  public List<List<? extends Component>> getBeforeEditorsComponents() {
    // Created on first use; later calls return the same list, so callers add to shared state.
    if (_beforeEditorsComponents == null) {
      _beforeEditorsComponents = new ArrayList<List<? extends Component>>();
    }
    return _beforeEditorsComponents;
  }

  public List<List<? extends Component>> getComponents() {
    // Null until the four-argument createEditorComponents has run.
    return _components;
  }

  /*
   * method for creating editors
   * checks for proxy profiles first
   * otherwise it directs us to the next step
   */
  public QuickObjectCSOEditor createEditorComponents(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso) {
    //special pre processing for proxy profiles
    if (cso instanceof ProxyProfile) {
      ProxyProfile proxy = (ProxyProfile) cso;
      return createProxyProfileEditor(editedQuickObjects, proxy);
    }

    // Non-proxy objects continue with null otherValues.
    return createEditorComponentsInternal(editedQuickObjects, cso, null);
  }

  public QuickObjectCSOEditor createEditorComponents(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
      Collection<ClientServerObject> otherValues) {
    //special pre processing for proxy profiles
    if (cso instanceof ProxyProfile) {
      ProxyProfile proxy = (ProxyProfile) cso;
      return createProxyProfileEditor(editedQuickObjects, proxy, otherValues);
    }

    return createEditorComponentsInternal(editedQuickObjects, cso, otherValues);
  }

  /**
   * creates the editor for a single quick object and attaches it to the given parent editor
   */
  public QuickObjectCSOEditor createEditorComponents(QuickObject qo,
      ClientServerObject cso, QuickObjectCSOEditor parentEditor) {
    // A single quick object is wrapped in a one-element Vector to match the collection-based
    // overloads.
    Collection<QuickObject> editedQuickObjects = new Vector<QuickObject>();
    editedQuickObjects.add(qo);
    return createEditorComponents(editedQuickObjects, cso, parentEditor);
  }

  public QuickObjectCSOEditor createEditorComponents(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
      QuickObjectCSOEditor parentEditor) {
    QuickObjectCSOEditor childEditor = createEditorComponents(
        editedQuickObjects, cso);
    // The parent link is set only after the child has been fully built.
    childEditor.setParentEditor(parentEditor);
    return childEditor;
  }

  public QuickObjectCSOEditor createPhysicsConditionsEditor(QuickObject qo,
      ClientServerObject cso) {
    Collection<QuickObject> editedQuickObjects = new Vector<QuickObject>();
    editedQuickObjects.add(qo);
    return createEditorComponents(editedQuickObjects, cso);
  }

  public QuickObjectCSOEditor createPhysicsValuesEditor(QuickObject qo,
      ClientServerObject cso, Collection<ClientServerObject> otherValues) {
    Collection<QuickObject> editedQuickObjects = new Vector<QuickObject>();
    editedQuickObjects.add(qo);
    // Branch order matters: proxy profiles keep otherValues, while PhysicsParameterBase,
    // ParameterLeafHolder and other objects are built without them.
    if (cso instanceof ProxyProfile) {
      return createProxyProfileEditor(editedQuickObjects,
          (ProxyProfile) cso, otherValues);
    }
    else if (cso instanceof PhysicsParameterBase) {
      PhysicsParameterBase param = (PhysicsParameterBase) cso;
      // A physics parameter is edited through the editor for its method, not for the parameter
      // object itself.
      return createEditorComponents(editedQuickObjects,
          param.getMethod());
    }
    else if (cso instanceof ParameterLeafHolder) {
      return createParameterLeafHolderEditor(
          editedQuickObjects, (ParameterLeafHolder) cso);
    }
    return createEditorComponents(editedQuickObjects, cso);
  }

  /*
   *method to allow derived classes filter out displayed fields
   */
  protected Vector<ConditionType> getFilteredConditionTypes(
      Vector<ConditionType> availableTypes, QuickObject editedQuickObject,
      ModelPart shadowPart) {
    // Default hook returns the same vector it was given, unfiltered.
    return availableTypes;
  }

  protected QuickObjectCSOEditor hasSpecialEditor(
      Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
      StarBeanInfo sbi, Collection<ClientServerObject> otherValues) {
    // Matched on the exact runtime class, as registered by addClassEditor.
    CSOEditorFactory editorFactory = _classToEditor.get(cso.getClass());
    if (editorFactory != null) {
      return editorFactory.createEditor(editedQuickObjects, cso, otherValues);
    }
    return null;
  }

  protected QuickObjectConditionTypeEditor createConditionTypeEditor(
      QuickObject editedQuickObject, ConditionType type,
      Vector<ConditionType> availableTypes, ModelPart shadowObject) {
    Vector<ConditionType> displayedTypes = getFilteredConditionTypes(
        availableTypes, editedQuickObject, shadowObject);

    // An empty filtered list gives null in place of a combo-box editor.
    if (displayedTypes.size() > 0) {
      Collection<QuickObject> editedQuickObjects = new Vector<QuickObject>();
      editedQuickObjects.add(editedQuickObject);
      return new QuickObjectConditionTypeEditor(editedQuickObjects, type,
          displayedTypes, shadowObject, this);
    }
    return null;
  }

  public void setObjectsBeingEdited(Vector<QuickObject> objectsBeingEdited) {
    _objectsBeingEdited = objectsBeingEdited;
  }

  public Collection<QuickObject> getObjectsBeingEdited() {
    return _objectsBeingEdited;
  }

  public void clearObjectsBeingEdited() {
    // Clears the collection in place; after setObjectsBeingEdited, that is the caller's own
    // Vector, since only the reference is stored.
    _objectsBeingEdited.clear();
  }

  protected class EditorDirectClassCreator implements CSOEditorFactory {
    private final Class _editorClass;

    public EditorDirectClassCreator(Class editorClass) {_editorClass = editorClass; }

    public QuickObjectCSOEditor createEditor(
        Collection<QuickObject> editedQuickObjects, ClientServerObject cso) {
      return createEditor(editedQuickObjects, cso, null);
    }

    public QuickObjectCSOEditor createEditor(
        Collection<QuickObject> editedQuickObjects, ClientServerObject cso,
        Collection<ClientServerObject> otherValues) {
      try {
        // Null or empty otherValues select the (Collection, ClientServerObject, builder)
        // constructor; otherwise a four-parameter constructor ending in Collection is required;
        // getConstructor finds only public constructors.
        if (otherValues == null || otherValues.isEmpty()) {
          Constructor cons = _editorClass.getConstructor(Collection.class,
              ClientServerObject.class, QuickObjectCSOEditorBuilder.class);
          return (QuickObjectCSOEditor) cons
              .newInstance(editedQuickObjects, cso,
              QuickObjectCSOEditorBuilder.this);
        }
        else {
          Constructor cons = _editorClass.getConstructor(Collection.class,
              ClientServerObject.class, QuickObjectCSOEditorBuilder.class,
              Collection.class);
          return (QuickObjectCSOEditor) cons
              .newInstance(editedQuickObjects, cso,
              QuickObjectCSOEditorBuilder.this, otherValues);
        }
      } catch (NoSuchMethodException e) {
        // Each reflective failure is rethrown as a NeoException; the messages name the object key
        // and editor class but do not carry the original exception.
        throw new NeoException("no constructor found");
      } catch (InstantiationException e) {
        throw new NeoException("could not instantiate class " +
            cso.getObjectKey() + " editor = " + _editorClass);
      } catch (IllegalAccessException e) {
        throw new NeoException("illegal access of class " + cso.getObjectKey() +
            " editor = " + _editorClass);
      } catch (InvocationTargetException e) {
        throw new NeoException("invocation target exception of  class " +
            cso.getObjectKey() + " editor = " + _editorClass);
      } catch (NeoException e) {
        throw new NeoException("could not create class");
      }
    }
  }

  Simulation _sim;
  QuickManager _qm;
  /**
   * Keyed by exact client-server class; filled by addClassEditor, and read by hasSpecialEditor.
   */
  protected HashMap<Class, CSOEditorFactory> _classToEditor;
  protected HashMap<Class, int[]> _classToIncludedEnums;
  protected HashMap<String, String> _stringRemapper;  //used for making domain specific terms

  protected List<List<? extends Component>> _components = null;
  protected List<List<? extends Component>> _beforeEditorsComponents = null;
  /**
   * These three parts are joined around the type name in getEditorClass.
   */
  private static String _packageName = "star.quickobjects.ui.";
  private static String _quickPrefix = "QuickObject";
  private static String _quickSuffix = "Editor";
  private SourceEditorPanel _parentPanel = null;
  private boolean _isCreating = false;
  /**
   * Starts as an empty Vector, so clearObjectsBeingEdited works before any setter call.
   */
  private Collection<QuickObject> _objectsBeingEdited = new Vector<QuickObject>();
}
