// Stand-in for the host: the base of the editors of derived parts (probes, streamline seeds).
package star.vis.ui;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import star.base.neo.NamedObject;
import star.common.Simulation;
import star.common.Units;
import star.coremodule.objectselector.SelectorDescriptor;
import star.vis.Scene;

/**
 * Holds the input-parts and display-selection panels, the snap-target panel with its descriptor,
 * and the scene. The snap targets chosen are kept.
 */
public abstract class DerivedPartEditorPanel extends JPanel
{
  final Simulation _sim;
  protected SelectorDescriptor _dscptSnapTargets;
  protected final JPanel _panInputParts = new JPanel();
  protected final JPanel _panDisplaySelect = new JPanel();
  protected final SnapTargetPanel _panSnapTarget = new SnapTargetPanel();
  private Collection<NamedObject> _snapTargets = new ArrayList<NamedObject>();
  private Scene _scene;

  protected DerivedPartEditorPanel(Simulation sim)
  {
    _sim = sim;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    _panSnapTarget.addChangeListener(e -> notifySnapTargetsChanged(_panSnapTarget.getTargets()));
  }

  public void setScene(Scene scene)
  {
    _scene = scene;
  }

  public Scene getScene()
  {
    return _scene;
  }

  /** Called with the snap targets when they change; they are kept. */
  protected void notifySnapTargetsChanged(Collection<NamedObject> targets)
  {
    _snapTargets = new ArrayList<NamedObject>(targets);
  }

  /** Removes the editor's widgets from the scene. */
  protected void closeWidgets()
  {
    if (_scene != null)
    {
      _scene.updatePipeline();
    }
  }

  public void onClose()
  {
    closeWidgets();
  }

  /** Lengths are shown in the simulation's preferred length units (null when it has none). */
  Units lengthUnits()
  {
    return PointEditor.lengthUnits(_sim);
  }
}
