/*
 * Swing panel that edits the name and physics buckets of one or more quick part surfaces.
 * makePanel builds a name row, sorts every bucket of every surface into boundary, interface and
 * other groups, makes one bucket panel per non-empty group and ends with a button for adding
 * interface buckets. Bucket panels report changes to BucketPanelObserver, which recomputes whether
 * apply is needed. onApply writes the name, applies each bucket panel, pulls fresh bucket info
 * from the physics manager and rebuilds the whole panel. With more than one surface, each bucket
 * panel's condition type control is turned off; onClose closes the panels and then resets the
 * manager's shadow objects and edit tracking.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.util.Utilities;

import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Boundary;
import star.common.BoundaryInterface;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.InterfaceBucketType;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QPSPhysicsInfo;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPhysicsManager;

public class QuickPartSurfaceEditPanel extends SourceEditorPanel
{

  /**
   * Map from bucket name to the buckets sharing that name, kept in sorted name order.
   */
  public class BucketMap extends TreeMap<String, Vector<PhysicsBucket>>
  {
  }
  @StarField("Add Interface Setting")
  private static final String ADD_INTERFACE_SETTING = Localizer.getField("ADD_INTERFACE_SETTING");
  @StarField("Name")
  public final static String NAME = Localizer.getField("NAME");

  protected JTextField _nameField;
  private JPanel _namePanel = null;
  protected boolean _nameChanged = false;
  /** The names that the name field shows when the panel is made, joined by ", ". */
  private String _names;

  private Vector<QuickPartSurface> _qps;
  private QuickPartSurface _quickPartSurface;
  private QuickPhysicsManager _physMan;
  /**
   * Parallel to _qps: element i describes the physics of surface i.
   */
  protected Vector<QPSPhysicsInfo> _info;

  protected ArrayList<QuickPhysicsBucketPanel> _panelList;
  private SimulationProcessObject _simObj;
  /**
   * Remembers the last apply state set from bucket changes, so setPanelNeedsApply only calls
   * setApplyEnabled when the state changes.
   */
  boolean _panelNeedsApply;

  BucketCreatorButton _creatorButton;
  JPanel _creatorButtonPanel;

  public QuickPartSurfaceEditPanel(Vector<QuickPartSurface> qps, Vector<QPSPhysicsInfo> info, SimulationProcessObject simObj)
  {
    _qps = qps;
    _info = info;
    // firstElement throws NoSuchElementException on an empty vector, so the constructor needs at
    // least one surface.
    _physMan = _qps.firstElement().getPart().getQuickManager().getQuickPhysicsManager();

    _simObj = simObj;

    _panelList = new ArrayList<QuickPhysicsBucketPanel>();

    makePanel();
  }

  /**
   * Components are only ever added here, never removed, so a rebuild must empty the panel first,
   * as onApply does.
   */
  protected void makePanel()
  {
    _quickPartSurface = null;
    if (_qps != null && !_qps.isEmpty())
    {
      _quickPartSurface = _qps.firstElement();
    }
    if (_quickPartSurface != null)
    {
      // Joins the names, e.g. surfaces "Inlet" and "Wall" give "Inlet, Wall"; onNameChanged
      // compares the field text against this string.
      _names = "";
      for (QuickPartSurface qps : _qps)
      {
        _names += qps.getPresentationName();
        if (qps != _qps.lastElement())
        {
          _names += ", ";
        }
      }
      _nameField = new JTextField(_names);
      java.util.List<java.util.List<? extends Component>> components = new ArrayList<java.util.List<? extends Component>>();
      components.add(Arrays.asList(new JComponent[]{new JLabel(NAME), _nameField}));
      // Enter and focus loss both route to onNameChanged, so a name edit registers either way.
      _nameField.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          onNameChanged();
        }
      });
      _nameField.addFocusListener(new FocusListener()
      {
        @Override
        public void focusGained(FocusEvent e)
        {
        }

        @Override
        public void focusLost(FocusEvent e)
        {
          onNameChanged();
        }
      });

      _namePanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
      add(_namePanel);
      add(NeoGui.relatedVerticalStrut());
	  
      // Only the first surface decides whether renaming is allowed. On apply, the whole field
      // text, once changed from the joined list such as "A, B", becomes that surface's name.
      _nameField.setEnabled(_quickPartSurface.canRename());
    }
    // Hide the name panel if there is no active quick part surface
    else if (_namePanel !=null)
    {
      _namePanel.setVisible(false);
    }

    Vector<PhysicsBucket> boundaryBuckets = new Vector<PhysicsBucket>();
    Vector<PhysicsBucket> interfaceBuckets = new Vector<PhysicsBucket>();
    Vector<PhysicsBucket> otherBuckets = new Vector<PhysicsBucket>();

    // i walks _info in step with _qps; _info needs at least as many elements as _qps, or elementAt
    // throws ArrayIndexOutOfBoundsException.
    int i = 0;
    for (QuickPartSurface qps : _qps)
    {
      QPSPhysicsInfo qpi = _info.elementAt(i);
      BucketMap bucketsMap = new BucketMap();

      for (PhysicsBucket b : qpi.getBuckets())
      {
        if (!bucketsMap.containsKey(b.getBucketName()))
        {
          Vector<PhysicsBucket> vPB = new Vector<PhysicsBucket>();
          vPB.add(b);
          bucketsMap.put(b.getBucketName(), vPB);
        }
        else
        {
          bucketsMap.get(b.getBucketName()).add(b);
        }

        // Boundary is tested first, so a bucket that is both boundary and interface lands in the
        // boundary group.
        if (b.isBoundaryBucket())
        {
          boundaryBuckets.add(b);
        }
        else if (b.isInterfaceBucket())
        {
          interfaceBuckets.add(b);
        }
        else
        {
          otherBuckets.add(b);
        }
      }
      i++;
    }

    // Buckets of all surfaces share one panel per group, e.g. two surfaces with one boundary
    // bucket each give one boundary panel holding two buckets.
    if (!boundaryBuckets.isEmpty())
    {
      QPSPhysicsBucketPanel panel = makeBucketPanel(boundaryBuckets);
      // With several surfaces the condition type cannot be changed; BucketPanelBuildFinishObserver
      // turns it off again once a panel finishes building.
      if (_qps.size() > 1)
      {
        panel.setConditionTypeState(false);
      }
    }

    if (!interfaceBuckets.isEmpty())
    {
      QPSPhysicsBucketPanel panel = makeBucketPanel(interfaceBuckets);
      if (_qps.size() > 1)
      {
        panel.setConditionTypeState(false);
      }
    }

    if (!otherBuckets.isEmpty())
    {
      QPSPhysicsBucketPanel panel = makeBucketPanel(otherBuckets);
      if (_qps.size() > 1)
      {
        panel.setConditionTypeState(false);
      }
    }

    // The button that adds an interface bucket comes last, enabled while interface types are left.
    _creatorButton = new BucketCreatorButton();
    _creatorButton.updateEnabledState();
    _creatorButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    _creatorButtonPanel.add(_creatorButton);
    add(_creatorButtonPanel);
  }

  public QuickPartSurface getQuickPartSurface()
  {
    return _quickPartSurface;
  }

  public ArrayList<QuickPhysicsBucketPanel> getPanelList()
  {
    return _panelList;
  }

  /**
   * Runs on Enter and again on focus loss. Repeating it only sets the flag again. Text that is
   * blank or unchanged from the names shown never enables apply; blank text is reset to them.
   */
  private void onNameChanged()
  {
    if (!_nameField.getText().equals(_names))
    {
      if (isNotBlank(_nameField.getText()))
      {
        _nameChanged = true;
        setApplyEnabled(true);
      }
      else
      {
        _nameField.setText(_names);
      }
    }
  }

  /**
   * Returns true at the first non-whitespace character; "" and "   " both give false.
   */
  private boolean isNotBlank(String string)
  {
    if (string.isEmpty())
    {
      return false;
    }
    for (char ch : string.toCharArray())
    {
      if (!Character.isWhitespace(ch))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The change observers are attached after buildPanelFromBucket, so change events raised while
   * building cannot reach updateApplyState.
   */
  private final QPSPhysicsBucketPanel makeBucketPanel(Vector<PhysicsBucket> buckets)
  {
    QPSPhysicsBucketPanel bucketPanel = new QPSPhysicsBucketPanel(this, _qps, _physMan, buckets, _simObj);
    BucketPanelObserver observer = new BucketPanelObserver();
    bucketPanel.buildPanelFromBucket();
    bucketPanel.getChangeObservable().addObserver(observer);
    bucketPanel.getUpdatedObservable().addObserver(observer); 

    BucketPanelBuildFinishObserver bpbfo = new BucketPanelBuildFinishObserver();
    bucketPanel.getBuildPanelFinishObservable().addObserver(bpbfo);

    add(bucketPanel);
    _panelList.add(bucketPanel);
    add(NeoGui.unrelatedVerticalStrut());
    return bucketPanel;
  }

  /**
   * Wraps a single bucket in a vector; createNewBucket uses it for each newly added bucket.
   */
  private final QPSPhysicsBucketPanel makeBucketPanel(PhysicsBucket bucket)
  {
    Vector<PhysicsBucket> buckets = new Vector<PhysicsBucket>();
    buckets.add(bucket);
    return makeBucketPanel(buckets);
  }

  public SimulationProcessObject getSimulationProcessObject()
  {
    return _simObj;
  }

  /**
   * Calls setApplyEnabled only on a real change, e.g. false to true, and not on repeated identical
   * states.
   */
  protected void setPanelNeedsApply(boolean value)
  {
    if (_panelNeedsApply != value)
    {
      _panelNeedsApply = value;
      setApplyEnabled(value);
    }
  }

  /**
   * The new name goes only to the first surface; bucket changes are then applied through every
   * bucket panel.
   */
  public void onApply()
  {    
    if(_nameChanged){
      _quickPartSurface.setPresentationName(_nameField.getText());
      _nameChanged=false;
      setApplyEnabled(false);
    }
    for (QuickPhysicsBucketPanel qpsp : _panelList)
    {
      qpsp.applyChanges();
    }
    // Re-pull the buckets from the manager so the panel is showing the latest physics.
    _info = _physMan.pullPhysicsBucketsForQPS(_qps);
    
    // The old panels are dropped and _panelList cleared before rebuilding, so updateApplyState
    // never checks panels that are no longer shown.
    removeAll();
    _panelList.clear();
    makePanel();
    revalidate();  
  }

  public void onOpen()
  {
    for (QuickPhysicsBucketPanel qpsp : _panelList)
    {
      qpsp.openingUpdates();
    }
  }

  @Override
  public void onClose()
  {
    for (QuickPhysicsBucketPanel qpbp : _panelList)
    {
      qpbp.closingChanges();
    }
    
    // Reset the physics manager's shadow objects.
    _physMan.resetShadowObjects();
    // Clear the set of objects the editor builder tracks as being edited.
    _physMan.getEditorBuilder().clearObjectsBeingEdited();
  }

  /**
   * Apply is needed when any panel has changed values or conditions; the loop stops at the first
   * such panel.
   */
  private void updateApplyState()
  {
    boolean panelNeedsApply = false;
    for (QuickPhysicsBucketPanel qpsp : _panelList)
    {
      if (qpsp.valuesChanged() || qpsp.conditionsChanged())
      {
        panelNeedsApply = true;
        break;
      }
    }

    setPanelNeedsApply(panelNeedsApply);
  }

  public Simulation getSimulation()
  {
    return _physMan.getSimulation();
  }

  /**
   * Apply is shown through the widget controls, so enabling apply enables those controls.
   */
  public void setApplyEnabled(boolean isEnabled)
  {
    setWidgetControlsEnabled(isEnabled);
  }
 

  private class BucketPanelObserver extends NeoObserver
  {
    public void update(NeoSubject subj, Object arg)
    {
      updateApplyState();
    }
  }

  private class BucketPanelBuildFinishObserver extends NeoObserver
  {
    public void update(NeoSubject subj, Object arg)
    {
      // The finished panel arrives as the event argument and is treated as a
      // QuickPhysicsBucketPanel.
      if (_qps.size() > 1)
      {
        QuickPhysicsBucketPanel panel = (QuickPhysicsBucketPanel) arg;
        panel.setConditionTypeState(false);
      }
     
      bucketPanelBuildFinished();
    }
  }
  
  /**
   * Hook called after every bucket panel finishes building; subclasses can override it, and here
   * it does nothing.
   */
  protected void bucketPanelBuildFinished(){
      // do nothing
  }

  /**
   * The new bucket is marked as a dummy and put in the first surface's bucket collection; the
   * button panel is removed and added again so it stays below the new bucket panel.
   */
  public void createNewBucket(InterfaceBucketType type)
  {
    PhysicsBucket b = _physMan.createNewBucket(type);
    b.setIsDummyBucket(true);
    _info.firstElement().getBuckets().add(b);
    remove(_creatorButtonPanel);

    QPSPhysicsBucketPanel panel = makeBucketPanel(b);
    panel.setShouldUpdateAllValues(true);
    // Runs after the bucket is added to the first surface's info, so getRemainingBucketTypes scans
    // it when deciding whether the button stays enabled.
    _creatorButton.updateEnabledState();

    add(_creatorButtonPanel);
    revalidate();
  }

  private class BucketCreatorButton extends JButton implements ActionListener
  {

    public BucketCreatorButton()
    {
      super(ADD_INTERFACE_SETTING);
      ImageIcon icon = new ImageIcon(Utilities.loadImage("star/coremodule/icons/addfaces.gif"));
      setIcon(icon);
      // The popup is rebuilt from the remaining types on each left click and shown at the click
      // point.
      addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent e)
        {
          if (SwingUtilities.isLeftMouseButton(e))
          {
            JPopupMenu menu = getBucketMenu();
            menu.requestFocus();
            menu.show(BucketCreatorButton.this, e.getX(), e.getY());
          }
        }
      });
    }

    /**
     * Looks only at the first surface's buckets. It gathers the region-type pairs of existing
     * interface buckets, then offers each interface type that is available to a boundary bucket's
     * region type and not yet used, listing each type once. E.g. boundaries in regions of types A
     * and A, available (A,B) and (A,C), and an existing (A,B) give just (A,C).
     */
    private Vector<InterfaceBucketType> getRemainingBucketTypes()
    {
      QPSPhysicsInfo qpi = _info.firstElement();
      Collection<PhysicsBucket> physicsBuckets = qpi.getBuckets();
      Vector<InterfaceBucketType> usedInterfaceTypes = new Vector<InterfaceBucketType>();
      Vector<InterfaceBucketType> uncreatedInterfaceTypes = new Vector<InterfaceBucketType>();
      for (PhysicsBucket b : physicsBuckets)
      {
        if (b.isInterfaceBucket())
        {
          // The shadow object of an interface bucket is cast to BoundaryInterface; any other type
          // would throw a ClassCastException here.
          BoundaryInterface bInt = (BoundaryInterface) b.getShadowObject();
          PhysicsRegionType region0 = _physMan.getShadowRegionType(bInt.getRegion0());
          PhysicsRegionType region1 = _physMan.getShadowRegionType(bInt.getRegion1());
          usedInterfaceTypes.add(new InterfaceBucketType(region0, region1));
        }
      }

      for (PhysicsBucket b : physicsBuckets)
      {
        if (b.isBoundaryBucket())
        {
          Boundary boundary = (Boundary) b.getShadowObject();
          PhysicsRegionType bucketType = _physMan.getShadowRegionType(boundary.getRegion());
          Collection<InterfaceBucketType> interfaces = _physMan.getAvailableInterfaceBuckets(bucketType);
          for (InterfaceBucketType interfaceType : interfaces)
          {
            boolean foundUsed = false;
            for (InterfaceBucketType usedType : usedInterfaceTypes)
            {
              if (usedType.equals(interfaceType))
              {
                foundUsed = true;
                break;
              }
            }
            if (!foundUsed)
            {
              boolean foundCreated = false;
              for (InterfaceBucketType usedType : uncreatedInterfaceTypes)
              {
                if (usedType.equals(interfaceType))
                {
                  foundCreated = true;
                  break;
                }
              }
              if (foundCreated)
              {
                continue;
              }
              uncreatedInterfaceTypes.add(interfaceType);
            }
          }
        }
      }

      return uncreatedInterfaceTypes;
    }

    protected JPopupMenu getBucketMenu()
    {
      Vector<InterfaceBucketType> uncreatedInterfaceTypes = getRemainingBucketTypes();

      JPopupMenu menu = new JPopupMenu();
      for (InterfaceBucketType t : uncreatedInterfaceTypes)
      {
        JMenuItem bucketMenuItem = new InterfaceBucketTypeMenuItem(t);
        menu.add(bucketMenuItem);
      }
      return menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Disabled once every available interface type already has a bucket.
     */
    void updateEnabledState()
    {
      setEnabled(!getRemainingBucketTypes().isEmpty());
    }

    private class InterfaceBucketTypeMenuItem extends JMenuItem implements ActionListener
    {

      InterfaceBucketType _type;

      InterfaceBucketTypeMenuItem(InterfaceBucketType type)
      {
        super(type.getLabel());
        _type = type;
        // The item listens to itself, so choosing it creates a bucket of its own type.
        this.addActionListener(this);
      }

      @Override
      public void actionPerformed(ActionEvent e)
      {
        createNewBucket(_type);
      }
    }
  }
}
