package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.common.CoordinateSystem;
import star.common.FieldFunction;
import star.common.FieldFunctionTypeOption;
import star.common.FilterModel;
import star.common.PartGroup;
import star.common.PartSurface;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.LineEditor;
import star.coremodule.objectselector.FieldFunctionSelectorDescriptor;
import star.coremodule.objectselector.FieldFunctionSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.QuickSceneDrawableStreamlines;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickStreamPart;
import star.vis.IntegrationDirection;
import star.vis.Scene;
import star.vis.SourceSeed;
import star.vis.StreamPart;
import star.vis.ui.BasicStreamlineEditorPanel;

/**
 * Edit panel for a streamlines quick scene drawable. It adds a vector field selector, an
 * integration direction combo box and a seed editor that picks QuickParts. Every edit only enables
 * the accept button, and nothing is written to the drawable until onApply.
 */
public class QuickSceneDrawableStreamlinesEditPanel extends QuickSceneDrawableItemEditPanel {
  @StarField("QuickParts")
  private static final String SELECT_QUICK_PARTS = Localizer.getField("SELECT_QUICK_PARTS");
  
  @StarField("Streamlines Field")
  private static final String STREAMLINES_FIELD            = Localizer.getField("STREAMLINES_FIELD");
  @StarField("Integration Direction")
  private static final String INTEGRATION_DIRECTION        = Localizer
      .getField("INTEGRATION_DIRECTION");
  
  private QuickStreamlineEditorPanel                _streamlinePanel;
  private NeoComboBox               _integrationDirectionComboBox;
  private FieldFunctionSelectorField  _streamlinesFieldSelector;
  
  public QuickSceneDrawableStreamlinesEditPanel(QuickSceneDrawableStreamlines streamlines, boolean isCreating) {
    super(streamlines, isCreating);
  }
  
  @Override
  protected String getSurfaceSelectorLabel() {
    return SELECT_QUICK_PARTS;
  }
  
  public QuickSceneDrawableStreamlines getStreamlinesDrawable() {
    return (QuickSceneDrawableStreamlines) getDrawItem();
  }
  
  private Simulation getSimulation() {
    return getStreamlinesDrawable().getSimulation();
  }
  
