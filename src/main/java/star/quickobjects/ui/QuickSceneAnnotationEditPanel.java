/*
 * Edits the text of a scene annotation inside the shared named-object edit panel. A document
 * listener marks the text as changed and enables the scene's accept button once the text differs
 * from its starting value. Apply writes the text back only when it was changed. Cancel deletes the
 * annotation when the panel was opened to create it.
 */
package star.quickobjects.ui;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickSceneAnnotation;

/**
 * The QuickSceneAnnotation application property panel.
 */
public class QuickSceneAnnotationEditPanel extends QuickNamedObjectEditPanel {

	@StarField ("Annotation Text")
	private static final String ANNOTATION_TEXT = 
		Localizer.getField("ANNOTATION_TEXT");
	
	/**
	 * True when the annotation was created just for this panel, so cancelling must delete it.
	 */
	private boolean _isCreating;
	/**
	 * Once set, this flag stays true even if the text is later edited back to its starting value.
	 */
	private boolean _nameChanged = false;

	private JTextField _annotationText;
	
	private QuickSceneAnnotation _annotation;

	
	public QuickSceneAnnotationEditPanel(final QuickSceneAnnotation annotation,
			final boolean isCreating) {
		super(annotation);
		_annotation = annotation;
		_isCreating = isCreating;
		_annotationText = new JTextField();
		_annotationText.setText(_annotation.getAnnotation().getText());
		
		_annotationText.getDocument().addDocumentListener(
				new DocumentListener() {
					
					// Captured when the listener is built, after setText, so it holds the
					// annotation's starting text.
					private final String oldName = _annotationText.getText();
					
					public void insertUpdate(final DocumentEvent e) {
						try {
							if (!oldName.equals(
									e.getDocument().getText(0, 
											e.getDocument().getLength()))) {
								_nameChanged = true;
								getScene().setWidgetPanelAcceptEnabled(true);
							}
						} catch (BadLocationException e1) {}
					}
					
					public void removeUpdate(final DocumentEvent e) {
						try {
							if (!oldName.equals(
									e.getDocument().getText(0, 
											e.getDocument().getLength()))) {
								_nameChanged = true;
								getScene().setWidgetPanelAcceptEnabled(true);
							}
						} catch (BadLocationException e1) {}
					}
					
					// Attribute changes do not alter the text, so they are ignored.
					public void changedUpdate(final DocumentEvent e) {}
				}
		);
		
		_uiComponents.add(Arrays.asList(
				new JComponent[]{new JLabel(ANNOTATION_TEXT), _annotationText}));
		
		JPanel verticalPanel = 
			NeoGui.createGroupLayoutPanel(_uiComponents, 6, 6);
		
		add(verticalPanel);
	}
	
	public void onApply() {
		super.onApply();
		
		// Skipping the write when nothing was typed leaves the annotation untouched on apply.
		if (_nameChanged) {
			_annotation.setText(_annotationText.getText());
		} 
	}
	
	public void onCancel() {
		// Cancelling an edit of an existing annotation changes nothing; only a new one is removed
		// from its manager.
		if (_isCreating) {
			_annotation.getAnnotationManager().remove(_annotation);
		}
	}
}
