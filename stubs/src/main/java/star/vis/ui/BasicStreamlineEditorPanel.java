// Stand-in for the host: the editor of the seeds of streamlines (from parts, a line or a point).
package star.vis.ui;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoIntegerField;
import star.common.FilterModel;
import star.common.Simulation;
import star.common.ui.DoubleWithUnitsField;
import star.common.ui.LineEditor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectorDescriptor;
import star.vis.StreamPart;

/**
 * The seed mode list shows the seed kinds in the order of the StreamPart constants. The widgets are
 * made by {@link #buildUI()}, which the subclass calls once it has set the snap-target descriptor
 * and the seed filter.
 */
public class BasicStreamlineEditorPanel extends DerivedPartEditorPanel
{
  protected FilterModel _fltrSeed;
  protected JComboBox<String> _cboSeedMode;
  protected ObjectSelectorField _panSourceSeed;
  protected NeoIntegerField _edtSourceUResolution;
  protected NeoIntegerField _edtSourceVResolution;
  protected PointEditor _edtPointSeedPosition;
  protected CoordinateSystemPanel _panCoordSystemsPoint;
  protected DoubleWithUnitsField _edtPointSeedRadius;
  protected NeoIntegerField _edtPointSeedResolution;
  protected LineEditor _edtLineEndPoints;
  protected CoordinateSystemPanel _panCoordSystemsLine;
  protected NeoIntegerField _edtLineResolution;

  public BasicStreamlineEditorPanel(Simulation sim)
  {
    super(sim);
  }

  /** Makes the widgets, using the snap-target descriptor and the seed filter set so far. */
  protected void buildUI()
  {
    removeAll();
    _cboSeedMode = new JComboBox<String>(new String[] {"Part Seed", "Line Seed", "Point Seed"});
    _panSourceSeed = new ObjectSelectorField();
    if (_fltrSeed != null)
    {
      _panSourceSeed.setModelDescriptor(new SelectorDescriptor.Builder(_sim, _fltrSeed).build());
    }
    if (_dscptSnapTargets != null)
    {
      _panSnapTarget.setDescriptor(_dscptSnapTargets);
    }
    _edtSourceUResolution = new NeoIntegerField(1, Integer.MAX_VALUE, 1);
    _edtSourceVResolution = new NeoIntegerField(1, Integer.MAX_VALUE, 1);
    _edtPointSeedPosition = new PointEditor(lengthUnits());
    _panCoordSystemsPoint = new CoordinateSystemPanel(_sim);
    _edtPointSeedRadius = new DoubleWithUnitsField(0.0, lengthUnits());
    _edtPointSeedResolution = new NeoIntegerField(1, Integer.MAX_VALUE, 1);
    _edtLineEndPoints = new LineEditor(lengthUnits());
    _panCoordSystemsLine = new CoordinateSystemPanel(_sim);
    _edtLineResolution = new NeoIntegerField(1, Integer.MAX_VALUE, 1);

    add(_panInputParts);
    add(_panDisplaySelect);
    add(createStreamlineParametersPanel());
    add(new JLabel("Seed Mode"));
    add(_cboSeedMode);
    add(new JLabel("Snap to"));
    add(_panSnapTarget);
    add(new JLabel("Seed Parts"));
    add(_panSourceSeed);
    add(new JLabel("U Resolution"));
    add(_edtSourceUResolution);
    add(new JLabel("V Resolution"));
    add(_edtSourceVResolution);
    add(new JLabel("Line End Points"));
    add(_edtLineEndPoints);
    add(_panCoordSystemsLine);
    add(new JLabel("Line Resolution"));
    add(_edtLineResolution);
    add(new JLabel("Seed Point"));
    add(_edtPointSeedPosition);
    add(_panCoordSystemsPoint);
    add(new JLabel("Radius"));
    add(_edtPointSeedRadius);
    add(new JLabel("Point Resolution"));
    add(_edtPointSeedResolution);
    revalidate();
  }

  /** The panel of the streamline parameters, shown above the seeds. */
  public JPanel createStreamlineParametersPanel()
  {
    JPanel panel = new JPanel();
    panel.add(new JLabel("Streamline Parameters"));
    return panel;
  }

  /** Shows the seeds of the stream part: its seed mode (SeedMode, a StreamPart constant). */
  public void setSource(StreamPart part)
  {
    if (_cboSeedMode != null)
    {
      _cboSeedMode.setSelectedIndex(part.getInt("SeedMode"));
    }
  }
}
