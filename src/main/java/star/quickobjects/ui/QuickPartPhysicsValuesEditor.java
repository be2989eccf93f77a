/*
 * Abstract editor that shows the physics values of a quick part in one Swing panel instead of a
 * single value field. buildSingleEditPanel empties the shared row list and the panel, lets
 * addComponents call the subclass hook updateEditorComponents to refill _uiComponents, then lays
 * the rows out in a group layout with 6-pixel gaps and the columns named in _fixedColumns. Widgets
 * report edits through the lazily made PanelChangedObserver, which sets _valueChanged, notifies
 * change observers and, when the editor is invalid, turns off the scene's accept and update
 * buttons. updateCSO does nothing and the editor-value getters return an empty vector or null, so
 * values are not written back through those methods.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartPhysicsValues;
import star.quickobjects.QuickPartWithDefinition;
import star.vis.Scene;

abstract public class QuickPartPhysicsValuesEditor extends QuickObjectCSOEditor
{

  private QuickPartPhysicsValues _values = null;
  protected boolean _valueChanged = false;
  protected boolean _componentsChanged = false;

  private PanelChangedObserver _panelChangedObserver = null;
  protected java.util.List<java.util.List<? extends Component>> _uiComponents = new ArrayList<java.util.List<? extends Component>>();
  protected java.util.List<Integer> _fixedColumns = new ArrayList<Integer>();

  public QuickPartPhysicsValuesEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, QuickObjectCSOEditorBuilder builder)
  {
    super(editedQuickObjects, cso, null, builder);
    // The assert runs only with assertions enabled; without them a wrong type fails at the cast
    // below with a ClassCastException.
    assert cso instanceof QuickPartPhysicsValues;
    _values = (QuickPartPhysicsValues) cso;

    // buildSingleEditPanel casts this back to JPanel, so a subclass that replaces it with another
    // component type breaks that cast; the null label means no separate label is shown.
    _editorComponent = new javax.swing.JPanel();
    _editorLabel = null;
  }
  
  protected void buildSingleEditPanel()
  {
    _uiComponents.clear();
    ((JPanel)_editorComponent).removeAll();
    // The same list object is passed, so the copy step in addComponents is skipped on this path.
    addComponents(_uiComponents);
    NeoGui.applyGroupLayoutTo(((JPanel)_editorComponent), _uiComponents, 6, 6, _fixedColumns);  
    ((JPanel)_editorComponent).revalidate();
  }

  abstract protected void updateEditorComponents();  
  
  /**
   * It is both a NeoObserver and a java.util.Observer, so one instance can be attached to either
   * kind of subject, and both routes end in panelValueChanged.
   */
  private class PanelChangedObserver extends NeoObserver implements Observer
  {
    public void update(NeoSubject subj, Object arg)
    {
      panelValueChanged();
    }

    @Override
    public void update(Observable observable, Object obj)
    {
      panelValueChanged();
    }
  }

  @Override
  public void addComponents(java.util.List<java.util.List<? extends Component>> components)
  {
    updateEditorComponents();
    // A caller's own list gets the rows appended; when _uiComponents itself is passed, skipping
    // stops the list from adding a copy of its rows to itself.
    if (components != _uiComponents) components.addAll(_uiComponents);   
    // hasComponentsChanged then reports false until a subclass sets the flag again.
    _componentsChanged = false;
  }
  
  protected void panelValueChanged()
  {
    _valueChanged = true;
    getChangeObservable().notifyObservers(this);

    // Only an invalid editor locks the scene buttons; nothing in this method turns them back on
    // after a valid edit.
    if (!this.isValid() && _values != null)
    {
      QuickPartWithDefinition qpwd = _values.getQuickPartWithDefinition();
      if (qpwd != null)
      {
        Scene scene = qpwd.getQuickManager().getScene();
        if (scene.getWidgetPanel() instanceof QuickGeometryObjectEditPanel)
        {
          QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel) scene.getWidgetPanel();
          editPanel.setUpdateButtonEnabled(false);
        }
        scene.setWidgetPanelAcceptEnabled(false);
      }
    }
  }

  /**
   * Made once on first use, so every registration shares one observer instance.
   */
  protected PanelChangedObserver getPanelChangedObserver()
  {
    if (_panelChangedObserver == null)
    {
      _panelChangedObserver = new PanelChangedObserver();
    }
    return _panelChangedObserver;
  }

  protected QuickPartPhysicsValues getPhysicsValues()
  {
    return _values;
  }

  @Override
  public void updateCSO()
  {
    return;
  }

  @Override
  public boolean valueChanged()
  {
    return _valueChanged;
  }

  @Override
  public Vector<Object> getEditorValues()
  {
    return new Vector<Object>();
  }

  @Override
  public Object getEditorValue()
  {
    return null;
  }

  @Override
  public boolean usesGlobalComponents()
  {
	  return true;
  }
  @Override
  public boolean hasComponentsChanged(){
    return _componentsChanged;
  }
  
}
