/*
 * Provides an editor panel with a Name text field for a NamedObject. Editing the text so that it
 * differs from the initial name marks the name changed and enables the scene's widget-panel
 * accept. onApply then writes the text back as the object's presentation name. The constructor
 * only records the label and field as one row in _uiComponents and applies no layout.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import star.base.neo.NamedObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class QuickNamedObjectEditPanel extends SourceEditorPanel
{
    @StarField("Name") private final static String QUICK_NAMED_OBJECT_NAME = Localizer.getField("QUICK_NAMED_OBJECT_NAME");

    private JTextField _quickNamedObjectNameTextField;
    private NamedObject _quickNamedObject;
    private boolean _nameChanged = false;
    /**
     * Rows of label and field; the constructor adds only the name row.
     */
    protected List<List<? extends Component>> _uiComponents = new ArrayList<>();

    public QuickNamedObjectEditPanel(NamedObject quickNamedObject)
    {
        _quickNamedObject = quickNamedObject;

        _quickNamedObjectNameTextField = new JTextField(_quickNamedObject.getPresentationName());
        _quickNamedObjectNameTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            // Captured once, when the listener is created, from the field's initial text, the
            // object's presentation name.
            private final String oldName = _quickNamedObjectNameTextField.getText();

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                try
                {
                    // Compares the whole document text with the initial name. Once the flag is
                    // set, typing the original name back does not clear it.
                    if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
                    {
                        _nameChanged = true;
                        // Enables the accept control of the scene's widget panel.
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                }
                catch (BadLocationException ex)
                {

                }
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                try
                {
                    if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
                    {
                        _nameChanged = true;
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                }
                catch (BadLocationException ex)
                {

                }
            }

            // Plain text fields do not report attribute changes, so no action is taken here.
            @Override
            public void changedUpdate(DocumentEvent e)
            {

            }
        });

        _uiComponents.add(Arrays.asList(new JLabel(QUICK_NAMED_OBJECT_NAME), _quickNamedObjectNameTextField));
    }

    public void onApply()
    {
        // Writes only after a real edit, and resets the flag so a second apply without further
        // edits leaves the name alone.
        if (_nameChanged)
        {
            _quickNamedObject.setPresentationName(_quickNamedObjectNameTextField.getText());
            _nameChanged = false;
        }
    }
}
