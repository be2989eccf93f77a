package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.common.CoordinateSystem;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickSceneDrawableSection;
import star.vis.Bounds3D;
import star.vis.PlaneNotifier;
import star.vis.PlaneSection;
import star.vis.Scene;
import star.vis.scenegraph.DrawableScene;
import star.vis.scenegraph.ui.ImplicitPlaneWidget;
import star.vis.ui.PlaneEditPanel;

/**
 * Edit panel for a quick scene plane section.
 */
public class QuickSceneDrawableSectionEditPanel extends QuickSceneDrawableItemEditPanel{
    
    @StarField("QuickParts")
    private static final String SELECT_QUICK_PARTS = Localizer.getField("SELECT_QUICK_PARTS");
    
    private PlaneEditPanel _planeEditPanel;
    private ImplicitPlaneWidget _widgetPlane;
    /**
     * Created once, so setScene and onClose add and hide the same instances. These initializers
     * run after the base constructor has built the plane panel.
     */
    private PlaneObserver _observerPlane = new PlaneObserver();
    private PlaneEditObserver _observerPlaneEdit = new PlaneEditObserver();
    /**
     * Reentrancy guards. _inWidgetUpdate stops PlaneObserver from echoing moves made by code.
     * _inControlUpdate stops PlaneEditObserver from echoing field values set by code.
     */
    private boolean _inWidgetUpdate = false;
    private boolean _inControlUpdate = false;
 
    /**
     * Constructor
     * 
     * @param section
     * @param isCreating
     */
    public QuickSceneDrawableSectionEditPanel(QuickSceneDrawableSection section, boolean isCreating){
        super(section, isCreating);
    }
    
    /**
     * Label for surface selection
     */
    @Override
    protected String getSurfaceSelectorLabel() {
        return SELECT_QUICK_PARTS;
    }
    
    /**
     * Get the drawable section in this panel
     * 
     * @return QuickSceneDrawableSection
     */
    public QuickSceneDrawableSection getSectionDrawable() { return (QuickSceneDrawableSection)getDrawItem(); }
    
    /**
     * Get the scene drawable item edit panel
     */
    @Override
    public JPanel getSpecificDrawItemPanel() {
       
        JPanel verticalPanel = NeoGui.createVerticalPanel();
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        
        Simulation sim = getDrawItem().getSimulation();
        CoordinateSystem labCSys = sim.getCoordinateSystemManager().getLabCoordinateSystem();
        // The editor works in the lab coordinate system. Values are read and written as SI lab
        // values.
        _planeEditPanel = new PlaneEditPanel(sim, labCSys, true);
        components.add(Arrays.asList(new PlaneEditPanel[] {_planeEditPanel}));
        verticalPanel.add(NeoGui.createGroupLayoutPanel(components, 2));
        return verticalPanel;
    }
    
    /**
     * Set the scene
     */
    @Override
    public void setScene(Scene s) {
        
        // Order matters here. Defaults come from the visible bounds, a stored plane section
        // overrides them, and the widget is then placed from the fields. The widget must exist
        // before updateWidget runs.
        if(_widgetPlane != null && getScene() != null){
            _widgetPlane.hide(_observerPlane);
            getScene().getDrawableIteractor().removeWidget(_widgetPlane);
            _widgetPlane.finish();
            _widgetPlane = null;
        }
        super.setScene(s);
        _planeEditPanel.setScene(s);
        
        if(s != null){

            DrawableScene ds = s.getDrawableScene();

            // initialize the control values.
            configureEditors(ds);

            _widgetPlane = new ImplicitPlaneWidget(ds);

            // reset the plane editors using the plane section object. 
            PlaneSection pSection = getSectionDrawable().getPlaneSection();

            if(pSection != null){
                _planeEditPanel.setOriginValue(pSection.getOrigin().toDoubleArray());
                _planeEditPanel.setNormalValue(pSection.getOrientation().toDoubleArray());
            }

            // place the plane widget based on these control values
            updateWidget();

            // add the plane to the scene and show its interactor.
            ds.getInteractor().addFirst(_widgetPlane);
            _widgetPlane.show(_observerPlane);
            s.updatePipeline();
        }
        
        // This runs even for a null scene. java.util.Observable ignores an observer that is
        // already registered, so repeated setScene calls add it only once.
        _planeEditPanel.getEditedObservable().addObserver(_observerPlaneEdit);
    }
    
