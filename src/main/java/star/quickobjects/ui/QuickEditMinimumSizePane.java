/*
 * Edits the minimum surface size of a QuickMeshOperation, as a percentage (relative) or as a
 * physical quantity (absolute), through hooks of QuickEditSizePaneBase. The fields are built from
 * the operation before makePanel lays them out. Base size and its units come from the parent
 * panel's base size pane when there is one, otherwise from the operation's surface mesher base
 * size. pushMinimumSize sends the chosen mode's value to the operation only when the pane is
 * dirty.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.List;

import star.base.neo.NeoDoubleField;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickMeshOperation;

public class QuickEditMinimumSizePane extends QuickEditSizePaneBase
{
  private static final String DND_KEY = "QuickEditMinimumSizePane";

  /* Fields */
  @StarField(value = "Minimum Size")
  public static final String MINIMUM_SIZE_TITLE = Localizer.getField("MINIMUM_SIZE_TITLE");
  
  protected QuickMeshOperationEditPanel _panel = null;
  
  QuickMeshOperation _operation = null;
  
  /**
   * initializeSizes runs before makePanel so the size fields exist when the panel lays them out.
   */
  public QuickEditMinimumSizePane(QuickMeshOperation operation, QuickMeshOperationEditPanel panel)
  {
    _operation = operation;
    _panel = panel;
    
    initializeSizes();
    
    makePanel();
  }
  
  public String getPersistenceKey() 
  { return DND_KEY; }

  @Override
  protected void setPaneTitle()
  { setTitle(MINIMUM_SIZE_TITLE); }
  
  @Override
  protected void addCustomComponents(List<List<? extends Component>> components) 
  { return ; }
  
  @Override
  public Units getBaseSizeUnitsFromBaseSizePaneOrOperation()
  {
    // A base size pane on the parent panel takes priority, so unapplied edits there affect this
    // pane's units.
    if (_panel.getBaseSizePane() == null)
      return _operation.getSurfaceMesherBaseSize().getInput().getUnits();
    else
      return _panel.getBaseSizePane().getUserSpecifiedBaseSizeFromPanel().getUnits();

  }
  
  @Override
  public Double getBaseSizeFromBaseSizePaneOrOperation()
  {
    // A plain constant is returned as is; otherwise the operation's base size is evaluated, or the
    // pane's parameter value is used. For example, a constant of 2.0 returns 2.0 directly.
    if (_panel.getBaseSizePane() == null)
    {
      Double v = _operation.getSurfaceMesherBaseSize().getInput().isConstantValue();
      if (v != null)
        return v;
      else
        return _operation.getSurfaceMesherBaseSize().evaluate();
    } else {
      
      Double v = _panel.getBaseSizePane().getUserSpecifiedBaseSizeFromPanel().isConstantValue();
      
      if (v != null)
        return v;
      else
        return _panel.getBaseSizePane().getUserSpecifiedParameterBaseSizeFromPanel();

    }
    
  }
  
  @Override
  protected void setRelativeOrAbsoluteSelected()
  {
    // Option index 0 is treated as relative; any other index selects absolute.
    if (_operation.getMinimumSurfaceSize().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
      _relativeButton.setSelected(true);
    else
      _absoluteButton.setSelected(true);
  }
  
  
  
  public void pushMinimumSize()
  {
    // _isDirty comes from the base class; when it is false the operation is left untouched.
    if (!_isDirty)
      return;
    
    if (_relativeButton.isSelected())
    {
      _operation.updateRelativeMinimumSurfaceSize(_relativeSize.getDoubleValue());
    }
    else
    {
      // A definition that is not a plain number is sent as its evaluated value in the field's units.
      _operation.updateAbsoluteMinimumSurfaceSize(QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteSize), _absoluteSize.getInput().getUnits());
    }
    
  }
  
  /**
   * Toggles both mode buttons and both editable size fields together.
   */
  public void setEnablePane(boolean val)
  {
    _relativeButton.setEnabled(val);
    _absoluteButton.setEnabled(val);
    
    _relativeSize.setEnabled(val);
    
    _absoluteSize.setEnabled(val);
  }
  
  @Override
  protected void markPanelDirty() 
  { _panel.enableApplyButton(true); }
  
  @Override
  protected void initializeSizes()
  {    
    _relativeSize = new NeoDoubleField(_operation.getMinimumSurfaceSize().getRelativeSize().getPercentage());
    
    // In relative mode the absolute fields wrap the relative size's absolute quantity and
    // updateAbsoluteSize is called. In absolute mode they wrap the absolute size value and
    // updateRelativeSize is called.
    if (_operation.getMinimumSurfaceSize().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
    {
      _absoluteSize = new QuickScalarPhysicalQuantityField(_operation.getSimulation(),_operation.getMinimumSurfaceSize().getRelativeSize().getAbsoluteSize());
      _disabledAbsoluteSize = new ScalarPhysicalQuantityField(_operation.getMinimumSurfaceSize().getRelativeSize().getAbsoluteSize());
      updateAbsoluteSize();
    } else {
      
      _absoluteSize = new QuickScalarPhysicalQuantityField(_operation.getSimulation(),_operation.getMinimumSurfaceSize().getAbsoluteSize().getValue());
      _disabledAbsoluteSize = new ScalarPhysicalQuantityField(_operation.getMinimumSurfaceSize().getAbsoluteSize().getValue());
      updateRelativeSize();
    }   
    // _disabledAbsoluteSize is built from the same quantity as _absoluteSize but is always
    // disabled.
    _disabledAbsoluteSize.setEnabled(false);
  }   
}
