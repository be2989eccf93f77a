/*
 * Edits a quick-objects derived-data point probe through an embedded, specialised point probe
 * editor panel. getSpecificDerivedDataItemPanel creates that editor, so it must run before
 * setScene, onApply or onClose, which all use it. The editor restricts snapping to a single quick
 * part selection and maps chosen quick objects to their geometry parts or surfaces. It enables the
 * scene's accept button when the position or coordinate system changes. onApply reads the point
 * and coordinate system from it and passes both to the probe's setPoint.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.base.neo.CsoKeyProvider;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoGui;
import star.common.CoordinateSystem;
import star.common.FilterModel;
import star.common.GeometryPart;
import star.common.PartSurface;
import star.common.Simulation;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickDerivedDataPointProbe;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneDrawableItem;
import star.vis.Scene;
import star.vis.ui.PointProbeEditorPanel;

public class QuickDerivedDataPointProbeEditPanel
        extends QuickDerivedDataItemEditPanel
{
    @StarField("QuickParts")
    private static final String SELECT_QUICK_PARTS = Localizer.getField("SELECT_QUICK_PARTS");

    /**
     * Stays null until getSpecificDerivedDataItemPanel builds it.
     */
    private QuickPointProbeEditorPanel _pointProbePanel;

    public QuickDerivedDataPointProbeEditPanel(QuickDerivedDataPointProbe pointProbe, boolean isCreating)
    {
        super(pointProbe, isCreating);
    }

    private QuickDerivedDataPointProbe getDerivedDataPointProbe()
    {
        return (QuickDerivedDataPointProbe)getDerivedDataItem();
    }

    @Override
    protected JPanel getSpecificDerivedDataItemPanel()
    {
        JPanel verticalPanel = NeoGui.createVerticalPanel();

        List<List<? extends Component>> components = new ArrayList<>();

        _pointProbePanel = new QuickPointProbeEditorPanel(getDerivedDataPointProbe().getSimulation());
        components.add(Arrays.asList(_pointProbePanel));

        verticalPanel.add(NeoGui.createGroupLayoutPanel(components, 2));

        return verticalPanel;
    }

    @Override
    public void setScene(final Scene scene)
    {
        super.setScene(scene);
        // The superclass is set up first, then the scene is forwarded so the editor can hide its
        // input-part and display selectors.
        _pointProbePanel.setScene(scene);
    }

    @Override
    public void onApply()
    {
        super.onApply();

        // The point and coordinate system are read from the editor's fields at apply time rather
        // than collected from change events.
        DoubleVector p = _pointProbePanel.getPoint();
        CoordinateSystem csys = _pointProbePanel.getPointCoordinateSystem();
        getDerivedDataPointProbe().setPoint(p, csys);
    }

    @Override
    public void onClose()
    {
        super.onClose();
        _pointProbePanel.onClose();
    }

    @Override
    protected String getSurfaceSelectorLabel()
    {
        return SELECT_QUICK_PARTS;
    }

    private class QuickPointProbeEditorPanel extends PointProbeEditorPanel
    {
        public QuickPointProbeEditorPanel(Simulation sim)
        {
            super(sim);
            // Swaps the inherited snap-target descriptor for one filtered to quick parts, scoped
            // by the quick part manager and limited to one selection, and installs it on the snap
            // panel.
            _dscptSnapTargets = new SelectorDescriptor.Builder(sim, FilterModel.QuickSnapToPartFilterModel)
                    .context(new CsoKeyProvider[] {QuickManager.getManager(sim).getQuickPartManager()})
                    .multiSelect(false).build();
            _panSnapTarget.setDescriptor(_dscptSnapTargets);

            // Only an existing probe seeds the editor from its point part; a new probe sets no
            // source.
            if (!_isCreating) {
                setSource(getDerivedDataPointProbe().getPointPart());
            }

            // A confirmed edit of the position field enables accept through the observer.
            _edtPosition.getEditedObservable().addObserver(new PanelChangedObserver());
            _panCoordinateSystems.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // The scene may not be set yet while the editor is built, hence the null
                    // check.
                    if (getScene() != null) {
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                }
            });
        }

        @Override
        public void onClose()
        {
            super.onClose();
        }

        @Override
        public void setScene(Scene scene)
        {
            super.setScene(scene);
            // Hidden after the superclass setup so neither the input-part nor the display selector
            // appears.
            _panInputParts.setVisible(false);
            _panDisplaySelect.setVisible(false);
        }

        public DoubleVector getPoint() {
            // Each call returns a new DoubleVector built from the field's SI value.
            return new DoubleVector(_edtPosition.getSILabValue());
        }

        public CoordinateSystem getPointCoordinateSystem() {
            return _panCoordinateSystems.getSelectedCoordinateSystem();
        }

        @Override
        protected void notifySnapTargetsChanged(Collection<NamedObject> trgts)
        {
            // A QuickPart becomes all its geometry parts, a QuickPartSurface all its part surfaces
            // and a QuickSceneDrawableItem its single part; other objects are dropped. An empty
            // selection passes an empty collection on.
            Collection<NamedObject> newTargets = new Vector<>();
            for (NamedObject namedObj : trgts) {
                if (namedObj instanceof QuickPart) {
                    QuickPart qp = (QuickPart) namedObj;
                    for (GeometryPart gp : qp.getGeometryParts()) {
                        newTargets.add(gp);
                    }
                } else if (namedObj instanceof QuickPartSurface) {
                    QuickPartSurface qps = (QuickPartSurface) namedObj;
                    for (PartSurface pSurf : qps.getPartSurfaces()) {
                        newTargets.add(pSurf);
                    }
                } else if (namedObj instanceof QuickSceneDrawableItem) {
                    QuickSceneDrawableItem qsdi = (QuickSceneDrawableItem) namedObj;
                    newTargets.add(qsdi.getPart());
                }
            }
            super.notifySnapTargetsChanged(newTargets);
        }

        private class PanelChangedObserver implements Observer {
            @Override
            public void update(Observable subject, Object obj) {
                if (getScene() != null) {
                    getScene().setWidgetPanelAcceptEnabled(true);
                }
            }
        }
    }

}
