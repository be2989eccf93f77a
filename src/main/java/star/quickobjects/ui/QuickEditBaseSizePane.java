/*
 * Task pane with a single base size field for a quick mesh operation. A change in the field, seen
 * through its value-changed observable, marks the pane dirty and enables the owning panel's Apply
 * button. It also asks the minimum size and prism panes to update from the new base size.
 * pushBaseSize writes the field's input to the operation only once such a change has been
 * recorded.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.BaseSize;
import star.meshing.ui.DNDTaskPane;
import star.quickobjects.QuickMeshOperation;

public class QuickEditBaseSizePane extends DNDTaskPane
{
  /**
   * Key returned by getPersistenceKey.
   */
  private static final String DND_KEY = "ECoolEditTargetSizePane";

  @StarField("Base Size")
  public static final String BASE_SIZE = Localizer.getField("BASE_SIZE");

  /**
   * Within this class it is only ever set to true, by the observer.
   */
  private boolean _isDirty = false;

  protected QuickMeshOperation _operation = null;
  QuickMeshOperationEditPanel _panel = null;

  QuickSPQField _baseSizeField = null;
  BaseSizeFieldChangedObserver _observer = null;

  public QuickEditBaseSizePane(QuickMeshOperation operation, QuickMeshOperationEditPanel panel)
  {
    _operation = operation;
    _panel = panel;
    // The field starts from the operation's current base size.
    _baseSizeField = new QuickSPQField(getBaseSize(), _operation.getSimulation());
    _observer = new BaseSizeFieldChangedObserver();
    _baseSizeField.getValueChangedObservable().addObserver(_observer);

    makePanel();
  }

  public ScalarPhysicalQuantityInput getUserSpecifiedBaseSizeFromPanel()
  {
    // Detach the observer while reading so the read does not mark the pane dirty
    _baseSizeField.getValueChangedObservable().deleteObserver(_observer);
    ScalarPhysicalQuantityInput input = _baseSizeField.getInput();
    _baseSizeField.getValueChangedObservable().addObserver(_observer);
    return input;
  }

  public Double getUserSpecifiedParameterBaseSizeFromPanel()
  {
    return _baseSizeField.getDoubleValue();
  }

  public String getPersistenceKey()
  {
    return DND_KEY;
  }

  protected ScalarPhysicalQuantity getBaseSize()
  {
    return _operation.getBaseSize();
  }

  private void makePanel()
  {
    setTitle(BASE_SIZE);
    List<List<? extends Component>> components = new ArrayList<>();
    components.add(Arrays.asList(_baseSizeField));
    add(NeoGui.createGroupLayoutPanel(components, 2));
  }

  private class BaseSizeFieldChangedObserver extends NeoObserver
  {
    @Override
    public void update(NeoSubject subject, Object o)
    {
      // The pane is marked dirty first, then Apply is enabled and the dependent minimum size and
      // prism panes recompute.
      _isDirty = true;
      _panel.enableApplyButton(true);
      _panel.getMinimumSizePane().updateSizeOnBaseSizeChange();
      _panel.getPrismsPane().updatePrismThicknessOnBaseSizeChange();
    }
  }

  public void setEnablePane(boolean val)
  {
    _baseSizeField.setEnabled(val);
  }

  public void pushBaseSize()
  {
    // With no recorded change nothing is written, so applying an untouched pane leaves the
    // operation's base size as it was.
    if (_isDirty)
    {
      _operation.updateBaseSize(_baseSizeField.getInput());
    }
  }

  public void setBaseSizeField(BaseSize val)
  {
    // The field is set from the given BaseSize's input while the observer stays attached.
    _baseSizeField.setValue(val.getInput());
  }
}