  @Override
  public JPanel getSpecificDrawItemPanel() {
    JPanel verticalPanel = NeoGui.createVerticalPanel();
    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
    
    
    // The selector offers only single vector field functions (see createFieldSelectorDescriptor).
    // It is preset to the field the drawable currently uses.
    _streamlinesFieldSelector = new FieldFunctionSelectorField(
        createFieldSelectorDescriptor(getStreamlinesDrawable().getSimulation()));
    _streamlinesFieldSelector.setSelected(getStreamlinesDrawable().getStreamPartField());
    _streamlinesFieldSelector.addSelectionListener(new SelectionListener() {
      public void selectionChanged(SelectionEvent e) {
        getScene().setWidgetPanelAcceptEnabled(true);
      }
    });
    components.add(Arrays.asList(new JComponent[] {new JLabel(STREAMLINES_FIELD), _streamlinesFieldSelector}));
    
    _integrationDirectionComboBox = new NeoComboBox(Arrays.asList(IntegrationDirection.values()));
    // There is no stream part yet while the drawable is being created, so the combo box keeps its
    // default item. The stored direction is used as an index into IntegrationDirection.values(),
    // while getDirection writes back getValue(). The two only agree while each value equals its
    // position in values().
    if(getStreamlinesDrawable().getQuickStreamPart() != null)
    	_integrationDirectionComboBox.setSelectedIndex(getStreamlinesDrawable().getQuickStreamPart().getIntegrator().getDirection());
    _integrationDirectionComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getScene().setWidgetPanelAcceptEnabled(true);
      }
    });
    components.add(Arrays.asList(new JComponent[] {new JLabel(INTEGRATION_DIRECTION), _integrationDirectionComboBox}));
   
    // The seed editor is only filled from the existing stream part. On creation it starts with the
    // superclass defaults.
    _streamlinePanel = new QuickStreamlineEditorPanel(getSimulation());
    if(getStreamlinesDrawable().getQuickStreamPart() != null)
    	_streamlinePanel.setSource(getStreamlinesDrawable().getQuickStreamPart());
    components.add(Arrays.asList(new QuickStreamlineEditorPanel[] {_streamlinePanel}));
    
    // Each inner list is one row of the group layout. The last row holds only the seed editor.
    verticalPanel.add(NeoGui.createGroupLayoutPanel(components, 6, 6));
    
    return verticalPanel;
  }
  
  /**
   * _streamlinePanel is created in getSpecificDrawItemPanel, so that method must run before
   * setScene. The inner panel gets the scene before the superclass does.
   */
  public void setScene(Scene scene) {
    _streamlinePanel.setScene(scene);
    super.setScene(scene);
  }
  
  private int getDirection() {
    return ((IntegrationDirection) _integrationDirectionComboBox.getSelectedItem()).getValue();
  }
  
  @Override
  public void onClose() {
    // The inner panel closes its seed widgets before the outer panel's own cleanup runs.
    _streamlinePanel.onClose();
    super.onClose();
  }
  
  @Override
  public void onApply() {
	// A null field selection leaves the drawable's current field unchanged. The direction is
	// always written.
	super.onApply();
    FieldFunction ff = _streamlinesFieldSelector.getSelectedFieldFunction();
    if (ff != null)
      getStreamlinesDrawable().setStreamPartField(ff);
    
    getStreamlinesDrawable().setDirection(getDirection());

    // The seed mode is the combo box index, compared against the StreamPart constants. A mode
    // other than these three leaves the seeds unchanged.
    if (_streamlinePanel.getSeedMode() == StreamPart.SOURCESEED) {
      // Source line or plane
      Collection<QuickObject> seedParts = _streamlinePanel.getSeedParts();
      int uRes = _streamlinePanel.getSourceUResolution();
      int vRes = _streamlinePanel.getSourceVResolution();
      getStreamlinesDrawable().setStreamlines(seedParts, uRes, vRes);
    } else if (_streamlinePanel.getSeedMode() == StreamPart.LINESEED) {
      // seed from line
      DoubleVector p1 = _streamlinePanel.getLineStartPoint();
      DoubleVector p2 = _streamlinePanel.getLineEndPoint();
      int resolution = _streamlinePanel.getLineResolution();
      CoordinateSystem csys = _streamlinePanel.getLineCoordinateSystem();
      getStreamlinesDrawable().setStreamlines(p1, p2, csys, resolution);
    } else if (_streamlinePanel.getSeedMode() == StreamPart.POINTSEED) {
      // Point or sphere
      DoubleVector p = _streamlinePanel.getSeedPoint();
      double radius = _streamlinePanel.getSeedPointRadiusValue();
      Units u = _streamlinePanel.getSeedPointRadiusUnits();
      int resolution = _streamlinePanel.getSeedPointResolution();
      CoordinateSystem csys = _streamlinePanel.getPointCoordinateSystem();
      getStreamlinesDrawable().setStreamlines(p, radius, u, csys, resolution);
    }
  }
  
  /**
   * QuickStreamlines requires a QuickPart rather than a PartGroup. This sub-class enables QuickParts
   * instead.
   */
  public class QuickStreamlineEditorPanel extends BasicStreamlineEditorPanel {
    
    public QuickStreamlineEditorPanel(Simulation sim) {
      super(sim);
      // The snap target and seed filters are set before buildUI, so the widgets it builds offer
      // QuickParts instead of part groups. Snap targets allow a single selection only.
      _dscptSnapTargets = new SelectorDescriptor.Builder(sim, FilterModel.QuickPartFilterModel)
          .multiSelect(false).build();
      _fltrSeed = FilterModel.QuickPartSurfacesFilterModel;
      buildUI();
    }
    
    /**
     * Shared by the editors that publish edits through an Observable rather than a Swing listener.
     */
    private class PanelChangedObserver implements Observer {
      /**
       * {@inheritDoc}
       */
      public void update(Observable subject, Object obj) {
        getScene().setWidgetPanelAcceptEnabled(true);
      }
    }
    
    /**
     * Override this to avoid creating elements from BasicStreamlineEditorPanel which aren't needed
     */
    public JPanel createStreamlineParametersPanel() {
      // Returning an empty panel drops the superclass parameter widgets. This panel only edits the
      // field, the direction and the seeds.
      return new JPanel();
    }
    
    /**
     * Override this not to do anything because QuickSceneDrawableStreamlinesEditPanel does not
     * need to catch these actions
     */
    protected void applyChanges(Collection<NamedObject> objects) {}
    
    /**
     * The drawable is registered in the scene before the superclass sets up its widgets. All
     * listeners are attached only after that setup, and they are attached again each time this
     * method runs.
     */
    public void setScene(Scene scene) {
      
      QuickSceneDrawableStreamlines streamline = getStreamlinesDrawable();
      QuickSceneManager qsm = streamline.getDrawItemManager().getSceneManager();
      qsm.addToQSOInScene(streamline, scene);
      
      boolean isHidden = streamline.isHidden();
      
      if (isHidden) {
        // Streamlines must be visible for all widgets to register properly, but at the end we want
        // to leave it alone. If we just show and super.setScene it remains visible when being closed.
        Collection<QuickSceneDrawableItem> objects = Arrays.asList(new QuickSceneDrawableStreamlines[] {streamline});
        qsm.getDrawableHandler().showQuickSceneDrawableItems(objects);
        super.setScene(scene);
        // This restores the hidden state that was read before the drawable was shown.
        qsm.getDrawableHandler().hideQuickSceneDrawableItems(objects);
      } else {
        super.setScene(scene);
      }
      
      // Input parts and display selection belong to the drawable, not to this editor.
      _panInputParts.setVisible(false);
      _panDisplaySelect.setVisible(false);
      
      if (getSeedMode() == StreamPart.SOURCESEED) {
          QuickStreamPart streamPart = streamline.getQuickStreamPart();
          if(streamPart != null)
          {
          	  SourceSeed sourceSeed = streamPart.getSourceSeed();
	          // Only PartSurface members of the seed group are shown. Each one is mapped to its
	          // QuickPartSurface, surfaces without one are skipped, and a QuickPartSurface reached
	          // twice is listed once.
	          PartGroup partGroup = sourceSeed.getSeedParts();
	          QuickManager qm = qsm.getQuickManager();
	          Vector<QuickPartSurface> vQPS = new Vector<QuickPartSurface>();
	          for (NamedObject no : partGroup.getObjects()) {
	            if (no instanceof PartSurface) {
	              PartSurface pSurf = (PartSurface)no;
	              QuickPartSurface psQPS = qm.getQuickPartSurface(pSurf);
	              if (psQPS != null && !vQPS.contains(psQPS))
	                vQPS.add(psQPS);
	            }
	          }
	          // This preselects the existing seed surfaces, so an accept without changes keeps
	          // them.
	          _panSourceSeed.setSelected(vQPS);
          }
      }
      
      // Any edit in the seed widgets enables the accept button of the widget panel.
      _panSnapTarget.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _cboSeedMode.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _panSourceSeed.addSelectionListener(new SelectionListener() {
        public void selectionChanged(SelectionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtSourceUResolution.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtSourceUResolution.addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
        
        public void focusGained(FocusEvent e) {}
      });
      _edtSourceVResolution.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtSourceVResolution.addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
        
        public void focusGained(FocusEvent e) {}
      });
      // Position, radius value and radius units each get their own observer, because the editor
      // signals each one separately.
      _edtPointSeedPosition.getEditedObservable().addObserver(new PanelChangedObserver());
      _panCoordSystemsPoint.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtPointSeedRadius.getEditedObservable().addObserver(new PanelChangedObserver());
      _edtPointSeedRadius.getUnitsChangedObservable().addObserver(new PanelChangedObserver());
      _edtPointSeedResolution.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtPointSeedResolution.addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
        
        public void focusGained(FocusEvent e) {}
      });
      _edtLineEndPoints.getEditedObservable().addObserver(new PanelChangedObserver());
      _panCoordSystemsLine.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtLineResolution.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
      });
      _edtLineResolution.addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent e) {
          getScene().setWidgetPanelAcceptEnabled(true);
        }
        
        public void focusGained(FocusEvent e) {}
      });
    }
    
    /**
     * Get the seed mode, which will be one of the constants listed in StreamPart
     * @return mode seed mode
     */
    public int getSeedMode() {
      // The value is the index in the seed mode combo box, so the box order must match the
      // StreamPart constants.
      return _cboSeedMode.getSelectedIndex();
    }
    
    /**
     * Get the list of QuickParts that will be used as streamline seed surfaces.
     * @return seedParts list of parts
     */
    public Collection<QuickObject> getSeedParts() {
      // The instances selected in _panSourceSeed are returned. The seed filter limits them to
      // quick part surfaces.
      return _panSourceSeed.getSelectedInstances();
    }
    
    /**
     * Get the source seed U (or i) resolution as entered by the user.
     * @return uResolution u (i) resolution
     */
    protected int getSourceUResolution() {
      return _edtSourceUResolution.getIntegerValue();
    }
    
    /**
     * Get the source seed V (or j) resolution as entered by the user.
     * @return vResolution v (j) resolution
     */
    protected int getSourceVResolution() {
      return _edtSourceVResolution.getIntegerValue();
    }
    
    /**
     * Get the line seed start point as entered by the user.
     * @return line start point
     */
      public DoubleVector getLineStartPoint() {
      // Index 0 of the line editor is the start point and index 1 is the end point. Both are
      // returned in SI units.
      return new DoubleVector(getLineEndPoints().getSILabValue(0));
    }
    
    /**
     * Get the line seed end point as entered by the user.
     * @return line end point
     */
   public DoubleVector getLineEndPoint() {
      return new DoubleVector(getLineEndPoints().getSILabValue(1));
    }
    
    public void onClose() {
      // Close the seed widgets before the superclass cleanup.
      closeWidgets();
      super.onClose();
    }
    
    /**
     * Get the point seed sphere radius as entered by the user.
     * @return radius value
     */
    public double getSeedPointRadiusValue() {
      // The value is in the units from getSeedPointRadiusUnits. Both are passed to setStreamlines
      // without conversion.
      return _edtPointSeedRadius.getDoubleValue();
    }
    
    /**
     * Get the point seed sphere radius units as entered by the user.
     * @return units
     */
    public Units getSeedPointRadiusUnits() {
      return _edtPointSeedRadius.getUnits();
    }
    
    /**
     * Get the point seed location as entered by the user.
     * @return seed point
     */
    public DoubleVector getSeedPoint() {
      // The point is returned in SI units, as with the line end points.
      return new DoubleVector(_edtPointSeedPosition.getSILabValue());
    }
    
    /**
     * Get the point seed resolution as entered by the user.
     * @return resolution
     */
    public int getSeedPointResolution() {
      return _edtPointSeedResolution.getIntegerValue();
    }
    
    /**
     * Get the point seed coordinate system as selected by the user.
     * @return c-sys
     */
    public CoordinateSystem getPointCoordinateSystem() {
      return _panCoordSystemsPoint.getSelectedCoordinateSystem();
    }
    
    /**
     * Get the line seed resolution as entered by the user.
     * @return resolution
     */
    public int getLineResolution() {
      return _edtLineResolution.getIntegerValue();
    }
    
    /**
     * Get the line seed coordinate system as selected by the user.
     * @return c-sys
     */
    public CoordinateSystem getLineCoordinateSystem() {
      return _panCoordSystemsLine.getSelectedCoordinateSystem();
    }
    
    /**
     * Get the {@link LineEditor} which contains the line seed end points
     * @return line editor
     */
    public LineEditor getLineEndPoints() {
      return _edtLineEndPoints;
    }
  }
  
  /**
   * multiSelect(false) keeps getSelectedFieldFunction down to a single field.
   */
  private FieldFunctionSelectorDescriptor createFieldSelectorDescriptor(Simulation sim) {
    Vector<FieldFunctionTypeOption.Type> vTypes = new Vector<FieldFunctionTypeOption.Type>();
    
    // Only vector field function are supported by Streamlines object.
    vTypes.add(FieldFunctionTypeOption.Vector);
    
    return new FieldFunctionSelectorDescriptor.Builder(sim).multiSelect(false).types(vTypes).build();
  }
}
