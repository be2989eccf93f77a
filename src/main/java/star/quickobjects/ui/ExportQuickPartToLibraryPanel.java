/*
 * Builds a Swing form for exporting one or more quick parts into a library folder, with rows for a
 * name, a tag, a choice between an existing library and a new library name, and a base path.
 * Document listeners copy each text field into _name, _tag and _libraryName as the user types, and
 * they also toggle the scene's accept button. Changing the path refills the library box with that
 * path's subfolders and switches to new-library mode when there are none. onApply resolves the
 * final library name from the checkbox state and then calls the IDF or the regular export on the
 * QuickManager.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.common.Simulation;
import star.common.StarSettings;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartLibraryManager;

/**
 * This class creates the controls for exporting quick parts to a quick part library
 *
 */
public class ExportQuickPartToLibraryPanel extends SourceEditorPanel 
{
	@StarField("Export QuickPart To Library")
	public final static String EXPORT = Localizer.getField("EXPORT");
	@StarField("Name: ")
	public final static String NAME = Localizer.getField("NAME");
	@StarField("Tag: ")
	public final static String TAG = Localizer.getField("TAG");
	@StarField("Library: ")
	public final static String NEW_LIBRARY = Localizer.getField("NEW_LIBRARY");		//  (Enter a new name)
	@StarField("Library: ")
	public final static String OLD_LIBRARY = Localizer.getField("OLD_LIBRARY");		//  (Select from existing libraries)
	@StarField("ElectronicsParts")
	public final static String LIBRARY_DEFAULT_NAME = Localizer.getField("LIBRARY_DEFAULT_NAME");
	@StarField("Create New Library")
	public final static String CREATE_NEW_LIBRARY = Localizer.getField("CREATE_NEW_LIBRARY");
	@StarField("Path: ")
	public final static String PATH = Localizer.getField("PATH");
	
	private Vector<QuickPartInstance> _quickParts = null;
	private Simulation _sim = null;
	private JLabel _nameLabel = null;
	private JTextField _nameField = null;
	private String _name = null;
	
	private JLabel _tagLabel = null;
	private JTextField _tagField = null;
	private String _tag = null;
	
	private JLabel _newLibraryLabel = null;
	private JTextField _newLibraryField = null;
	private String _libraryName;
	private JLabel _oldLibraryLabel = null;
	private NeoComboBox _oldLibraryBox = null;
	
	private JCheckBox _isCreateNewLibrary = null;
	private Vector<String> _libraries = null;
	
	private JLabel _pathLabel = null;
	private NeoComboBox _pathBox = null;
	
	/**
	 * The simulation is taken from the first part, so the vector must hold at least one element or
	 * firstElement throws NoSuchElementException.
	 */
	public ExportQuickPartToLibraryPanel(Vector<QuickPartInstance> parts)
	{
		_quickParts = parts;
		_sim = _quickParts.firstElement().getSimulation();

		makePanel();
	}
	
	private void makePanel()
	{
		setTitle(EXPORT);
		
		JLabel _nameLabel = new JLabel(NAME);
		final JTextField _nameField = new JTextField();
		// Each edit re-validates the panel and then mirrors the text into _name; the setText call
		// below fires insertUpdate, so _name starts as the part's presentation name.
		_nameField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				validateInput();
				_name = _nameField.getText();
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				validateInput();
				_name = _nameField.getText();
			}
			