    /**
     * Initialize plane origin/normal with something reasonable (center of the visible bounds, normal along the primary axis)
     * @param ds 
     */
    private void configureEditors(DrawableScene ds) {
        
        Bounds3D bounds = ds.computeVisibleBounds();
        
        // For an empty scene the bounds are uninitialized and the fields are left unchanged.
        if (bounds.verifyInitialized()) {
        
            double[] origin = bounds.computeCenter();
            double[] normal = new double[] {0.0, 0.0, 0.0};
            // Used as an index into a three-element array, so it must be 0 to 2. For example, 2
            // gives the normal {0, 0, 1}.
            int primary = bounds.findPrimaryAxis();
            normal[primary] = 1.0;
            refreshEditorFields(origin, normal);
        }
    }
    
    /**
     * Updates position of widget to match values of controls.
     */
    private void updateWidget() {
        double[] origin = _planeEditPanel.getOriginSILabValue();
        double[] normal = _planeEditPanel.getNormalSILabValue();
        updateWidget(origin, normal);
    }
    
    /**
     * Updates position of widget.
     * @param origin
     * @param normal 
     */
    private void updateWidget(double[] origin, double[] normal) {
        
        // PlaneObserver ignores events in this window, so setting the origin before the normal
        // does not push a half-updated plane back into the fields.
        _inWidgetUpdate = true;
        
        _widgetPlane.setOrigin(new DoubleVector(origin));
        _widgetPlane.setNormal(new DoubleVector(normal));
        
        _inWidgetUpdate = false;
    }
    
    /**
     * Refreshes contents of editor fields to match new position of widget.
     */
    private void refreshEditorFields() {
        double[] normal = _widgetPlane.getNormal().toDoubleArray();
        double[] origin = _widgetPlane.getOrigin().toDoubleArray();
        refreshEditorFields(origin, normal);
    }
    
    /**
     * Sets the editor fields to the given origin and normal.
     * @param origin
     * @param normal 
     */
    private void refreshEditorFields(double[] origin, double[] normal) {
        
        // The previous state is restored rather than reset to false, so a nested call does not
        // lift an outer guard early.
        boolean prevState = _inControlUpdate;
        _inControlUpdate = true;
        
        _planeEditPanel.setOriginSILabValue(origin);  
        _planeEditPanel.setNormalSILabValue(normal);
        
        _inControlUpdate = prevState;
    }
    
    /**
     * Applies the edited plane to the section.
     */
    @Override
    public void onApply(){
        
        super.onApply();
        
        // Applied after the base class writes the name and animation. The plane is taken from the
        // fields' SI lab values.
        getSectionDrawable().setPlaneSection(new DoubleVector(_planeEditPanel.getOriginSILabValue()), 
                new DoubleVector(_planeEditPanel.getNormalSILabValue()));
    }
    
    /**
     * Removes the plane widget from the scene when the panel closes.
     */
    @Override
    public void onClose(){
        
        // The widget exists only if setScene ran with a non-null scene.
        if(_widgetPlane != null){
            _widgetPlane.hide(_observerPlane);
            getScene().getDrawableIteractor().removeWidget(_widgetPlane);
            _widgetPlane.finish();
        }

        // Toolbar mode is reset even when no widget was created.
        getScene().getGenericInteractor().setToolbarMode(false);
    }
    
    
    /**
     * Input observer for plane changes.
     */
    private final class PlaneObserver extends PlaneNotifier.PlaneNotifyReceiver {

        protected void changedEvent(double[] origin, double[] normal) {
            // Only user drags of the widget reach this branch. They refresh the fields and enable
            // accept.
            if (!_inWidgetUpdate) {
                refreshEditorFields(origin, normal);
                getScene().setWidgetPanelAcceptEnabled(true);
            }
        }
    }
    
    
    /**
     * Input observer for plane editor changes.
     */
    private final class PlaneEditObserver implements Observer {
        @Override
        public void update(Observable obj1, Object obj2) {
            // Before a scene is set, there is no widget and field edits are not mirrored.
            if (!_inControlUpdate && _widgetPlane != null) {
                updateWidget();
                // Reads the values back from the widget so the fields show the plane as the widget
                // holds it.
                refreshEditorFields();
                getScene().updatePipeline();
                getScene().setWidgetPanelAcceptEnabled(true);
            }
        }
    }
    
    
}
