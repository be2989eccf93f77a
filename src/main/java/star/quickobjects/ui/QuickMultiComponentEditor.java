/*
 * Composite editor that groups child editors in one JPanel, laid out as label and editor rows
 * under a titled border. Children are attached through addEditors. After that, values, CSOs,
 * updates and server pushes all go to each child in order, and any child change notification is
 * forwarded through this editor's own change observable. The composite's own CSO is listed first,
 * followed by the CSOs of each child.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

@Internal
public class QuickMultiComponentEditor extends QuickObjectCSOEditor {

    /**
     * Children in the order addEditors appended them; every delegating method walks them in this
     * order.
     */
    Vector<QuickObjectCSOEditor> _editors = new Vector<QuickObjectCSOEditor>();
    ChildObserver _childObserver = new ChildObserver();

    public QuickMultiComponentEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc,
                                            QuickObjectCSOEditorBuilder builder) {
        super(editedQuickObjects, cso, desc, builder);

        // Replaces the editor component with an empty panel that addEditors fills later;
        // setLabelText, called next, needs the panel to exist.
        this._editorComponent = new JPanel();

        // The CSO's presentation name goes on the outer label and the border title is left empty;
        // subclasses override addLabel to skip this.
        if(addLabel()){
            _editorLabel.setText(getCSO().getPresentationName());
            setLabelText("");
        }
    }
    
    /**
     * Override this method to turn off the default label setting.
     * @return true if the default label is set
     */
    protected boolean addLabel(){
        return true;
    }

    public void addEditors(List<QuickObjectCSOEditor> editors) {

        ArrayList<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

        for (int i = 0; i < editors.size(); i++) {
            QuickObjectCSOEditor e = editors.get(i);
            this._editors.add(e);
            // Each child's change observable is watched, so an edit in any child surfaces as a
            // change of this editor.
            e.getChangeObservable().addObserver(this._childObserver);

            // One row per child: its label, then its editor component.
            components.add(Arrays.asList(e.getLabel(), e.getEditorComponent()));
        }

        NeoGui.applyGroupLayoutTo((JPanel) getEditorComponent(), components);

    }

    @Override
    public Vector<ClientServerObject> getAllCSOs() {
        Vector<ClientServerObject> allCSOs = new Vector<ClientServerObject>();
        allCSOs.add(getCSO());
        for (QuickObjectCSOEditor e : this._editors) {
            allCSOs.addAll(e.getAllCSOs());
        }
        return allCSOs;
    }

    /**
     * True as soon as any child reports a change; with no children it is false.
     */
    public boolean valueChanged() {
        for (QuickObjectCSOEditor ce : this._editors) {
            if (ce.valueChanged()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getEditorValue() {
        // The single value is the flattened list from all children, not one scalar.
        return getEditorValues();
    }

    @Override
    public Vector<Object> getEditorValues() {
        Vector<Object> values = new Vector<Object>();
        for (QuickObjectCSOEditor ce : this._editors) {
            // Values are concatenated in child order; for example, children returning [a] and [b,
            // c] give [a, b, c].
            values.addAll(ce.getEditorValues());
        }
        return values;
    }

    @Override
    public void updateCSO() {
        for (QuickObjectCSOEditor ce : this._editors) {
            ce.updateCSO();
        }
    }

    private class ChildObserver extends NeoObserver {

        public void update(NeoSubject subject, Object arg) {
            // The child's argument is passed on unchanged, so observers of this editor cannot tell
            // which child changed.
            QuickMultiComponentEditor.this.getChangeObservable().notifyObservers(arg);
        }
    }

    public void setLabelText(String text){
        // Does nothing while no editor component exists; otherwise it replaces the panel's border
        // with a titled one.
        if(getEditorComponent() != null)
            ((JPanel)getEditorComponent()).setBorder(NeoGui.createTitledBorder(text));
    }

    /**
     * Here we push to the server the values of each of the child editors, using the same setter
     * for all of them.
     * @param setter the respective QuickObject CSO setter or its subtype
     */
    public void pushToServer(QOValueSetterBase setter) {
        for (QuickObjectCSOEditor ceditor: _editors) {
            ceditor.pushToServer(setter);
        }
    }

         
}
