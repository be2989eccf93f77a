/*
 * Keeps an ordered list of geometry objects picked in a 3D scene and shows them as rows of a Swing
 * list, with a colour strip and right-click Remove menu items. setScene builds a per-panel
 * interactor state. Events from the parent panel's component observable push that state onto the
 * interactor or remove it, and move keyboard-independent "focus" between panels. Scene clicks
 * update the state's four typed sets and fire its selection observable; SelectionChangedObserver
 * collects the sets, processSelection filters and orders them, and setObjects rebuilds
 * _selectedObjectsVector, the highlights and the list. The parent is then told through
 * _clientObservable. Row i of the list always mirrors element i of _selectedObjectsVector, which
 * the row-based lookups depend on.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import star.base.neo.DoubleVector;
import star.base.neo.NeoActionListener;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.cadmodeler.Edge;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickManagerInteractor;
import star.quickobjects.vis.QuickManagerState;
import star.quickobjects.vis.QuickPartCadFace;
import star.quickobjects.vis.QuickVisObject;
import star.vis.EdtUtils;
import star.vis.Scene;

@SuppressWarnings("serial")
public class QuickSelectionWidgetPanel extends JPanel  {

  /**
   * Localized base label for the single-remove item; showMenu appends the selected row count to it
   * when more than one row is selected.
   */
  @StarField(value = "Remove")
  private static final String REMOVE = Localizer.getField("REMOVE");

  @StarField(value = "Remove All")
  private static final String REMOVE_ALL = Localizer.getField("REMOVE_ALL");

  /**
   * Entries are compared with contains against the four exact vis classes, so only those class
   * objects enable hover highlighting and click selection of the matching kind.
   */
  private Vector<Class<? extends QuickVisObject>> _classes = new Vector<Class<? extends QuickVisObject>>();
  private Color _color;
  /**
   * Both colours hold RGB components scaled into roughly 0..1 by setColor and are handed to the
   * drawable handler as double arrays; the main colour marks the selection, the sub colour marks
   * objects whose rows are selected in the list.
   */
  private final DoubleVector _mainSelectionColor = new DoubleVector();
  private final DoubleVector _subSelectionColor = new DoubleVector();

  /**
   * Looked up from UIManager only in list mode; _listBackgroundSelected marks a focused panel and
   * _listBackground an unfocused one.
   */
  private Color _listBackground = null;
  private Color _listBackgroundDeactivated = null;
  private Color _listBackgroundSelected = null;

  private final QuickSourceEditorPanel _parentPanel;
  private final JPanel _panel;
  private JList<?> _list;
  private DefaultListModel<String> _listModel;
  /**
   * In list mode the label is a narrow coloured strip beside the list; in button mode updateButton
   * writes the selected object count into it.
   */
  private final JLabel _colorBox; // ColorBox or Button
  private JScrollPane _listScroller;

  private final WidgetPanelOptions _options = new WidgetPanelOptions();
  /**
   * Carries "PanelId" notifications from updateObservers; the constructor subscribes the parent's
   * widget observer to it.
   */
  private final NeoSubject _clientObservable = new NeoSubject();
  private final QuickSourceEditorPanelObserver _parentPanelObserver = new QuickSourceEditorPanelObserver();
  private final SelectionChangedObserver _selectionChangedObserver = new SelectionChangedObserver();

  /**
   * Taken from the parent so list clicks can be forwarded to it; the same listener provides
   * simulateMouseClick for setFocus and closePanel.
   */
  private MouseAdapter _containerMouseListener = null;

  /**
   * Hash code of the list (or the label in button mode); the parent-panel observer compares it
   * with the "ComponentClicked" value and updateObservers sends it as "PanelId".
   */
  private int _myID = 0;
  private final boolean _active = true;
  /**
   * Set to true only inside a non-null _selectState check, so highlight code guarded by it can use
   * _selectState.
   */
  private boolean _hasFocus = false;

  /**
   * Number of text rows updateHeight reserves: 5 for multi and read-only mode, 1 for single mode.
   */
  private int _numRows = 5;

  /**
   * Authoritative ordered selection; updateList copies it into the list model in the same order,
   * so list indices can be used as vector indices.
   */
  private Vector<QuickVisObject> _selectedObjectsVector = null;
  /**
   * Objects of the selection whose rows are currently selected in the list and drawn in the sub
   * colour; null until first computed and reset to null when the panel closes.
   */
  private Vector<QuickVisObject> _selectedSubset = null;

  /**
   * Null means clicks are not restricted; otherwise it holds the leaf geometry objects that
   * clicked objects must belong to.
   */
  private Collection<QuickGeometryObject> _selectOnlyFromObjects = null;

  private final String _subSelectionName = null;
  private final String _mainSelectionName = null;

  /**
   * Menu items are added in setScene and all removed again when the selection mode becomes
   * READONLY.
   */
  private final JPopupMenu _rightClickMenu = new JPopupMenu();
  private final JMenuItem _removeItem = new JMenuItem(REMOVE);
  private final JMenuItem _removeAllItem = new JMenuItem(REMOVE_ALL);

  /**
   * Created by the first setScene call and reused afterwards; getSelectedVertices,
   * getSelectedRefPoints, getSelectedEdges and removeFromListBox use it without a null check, so
   * they need setScene first.
   */
  private QuickSelectionWidgetState _selectState = null;
  private QuickManagerInteractor _interactor = null;

  /**
   * _options is built from its field initializers before this body runs, so the UI branch, the
   * initial visible row count and _myID come from those defaults. The panel registers with its
   * parent only at the end, after its widgets, colours and listeners exist.
   */
  public QuickSelectionWidgetPanel(Vector<Class<? extends QuickVisObject>> classes,
      QuickSourceEditorPanel parentPanel,
      Color color) {
    _color = color;
    _classes = classes;
    _parentPanel = parentPanel;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    setBorder(border);

    _panel = new JPanel();
    _panel.setLayout(new BorderLayout());
    _panel.add(NeoGui.minimumVerticalStrut());
    _panel.setAlignmentX(Component.CENTER_ALIGNMENT);

    _colorBox = new JLabel("");
    _colorBox.setBackground(_color);
    _colorBox.setOpaque(true);
    _panel.add(_colorBox, BorderLayout.WEST);

    _containerMouseListener = _parentPanel.getComponentListener();
    _selectedObjectsVector = new Vector<QuickVisObject>();

    if (WidgetPanelUIMode.LIST == _options._uiMode) {
      _listBackground = UIManager.getColor("Table.background1");
      _listBackgroundSelected = UIManager.getColor("Table.selectionBackground");
      _listBackgroundDeactivated = UIManager.getColor("Table.background2");
      _listModel = new DefaultListModel<String>();
      _list = new JList<>(_listModel);
      // The id is fixed here, so the list's identity is what the parent's click events must carry
      // to focus this panel.
      _myID = _list.hashCode();
      _list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      _list.setLayoutOrientation(JList.VERTICAL);
      // Uses the selection mode at construction (MULTI by default, giving 6 rows); a later
      // setSelectionMode changes the scroller height through updateHeight instead.
      if (WidgetPanelSelectionMode.SINGLE == _options._selectionMode)
        _list.setVisibleRowCount(1);
      else
        _list.setVisibleRowCount(6);
      _list.setFocusable(true);
      _list.setBackground(_listBackground);
      // Width 7 makes a thin strip; the list has no size yet, so its height comes from the
      // BorderLayout's WEST slot.
      _colorBox.setPreferredSize(new Dimension(7, _list.getHeight()));
      _listScroller = new JScrollPane();
      _listScroller.setViewportView(_list);
      _listScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      _panel.add(_listScroller, BorderLayout.CENTER);

      // The horizontal bar appears or disappears as row text width changes; recomputing the height
      // then lets single mode reserve room for the bar.
      final JScrollPane listScroller = _listScroller;
      // Observe, when the height of the horizontal scrollbar changes
      listScroller.getHorizontalScrollBar().addHierarchyListener(new HierarchyListener() {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
          if ((e.getID() == HierarchyEvent.HIERARCHY_CHANGED)
              && ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)) {
            updateHeight();
          }
        }
      });
    } else if (WidgetPanelUIMode.BUTTON == _options._uiMode) {
      _myID = _colorBox.hashCode();
      _colorBox.setEnabled(true);
      _colorBox.setPreferredSize(new Dimension(100, 25));
    }

    // Derives the main and sub highlight colours from the constructor colour before any
    // highlighting can happen.
    setColor(_color);

    add(_panel);
    setUpActions();

    // Two-way wiring: this panel listens for focus and close events, the parent listens for this
    // panel's selection changes, and the parent records the panel itself.
    _parentPanel.getComponentObservable().addObserver(_parentPanelObserver);
    _clientObservable.addObserver(_parentPanel.getWidgetObserver());
    _parentPanel.addSelectionWidgetPanel(this);
  }

  public void setClasses(Vector<Class<? extends QuickVisObject>> classes) {
    _classes = classes;
  }

  /**
   * List listeners are installed only when a list exists; the popup menu actions are installed in
   * every UI mode.
   */
  private void setUpActions() {
    if (_list != null) {
      _list.addMouseListener(new MouseAdapter() {

        @Override
        public void mouseClicked(MouseEvent e) {
          // The click goes to the parent's component listener before any right-click handling.
          _containerMouseListener.mouseClicked(e);
          // With zero or one selected row, the right-clicked row becomes the only selection so the
          // menu acts on it; with two or more rows selected, that multiple selection is kept.
          if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            // it's possible that this right click selects a new item
            if (_list.getSelectedValuesList().size() <= 1)
              _list.setSelectedIndex(_list.locationToIndex(e.getPoint()));
            showMenu(e.getX(), e.getY());
          }
        }

        @Override
        public void mouseExited(MouseEvent e) {
          // Leaving the list drops the sub-colour marking and entering re-applies it, so the sub
          // colour is shown only while the pointer is over the list.
          clearSubselection();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
          highlightSubselection();
        }
      });

      // Calls highlightSubselection only when the set of selected row indices really changes, not
      // on every selection event.
      _list.addListSelectionListener(new ListSelectionListener() {
        private int[] _oldIndices = null;

        @Override
        public void valueChanged(ListSelectionEvent e) {
          // ValueChanged-Event:
          // 1. Select item 5 with mouse hover -> makes it black
          // 2. Unselect item 5 -> event gets fired (but not deselection)
          // 3. Do Nothing
          // 4. Select item 5 with mouse hover
          // This should not fire events
          int[] indices = _list.getSelectedIndices();
          // Compares the index arrays as sets: old {2,5} and new {5,2} count as unchanged, while
          // old {2} and new {2,3} differ by length. The first event always counts as a change.
          boolean actualChange = false;
          if (_oldIndices == null)
            actualChange = true;
          else {
            if (indices.length == _oldIndices.length) {
              for (int i = 0; i < _oldIndices.length; i++) {
                int index = _oldIndices[i];
                boolean matchFound = false;
                for (int j = 0; j < indices.length; j++) {
                  if (index == indices[j]) {
                    matchFound = true;
                    break;
                  }
                }
                if (!matchFound) {
                  actualChange = true;
                  break;
                }
              }
            } else {
              actualChange = true;
            }
          }
          // The stored indices are replaced only on a real change, so later events compare against
          // the last distinct selection.
          if (actualChange) {
            _oldIndices = indices;
            highlightSubselection();
          }
        }
      });
    }

    _removeItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        removeFromListBox();
      }
    });

    _removeAllItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // clearSelection does not notify the parent itself, so the notification is sent explicitly
        // afterwards.
        clearSelection();
        // notifyObservers in case there is something hilited.
        updateObservers();
      }
    });

    // Moving the pointer from the list onto the menu or the Remove item keeps the sub-colour
    // marking in sync with where the pointer is.
    _removeItem.addMouseListener(new WidgetMouseAdapter() {
    });

    _rightClickMenu.addMouseListener(new WidgetMouseAdapter() {
    });
  }

  private class WidgetMouseAdapter extends MouseAdapter {

    @Override
    public void mouseExited(MouseEvent e) {
      clearSubselection();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      highlightSubselection();
    }
  }

  /**
   * Runs through EdtUtils.invokeLater. Height = font row height × _numRows + scrollbar allowance +
   * padding; for example a 16-pixel font in multi mode gives 16×5+0+15 = 95, and in single mode
   * with a showing horizontal bar 16×1+ScrollBar.width+20.
   */
  private void updateHeight() {
    EdtUtils.invokeLater(new Runnable() {
      @Override
      public void run() {
        int barHeight = 0;
        int padding = 15;
        if (_options._selectionMode == WidgetPanelSelectionMode.SINGLE) {
          padding = 20;
          if (_listScroller.getHorizontalScrollBar().getHeight() > 0
              && _listScroller.getHorizontalScrollBar().isVisible()) {
            barHeight = UIManager.getInt("ScrollBar.width");
          }
        }

        FontMetrics fm = _listScroller.getFontMetrics(_listScroller.getFont());
        int rowHeight = fm.getHeight();
        int totalHeight = rowHeight * _numRows + barHeight + padding;
        // Width is fixed at 150; both the current size and the preferred size are set so the
        // layout keeps the new height.
        _listScroller.setSize(new Dimension(150, totalHeight));
        _listScroller.setPreferredSize(new Dimension(150, totalHeight));
        // Invalidating and revalidating the whole panel lets its container lay out again around
        // the new preferred size.
        QuickSelectionWidgetPanel.this.invalidate();
        QuickSelectionWidgetPanel.this.revalidate();
        QuickSelectionWidgetPanel.this.repaint();
      }
    });
  }

  private void setColor(Color color) {
    _color = color;
    if (_colorBox != null) {
      _colorBox.setBackground(color);

      // main selection is drawn slightly darker than the original color
      double mainFact = 0.0031372549019607846;
      double subFact = 1.0 / 255.0;

      _mainSelectionColor.clear();
      _mainSelectionColor.add(Double.valueOf(_color.getRed() * mainFact));
      _mainSelectionColor.add(Double.valueOf(_color.getGreen() * mainFact));
      _mainSelectionColor.add(Double.valueOf(_color.getBlue() * mainFact));

      _subSelectionColor.clear();
      // a very visible color for black
      _subSelectionColor.add(Double.valueOf(_color.getRed() == 0 ? 0.5 : _color.getRed() * subFact));
      _subSelectionColor.add(Double.valueOf(_color.getGreen() == 0 ? 0.5 : _color.getGreen() * subFact));
      _subSelectionColor.add(Double.valueOf(_color.getBlue() == 0 ? 0.5 : _color.getBlue() * subFact));
    }
  }

  /**
   * Receives NeoProperty maps from the parent's component observable: "ComponentClicked" with the
   * clicked component's id, or "PanelClosed".
   */
  private class QuickSourceEditorPanelObserver extends NeoObserver {

    @Override
    public void update(NeoSubject subj, Object o) {
      NeoProperty prop = (NeoProperty) o;
      if (prop.containsKey("ComponentClicked")) {
        // A click on this panel toggles focus. If the panel already has focus and ALLOW_ON_OFF is
        // set, highlights are removed and the state leaves the interactor; without ALLOW_ON_OFF a
        // repeat click does nothing. Without focus, the state is pushed unless it is already
        // current, and focus is set only when a state exists.
        if (_myID == prop.getInt("ComponentClicked")) {
          if (_hasFocus) {
            if (_options._allowOnOff == WidgetPanelAllowOnOff.ALLOW_ON_OFF) {
              _list.setBackground(_listBackground);
              _hasFocus = false;
              if (_selectState != null) {
                for (QuickVisObject qvo : _selectedObjectsVector)
                  _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
                // Interactor
                _interactor.removeState(_selectState);
              }
            }
          } else {
            _list.setBackground(_listBackgroundSelected);
            if (_selectState != null) {
              // Interactor
              if (_interactor.getCurrentState() != _selectState) {
                _interactor.pushState(_selectState);
              }
              _hasFocus = true;
              highlightSubselection();
            }
          }
        } else {
          // A click on another component takes focus away; this panel's main highlights are not
          // removed here.
          _list.setBackground(_listBackground);
          if (_selectState != null)
            _interactor.removeState(_selectState);
          _hasFocus = false;
        }
      } else if (prop.containsKey("PanelClosed")) {
        // Closing detaches and drops the state, so a later setScene builds a new one;
        // _selectedObjectsVector itself is kept.
        if (_selectState != null) {
          _selectState.getDrawableHandler().clearHighlights();
          _selectState.getSelectionChangedObservable().deleteObserver(_selectionChangedObserver);
          _interactor.removeState(_selectState);
          _selectState = null;
        }
        _hasFocus = false;
        _selectedSubset = null;
      }
    }
  }

  /**
   * Fired by the state after its sets change; read-only panels ignore it. Faces, edges (filtered
   * by edge type through getSelectedEdges), vertices and reference points are gathered in that
   * order and passed to processSelection.
   */
  private class SelectionChangedObserver extends NeoObserver {

    @Override
    public void update(NeoSubject subj, Object o) {
      if (_options._selectionMode == WidgetPanelSelectionMode.READONLY)
        return;

      Vector<QuickVisObject> selection = new Vector<QuickVisObject>();
      selection.addAll(_selectState.getSelectedFaces());
      selection.addAll(getSelectedEdges());
      selection.addAll(getSelectedVertices());
      selection.addAll(getSelectedRefPoints());

      processSelection(selection);
    }
  }

  public WidgetPanelOptions getOptions() {
    // Returns the live options object, so its setters take effect on this panel at once.
    return _options; // advanced setting
  }

  public enum WidgetPanelUIMode {
    LIST,
    BUTTON;
  }

  public enum WidgetPanelSelectionMode {
    SINGLE,
    MULTI,
    READONLY;
  }

  public enum WidgetPanelEdgeType {
    ALL,
    MANIFOLD,
    LAMINAR;
  }

  /**
   * FORCE_REPLACE always clears the old selection first, REPLACE clears it only when the new batch
   * is non-empty, and APPEND never clears it.
   */
  public enum WidgetPanelUpdateMode {
    FORCE_REPLACE,
    REPLACE,
    APPEND;
  }

  /**
   * PRESERVE keeps already-selected objects in their old order and appends new ones; IGNORE takes
   * the incoming order.
   */
  public enum WidgetPanelSelectionOrder {
    IGNORE,
    PRESERVE;
  }

  /**
   * Decides whether clicking an already focused panel turns its focus off again.
   */
  public enum WidgetPanelAllowOnOff {
    DO_NOT_ALLOW_ON_OFF,
    ALLOW_ON_OFF;
  }

  public enum WidgetPanelPlanarOnly {
    ALL_FACES,
    PLANAR_ONLY;
  }

  /**
   * ALLOW together with a restriction set lets quick-part faces be accepted through
   * isQuickPartFaceWithValidMatch.
   */
  public enum WidgetPanelSelectCustomQuickPartFace {
    IGNORE,
    ALLOW;
  }

  /**
   * WidgetPanel Options
   */
  public class WidgetPanelOptions {
    /**
     * _uiMode, _updateMode and _orderMode are final, so they stay LIST, FORCE_REPLACE and IGNORE
     * for every panel.
     */
    private final WidgetPanelUIMode _uiMode = WidgetPanelUIMode.LIST;
    private WidgetPanelSelectionMode _selectionMode = WidgetPanelSelectionMode.MULTI;
    private WidgetPanelEdgeType _edgeType = WidgetPanelEdgeType.ALL;
    private final WidgetPanelUpdateMode _updateMode = WidgetPanelUpdateMode.FORCE_REPLACE;
    private final WidgetPanelSelectionOrder _orderMode = WidgetPanelSelectionOrder.IGNORE;
    private WidgetPanelAllowOnOff _allowOnOff = WidgetPanelAllowOnOff.DO_NOT_ALLOW_ON_OFF;
    private WidgetPanelPlanarOnly _planarOnly = WidgetPanelPlanarOnly.ALL_FACES;
    private WidgetPanelSelectCustomQuickPartFace _selectCustomQuickPartFace = WidgetPanelSelectCustomQuickPartFace.IGNORE;

    public void setPlanarOnly(WidgetPanelPlanarOnly mode) {
      if (_planarOnly != mode)
        _planarOnly = mode;
    }

    /**
     * Only the three listed constants are accepted, so passing null leaves the current edge type
     * unchanged.
     */
    public void setEdgeType(WidgetPanelEdgeType mode) {
      if (mode == WidgetPanelEdgeType.ALL || mode == WidgetPanelEdgeType.MANIFOLD || mode == WidgetPanelEdgeType.LAMINAR)
        _edgeType = mode;
    }

    public void setSelectionMode(WidgetPanelSelectionMode mode) {
      // Update the height of the WidgetPanel according to the selection mode
      if (mode == WidgetPanelSelectionMode.MULTI || mode == WidgetPanelSelectionMode.READONLY) {
        _numRows = 5;
      } else if (mode == WidgetPanelSelectionMode.SINGLE) {
        _numRows = 1;
      }
      updateHeight();

      _selectionMode = mode;
      // READONLY empties the popup menu; a later setScene call adds both items back.
      if (mode == WidgetPanelSelectionMode.READONLY)
        _rightClickMenu.removeAll();
    }

    public void setOnOff(WidgetPanelAllowOnOff onOff) {
      // Null is rejected because only the two constants are accepted.
      if (onOff == WidgetPanelAllowOnOff.DO_NOT_ALLOW_ON_OFF || onOff == WidgetPanelAllowOnOff.ALLOW_ON_OFF)
        _allowOnOff = onOff;
    }

    public void setSelectCustomQuickPartFace(WidgetPanelSelectCustomQuickPartFace mode) {
      // Null is rejected because only the two constants are accepted.
      if (mode == WidgetPanelSelectCustomQuickPartFace.IGNORE || mode == WidgetPanelSelectCustomQuickPartFace.ALLOW)
        _selectCustomQuickPartFace = mode;
    }
  }

  // **********************
  // public Methoden
  // **********************
  public int getId() {
    return _myID;
  }

  public boolean getActiveState() {
    return _active;
  }

  public boolean inFocus() {
    return _hasFocus;
  }

  /**
   * Simulates a click to close the Panel
   * (Observers are notified)
   */
  public void closePanel() {
    // Sends the close event through the parent listener with this panel's id, which the
    // parent-panel observer handles under "PanelClosed".
    _parentPanel.getComponentListener().simulateMouseClick("PanelClosed", _myID);
  }

  /**
   * Set Focus to this selectionWidgetPanel
   */
  public void setFocus() {
    // The parent-panel observer treats this like a user click, so calling it on a panel that
    // already has focus can toggle focus off when ALLOW_ON_OFF is set.
    _parentPanel.getComponentListener().simulateMouseClick("ComponentClicked", _myID);
  }

  /**
   * Recolours only when the list-selected subset differs from the last one (Vector.equals, so
   * order counts). Example: selection [A,B,C], old subset [A], rows 1 and 2 selected → new subset
   * [B,C]; A returns to the main colour, then B and C get the sub colour.
   */
  private void highlightSubselection() {
    if (!_hasFocus)
      return;

    Vector<QuickVisObject> newSelectedSubset = getSelectedObjectsFromList();
    // Nothing to draw or undo when both the new and the old subsets are empty.
    if (newSelectedSubset.isEmpty() && (_selectedSubset == null || _selectedSubset.isEmpty())) {
      return;
    }

    if (_selectedSubset == null || !newSelectedSubset.equals(_selectedSubset)) {
      // remove temporary selection for objects in old list with selected color
      if (_selectedSubset != null) {
        for (QuickVisObject qvo : _selectedSubset) {
          // skip objects in new list
          if (!newSelectedSubset.contains(qvo)) {
            // remove temporary selection
            if (_selectedObjectsVector.contains(qvo)) {
              _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
              _selectState.getDrawableHandler().addVisObjectHighlighting(qvo, _mainSelectionColor.toDoubleArray());
            }
          }
        }
      }

      // restore main selection color for objects not in new list
      for (QuickVisObject qvo : _selectedObjectsVector) {
        if (!newSelectedSubset.contains(qvo)) {
          _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
          // add highlighting for objects not in newSelectedSubset
          _selectState.getDrawableHandler().addVisObjectHighlighting(qvo, _mainSelectionColor.toDoubleArray());
        }
      }

      _selectedSubset = newSelectedSubset;
      // The new subset is stored even when empty, so the next call compares against it.
      if (_selectedSubset.isEmpty())
        return;

      // set subselection color
      for (QuickVisObject qvo : _selectedSubset) {
        _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
        _selectState.getDrawableHandler().addVisObjectHighlighting(qvo, _subSelectionColor.toDoubleArray());
      }
    }

  }

  /**
   * Removes the sub colour and puts back the main colour only while focused; without focus those
   * objects are left unhighlighted. The vector is emptied in place rather than set to null.
   */
  private void clearSubselection() {
    if (_selectedSubset != null && !_selectedSubset.isEmpty()) {
      for (QuickVisObject qvo : _selectedSubset) {
        _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
        if (_hasFocus)
          _selectState.getDrawableHandler().addVisObjectHighlighting(qvo, _mainSelectionColor.toDoubleArray());
      }
      _selectedSubset.clear();
    }
  }

  /**
   * Relies on row indices matching _selectedObjectsVector indices, which updateList maintains.
   */
  private Vector<QuickVisObject> getSelectedObjectsFromList() {
    int[] indices = _list.getSelectedIndices();
    Vector<QuickVisObject> selectedFromList = new Vector<QuickVisObject>();
    for (int ii = 0; ii < indices.length; ii++)
      selectedFromList.add(_selectedObjectsVector.get(indices[ii]));

    return selectedFromList;
  }

  /**
   * The parent's widget observer receives this panel's id under "PanelId".
   */
  private void updateObservers() {
    NeoProperty args = new NeoProperty();
    args.put("PanelId", _myID);
    _clientObservable.notifyObservers(args);
  }

  /**
   * Does nothing when already empty. After the highlights and vector are cleared, the state's sets
   * are cleared and its observable fired, which reaches SelectionChangedObserver when setScene has
   * registered it.
   */
  public void clearSelection() {
    if (_selectedObjectsVector.isEmpty())
      return;

    if (_selectState != null) {
      for (QuickVisObject qvo : _selectedObjectsVector)
        _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
    }

    _selectedObjectsVector.clear();

    updateList();
    updateMainSelection();
    if (_selectState != null) {
      _selectState.clearSelection();
      _selectState.notifySelectionObserver();
    }
  }

  // Clears the selection and all highlights without notifying observers
  public void resetPanel() {
    // Unlike clearSelection, it clears every highlight the state's handler holds, not only this
    // panel's objects, and does not fire the state's observable.
    if (_selectedObjectsVector.isEmpty())
      return;

    _selectedObjectsVector.clear();

    updateList();
    updateMainSelection();
    if (_selectState != null) {
      _selectState.clearSelection();
      _selectState.getDrawableHandler().clearHighlights();
    }
  }

  /**
   * Removes the objects on the selected rows. The vector shrinks before updateList so the rows
   * re-index, and the subset is cleared afterwards because its objects are gone; the parent is
   * then notified.
   */
  private void removeFromListBox() {
    Vector<QuickVisObject> listSelection = getSelectedObjectsFromList();
    _selectedObjectsVector.removeAll(listSelection);

    for (QuickVisObject qvo : listSelection) {
      _selectState.removeSelectedObject(qvo);
    }

    updateList();
    updateMainSelection();
    clearSubselection();

    updateObservers();
  }

  private void updateMainSelection() {
    if (_mainSelectionName != null) {
    }
  }

  // UTILITY FUNCTIONS                       _____________________________
  /*
   * Updates the list with _selectedObjectsVector
   */
  private void updateList() {
    _listModel.clear();
    for (QuickVisObject qvo : _selectedObjectsVector) {
      _listModel.addElement(qvo.toString());
    }
  }

  /**
   * Labels show counts: with 3 of 7 rows selected the items read "Remove (3)" and "Remove All
   * (7)"; with one row selected, just "Remove".
   */
  private void showMenu(int x, int y) {
    StringBuilder sbRemove = new StringBuilder();
    sbRemove.append(REMOVE);
    if (_list.getSelectedIndices().length > 1) {
      sbRemove.append(" (");
      sbRemove.append(_list.getSelectedIndices().length);
      sbRemove.append(")");
    }
    _removeItem.setText(sbRemove.toString());
    StringBuilder sbRemoveAll = new StringBuilder();
    sbRemoveAll.append(REMOVE_ALL);
    sbRemoveAll.append(" (");
    sbRemoveAll.append(_list.getModel().getSize());
    sbRemoveAll.append(")");
    _removeAllItem.setText((sbRemoveAll.toString()));

    // In single mode "Remove All" is hidden, and "Remove" is also hidden when the update mode is
    // REPLACE.
    if (_options._selectionMode == WidgetPanelSelectionMode.SINGLE) {
      _removeAllItem.setVisible(false);
      if (_options._updateMode == WidgetPanelUpdateMode.REPLACE)
        _removeItem.setVisible(false);

    }

    _rightClickMenu.show(_list, x, y);
  }

  /**
   * Per-panel interactor state. It keeps the picked objects in four LinkedHashSets by kind (click
   * order kept, duplicates ignored), delays hover lookups with a one-shot timer and fires
   * _selectionChangedObservable after clicks.
   */
  private class QuickSelectionWidgetState extends QuickManagerState {
    private boolean _isCtrlPressed = false;
    private Timer _mouseMovedTimer = null;
    private final MouseMovedListener _mouseMovedListener = new MouseMovedListener();
    private final int MOUSE_MOVED_DELAY = 50;
    private final Set<QuickGeometryObjectCadFace> _selectedFaces;
    private final Set<QuickGeometryObjectCadEdge> _selectedEdges;
    private final Set<QuickGeometryObjectCadVertex> _selectedVertices;
    private final Set<QuickGeometryObjectReferencePoint> _selectedRefPoints;
    private boolean _updateHighlight;
    private boolean _highlightsChanged = false;

    public Collection<QuickGeometryObjectCadFace> getSelectedFaces() {
      return _selectedFaces;
    }

    public Collection<QuickGeometryObjectCadEdge> getSelectedEdges() {
      return _selectedEdges;
    }

    public Collection<QuickGeometryObjectCadVertex> getSelectedVertices() {
      return _selectedVertices;
    }

    public Collection<QuickGeometryObjectReferencePoint> getSelectedRefPoints() {
      return _selectedRefPoints;
    }

    public QuickSelectionWidgetState(QuickManagerInteractor interactor) {
      super(interactor);
      _selectedFaces = new LinkedHashSet<QuickGeometryObjectCadFace>();
      _selectedEdges = new LinkedHashSet<QuickGeometryObjectCadEdge>();
      _selectedVertices = new LinkedHashSet<QuickGeometryObjectCadVertex>();
      _selectedRefPoints = new LinkedHashSet<QuickGeometryObjectReferencePoint>();
      _updateHighlight = true;
      // Non-repeating, so each burst of mouse motion triggers at most one hover lookup.
      _mouseMovedTimer = new Timer(MOUSE_MOVED_DELAY, _mouseMovedListener);
      _mouseMovedTimer.setRepeats(false);
    }

    public void notifySelectionObserver() {
      _selectionChangedObservable.notifyObservers();
    }

    @Override
    public boolean mouseMoved(MouseEvent e) {
      _mouseMovedTimer.stop();
      _mouseMovedTimer.restart();
      _mouseMovedListener.setMouseEvent(e);
      return false;
    }

    /**
     * Every face is valid unless ALLOW is set; with ALLOW a face is valid only if a restriction
     * set exists and the face matches it.
     */
    public boolean isValidFace(QuickVisObject qvo) {
      if (_options._selectCustomQuickPartFace == WidgetPanelSelectCustomQuickPartFace.ALLOW) {
        if (_selectOnlyFromObjects != null) {
          return qvo.isQuickPartFaceWithValidMatch(_selectOnlyFromObjects);
        } else {
          return false;
        }
      }
      return true;
    }

    private class MouseMovedListener extends NeoActionListener {

      private MouseEvent _e = null;

      public void setMouseEvent(MouseEvent e) {
        _e = e;
      }

      @Override
      protected void executeSpecific(ActionEvent evt) {
        // Hover-highlights only kinds listed in _classes (faces must also pass isValidFace);
        // anything else under the pointer clears the hover highlight.
        if (_e != null) {
          QuickVisObject qvo = getDrawableHandler().findVisObject(_e.getX(), _e.getY());
          if (qvo != null && (qvo instanceof QuickGeometryObjectCadFace
              && _classes.contains(QuickGeometryObjectCadFace.class)
              && isValidFace(qvo) ||
              qvo instanceof QuickGeometryObjectCadEdge && _classes.contains(QuickGeometryObjectCadEdge.class) ||
              qvo instanceof QuickGeometryObjectCadVertex && _classes.contains(QuickGeometryObjectCadVertex.class) ||
              qvo instanceof QuickGeometryObjectReferencePoint
                  && _classes.contains(QuickGeometryObjectReferencePoint.class))) {
            getDrawableHandler().setMouseMovedHighlighting(qvo);
          } else {
            getDrawableHandler().removeMouseMovedHighlighting();
          }
        }
      }
    }

    public void clearSelection() {
      // The change flag is set only when at least one set held something.
      if (!(_selectedEdges.isEmpty() && _selectedFaces.isEmpty() &&
          _selectedVertices.isEmpty() && _selectedRefPoints.isEmpty())) {
        _highlightsChanged = true;
        _selectedEdges.clear();
        _selectedFaces.clear();
        _selectedVertices.clear();
        _selectedRefPoints.clear();
      }
    }

    private void removeSelectedObject(QuickVisObject qvo) {
      // The cast lets one generic set handle every kind; getSelectionSet returns null for a null
      // or unsupported object, which makes this a no-op.
      Set<QuickVisObject> selSet = (Set<QuickVisObject>) getSelectionSet(qvo);
      if (selSet != null && qvo != null) {
        selSet.remove(qvo);
        _highlightsChanged = true;
        getDrawableHandler().removeVisObjectHighlighting(qvo);
      }
    }

    private boolean hasSelectedObject(QuickVisObject qvo) {
      Set<QuickVisObject> selSet = (Set<QuickVisObject>) getSelectionSet(qvo);
      if (selSet != null)
        return selSet.contains(qvo);
      return false;
    }

    @Override
    public boolean hasCadVertexSelected() {
      return false;
    }

    @Override
    public String toString() {
      // Shows the owning panel's id for identification.
      return String.valueOf("State MYID:" + _myID + ")");
    }

    public void setHighlightFlag(boolean updateHighlight) {
      this._updateHighlight = updateHighlight;
    }

    public void addSelectedObjects(Vector<QuickVisObject> objects) {
      for (QuickVisObject qvo : objects) {
        addSelectedObject(qvo);
      }

    }

    /**
     * Duplicates and unsupported kinds leave the sets and the change flag untouched.
     */
    public void addSelectedObject(QuickVisObject qvo) {
      Set<QuickVisObject> selSet = (Set<QuickVisObject>) getSelectionSet(qvo);
      if (selSet != null)
        if (selSet.add(qvo))
          _highlightsChanged = true;
    }

    /**
     * Checked in a fixed order, and the first matching kind wins.
     */
    private Set<? extends QuickVisObject> getSelectionSet(QuickVisObject qvo) {
      if (qvo instanceof QuickGeometryObjectCadFace)
        return _selectedFaces;
      else if (qvo instanceof QuickGeometryObjectCadEdge)
        return _selectedEdges;
      else if (qvo instanceof QuickGeometryObjectCadVertex)
        return _selectedVertices;
      else if (qvo instanceof QuickGeometryObjectReferencePoint)
        return _selectedRefPoints;
      return null;
    }

    @Override
    public boolean mouseClicked(MouseEvent e) {

      // Ignore clicks while the server is busy
      if (getDrawableHandler().getSceneManager().getSimulation().getServer().getServerProxy().isBusy())
        return false;
      // Middle button
      if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
        return false;
      }

      boolean rightClick = (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK;
      QuickVisObject qvo = getDrawableHandler().findVisObject(e.getX(), e.getY());
      // A left click on empty space clears the whole panel selection through the outer
      // clearSelection; a right click on empty space continues and is rejected by the class check
      // below.
      if (qvo == null && !rightClick) { // Deselect when you don't find anything
        QuickSelectionWidgetPanel.this.clearSelection();
        return false;
      }
      // Planar Facetest for QuickGeometryObjectCadFace
      if (_options._planarOnly == WidgetPanelPlanarOnly.PLANAR_ONLY &&
          qvo instanceof QuickGeometryObjectCadFace) {
        QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) qvo;
        if (!cf.isPlanar())
          return false;
      }
      if (_selectOnlyFromObjects != null) {
        // With ALLOW, quick-part faces are judged by isValidFace alone; other objects outside the
        // allowed set are ignored on left click, and on right click go to
        // processVisObjectSelection.
        if (_options._selectCustomQuickPartFace == WidgetPanelSelectCustomQuickPartFace.ALLOW &&
            qvo instanceof QuickPartCadFace) {
          if (!isValidFace(qvo)) {
            return false;
          }
        } else if (qvo != null && !_selectOnlyFromObjects.contains(qvo.getQuickGeometryObject())) {
          if (qvo != null && rightClick) {
            return processVisObjectSelection(qvo, e);
          }
          return false;
        }
      }

      // check if entity is in requested classes
      boolean inClasses = false;
      // Only kinds whose exact class is listed in _classes can be picked.
      if ((qvo instanceof QuickGeometryObjectCadFace && _classes.contains(QuickGeometryObjectCadFace.class)) ||
          (qvo instanceof QuickGeometryObjectCadEdge && _classes.contains(QuickGeometryObjectCadEdge.class)) ||
          (qvo instanceof QuickGeometryObjectCadVertex && _classes.contains(QuickGeometryObjectCadVertex.class)) ||
          (qvo instanceof QuickGeometryObjectReferencePoint && _classes.contains(QuickGeometryObjectReferencePoint.class)))
        inClasses = true;
      if (!inClasses)
        return false;

      _isCtrlPressed = (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;

      // Always add in single-select mode
      if (_options._selectionMode == WidgetPanelSelectionMode.SINGLE) {
        // Single mode ignores Ctrl, so each click replaces the selection.
        _isCtrlPressed = false;
      }
      // Without Ctrl the click replaces the selection; with Ctrl it toggles the clicked object in
      // or out.
      if (!_isCtrlPressed) {
        this.clearSelection();
        this.addSelectedObject(qvo);
      } else {
        if (this.hasSelectedObject(qvo))
          this.removeSelectedObject(qvo);
        else
          this.addSelectedObject(qvo);
      }
      // Reaches SelectionChangedObserver, which copies the sets into the panel.
      _selectionChangedObservable.notifyObservers();
      return true;
    }

    public boolean isCtrlPressed() {
      return _isCtrlPressed;
    }

    @Override
    protected void toggleQuickVisObject(QuickVisObject obj) {
      if (_options._selectionMode == WidgetPanelSelectionMode.SINGLE) {
        clearSelection();
      }
      this.addSelectedObject(obj);
      _selectionChangedObservable.notifyObservers();
    }

    @Override
    protected boolean isMultipleHighlighter() {
      return true;
    }
  }

  /**
   * The interactor is looked up per scene, but the state is built only once and reused. Each call
   * clears the state's highlights; the menu items move to the end if already present rather than
   * being duplicated.
   */
  public void setScene(Scene scene) {
    if (scene != null) {
      _interactor = QuickManagerInteractor.get(scene);
      if (_selectState == null) {
        _selectState = new QuickSelectionWidgetState(_interactor);
      }
      _selectState.getDrawableHandler().clearHighlights();
      _selectState.setHighlightFlag(false);

      _selectState.getSelectionChangedObservable().addObserver(_selectionChangedObserver);
    }

    _rightClickMenu.add(_removeItem);
    _rightClickMenu.add(_removeAllItem);
  }

  /**
   * Returns the state's live face set, or an empty vector when no scene has been set.
   */
  public Collection<QuickGeometryObjectCadFace> getSelectedFaces() {
    if (_selectState != null)
      return _selectState.getSelectedFaces();
    else
      return new Vector<QuickGeometryObjectCadFace>();
  }

  public Collection<QuickGeometryObjectCadVertex> getSelectedVertices() {
    return _selectState.getSelectedVertices();
  }

  public Collection<QuickGeometryObjectReferencePoint> getSelectedRefPoints() {
    return _selectState.getSelectedRefPoints();
  }

  public Collection<QuickGeometryObjectCadEdge> getSelectedEdges() {
    Collection<QuickGeometryObjectCadEdge> edges = _selectState.getSelectedEdges();
    // With a filtering edge type, non-matching edges are removed from the state's own set and that
    // set is returned; for example, in MANIFOLD mode a laminar edge is dropped from the state.
    // With ALL, a copy is returned.
    if (!edges.isEmpty() && _options._edgeType != WidgetPanelEdgeType.ALL) {
      // remove edges that do not match the requested edge type
      Vector<QuickVisObject> toRemove = new Vector<QuickVisObject>();
      for (QuickVisObject qvo : edges) {
        QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) qvo;
        Edge e = ce.getEdge();
        if ((_options._edgeType == WidgetPanelEdgeType.MANIFOLD && e.isLaminarEdge()) ||
            (_options._edgeType == WidgetPanelEdgeType.LAMINAR && !e.isLaminarEdge()))
          toRemove.addElement(qvo);
      }
      edges.removeAll(toRemove);
      return edges;
    } else
      return new Vector<QuickGeometryObjectCadEdge>(edges);
  }

  private void processSelection(Vector<QuickVisObject> selection) {
    // The parent may filter the vector before it is used.
    _parentPanel.filterSelection(this, selection);

    // PRESERVE example: current [A,B,C], incoming [C,D,A] → A and C kept in old order, leaving [D]
    // in the incoming vector, so the result is [A,C,D].
    if (WidgetPanelSelectionOrder.PRESERVE == _options._orderMode) {
      Vector<QuickVisObject> selectionVector = new Vector<QuickVisObject>();
      selectionVector.addAll(_selectedObjectsVector);
      // add and remove objects from elements from _selectedObjectsVector
      Iterator<QuickVisObject> iter = selectionVector.iterator();
      while (iter.hasNext()) {
        QuickVisObject qvo = iter.next();
        if (!selection.contains(qvo)) {
          iter.remove();
        } else
          selection.remove(qvo);
      }
      selectionVector.addAll(selection);
      setObjects(selectionVector);
    } else {
      setObjects(selection);
    }

    updateObservers();
  }

  /**
   * No-op without a state. Old main highlights are removed except during a Ctrl click in multi
   * mode, the hover highlight is dropped, the vector is updated by the update mode and every
   * selected object is highlighted again.
   */
  private void setObjects(Vector<QuickVisObject> objects) {
    if (_selectState == null)
      return;

    if (!_selectState.isCtrlPressed() ||
        _options._selectionMode == WidgetPanelSelectionMode.SINGLE) {

      for (QuickVisObject qvo : _selectedObjectsVector)
        _selectState.getDrawableHandler().removeVisObjectHighlighting(qvo);
    }
    _selectState.getDrawableHandler().removeMouseMovedHighlighting();

    setSelectedObjects(objects, _options._updateMode);
    _selectState.getDrawableHandler().addVisObjectsHighlighting(_selectedObjectsVector,
        _mainSelectionColor.toDoubleArray());
    if (WidgetPanelUIMode.LIST == _options._uiMode)
      updateList();
    else
      updateButton();
  }

  private void updateButton() {
    Integer objSize = _selectedObjectsVector.size();
    _colorBox.setText(objSize.toString());
  }

  /**
   * FORCE_REPLACE always clears the vector and state sets; REPLACE clears them only for a
   * non-empty batch, so an empty REPLACE keeps the old selection; APPEND adds on top.
   */
  private void setSelectedObjects(Vector<QuickVisObject> objects, WidgetPanelUpdateMode updateMode) {
    if (updateMode == WidgetPanelUpdateMode.FORCE_REPLACE
        || updateMode == WidgetPanelUpdateMode.REPLACE && !objects.isEmpty()) {
      _selectedObjectsVector.clear();
      if (_selectState != null)
        _selectState.clearSelection();
    }

    _selectedObjectsVector.addAll(objects);
    if (_selectState != null)
      _selectState.addSelectedObjects(objects);

  }

  /**
   * Copies the input and applies the current update mode, with highlighting and list refresh.
   */
  public void setSelectedObjects(Collection<? extends QuickVisObject> objects) {
    Vector<QuickVisObject> vQVO = new Vector<QuickVisObject>(objects);
    setObjects(vQVO);
  }

  /**
   * REPLACE with a one-element batch always clears first; unlike setSelectedObjects, no
   * highlighting is changed, and the list refreshes only when a state exists.
   */
  public void setSelectedObject(QuickVisObject object) {
    Vector<QuickVisObject> vQVO = new Vector<QuickVisObject>();
    vQVO.add(object);

    setSelectedObjects(vQVO, WidgetPanelUpdateMode.REPLACE);
    if (_selectState != null) {
      if (WidgetPanelUIMode.LIST == _options._uiMode)
        updateList();
      else
        updateButton();
    }
  }

  /**
   * Composite parts are replaced by their leaf parts. Selected objects whose geometry object falls
   * outside the new set are then removed, which has no effect before setScene because
   * removeSelectedObject needs a state.
   */
  public void setSelectOnlyFromObjects(Collection<? extends QuickGeometryObject> objects) {
    if (_selectOnlyFromObjects == null)
      _selectOnlyFromObjects = new Vector<QuickGeometryObject>();
    _selectOnlyFromObjects.clear();
    for (QuickGeometryObject quickGeomObj : objects) {
      if (quickGeomObj instanceof CompositeQuickPart) {
        CompositeQuickPart compQP = (CompositeQuickPart) quickGeomObj;
        Collection<QuickPart> collQP = compQP.getLeafQuickParts();
        _selectOnlyFromObjects.addAll(collQP);
      } else
        _selectOnlyFromObjects.add(quickGeomObj);
    }

    Vector<QuickVisObject> objectsToRemove = new Vector<QuickVisObject>();
    for (QuickVisObject qvo : _selectedObjectsVector)
      if (!_selectOnlyFromObjects.contains(qvo.getQuickGeometryObject()))
        objectsToRemove.add(qvo);
    for (QuickVisObject qvo : objectsToRemove)
      this.removeSelectedObject(qvo);
  }

  public void setSelectOnlyFromObject(QuickGeometryObject object) {
    Vector<QuickGeometryObject> objs = new Vector<QuickGeometryObject>();
    objs.add(object);
    setSelectOnlyFromObjects(objs);
  }

  /**
   * Skips objects already in the vector; highlights are not redrawn here, so updateHighlights is
   * needed to show the new objects.
   */
  public void addSelectedObjects(Collection<? extends QuickVisObject> objects) {
    for (QuickVisObject qvo : objects) {
      if (!_selectedObjectsVector.contains(qvo))
        _selectedObjectsVector.add(qvo);
    }

    if (_selectState != null) {
      _selectState.addSelectedObjects(new Vector<QuickVisObject>(objects));
      if (WidgetPanelUIMode.LIST == _options._uiMode)
        updateList();
      else
        updateButton();
    }
  }

  /**
   * Acts only when a state exists and the object is selected; the parent is not notified.
   */
  public void removeSelectedObject(QuickVisObject object) {
    if (_selectState != null && _selectedObjectsVector.contains(object)) {
      _selectState.removeSelectedObject(object);
      _selectedObjectsVector.remove(object);
      updateList();
    }
  }

  /**
   * Returns the live vector, so callers see later changes and must not change it themselves.
   */
  public Collection<QuickVisObject> getSelectedObjects() {
    return _selectedObjectsVector;
  }

  // Highlights selected objects in QuickManager
  public void updateHighlights() {
    // A copy is passed because FORCE_REPLACE clears _selectedObjectsVector before adding the
    // batch, which would empty a batch that is the vector itself.
    setObjects(new Vector<QuickVisObject>(getSelectedObjects()));
  }
}
