package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.BoundedScalarRange;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoApplyResetPanel;
import star.base.neo.NeoDefaultOptionModel;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoOptionComponentPanel;
import star.base.neo.NeoSubject;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.FieldFunction;
import star.common.FilterModel;
import star.common.FvRepresentation;
import star.common.Representation;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.BoundedScalarField;
import star.common.ui.BoundedScalarRangeField;
import star.common.ui.SliderPopup;
import star.common.ui.StarIntegerField;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickIsoPart;
import star.quickobjects.QuickSceneDrawableIsoSurface;
import star.vis.IsoMode;
import star.vis.MultiIsoValue;
import star.vis.MultiRangeIsoValue;
import star.vis.SingleIsoValue;

/** 
 * Quick Ocntent IsoSurface creation/ edit panel. This panel contains content that is specific to QuickSceneDrawableIsoSurface objects.
 * It is a child of QuickSceneDrawableItemEditPanel and must be added in to get the content-specific panel.
 */
public class QuickSceneDrawableIsoSurfaceEditPanel extends QuickSceneDrawableItemEditPanel
  {

    @StarField("Number of Isosurfaces") private static final String NUM_CONTOURS = Localizer.getField("NUM_CONTOURS");
    
    @StarField("Isosurface Field") private static final String ISOSURFACE_FIELD = Localizer.getField("ISOSURFACE_FIELD");
    
    @StarField("QuickParts") private static final String SELECT_QUICK_PARTS = Localizer.getField("SELECT_QUICK_PARTS");

    @StarField("Mode") public static final String ISOSURFACE_MODE = Localizer.getField("ISOSURFACE_MODE");
    
    @StarField("Isovalues") private static final String ISO_VALUES = Localizer.getField("ISO_VALUES");

    /** Choose FieldFunction */
    private ObjectSelectorField _fieldFunctionSelector;
    
    /** Panel for all the modes and settings */
    private IsoSurfaceModePanel _isoSurfaceModePanel;

    public QuickSceneDrawableIsoSurfaceEditPanel(QuickSceneDrawableIsoSurface isoSurface, boolean isCreating) 
      { super(isoSurface, isCreating); }
    
    /**
     * Labels the inherited surface selector for this drawable type.
     */
    @Override
    protected String getSurfaceSelectorLabel()
      { return SELECT_QUICK_PARTS; }
    
    /**
     * The cast holds because the constructor only accepts a QuickSceneDrawableIsoSurface.
     */
    public QuickSceneDrawableIsoSurface getIsoSurfaceDrawable()
      { return (QuickSceneDrawableIsoSurface) getDrawItem(); }
    
    private Simulation getSimulation()
      { return getIsoSurfaceDrawable().getSimulation(); }

    @Override
    public JPanel getSpecificDrawItemPanel() 
      {

        JPanel verticalPanel = NeoGui.createVerticalPanel();
      
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

        // generate the field function selector box

        //define the selection context to allow ScalarFieldFunctions only
        ArrayList<String> context = new ArrayList<>();
        // These context entries restrict the selector to scalar field functions, as noted above.
        context.add("ScalarOnly");
        context.add("ScalarAverageFields");

        // don't allow multi select, and build the selector descriptor
        SelectorDescriptor ffDescriptor = new SelectorDescriptor.Builder(getSimulation(), FilterModel.QuickFieldFunctionFilterModel).context(context)
            .selected(this.getIsoSurfaceDrawable().getIsoPartField()).multiSelect(false).build();

        _fieldFunctionSelector = new ObjectSelectorField(ffDescriptor);

        // add the selection listener to pass the selection to the mode panels and enable accepting
        _fieldFunctionSelector.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent e) 
              {
                // This listener is registered before _isoSurfaceModePanel exists (it is created
                // further down), so it relies on no selection event arriving until the mode panel
                // has been built. Keep the creation of the mode panel ahead of any call that can
                // change the selection.
                _isoSurfaceModePanel.fieldFunctionChanged(getSelectedFieldFunction());
                if (getScene() != null)
                  { getScene().setWidgetPanelAcceptEnabled(true); }
              }
          });

        // vertical space to clean gui
        components.add(Arrays.asList(NeoGui.minimumVerticalStrut()));
        components.add(Arrays.asList(new JLabel(ISOSURFACE_FIELD), _fieldFunctionSelector));
        
        // create the modes panel
        _isoSurfaceModePanel = new IsoSurfaceModePanel();
        components.add(Arrays.asList(_isoSurfaceModePanel));
        verticalPanel.add(NeoGui.createGroupLayoutPanel(components, 2));

        
        // only now set the fieldfunction so that the mode panels get some data to work with
        Vector<FieldFunction> vFF = new Vector<>();
        // The stored field function is pushed to the selector and the mode panels only here, after
        // _isoSurfaceModePanel exists. If the drawable has no field function, vFF stays empty and
        // the selector is set to an empty selection.
        if (this.getIsoSurfaceDrawable().getIsoPartField() != null)
          {
            vFF.add(this.getIsoSurfaceDrawable().getIsoPartField());
            // now set also the fieldFunction for the mode panels
            _isoSurfaceModePanel.fieldFunctionChanged(this.getIsoSurfaceDrawable().getIsoPartField());
          }

        // set the selected field function in the selector
        _fieldFunctionSelector.setSelected(vFF);
        return verticalPanel;
      }

    // method to return the field function from the selection box
    // Be aware that there can be multi selects and we will always return the first one.
    private FieldFunction getSelectedFieldFunction() 
      {
        // Returns null when nothing is selected, so callers must handle null. When several entries
        // are selected, only the first from the iterator is used.
        if (!_fieldFunctionSelector.getSelected().isEmpty()) 
          { return (FieldFunction) SelectorUtils.createObject(getSimulation(), (CsoKeyProvider) _fieldFunctionSelector.getSelected().iterator().next()); }
        else { return null; }
      }

    @Override
    protected void updateEditPanelQuickParts()
      {
      }
    
    @Override
    public void onApply()
      {
        // The base panel applies first, then the mode panel. Accepting is then disabled until the
        // next edit enables it again.
        super.onApply();
        _isoSurfaceModePanel.onApply();
        if (getScene() != null)
          { getScene().setWidgetPanelAcceptEnabled(false); }
      }
    
    @Override
    public void onClose()
      {
        super.onClose();
      }
    
    /** Panel container for the options */ 
    private class IsoSurfaceModePanel extends NeoOptionComponentPanel 
      {
        /** Panel for the single Value mode */
        private SingleIsoValuePanel _singleIsoValuePanel = null;
        /** Panel for the multi arbitrary Value mode */
        private MultiArbitraryIsoPanel _multiArbitraryIsoPanel = null;
        /** Panel for the multi range Value mode */
        private MultiRangeIsoPanel _multiRangeIsoPanel = null;
        

        /**
         * Builds the three mode panels once. Each one reads the drawable's stored values in its
         * own constructor.
         */
        public IsoSurfaceModePanel() 
          {
            // Single value is the default option. It remains selected if the stored mode matches
            // none of the cases below.
            super(ISOSURFACE_MODE, new NeoDefaultOptionModel(IsoMode.ISOVALUE_SINGLE.getPresentationName()));

            // Add all options and their content to the panel.
            addOption(IsoMode.ISOVALUE_SINGLE.getPresentationName(), _singleIsoValuePanel = new SingleIsoValuePanel());
            addOption(IsoMode.ISOVALUE_RANGE.getPresentationName(), _multiRangeIsoPanel = new MultiRangeIsoPanel());
            addOption(IsoMode.ISOVALUE_ARBITRARY.getPresentationName(), _multiArbitraryIsoPanel = new MultiArbitraryIsoPanel());
            
            // complete() comes after every addOption and before setSelected, so that the selection
            // below refers to options that already exist.
            complete();
            
            // now change the panel depening on the modeEnum
            switch(getIsoSurfaceDrawable().getQuickIsoPart().getModeEnum())
              {
                case ISOVALUE_SINGLE:
                  setSelected(IsoMode.ISOVALUE_SINGLE.getPresentationName());
                  break;
                case ISOVALUE_ARBITRARY:
                  setSelected(IsoMode.ISOVALUE_ARBITRARY.getPresentationName());
                  break;
                case ISOVALUE_RANGE:
                  setSelected(IsoMode.ISOVALUE_RANGE.getPresentationName());
                  break;
                default:
                  break;
              }
          }
        
        /**
         * Any change of mode, including the initial setSelected in the constructor, enables
         * accepting when a scene is present.
         */
        @Override
        protected void setSelectedComponent(String optionSelected)
          {
            if (getScene() != null)
              { getScene().setWidgetPanelAcceptEnabled(true); }
            super.setSelectedComponent(optionSelected);
          }
        
        /**
         * Every mode panel is updated, not just the visible one, so switching modes later shows
         * ranges for the current field function.
         */
        public void fieldFunctionChanged(FieldFunction ff)
          {
            _singleIsoValuePanel.fieldFunctionChanged(ff);
            _multiRangeIsoPanel.fieldFunctionChanged(ff);
            _multiArbitraryIsoPanel.fieldFunctionChanged(ff);
          }
        
        /**
         * Refreshes all three panels from the current selector state.
         */
        public void updatePanelUI()
          {
            _singleIsoValuePanel.updatePanelUI();
            _multiRangeIsoPanel.updatePanelUI();
            _multiArbitraryIsoPanel.updatePanelUI();
          }

        
        /**
         * The field function is written only when one is selected, so an empty selector leaves the
         * drawable's current field unchanged. Only the panel of the currently selected mode
         * applies its values; the other modes' edits are discarded.
         */
        public void onApply()
          {
            FieldFunction ff = getSelectedFieldFunction();
            if (ff!=null)
              { getIsoSurfaceDrawable().setIsoPartField(ff); }
            // now apply the settings of the selected panel
            if (IsoMode.ISOVALUE_SINGLE.getPresentationName().equals(this.getSelected()) )
              { _singleIsoValuePanel.onApply(); }
            else if (IsoMode.ISOVALUE_RANGE.getPresentationName().equals(this.getSelected()) )
              { _multiRangeIsoPanel.onApply(); }
            else if (IsoMode.ISOVALUE_ARBITRARY.getPresentationName().equals(this.getSelected()) )
              { _multiArbitraryIsoPanel.onApply(); }
          }
        
      }
    
    /** Single Value Panel shown when the single value mode is selcted */ 
    private class SingleIsoValuePanel extends NeoApplyResetPanel
      {
        private BoundedScalarField _scalarSliderField;
        
        private SliderPopup _fieldPopup;
        
        /**
         * Reads the stored single value to seed both the field and the slider popup.
         */
        public SingleIsoValuePanel()
          {
            List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
            
            SingleIsoValue singleIsoValue = getIsoSurfaceDrawable().getQuickIsoPart().getSingleIsoValue();

            // create the field to show and enter the values
            _scalarSliderField = new BoundedScalarField(singleIsoValue.getInput(), null);
            
            // listener for the field to enable accepting when the value changes
            _scalarSliderField.addActionListener(
                new ActionListener() 
                  {
                    @Override
                    public void actionPerformed(ActionEvent e) 
                      {
                        // Accepting is enabled only when the field value differs exactly from the
                        // value stored in the part. Re-entering the stored value leaves the accept
                        // state as it is.
                        if(((BoundedScalarInput) _scalarSliderField.getValue()).getValue() != getIsoSurfaceDrawable().getQuickIsoPart().getSingleIsoValue().getInput().getValue())
                          {
                            if(getScene() != null)
                              { getScene().setWidgetPanelAcceptEnabled(true); }
                          }
                      }
                  });

            // commit the edit on focus loss so that all ways to change the field enable accepting
            _scalarSliderField.addFocusListener(
                new FocusListener() 
                  {
                    public void focusLost(FocusEvent e) 
                      {
                        try
                          {
                            // Focus loss commits the typed text first so the comparison sees it.
                            // If the text cannot be parsed, commitEdit throws, and the accept
                            // state stays unchanged.
                            _scalarSliderField.commitEdit();
                            if(((BoundedScalarInput) _scalarSliderField.getValue()).getValue() != getIsoSurfaceDrawable().getQuickIsoPart().getSingleIsoValue().getInput().getValue())
                              {
                                if(getScene() != null)
                                  { getScene().setWidgetPanelAcceptEnabled(true); }
                              }
                          } 
                        catch(ParseException ex) 
                        { /* user entered an invalid value, it will be rejected by the parser */ }
                      }

                    public void focusGained(FocusEvent e) 
                    { /*nothing to be done */ }
                  });
            
            // add the popup slider display
            _fieldPopup = new SliderPopup(_scalarSliderField);
            // The popup starts at the stored single value. Its range is set later in updatePanelUI
            // once a field function is known.
            _fieldPopup.setValue(singleIsoValue.getValue());

            // add the listener to the slider to change the value when the slider is moved
            _fieldPopup.addChangeListener(
                new ChangeListener() 
                  {
                    @Override
                    public void stateChanged(ChangeEvent e) 
                      {
                        // The slider value goes into the input object returned by the part. With a
                        // field function selected it is then given the preferred units for its
                        // dimensions, and that same input is shown in the field.
                        BoundedScalarInput input = getIsoSurfaceDrawable().getQuickIsoPart().getSingleIsoValue().getInput();
                        input.setValue(_fieldPopup.getValue());
                        FieldFunction ff = getSelectedFieldFunction();
                        if (ff != null)
                          {
                            Units u = getSimulation().getUnitsManager().getPreferredUnits(ff.getDimensions());
                            input.setUnits(u);
                          }
                        _scalarSliderField.setValue(input);
                        if (getScene() != null)
                          { getScene().setWidgetPanelAcceptEnabled(true); }
                      }
                   });
            
            // add the elements
            components.add(Arrays.asList(new JLabel(IsoMode.ISOVALUE_SINGLE.getPresentationName()), _scalarSliderField));
            
            NeoGui.applyGroupLayoutTo(this, components, 6, 6);
            
          }
        
        /**
         * The argument is not used. updatePanelUI reads the selection from the selector again.
         */
        public void fieldFunctionChanged(FieldFunction ff)
          { updatePanelUI(); }
        
        /** Set the Range for the field related to the selected field Function froom the representation available, if there is one*/
        private void updatePanelUI()
          {
            FieldFunction ff = getSelectedFieldFunction();
            if (ff!=null)
              {
                Units u = getSimulation().getUnitsManager().getPreferredUnits(ff.getDimensions());
                QuickIsoPart isoPart = getIsoSurfaceDrawable().getQuickIsoPart();
                SingleIsoValue singleIsoValue = isoPart.getSingleIsoValue();
                BoundedScalarInput bsi = singleIsoValue.getInput();
                bsi.setUnits(u);
                FvRepresentation fvRep = null;
                // the ffinput does not yet have a description of its range, so we need to get one from the representation (there can be different ones on different reps)
                for (Representation rep : getSimulation().getRepresentationManager().getObjects())
                  {
                    if (rep instanceof FvRepresentation)
                      {
                        fvRep = (FvRepresentation) rep;
                        break;
                      }
                  }
                if (fvRep != null)
                  {
                    ScalarRange scalarRange = isoPart.getRangeQuery(ff, fvRep);
                    _fieldPopup.setRange(scalarRange);
                    // The queried range is copied into the input's range before the input is shown
                    // again, so the field's bounds match the popup's.
                    bsi.getRange().set(scalarRange);
                    _scalarSliderField.setValue(bsi);
                  }
              }
          }
        
        /**
         * Applies the number currently held by the field. Text that was not committed through
         * Enter or focus loss is not included.
         */
        public void onApply()
          { getIsoSurfaceDrawable().setSingleValue(((BoundedScalarInput) _scalarSliderField.getValue()).getValue()); }

      }
    
    
    /** Mult Arbitray value panel shown when the arbitrary Mode is selected */
    private class MultiArbitraryIsoPanel extends NeoApplyResetPanel
      {
        
        private QuickScalarQuantitiesField _valuesField;
        
        private ValuesChangeObserver _valuesChangeObserver = new ValuesChangeObserver();
        
        /**
         * The values field is seeded from the part's stored quantity input.
         */
        public MultiArbitraryIsoPanel()
          {
            List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
            
            QuickIsoPart isoPart = getIsoSurfaceDrawable().getQuickIsoPart();
            
            MultiIsoValue multiIsoValue = isoPart.getMultiIsoValue();

            // create the field to enter the values
            _valuesField = new QuickScalarQuantitiesField(getSimulation(), multiIsoValue.getQuantityInput());
            // Any change reported by the values field enables accepting. No comparison with the
            // stored values is made.
            _valuesField.getChangeObservable().addObserver(getValuesChangeObserver());
            FvRepresentation fvRep = null;
            for (Representation rep : getSimulation().getRepresentationManager().getObjects())
              {
                if (rep instanceof FvRepresentation)
                  {
                    fvRep = (FvRepresentation) rep;
                    break;
                  }
              }
            // At construction the range is set only when both an FvRepresentation and a selected
            // field function exist. Otherwise it is set later through fieldFunctionChanged.
            if (fvRep != null)
              {
                FieldFunction ff = getSelectedFieldFunction();
                if (ff!=null)
                  {
                    ScalarRange scalarRange = isoPart.getRangeQuery(getSelectedFieldFunction(), fvRep);
                    Units u = getSimulation().getUnitsManager().getPreferredUnits(getSelectedFieldFunction().getDimensions());
                    _valuesField.setRange(scalarRange, u);
                  }
              }
            
            // add the elements
            components.add(Arrays.asList(new JLabel(ISO_VALUES), _valuesField));
            
            NeoGui.applyGroupLayoutTo(this, components, 6, 6);
            
          }        

        private NeoObserver getValuesChangeObserver()
          { return _valuesChangeObserver; }

        /**
         * Bridges change notifications from the values field to the scene's accept button.
         */
        private class ValuesChangeObserver extends NeoObserver
          {
            public void update(NeoSubject subj, Object arg)
              {
                if (getScene() != null)
                  { getScene().setWidgetPanelAcceptEnabled(true); }
              }
          }
        
        
        public void resetActionPerformed()
          {
          }

        public void fieldFunctionChanged(FieldFunction ff)
          { updatePanelUI(); }
        
        /** Set the Range for the field related to the selected field Function froom the representation available, if there is one*/
        public void updatePanelUI()
          {
            FvRepresentation fvRep = null;
            for (Representation rep : getSimulation().getRepresentationManager().getObjects())
              {
                if (rep instanceof FvRepresentation)
                  {
                    fvRep = (FvRepresentation) rep;
                    break;
                  }
              }
            if (fvRep != null)
              {
                FieldFunction ff = getSelectedFieldFunction();
                if (ff!=null)
                  {
                    // Units come from the selected field function's dimensions and are passed with
                    // the range so the field can show both consistently.
                    Units u = getSimulation().getUnitsManager().getPreferredUnits(ff.getDimensions());
                    QuickIsoPart isoPart = getIsoSurfaceDrawable().getQuickIsoPart();
                    ScalarRange scalarRange = isoPart.getRangeQuery(ff, fvRep);
                    _valuesField.setRange(scalarRange, u);
                  }
              }
          }
        
        /**
         * Values and units are both taken from the field, so the units the values were entered in
         * are stored with them.
         */
        public void onApply()
          { getIsoSurfaceDrawable().setMultiValues(_valuesField.getValues(), _valuesField.getUnits()); }

      }
    
    
    /** Multi Range Panel shown when the multi Range mode is selected */
    private class MultiRangeIsoPanel extends NeoApplyResetPanel
      {
        
        private BoundedScalarRangeField _scalarRangeSliderField;
        
        private StarIntegerField _numContoursField;
        
        private RangeSliderPopup _fieldPopup;
        
        /**
         * Seeds the count and range fields from the part's stored multi-range values.
         */
        public MultiRangeIsoPanel()
          {
            List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
            
            MultiRangeIsoValue multiRangeIsoValue = getIsoSurfaceDrawable().getQuickIsoPart().getMultiRangeIsoValue();
            
            _numContoursField = new StarIntegerField(0, 500, 2);
            int currentNumber = multiRangeIsoValue.getNumber();
            // A stored count below 2 is shown as 2. For example, a stored 0 displays as 2, and
            // applying without editing writes 2 back.
            if(currentNumber < 2)
              { currentNumber = 2; }
            _numContoursField.setValue(currentNumber);

            _numContoursField.addActionListener(
                new ActionListener() 
                  {
                    @Override
                    public void actionPerformed(final ActionEvent evt)
                      {
                        try
                          {
                            _numContoursField.commitEdit();
                            int fieldValue = _numContoursField.getIntegerValue();
                            int partValue = getIsoSurfaceDrawable().getQuickIsoPart().getMultiRangeIsoValue().getNumber();
                            // Accepting is enabled only when the committed count differs from the
                            // part's stored count.
                            if (fieldValue != partValue)
                              {
                                if (getScene() != null)
                                  { getScene().setWidgetPanelAcceptEnabled(true); }
                              }
                          }
                      catch (final ParseException e)
                          { /* user entered an invalid value, it will be rejected by the parser */ }
                        }
                  });

            // commit the edit on focus loss so that all ways to change the field enable accepting
            _numContoursField.addFocusListener(
                new FocusListener() 
                  {
                    public void focusLost(final FocusEvent evt)
                      {
                        try
                          {
                            _numContoursField.commitEdit();
                            int fieldValue = _numContoursField.getIntegerValue();
                            int partValue = getIsoSurfaceDrawable().getQuickIsoPart().getMultiRangeIsoValue().getNumber();
                            if (fieldValue != partValue)
                              {
                                if (getScene() != null)
                                  { getScene().setWidgetPanelAcceptEnabled(true); }
                              }
                          }
                      catch (final ParseException e)
                          { /* user entered an invalid value, it will be rejected by the parser */ }
                      }

                    public void focusGained(final FocusEvent evt)
                    { /*nothing to be done */ }
                  });
            // The count label is right aligned so it lines up with the field beside it.
            components.add(Arrays.asList(new JLabel(NUM_CONTOURS, SwingConstants.RIGHT), _numContoursField)); 

            // create the field to show and enter the values
            _scalarRangeSliderField = new BoundedScalarRangeField();
            BoundedScalarRange bsr = multiRangeIsoValue.getBoundedScalarRange();
            _scalarRangeSliderField.setValue(bsr);
            
            // listener for the field to enable accepting when the value changes
            _scalarRangeSliderField.addActionListener(
                new ActionListener() 
                  {
                    @Override
                    public void actionPerformed(ActionEvent e) 
                      {
                        // Compares object references, not contents. Any range object other than
                        // the one the part holds, such as one built by the slider listener, counts
                        // as a change and enables accepting.
                        if(_scalarRangeSliderField.getValue() != getIsoSurfaceDrawable().getQuickIsoPart().getMultiRangeIsoValue().getBoundedScalarRange())
                          {
                            if(getScene() != null)
                              { getScene().setWidgetPanelAcceptEnabled(true); }
                          }
                      }
                  });

            // commit the edit on focus loss so that all ways to change the field enable accepting
            _scalarRangeSliderField.addFocusListener(
                new FocusListener() 
                  {
                    public void focusLost(FocusEvent e) 
                      {
                        try
                          {
                            _scalarRangeSliderField.commitEdit();
                            if(_scalarRangeSliderField.getValue() != getIsoSurfaceDrawable().getQuickIsoPart().getMultiRangeIsoValue().getBoundedScalarRange())
                              {
                                if(getScene() != null)
                                  { getScene().setWidgetPanelAcceptEnabled(true); }
                              }
                          } 
                        catch(ParseException ex) 
                        { /* user entered an invalid value, it will be rejected by the parser */ }
                      }

                    public void focusGained(FocusEvent e) 
                    { /*nothing to be done */ }
                  });
            
            // add the popup slider display
            _fieldPopup = new RangeSliderPopup(_scalarRangeSliderField);
            // The popup starts from the same stored range object that the field shows.
            _fieldPopup.setValue(bsr);

            // add the listener to the slider to change the value when the slider is moved
            _fieldPopup.addChangeListener(
                new ChangeListener() 
                  {
                    @Override
                    public void stateChanged(ChangeEvent e) 
                      {
                        // Only the selected values come from the popup. The bounds are kept from
                        // the range currently in the field, so moving the slider never changes the
                        // allowed interval.
                        ScalarRange values = new ScalarRange(_fieldPopup.getValueRange());
                        BoundedScalarRange newBoundedRange = new BoundedScalarRange(((BoundedScalarRange) _scalarRangeSliderField.getValue()).getBounds(), values);
                        _scalarRangeSliderField.setValue(newBoundedRange);
                        if (getScene() != null)
                          { getScene().setWidgetPanelAcceptEnabled(true); }
                      }
                   });
            
            // add the elements
            components.add(Arrays.asList(new JLabel(IsoMode.ISOVALUE_RANGE.getPresentationName()), _scalarRangeSliderField));
            
            NeoGui.applyGroupLayoutTo(this, components, 6, 6);
            
          }        

        /**
         * The argument is not used. updatePanelUI reads the selector directly.
         */
        public void fieldFunctionChanged(FieldFunction ff)
          { updatePanelUI(); }
        
        /** Set the Range for the field related to the selected field Function froom the representation available, if there is one*/
        public void updatePanelUI()
          {
            // Uses the same first-FvRepresentation lookup as the single value panel. If no
            // representation or field function is found, the field and popup keep their current
            // range.
            QuickIsoPart isoPart = getIsoSurfaceDrawable().getQuickIsoPart();
            FvRepresentation fvRep = null;
            // the ffinput does not yet have a description of its range, so we need to get one from the representation (there can be different ones on different reps)
            for (Representation rep : getSimulation().getRepresentationManager().getObjects())
              {
                if (rep instanceof FvRepresentation)
                  {
                    fvRep = (FvRepresentation) rep;
                    break;
                  }
              }
            if (fvRep != null)
              {
                FieldFunction ff = getSelectedFieldFunction();
                if (ff!=null)
                  {
                    ScalarRange rangeBounds = isoPart.getRangeQuery(ff, fvRep);
                    _fieldPopup.setRange(rangeBounds);
                    BoundedScalarRange bsr = (BoundedScalarRange)_scalarRangeSliderField.getValue();

                    double currentMin = bsr.getMin();
                    double currentMax = bsr.getMax();
                    // Clamps the current values into the new bounds from the representation, one
                    // end at a time. For example, stored 0..30 against bounds 10..50 becomes
                    // 10..30, and stored 20..80 becomes 20..50. A value already inside the bounds
                    // is kept.
                    if (bsr.getMin() < rangeBounds.getMin())
                      {
                        currentMin = rangeBounds.getMin();
                      }
                    else if (bsr.getMin() > rangeBounds.getMax())
                      {
                        currentMin = rangeBounds.getMax();
                      }
                    if (bsr.getMax() > rangeBounds.getMax())
                      {
                        currentMax = rangeBounds.getMax();
                      }
                    else if (bsr.getMax() < rangeBounds.getMin())
                      {
                        currentMax = rangeBounds.getMin();
                      }
                    ScalarRange rangeValues = new ScalarRange(currentMin, currentMax);
                    // The field gets the new bounds together with the clamped values. The popup
                    // min and max are set to the same clamped numbers so the slider and the field
                    // agree.
                    BoundedScalarRange newBSR = new BoundedScalarRange(rangeBounds, rangeValues);
                    _scalarRangeSliderField.setValue(newBSR);
                    _fieldPopup.setMinValue(currentMin);
                    _fieldPopup.setMaxValue(currentMax);
                  }
              }
          }
        
        public void onApply()
          {
            BoundedScalarRange bsr = (BoundedScalarRange) _scalarRangeSliderField.getValue(); 
            // The count is read from the integer field and the ends from the range field. Values
            // that were never committed are not seen here.
            getIsoSurfaceDrawable().setMultiRange(_numContoursField.getIntegerValue(), bsr.getMin(), bsr.getMax());
          }
      }

  }
