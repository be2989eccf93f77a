/*
 * Base edit panel for a quick post-data item. To the inherited component rows it adds a compact
 * selector of derived data items, pre-selected with the item's current ones. Subclass rows are
 * then appended, and all rows are laid out in one group-layout panel. Changing the selection
 * enables the scene's accept button. On apply, the item's derived data items are replaced only if
 * the selection differs from the current set.
 */
package star.quickobjects.ui;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.QuickPostDataItem;

public abstract class QuickPostDataItemEditPanel extends QuickNamedObjectEditPanel
{
  @StarField("Derived Data Items")
  private final static String DERIVED_DATA_ITEMS = Localizer.getField("DERIVED_DATA_ITEMS");

  private QuickPostDataItem _postDataItem;
  /**
   * True when the panel creates a new item, in which case the selector's descriptor is built
   * without a selected set.
   */
  protected boolean _isCreating;
  private ObjectSelectorField _derivedDataItemsSelector;

  public QuickPostDataItemEditPanel(QuickPostDataItem postDataItem, boolean isCreating)
  {
    super(postDataItem);

    // Both fields must be set before the selector is built, because getModelDescriptor reads them.
    _postDataItem = postDataItem;
    _isCreating = isCreating;

    // Creating the object selector for the derived data items
    _derivedDataItemsSelector = new ObjectSelectorField(getModelDescriptor());

    _derivedDataItemsSelector.setCompact(true);
    _derivedDataItemsSelector.setSelected(_postDataItem.getDerivedDataItems().getObjects());
    _derivedDataItemsSelector.addSelectionListener(new SelectionListener()
    {
      public void selectionChanged(SelectionEvent event)
      {
        // Any change enables accept, even one that restores the original selection.
        getScene().setWidgetPanelAcceptEnabled(true);
      }
    });

    _uiComponents.add(Arrays.asList(new JComponent[]{new JLabel(DERIVED_DATA_ITEMS), _derivedDataItemsSelector}));

    // Subclasses add their rows to _uiComponents here, before the layout panel is built from it.
    // This runs inside the constructor, so subclass field initializers have not run yet.
    setSpecificPostDataItemPanel();

    final JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_uiComponents, 6, 6);

    this.add(verticalPanel);
  }

  /**
   * Reloads the selection from the item, which discards any unapplied choices in the selector.
   */
  public void updateDerivedDataItemsSelector()
  {
    _derivedDataItemsSelector.setSelected(_postDataItem.getDerivedDataItems().getObjects());
  }

  /**
   * When editing, the descriptor carries the item's current derived data items as its selected
   * set. When creating, it only filters the simulation's derived data items.
   */
  private ModelDescriptor getModelDescriptor()
  {
    Simulation sim = _postDataItem.getSimulation();

    if (!_isCreating)
    {
      // We're editing an existing item
      if (_postDataItem != null)
      {
        SelectorDescriptor desc = new SelectorDescriptor.Builder(
          sim, FilterModel.QuickDerivedDataItemFilterModel)
          .selected(
            _postDataItem.getDerivedDataItems())
          .build();

        return desc;
      }
      else
      {
        return null;
      }
    }
    else
    {
      // Creating a new item
      return new SelectorDescriptor.Builder(sim, FilterModel.QuickDerivedDataItemFilterModel).build();
    }

  }

  protected Collection<QuickDerivedDataItem> getSelectedDerivedDataItems()
  {
    return _derivedDataItemsSelector.getSelectedInstances();
  }

  protected QuickPostDataItem getPostDataItem()
  {
    return _postDataItem;
  }

  @Override
  public void onApply()
  {
    super.onApply();

    //Checking if the derived data items have been changed, if so update them.
    Collection<QuickDerivedDataItem> selectedDerivedDataItems = getSelectedDerivedDataItems();

    Collection<?> currentDerivedDataItems = _postDataItem.getDerivedDataItems().getObjects();
    // Equal size plus containment counts as unchanged. For example, current {A,B} with selected
    // {B,A} makes no call, while selected {A} calls setDerivedDataItems.
    if (!(selectedDerivedDataItems.size() == currentDerivedDataItems.size()
        && selectedDerivedDataItems.containsAll(currentDerivedDataItems)))
    {
      _postDataItem.setDerivedDataItems(selectedDerivedDataItems);
    }

  }

  public abstract void setSpecificPostDataItemPanel();
}
