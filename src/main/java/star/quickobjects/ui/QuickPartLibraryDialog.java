/*
 * Shows an OK/Cancel dialog where the user picks one quick part from the library. getContent loads
 * the quick part library through the simulation's QuickManager. It then builds the
 * single-selection selector panel on the first call and reuses it afterwards. onOk records that
 * the user accepted, and getSelectedQuickParts turns the panel's selection into LibraryQuickPart
 * objects. getSelectedQuickParts reads the simulation object and panel stored by getContent, so
 * getContent must run first.
 */
package star.quickobjects.ui;

import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.OkCancelDialog;
import star.locale.annotation.StarDialog;
import star.quickobjects.LibraryQuickPart;
import star.quickobjects.QuickManager;

//------------------------------------------------

@StarDialog(title="QuickPart Libraries")
public class QuickPartLibraryDialog extends OkCancelDialog
{

  //------------------------

  // - ATTRIBUTE(s) -

  private QuickPartLibraryPanel  _content     = null;
  private SimulationProcessObject _simDataObj = null;
  private boolean                _isOk        = false;
  private FilterModel            _filterModel = null;

  /**
   * -1 means no type filter; any other value is passed to the selector as its only context entry.
   */
  private int _type = -1;

  //------------------------

  public QuickPartLibraryDialog(FilterModel filterModel, int type)
  {
    _filterModel = filterModel;
    _type = type;
  }

  //------------------------

  protected void onOpen()
  {
    // Hides the help button that the base dialog provides.
    findOption(getDialog(), LBL_HELP.toString()).setVisible(false);
  }

  //------------------------

  public void onOk()
  {
    _isOk = true;
  }

  //------------------------

  public java.awt.Component getContent(SimulationProcessObject spo)
  {
    _simDataObj = spo;
    QuickManager qm = spo.getSimulation().get(QuickManager.class);
    // The library is reloaded on every call, even when the panel already exists.
    qm.loadQuickPartLibrary();
    if (_content == null)
    {
      java.util.ArrayList<String> context = new java.util.ArrayList<String>(); 
      // For example, type 3 gives the context ["3"], while -1 leaves the context empty.
      if (_type != -1) context.add(new Integer(_type).toString()); 
      SelectorDescriptor libraryQuickPartDescriptor = new SelectorDescriptor.Builder(
        spo.getSimulation(), _filterModel).multiSelect(false).context(context).build();
      _content = new QuickPartLibraryPanel(libraryQuickPartDescriptor);
    }

    return _content;
  }

  //------------------------

  public boolean isOk()
  {
    return _isOk;
  }

  //------------------------

  public java.util.Vector<LibraryQuickPart> getSelectedQuickParts()
  {
    Simulation sim = _simDataObj.getSimulation();
    // Converts the selector's selection entries into simulation objects and copies them into a new
    // Vector.
    java.util.Vector<LibraryQuickPart> vLQP = new java.util.Vector<LibraryQuickPart>(
      SelectorUtils.createObjects(sim, _content.getSelected()));
    return vLQP;
  }

  //------------------------

  private class QuickPartLibraryPanel extends ObjectSelector
  {
    //------------------------

    public QuickPartLibraryPanel(SelectorDescriptor descriptor)
    {
      super(descriptor);
    }
  }
}
