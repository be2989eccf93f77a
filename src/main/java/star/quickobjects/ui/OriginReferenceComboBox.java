/*
 * Keeps a geometry definition's origin reference key equal to the combo box's selected index, and
 * can add a "Custom" entry. The constructor installs no listener; addListeners must be called for
 * selections to reach the definition. Choosing any other item while the custom entry is present
 * removes it.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import star.base.neo.NeoComboBox;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObjectDefinition;

/**
 *  Manages origin reference point
 */
public class OriginReferenceComboBox extends NeoComboBox {
  
  @StarField("Custom")
  public static final String CUSTOM_ORIG_REF = Localizer.getField("CUSTOM_ORIG_REF");

  private QuickGeometryObjectDefinition _def;
  private boolean _hasCustomOriginRef;
  
  public OriginReferenceComboBox(QuickGeometryObjectDefinition def) {
    _def = def;
  }
  
  public void addListeners() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        int selectedOriginReferenceKey = getSelectedIndex();      
        int currentOriginReferenceKey = _def.getOriginReferenceKey();
        if (selectedOriginReferenceKey != currentOriginReferenceKey) {
          _def.setOriginReferenceKey(selectedOriginReferenceKey);
          if (_hasCustomOriginRef && 
              getSelectedItem() != CUSTOM_ORIG_REF) {
            setHasCustomOriginReference(false);
          }
        }
      }
    });
  }
  
  public void setHasCustomOriginReference(boolean hasCustom) {

    // No-op when the state is unchanged, so the custom entry is never added twice or removed when
    // absent.
    if (hasCustom != _hasCustomOriginRef) {
      _hasCustomOriginRef = hasCustom;
      if (_hasCustomOriginRef) {
        addItem(CUSTOM_ORIG_REF); 
        // The custom entry is last, so selecting it makes the last index the selected index, and
        // the listener, if installed, writes that index to the definition.
        setSelectedItem(CUSTOM_ORIG_REF);
      } else {
        removeItem(CUSTOM_ORIG_REF); 
      }
    }
  }
}