			public void changedUpdate(DocumentEvent e)
			{
				validateInput();
				_name = _nameField.getText();
			}
		});
		
		// With more than one part the name row is hidden and no text is ever set, so _name stays
		// null and is passed as null to the export.
		if (_quickParts.size() > 1)
		{
			_nameLabel.setVisible(false);
			_nameField.setVisible(false);
		}
		else _nameField.setText(_quickParts.firstElement().getPresentationName());
		
		JLabel _tagLabel = new JLabel(TAG);
		final JTextField _tagField = new JTextField();
		// _tag stays null until the user types into the tag field, and the export receives that
		// null.
		_tagField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				validateInput();
				_tag = _tagField.getText();
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				validateInput();
				_tag = _tagField.getText();
			}
			
			public void changedUpdate(DocumentEvent e)
			{
				validateInput();
				_tag = _tagField.getText();
			}
		});
		
		QuickManager qm = QuickManager.getManager(_sim);
		final QuickPartLibraryManager qplm = qm.getQuickPartLibraryManager();
		
		// The initial library list comes from the star data home, which is also the first entry
		// added to the path box below, so the two start out consistent.
		_libraries = qplm.getLibrariesUnderSpecificPath(qplm.getStarDataHome());
		
		JLabel _oldLibraryLabel = new JLabel(OLD_LIBRARY);
		_oldLibraryBox = new NeoComboBox();
		_oldLibraryBox.setEnabled(true);
		for (String lib : _libraries) _oldLibraryBox.addItem(lib);
			
		JLabel _newLibraryLabel = new JLabel(NEW_LIBRARY);
		final JTextField _newLibraryField = new JTextField();
		// If there are no libraries yet, suggest the default library name
		
		if (_libraries.isEmpty()) 
		{
			_newLibraryField.setText(LIBRARY_DEFAULT_NAME);
			_libraryName = _newLibraryField.getText();
		}
			
		_newLibraryField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				validateInput();
				_libraryName = _newLibraryField.getText();
				enableApply();
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				validateInput();
				_libraryName = _newLibraryField.getText();
				enableApply();
			}
			
			public void changedUpdate(DocumentEvent e)
			{
				validateInput();
				_libraryName = _newLibraryField.getText();
				enableApply();
			}
			
			// The accept button is enabled only while the typed library name is non-empty;
			// _libraryName comes from getText here and is never null at this point.
			public void enableApply()
			{
				if (_libraryName.isEmpty())
				{
					ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(false);
				}
				else ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(true);
			}
		});
		
		_newLibraryField.setEnabled(true);
		
		_isCreateNewLibrary = new JCheckBox(CREATE_NEW_LIBRARY);

		// Toggling the checkbox swaps the new-name row and the existing-library row; accept is
		// allowed for a non-empty new name, or for an existing list that has at least one library.
		_isCreateNewLibrary.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (_isCreateNewLibrary.isSelected())
						{
							_newLibraryLabel.setVisible(true);
							_newLibraryField.setVisible(true);
							_oldLibraryLabel.setVisible(false);
							_oldLibraryBox.setVisible(false);
							if (_newLibraryField.getText().isEmpty())
							{
								ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(false);
							}
							else ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(true);
						}
						else 
						{
							_newLibraryLabel.setVisible(false);
							_newLibraryField.setVisible(false);
							_oldLibraryLabel.setVisible(true);
							_oldLibraryBox.setVisible(true);
							
							if (_libraries.isEmpty()) 
							{
								ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(false);
							}
							else ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(true);
						}
					}
				}
		);
		
		_pathLabel = new JLabel(PATH);
		_pathBox = new NeoComboBox();
		// add Star Data Home path in the Path box
		_pathBox.addItem(qplm.getStarDataHome());

		// Take the Library Path from the Preference page, and add them in the Path box
		String qpLibPath = StarSettings.getSingleton().getQPLibPath();
		// The preference value is pushed into the manager and read back as the load path, then
		// split on ';'; StringTokenizer drops empty pieces, so "A;;B" adds only A and B.
		qplm.setLoadPath(qpLibPath);
		Vector<String> paths = new Vector<String>();
		String loadPath = qplm.getLoadPath();
		String delimiter = ";";
		StringTokenizer tokens = new StringTokenizer(loadPath, delimiter);

		while (tokens.hasMoreTokens()) 
		{
			String path = tokens.nextToken();
			paths.add(path);
		}
		for (String path : paths)
		{
			_pathBox.addItem(path);
		}
		
		// The box is emptied before refilling, and _libraries is replaced together with it, so the
		// selected index that onApply uses still matches the list; when the new path has no
		// libraries, the panel is forced into new-library mode.
		_pathBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// When the Path box selection changes, find the sub folders under the newly selected Lib Path and show them in the Library box
				_oldLibraryBox.removeAllItems();
				_libraries = qplm.getLibrariesUnderSpecificPath((String) _pathBox.getSelectedItem());						
				for (String lib : _libraries) _oldLibraryBox.addItem(lib);
				
				if (_libraries.isEmpty())
				{
					_isCreateNewLibrary.setSelected(true);
					_newLibraryLabel.setVisible(true);
					_newLibraryField.setVisible(true);
					_oldLibraryLabel.setVisible(false);
					_oldLibraryBox.setVisible(false);
					
					if (_newLibraryField.getText().isEmpty())
					{
						ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(false);
					}
					else ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(true);
				}
				else
				{
					_oldLibraryLabel.setVisible(true);
					_oldLibraryBox.setVisible(true);
					_newLibraryLabel.setVisible(false);
					_newLibraryField.setVisible(false);
					_isCreateNewLibrary.setSelected(false);
					
					if (_libraries.isEmpty())
					{
						ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(false);
					}
					else ExportQuickPartToLibraryPanel.this.getScene().getSceneWidgetControl().setAcceptEnabled(true);
				}
			}
		});
		
		// setSelected does not fire the checkbox's ActionListener, so the visibility that matches
		// the initial library list has to be set here directly.
		if (_libraries.isEmpty())
		{
			_isCreateNewLibrary.setSelected(true);
			_newLibraryLabel.setVisible(true);
			_newLibraryField.setVisible(true);
			_oldLibraryLabel.setVisible(false);
			_oldLibraryBox.setVisible(false);
		}
		else
		{
			_oldLibraryLabel.setVisible(true);
			_oldLibraryBox.setVisible(true);
			_newLibraryLabel.setVisible(false);
			_newLibraryField.setVisible(false);
		}
		
		// Each inner list is one label and control row of the group layout; the blank JLabel keeps
		// the checkbox in the control column.
		List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
		components.add(Arrays.asList(new JComponent[] {_nameLabel, _nameField}));
		components.add(Arrays.asList(new JComponent[] {_tagLabel, _tagField}));
		
		components.add(Arrays.asList(new JComponent[] {new JLabel(), _isCreateNewLibrary}));
		components.add(Arrays.asList(new JComponent[] {_newLibraryLabel, _newLibraryField}));
		components.add(Arrays.asList(new JComponent[] {_oldLibraryLabel, _oldLibraryBox}));
		components.add(Arrays.asList(new JComponent[] {_pathLabel, _pathBox}));
		
		JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);

		add(Box.createVerticalStrut(20));
		add(verticalPanel);
		add(Box.createVerticalStrut(30));
	}
	
	public void onApply()
	{
		// For an existing library the name is looked up by the box's selected index in _libraries;
		// in new-library mode the typed _libraryName is used unchanged.
		if (!_isCreateNewLibrary.isSelected()) _libraryName = _libraries.get(_oldLibraryBox.getSelectedIndex());
		
		QuickManager qm = QuickManager.getManager(_sim);
		String path = (String) _pathBox.getSelectedItem();
		// The first part alone decides whether the whole vector goes through the IDF export or the
		// regular export.
		if (_quickParts.elementAt(0).isIdfPart())
			qm.exportIDFQuickPartToLibrary(_quickParts, _name, _tag, _libraryName, path);
		else qm.exportQuickPartToLibrary(_quickParts, _name, _tag, _libraryName, path);
	}
	
}
