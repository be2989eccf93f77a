/*
 * Edits the fan curve table of a fan-curve leaf through a panel with a file-table selector, an
 * import button, volume-flow and pressure units selectors, a table display and a plot. Picking a
 * table, importing a file or changing units writes straight to the edited leaf, sets
 * _somethingHasChanged and notifies the change observers. When several objects are edited,
 * setToDifferentValues flags each selector whose values disagree, and valueChanged and
 * pushToServer then do nothing. pushToServer hands the leaf's active table, table columns and
 * units to the value setter. The _refillingSelectors flag keeps the listeners from reacting while
 * buildFileTablePanel refills the selectors.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.base.neo.NeoJournal;
import star.common.FileTable;
import star.common.GraphicsPlotPanel;
import star.common.Simulation;
import star.common.Table;
import star.common.TableManager;
import star.common.Units;
import star.common.UnitsManager;
import star.common.graph.TableDataDisplay;
import star.flow.FanCurveTableLeaf;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickObject;

@Internal
public class QuickObjectFanCurveTableEditor extends QuickObjectLeafCSOEditor {

  @StarField("Fan Curve File")
  final public static String FAN_CURVE_FILE = Localizer.getField("FAN_CURVE_FILE");
  @StarField("Import")
  final static public String IMPORT_FILE = Localizer.getField("IMPORT_FILE");
  @StarField("Volume Flow Units")
  final static public String VOLUME_FLOW_UNITS = Localizer.getField("VOLUME_FLOW_UNITS");
  @StarField("Pressure Units")
  final static public String PRESSURE_UNITS = Localizer.getField("PRESSURE_UNITS");

  private FanCurveTableLeaf _fanCurveTable;
  private Simulation _sim;
  /**
   * Set by any edit made in this panel. Once true, setToDifferentValues stops overwriting the
   * selectors.
   */
  private boolean _somethingHasChanged = false;
  private DifferentValuesNeoComboBox _selectedFileTable = null;
  private DifferentValuesNeoComboBox _selectedVolFlowUnits = null;
  private DifferentValuesNeoComboBox _selectedPressUnits = null;

  private JPanel _tabularPanel;
  private JPanel _plotPanel;
  private TableDataDisplay _tabularData = null;
  /**
   * True only while buildFileTablePanel clears and refills the selectors, so the action listeners
   * skip the events that the refill fires.
   */
  private boolean _refillingSelectors = false;

  public QuickObjectFanCurveTableEditor(final Collection<QuickObject> editedQuickObjects,
      final ClientServerObject cso,
      final QuickObjectCSOEditorBuilder builder) {
    super(editedQuickObjects, cso, null, builder);
    // The panel is built only for a fan-curve leaf. The null label means the panel has no separate
    // caption.
    if (cso instanceof FanCurveTableLeaf) {
      _fanCurveTable = (FanCurveTableLeaf) cso;
      _sim = builder.getSimulation();
      _editorLabel = null;
      _editorComponent = new FanCurveTablePanel();
    }
  }

  /**
   * The whole editor component. Its three rows are the file selector with the import button, the
   * units and table view, and the plot.
   */
  private class FanCurveTablePanel extends JPanel {
    public FanCurveTablePanel() {
      makePanel();
    }

    private void makePanel() {
      List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
      _selectedFileTable = new DifferentValuesNeoComboBox();
      _selectedFileTable.setPreferredSize(new Dimension(150, 20));

      // Runs once the file selector no longer shows different values. It enables the units
      // selectors and shows the table and plot again. The null checks matter because the units
      // selectors exist only after buildFileTablePanel has run once.
      _selectedFileTable.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (!_selectedFileTable.hasDifferentValues() && _selectedVolFlowUnits != null
              && _selectedPressUnits != null) {
            _somethingHasChanged = true;
            _selectedVolFlowUnits.setEnabled(true);
            _selectedPressUnits.setEnabled(true);
            _tabularData.setVisible(true);
            _plotPanel.setVisible(true);
            updateUI();
          }
        }
      });
      // buildFileTablePanel refills this combo box, and the action events raised by that refill are
      // ignored. Picking the leaf's current active table does nothing. Picking another makes it the leaf's active
      // table, rebuilds the view and notifies observers.
      _selectedFileTable.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (!_refillingSelectors && !_selectedFileTable.hasDifferentValues()) {
            FileTable ft = (FileTable) _selectedFileTable.getSelectedItem();
            if (ft != null && ft != _fanCurveTable.getActiveTable()) {
              _somethingHasChanged = true;
              _fanCurveTable.setActiveTable(ft);
              buildFileTablePanel(ft);
              _tabularData.setVisible(true);
              _plotPanel.setVisible(true);
              QuickObjectFanCurveTableEditor.this.getChangeObservable().notifyObservers(QuickObjectFanCurveTableEditor.this);
            }
          }
        }
      });

      JButton importTableFileButton = new JButton(IMPORT_FILE);
      importTableFileButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          importTableFile();
        }
      });

      components.add(Arrays.asList(new JComponent[]{new JLabel(FAN_CURVE_FILE),
          _selectedFileTable, importTableFileButton}));

      _tabularPanel = new JPanel();
      _tabularPanel.setLayout(new BorderLayout());
      _tabularPanel.setMinimumSize(new Dimension(100, 300));
      _tabularPanel.setPreferredSize(new Dimension(200, 200));

      _plotPanel = new JPanel();
      _plotPanel.setLayout(new BorderLayout());
      _plotPanel.setMinimumSize(new Dimension(300, 300));
      _plotPanel.setPreferredSize(new Dimension(200, 200));

      components.add(Arrays.asList(new JPanel[]{_tabularPanel}));
      components.add(Arrays.asList(new JPanel[]{_plotPanel}));

      // The selectors, table and plot are filled only when the leaf already has a file table.
      // Otherwise the file selector stays empty until a file is imported.
      if (_fanCurveTable.getActiveTable() != null) {
        Table table = _fanCurveTable.getActiveTable();
        if (table instanceof FileTable) {
          FileTable fileTable = (FileTable) table;
          buildFileTablePanel(fileTable);
        }
      }
      NeoGui.applyGroupLayoutTo(this,
          components, 6);
    }

    /**
     * Fills the units selectors, the table display and the plot for the given file table.
     */
    private void buildFileTablePanel(FileTable userSelectedTable) {
      // The units lists are built from units compatible with cubic metres per second and pascals.
      // If the units manager has either base unit missing, that selector is left empty.
      TableManager tableManager = _sim.getTableManager();
      UnitsManager um = _sim.getUnitsManager();
      Units vfUnits = um.hasUnits("m^3/s");
      Units pUnits = um.hasUnits("Pa");

      // Set before the refill because removeAllItems and setSelectedItem both fire action events.
      // Without it those events would reach the selection and units handlers.
      _refillingSelectors = true;
      _selectedFileTable.removeAllItems();

      // Every file table in the simulation is offered, not only the ones used by fan curves.
      for (Table table : tableManager.getObjects()) {
        if (table instanceof FileTable) {
          FileTable fileTable = (FileTable) table;
          _selectedFileTable.addItem(fileTable);
        }
      }
      _selectedFileTable.setSelectedItem(userSelectedTable);

      // The display is replaced on each call, so visibility changes made elsewhere apply only to
      // the current instance.
      _tabularData = new TableDataDisplay(userSelectedTable);

      _tabularPanel.removeAll();
      List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

      // The units selectors are created once, on the first call, so their listeners are attached
      // only once. Later calls just refill them.
      if (_selectedVolFlowUnits == null) {
        _selectedVolFlowUnits = new DifferentValuesNeoComboBox();
        _selectedVolFlowUnits.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent e) {
            volumeFlowUnitsChanged();
          }
        });
      }
      if (_selectedPressUnits == null) {
        _selectedPressUnits = new DifferentValuesNeoComboBox();
        _selectedPressUnits.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent e) {
            pressureUnitsChanged();
          }
        });
      }

      _selectedVolFlowUnits.removeAllItems();
      _selectedPressUnits.removeAllItems();

      if (vfUnits != null) {
        Collection<Units> allVolUnits = um.getCompatibleUnits(vfUnits);
        for (Units u : allVolUnits) {
          _selectedVolFlowUnits.addItem(u);
        }
        // The leaf's stored units are preselected only when the selector is not flagged as showing
        // different values.
        if (!_selectedVolFlowUnits.hasDifferentValues()) {

          _selectedVolFlowUnits.setSelectedItem(_fanCurveTable.getActiveUnitsX());
        }
      }

      if (pUnits != null) {
        Collection<Units> allPressUnits = um.getCompatibleUnits(pUnits);

        for (Units u : allPressUnits) {
          _selectedPressUnits.addItem(u);
        }
        if (!_selectedPressUnits.hasDifferentValues()) {

          _selectedPressUnits.setSelectedItem(_fanCurveTable.getActiveUnitsP());
        }
      }

      // Cleared before layout so later user changes to the units go through the handlers again.
      _refillingSelectors = false;

      components.add(Arrays.asList(new JComponent[]{new JLabel(VOLUME_FLOW_UNITS),
          _selectedVolFlowUnits}));
      components.add(Arrays.asList(new JComponent[]{new JLabel(PRESSURE_UNITS),
          _selectedPressUnits}));
      components.add(Arrays.asList(new TableDataDisplay[]{_tabularData}));

      NeoGui.applyGroupLayoutTo(_tabularPanel,
          components, 2);

      // The old plot is thrown away and a new one is drawn for the chosen table.
      PolyPlot tablePlot = new PolyPlot(userSelectedTable);
      _plotPanel.removeAll();
      _plotPanel.add((tablePlot));

      updateUI();
    }

    private FileTable getSelectedFileTable() {
      return (FileTable) _selectedFileTable.getSelectedItem();
    }

    /**
     * imports a given file as a table.
     */
    private void importTableFile() {
      // Extension checking is turned off and only one file can be picked.
      ImportFanCurveTableFileChooser nfc = new ImportFanCurveTableFileChooser(_sim);

      nfc.setExtensionValidated(false);
      nfc.setMultiSelectionEnabled(false);

      if (nfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        String path = nfc.getSelectedFile().getPath();

        final FileTable selectedFileTable = getSelectedFileTable();
        // Choosing the file behind the already selected table does nothing, so no duplicate table
        // is created. With no table selected, any file is imported.
        if (selectedFileTable == null || !path.equals(selectedFileTable.getFile().getPath())) {
          FileTable table = (FileTable) _sim.getTableManager().createFromFile(path);

          if (table != null) {
            // The chooser's default units are stored before the table is set. The rebuild below
            // then preselects them in the units selectors.
            _fanCurveTable.setActiveUnitsX(nfc.getDefaultVolumeFlowUnits());
            _fanCurveTable.setActiveUnitsP(nfc.getDefaultPressureUnits());
            _fanCurveTable.setActiveTable(table);
            buildFileTablePanel(table);

            _somethingHasChanged = true;
            QuickObjectFanCurveTableEditor.this.getChangeObservable().notifyObservers(QuickObjectFanCurveTableEditor.this);

          }
        }
      }
    }

    /**
     * Handles a volume-flow units pick. Events fired during a refill, or while the selector shows
     * different values, are ignored. Units are compared by identity with the leaf's current units.
     * Observers are told only when neither the pressure selector nor the table selector shows
     * different values.
     */
    private void volumeFlowUnitsChanged() {
      if (!_refillingSelectors && !_selectedVolFlowUnits.hasDifferentValues()) {
        Units vfUnits = (Units) _selectedVolFlowUnits.getSelectedItem();
        if (vfUnits != _fanCurveTable.getActiveUnitsX()) {
          // The units are set without recording a journal entry.
          NeoJournal.getJournal(getSimulation()).setJournalEnable(false);
          _fanCurveTable.setActiveUnitsX(vfUnits);
          NeoJournal.getJournal(getSimulation()).setJournalEnable(true);
          _somethingHasChanged = true;
          updateUI();
          if (!_selectedPressUnits.hasDifferentValues() && !_selectedFileTable.hasDifferentValues()) {
            QuickObjectFanCurveTableEditor.this.getChangeObservable().notifyObservers(QuickObjectFanCurveTableEditor.this);
          }
        }
      }
    }

    /**
     * Works like volumeFlowUnitsChanged, but for the pressure units; it checks the volume-flow
     * selector and the table selector before notifying.
     */
    private void pressureUnitsChanged() {
      if (!_refillingSelectors && !_selectedPressUnits.hasDifferentValues()) {
        Units pUnits = (Units) _selectedPressUnits.getSelectedItem();
        if (pUnits != _fanCurveTable.getActiveUnitsP()) {
          // The units are set without recording a journal entry.
          NeoJournal.getJournal(getSimulation()).setJournalEnable(false);
          _fanCurveTable.setActiveUnitsP(pUnits);
          NeoJournal.getJournal(getSimulation()).setJournalEnable(true);
          _somethingHasChanged = true;
          updateUI();
          if (!_selectedVolFlowUnits.hasDifferentValues() && !_selectedFileTable.hasDifferentValues()) {
            QuickObjectFanCurveTableEditor.this.getChangeObservable().notifyObservers(QuickObjectFanCurveTableEditor.this);
          }
        }
      }
    }

    /**
     * Plots the second column of the table against the first.
     */
    private class PolyPlot extends GraphicsPlotPanel {
      Table _plotObject;

      public PolyPlot(Table table) {
        _plotObject = table;
      }

      /**
       * Returns the smallest and largest y values as a two-element vector. For y = {3, 1, 2} it
       * returns {1, 3}. With no data the loop never runs, so the result stays {Double.MAX_VALUE,
       * -Double.MAX_VALUE}.
       */
      public DoubleVector getRange() {
        DoubleVector yData = getYData();
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        for (int i = 0; i < yData.size(); i++) {
          if (yData.getComponent(i) < yMin) {
            yMin = yData.getComponent(i);
          }
          if (yData.getComponent(i) > yMax) {
            yMax = yData.getComponent(i);
          }
        }
        Vector<Double> vRange = new Vector<>();
        vRange.add(yMin);
        vRange.add(yMax);
        return new DoubleVector(vRange);
      }

      /**
       * The x data is series 0 and the y data is series 1. The axis names come from column
       * descriptors 0 and 1 to match.
       */
      public DoubleVector getXData() {
        return _plotObject.getSeriesData().getSeriesObject(0);
      }

      public DoubleVector getYData() {
        return _plotObject.getSeriesData().getSeriesObject(1);
      }

      public String getXAxisName() {
        return _plotObject.getColumnDescriptorForColumn(0).getColumnName();
      }

      public String getYAxisName() {
        return _plotObject.getColumnDescriptorForColumn(1).getColumnName();
      }
    }

  }

  /**
   * Left empty; pushToServer reads its values straight from the leaf.
   */
  public void updateCSO() {

  }

  /**
   * This editor holds no separate editor values; its state lives on the leaf and in the selectors.
   */
  public Vector<Object> getEditorValues() {
    Vector<Object> vec = new Vector<Object>();

    return vec;
  }

  public Object getEditorValue() {
    return null;
  }

  /**
   * A mixed selection blocks any change from being reported: if the table, or any units selector
   * that exists, shows different values, the answer is false. Otherwise the answer is whether an
   * edit was made here.
   */
  public boolean valueChanged() {
    if (_selectedFileTable.hasDifferentValues()
        || (_selectedVolFlowUnits != null && _selectedVolFlowUnits.hasDifferentValues())
        || (_selectedPressUnits != null && _selectedPressUnits.hasDifferentValues())) {
      return false;
    }
    return _somethingHasChanged;
  }

  /**
   * The guard is the same as in valueChanged. Active table, column references and units are sent
   * together, always in the order the value setter takes them.
   */
  public void pushToServer(QOValueSetterBase valueSetter) {

    if (!(_selectedFileTable.hasDifferentValues()
        || (_selectedVolFlowUnits != null && _selectedVolFlowUnits.hasDifferentValues())
        || (_selectedPressUnits != null && _selectedPressUnits.hasDifferentValues()))) {
      valueSetter.setValueOnObject(getCSO(),
          _fanCurveTable.getActiveTable(),
          _fanCurveTable.getActiveTableX(),
          _fanCurveTable.getActiveTableP(),
          _fanCurveTable.getActiveUnitsX(),
          _fanCurveTable.getActiveUnitsP());
    }
  }

  @Override
  public void setToDifferentValues(Vector<ClientServerObject> allValues) {

    // Once the user has edited through this panel, the displayed state is kept as it is and not
    // recomputed from the edited objects.
    if (_somethingHasChanged) {
      return;
    }
    boolean checkedTable = false;
    Table table = null;
    boolean tableHasDifferentValues = false;

    // Only fan-curve leaves are compared, and tables are compared by identity with the first
    // leaf's table. The loop stops at the first mismatch. For example, tables A, A, B give a mixed
    // result. An empty list or a single leaf counts as uniform.
    for (ClientServerObject cso : allValues) {
      if (!(cso instanceof FanCurveTableLeaf)) {
        continue;
      }
      FanCurveTableLeaf fctl = ((FanCurveTableLeaf) cso);
      if (!checkedTable) {
        checkedTable = true;
        table = fctl.getActiveTable();
      } else {
        if (!(table == fctl.getActiveTable())) {
          tableHasDifferentValues = true;
          break;
        }

      }
    }
    // With mixed tables, the units selectors are disabled and the plot and table are hidden. A
    // uniform result enables and shows them again.
    if (tableHasDifferentValues) {
      _selectedFileTable.setDifferentValues(true);

      if (_selectedVolFlowUnits != null) {
        _selectedVolFlowUnits.setEnabled(false);
      }
      if (_selectedPressUnits != null) {
        _selectedPressUnits.setEnabled(false);
      }
      _plotPanel.setVisible(false);
      if (_tabularData != null) {
        _tabularData.setVisible(false);
      }

    } else {
      _selectedFileTable.setDifferentValues(false);

      if (_selectedVolFlowUnits != null) {
        _selectedVolFlowUnits.setEnabled(true);
      }
      if (_selectedPressUnits != null) {
        _selectedPressUnits.setEnabled(true);
      }
      _plotPanel.setVisible(true);
      if (_tabularData != null) {
        _tabularData.setVisible(true);
      }

    }

    boolean checkedVFUnits = false;
    boolean checkedPUnits = false;
    Units vfUnits = null;
    Units pUnits = null;
    boolean hasDifferentVFUnits = false;
    boolean hasDifferentPUnits = false;

    // Units are compared by identity with the first leaf's units. Unlike the table loop, this one
    // does not stop early, because both units kinds are checked in the same pass.
    for (ClientServerObject cso : allValues) {
      if (!(cso instanceof FanCurveTableLeaf)) {
        continue;
      }
      FanCurveTableLeaf fctl = ((FanCurveTableLeaf) cso);
      if (!checkedVFUnits) {
        checkedVFUnits = true;
        vfUnits = fctl.getActiveUnitsX();
      } else {
        if (!(vfUnits == fctl.getActiveUnitsX())) {
          hasDifferentVFUnits = true;
        }
      }
      if (!checkedPUnits) {
        checkedPUnits = true;
        pUnits = fctl.getActiveUnitsP();
      } else {
        if (!(pUnits == fctl.getActiveUnitsP())) {
          hasDifferentPUnits = true;
        }
      }
    }

    // Units selectors that have not been built yet are skipped.
    if (_selectedVolFlowUnits != null) {
      if (hasDifferentVFUnits) {
        _selectedVolFlowUnits.setDifferentValues(true);
      } else {
        _selectedVolFlowUnits.setDifferentValues(false);
      }
    }

    if (_selectedPressUnits != null) {
      if (hasDifferentPUnits) {
        _selectedPressUnits.setDifferentValues(true);
      } else {
        _selectedPressUnits.setDifferentValues(false);
      }
    }

  }
}
