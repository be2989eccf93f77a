/*
 * An object-selector field whose private UI can replace the selection text with the "<Different
 * Values>" marker. Any selection change clears the marker and notifies edited observers.
 * setDifferentValues(true) first empties the selection, except when exactly one selection is
 * required, and then shows the marker. Whether the marker is shown is read from the displayed
 * text, not from the UI's flag.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.base.neo.NeoSubject;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class DifferentValuesObjectSelectorField extends ObjectSelectorField{

  @StarField("<Different Values>")
  private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  private DifferentValuesObjectSelectorFieldUI _ui;

  private NeoSubject _editedObservable = new NeoSubject();

  public DifferentValuesObjectSelectorField() {
    super();
    _ui = new DifferentValuesObjectSelectorFieldUI();
    this.setUI(_ui);

    addSelectionListener(new SelectionListener() {
      @Override
      public void selectionChanged(SelectionEvent selectionevent) {
        setDifferentValues(false);
        getEditedObservable().notifyObservers();
      }
    });
  }

  public NeoSubject getEditedObservable() {
    return _editedObservable;
  }

  public void setDifferentValues(boolean hasDifferentValues) {
    if(hasDifferentValues) {
      if(!ModelDescriptor.SelectionType.SingleRequired.equals(getModelDescriptor().getSelectionType())) {
        // The selection is emptied before the marker is set. If this notifies the selection
        // listener, its clearing of the marker happens first and cannot undo the marker.
        this.setSelected(new Vector<>());
      }
      _ui.setDifferentValues(hasDifferentValues);
    } else {
      _ui.setDifferentValues(hasDifferentValues);
    }
  }

  public boolean hasDifferentValues() {
    return _ui.hasDifferentValues();
  }

  private class DifferentValuesObjectSelectorFieldUI extends BasicObjectSelectorFieldUI {

    private boolean _hasDifferentValues = false;

    public DifferentValuesObjectSelectorFieldUI() {
    }

    public void setDifferentValues(boolean hasDifferentValues) {
      // Acts only when the flag actually changes. When clearing, the text is restored from the
      // selection only if one exists and is valid; otherwise the marker text remains even though
      // the flag is now false.
      if(hasDifferentValues != this._hasDifferentValues) {
        _hasDifferentValues = hasDifferentValues;
        if(_hasDifferentValues) {
          selectionText.setText(DIFFERENT_VALUES);
          selectionText.setToolTipText(DIFFERENT_VALUES);
        } else {
          if(DifferentValuesObjectSelectorField.this.hasSelection()
              && DifferentValuesObjectSelectorField.this.isSelectionValid()) {
            selectionText.setText(DifferentValuesObjectSelectorField.this.getSelected().toString());
          }
        }
      }
    }

    public boolean hasDifferentValues() {
      return selectionText.getText().equals(DIFFERENT_VALUES);
    }

  }
}
