/*
 * Panel that moves a group of QuickGeometryObjects by a vector. It holds a coordinate editor that
 * starts at zero in the lab coordinate system, and a combo of coordinate systems whose selection
 * re-bases that editor. onApply reads the vector, its units and the editor's current coordinate
 * system, then hands them with the objects to the QuickManager of the first object's simulation.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.CoordinateSystem;
import star.common.Simulation;
import star.coremodule.ui.CoordinateEditorPanel;
import star.coremodule.ui.CoordinateSystemComboBox;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;

public class TranslateGeometryPanel
  extends SourceEditorPanel
{
    @StarField("Translation Vector")
    private static final String TRANSLATION_PARAMS = Localizer.getField("TRANSLATION_PARAMS");

    @StarField("Move Quick Objects")
    private static final String MOVE_OBJECTS = Localizer.getField("MOVE_OBJECTS");

    @StarField("Coordinate System")
    private static final String COORD_SYSTEM = Localizer.getField("COORD_SYSTEM");

    private CoordinateSystemComboBox _coordSys;
    private CoordinateEditorPanel _translateVectorPanel;
    private final Vector<QuickGeometryObject> _quickObjects;

    /**
     * The vector must hold at least one object: firstElement throws on an empty Vector. The
     * simulation is taken from that first object here and again in onApply.
     */
    public TranslateGeometryPanel(Vector<QuickGeometryObject> quickObjects)
    {
        Simulation sim = quickObjects.firstElement().getSimulation();

        _quickObjects = quickObjects;

        makePanel(sim);
    }

    private void makePanel(Simulation sim)
    {
        JPanel transPanel = NeoGui.createVerticalBoxPanel();
        transPanel.setBorder(NeoGui.createTitledBorder(MOVE_OBJECTS));

        this._translateVectorPanel = new CoordinateEditorPanel(TRANSLATION_PARAMS,
          new double[] { 0.0D, 0.0D, 0.0D }, sim,
          sim.getCoordinateSystemManager().getLabCoordinateSystem(), true, false);

        transPanel.add(this._translateVectorPanel);
        transPanel.add(NeoGui.relatedVerticalStrut());

        JLabel label = new JLabel(COORD_SYSTEM);
        JPanel coordLabelPanel = NeoGui.createHorizontalBoxPanel();
        coordLabelPanel.add(label);
        transPanel.add(coordLabelPanel);
        this._coordSys = new CoordinateSystemComboBox(sim);
        this._coordSys.setEnabled(true);
        Vector<CoordinateSystem> allCoordSys = new Vector<>();

        // The combo lists the tree of local coordinate systems under the lab system.
        allCoordSys.addAll(sim.getCoordinateSystemManager().getLabCoordinateSystem().getLocalCoordinateSystemManager().getObjectsTree());

        this._coordSys.setCoordinateSystems(allCoordSys);

        this._coordSys.setEnabled(true);

        JPanel coordPanel = NeoGui.createBorderPanel();
        coordPanel.add(NeoGui.relatedHorizontalStrut());
        coordPanel.add(this._coordSys);

        transPanel.add(coordPanel);

        add(transPanel);

        this._coordSys.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
            TranslateGeometryPanel.this.coordinateSystemChanged();
          }
        });
    }

    /**
     * Re-bases the translation editor on the chosen system, so onApply picks up the same system
     * through the editor rather than through the combo.
     */
    public void coordinateSystemChanged()
    {
        CoordinateSystem csys = (CoordinateSystem)this._coordSys.getSelectedItem();
        this._translateVectorPanel.resetCoordinateSystem(csys);
    }

    @Override
    public void onClose()
    {
      super.onClose();
    }

    public void onApply()
    {
        // Vector and units are read as raw Vectors and passed unchanged, together with the
        // objects, to translateQuickObjects.
        Vector translation = this._translateVectorPanel.getVector();
        Vector units = this._translateVectorPanel.getUnitsVector();

        CoordinateSystem csys = this._translateVectorPanel.getCoordinateSystem();
        QuickManager quickManager = QuickManager.getManager(this._quickObjects.firstElement().getSimulation());

        quickManager.translateQuickObjects(this._quickObjects, translation, units, csys);
    }
}
