/*
 * Edits a quick-objects derived-data line probe by embedding a specialised line probe editor panel
 * and copying its values to the probe. getSpecificDerivedDataItemPanel creates that editor, so it
 * must run before setScene, onApply or onClose, which all use it. The editor limits snapping to a
 * single quick part selection and maps chosen quick objects to the geometry parts or surfaces they
 * wrap. It enables the scene's accept button when a position, the coordinate system or the
 * resolution changes. onApply then writes start point, end point, coordinate system and resolution
 * to the probe in one setLine call.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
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
import star.quickobjects.QuickDerivedDataLineProbe;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneDrawableItem;
import star.vis.Scene;
import star.vis.ui.LineProbeEditorPanel;

public class QuickDerivedDataLineProbeEditPanel
        extends QuickDerivedDataItemEditPanel
{
    @StarField("QuickParts")
    private static final String SELECT_QUICK_PARTS = Localizer.getField("SELECT_QUICK_PARTS");

    /**
     * Stays null until getSpecificDerivedDataItemPanel builds it.
     */
    private QuickLineProbeEditorPanel _lineProbePanel;

    public QuickDerivedDataLineProbeEditPanel(QuickDerivedDataLineProbe lineProbe, boolean isCreating)
    {
        super(lineProbe, isCreating);
    }

    private QuickDerivedDataLineProbe getDerivedDataLineProbe()
    {
        return (QuickDerivedDataLineProbe)getDerivedDataItem();
    }

    @Override
    protected JPanel getSpecificDerivedDataItemPanel()
    {
        JPanel verticalPanel = NeoGui.createVerticalPanel();

        List<List<? extends Component>> components = new ArrayList<>();

        // The editor gets the probe's simulation, which its constructor also uses to find the
        // quick part manager for the snap selector.
        _lineProbePanel = new QuickLineProbeEditorPanel(getDerivedDataLineProbe().getSimulation());
        components.add(Arrays.asList(_lineProbePanel));

        verticalPanel.add(NeoGui.createGroupLayoutPanel(components, 2));

        return verticalPanel;
    }

    @Override
    public void setScene(final Scene scene)
    {
        super.setScene(scene);
        // The superclass is set up first, then the scene is forwarded so the editor can hide its
        // input-part and display selectors.
        _lineProbePanel.setScene(scene);
    }

    @Override
    public void onApply()
    {
        super.onApply();

        // Values are read straight from the editor's fields at apply time, so the probe receives
        // whatever the fields hold even if no change listener fired.
        DoubleVector p1 = _lineProbePanel.getLineStartPoint();
        DoubleVector p2 = _lineProbePanel.getLineEndPoint();
        int resolution = _lineProbePanel.getLineResolution();
        CoordinateSystem csys = _lineProbePanel.getLineCoordinateSystem();
        getDerivedDataLineProbe().setLine(p1, p2, csys, resolution);
    }

    @Override
    public void onClose()
    {
        super.onClose();
        // The editor is closed after the outer panel; its own onClose closes its widgets before
        // its superclass cleanup.
        _lineProbePanel.onClose();
    }

    @Override
    protected String getSurfaceSelectorLabel()
    {
        return SELECT_QUICK_PARTS;
    }

    private class QuickLineProbeEditorPanel extends LineProbeEditorPanel
    {
        public QuickLineProbeEditorPanel(Simulation sim)
        {
            super(sim);
            // Replaces the inherited snap-target descriptor with one filtered to quick parts,
            // using the quick part manager as context and allowing a single selection, then
            // installs it on the snap panel.
            _dscptSnapTargets = new SelectorDescriptor.Builder(sim, FilterModel.QuickSnapToPartFilterModel)
                    .context(new CsoKeyProvider[] {QuickManager.getManager(sim).getQuickPartManager()})
                    .multiSelect(false).build();
            _panSnapTarget.setDescriptor(_dscptSnapTargets);

            // When editing an existing probe, the editor is seeded from the probe's line part;
            // when creating, no source is set.
            if (!_isCreating) {
                setSource(getDerivedDataLineProbe().getLinePart());
            }

            // Start and end position fields each get their own observer, so a confirmed edit to
            // either one enables accept.
            _edtPostn[0].getEditedObservable().addObserver(new PanelChangedObserver());
            _edtPostn[1].getEditedObservable().addObserver(new PanelChangedObserver());
            _panCoordinateSystems.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // The scene can still be unset while the editor is being built, hence the null
                    // check.
                    if (getScene() != null) {
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                }
            });
            // Enter commits the text and enables accept only if the integer differs from the line
            // part's resolution: field 60 against part 50 enables it, 50 against 50 leaves it
            // unchanged. Text that cannot be parsed throws ParseException, which is ignored.
            _edtResolution.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        _edtResolution.commitEdit();
                        int fieldValue = _edtResolution.getIntegerValue();
                        int partValue = getDerivedDataLineProbe().getLinePart().getResolution();
                        if (fieldValue != partValue) {
                            getScene().setWidgetPanelAcceptEnabled(true);
                        }
                    } catch (java.text.ParseException ex) {
                    }
                }
            });
            // Applies the same commit-and-compare check when the field loses focus, so tabbing
            // away counts like pressing Enter.
            _edtResolution.addFocusListener(new FocusListener() {

                @Override
                public void focusLost(FocusEvent evt) {
                    try {
                        _edtResolution.commitEdit();
                        int fieldValue = _edtResolution.getIntegerValue();
                        int partValue = getDerivedDataLineProbe().getLinePart().getResolution();
                        if (fieldValue != partValue) {
                            getScene().setWidgetPanelAcceptEnabled(true);
                        }
                    } catch (java.text.ParseException ex) {
                    }
                }

                @Override
                public void focusGained(FocusEvent evt) {
                }
            });
        }

        @Override
        public void onClose()
        {
            closeWidgets();
            super.onClose();
        }

        @Override
        public void setScene(Scene scene)
        {
            super.setScene(scene);
            // Hidden after the superclass setup so this editor shows neither the input-part nor
            // the display selector.
            _panInputParts.setVisible(false);
            _panDisplaySelect.setVisible(false);
        }

        public DoubleVector getLineStartPoint() {
            // Each call builds a new DoubleVector from the field's SI value.
            return new DoubleVector(_edtPostn[0].getSILabValue());
        }

        public DoubleVector getLineEndPoint() {
            return new DoubleVector(_edtPostn[1].getSILabValue());
        }

        public int getLineResolution() {
            return _edtResolution.getIntegerValue();
        }

        public CoordinateSystem getLineCoordinateSystem() {
            return _panCoordinateSystems.getSelectedCoordinateSystem();
        }

        /**
         * Shared by both position fields; any notification enables accept once a scene is set.
         */
        private class PanelChangedObserver implements Observer {
            @Override
            public void update(Observable subject, Object obj) {
                if (getScene() != null) {
                    getScene().setWidgetPanelAcceptEnabled(true);
                }
            }
        }

        @Override
        protected void notifySnapTargetsChanged(Collection<NamedObject> trgts)
        {
            // Translates quick-object selections into the objects they wrap. A QuickPart expands
            // to all its geometry parts, a QuickPartSurface to all its part surfaces and a
            // QuickSceneDrawableItem to its one part; anything else is dropped. For example, one
            // QuickPart with three geometry parts yields three targets, and an empty input yields
            // an empty collection.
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
    }

}
