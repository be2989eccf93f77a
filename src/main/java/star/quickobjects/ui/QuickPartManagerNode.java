/*
 * Tree node for the quick part manager; it builds the context menu and handles quick parts pasted
 * onto it. getActions gathers import actions, new-part actions, and the interference check. Quick
 * paste and extract volume join the new-part actions only when they are valid. Groups are
 * separated by null entries, and any QuickManagerActionBase that is not valid is dropped.
 * createPasteTypes offers a reparent paste type only for connected parts from the same simulation;
 * pasting moves a dragged part under this manager and does nothing for a clipboard copy.
 */
package star.quickobjects.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.ui.GeometryPartNode;
import star.coremodule.actions.FileChooserAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartManager;
import star.quickobjects.actions.CheckInterferenceAction;
import star.quickobjects.actions.CreateExtractVolumeAction;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPasteAction;

//--------------------------------------------------------

public class QuickPartManagerNode extends ClientServerObjectManagerNode 
{

  //--------------------

  public QuickPartManagerNode (QuickPartManager quickPartManager) throws IntrospectionException
  {
    super(quickPartManager);
  } 


  //--------------------

  public QuickPartManager getQuickPartManager()
  {
    return (QuickPartManager)getBean();
  }


  //--------------------

  public Action getPreferredAction()
  {
    // Returning null gives the node no preferred action.
    return null;
  }


  //--------------------

  public Action [] getActions(boolean ctxt)
  {
    java.util.Vector<FileChooserAction> importPartActions = getQuickPartManager().getQuickManager().getImportPartActions();
    java.util.Vector<QuickManagerAction> importLibraryQuickPartActions = getQuickPartManager().getQuickManager().getImportLibraryQuickPartAction(false);
    LinkedList<Action> allActions = new LinkedList<Action>();
    // The import group and its trailing separator appear only when at least one import action
    // exists.
    if ((!importPartActions.isEmpty()) || (!importLibraryQuickPartActions.isEmpty()))
    {
      for (Action a: importPartActions) allActions.add(a);
      for (Action a: importLibraryQuickPartActions) allActions.add(a);
      // A null entry in a NetBeans action array is shown as a menu separator.
      allActions.add(null);
    }
   
    java.util.Vector<QuickManagerAction> newPartActions = getQuickPartManager().getQuickManager().getNewQuickPartActions(false);
    QuickManagerAction quickPasteAction = SystemAction.get(QuickPasteAction.class);
    quickPasteAction.setSceneAction(false);
    if (quickPasteAction.isValid())
      newPartActions.add(quickPasteAction);
    QuickManagerAction extractVolumeAction = SystemAction.get(CreateExtractVolumeAction.class);
    if (extractVolumeAction.isValid())
      newPartActions.add(extractVolumeAction);
    
    // Every new-part action is put in non-scene mode; quick paste was already switched before its
    // isValid check above.
    for(QuickManagerActionBase a: newPartActions)
      a.setSceneAction(false);
    
    addQuickActions(allActions, newPartActions);
    allActions.add(SystemAction.get(CheckInterferenceAction.class));
    
    // Null separators and actions that are not QuickManagerActionBase pass through unfiltered, so
    // only quick-manager actions can be removed here.
    Vector<Action> validActions = new Vector<Action>();
    for (Action a: allActions) 
    {
      if (a instanceof QuickManagerActionBase)
      {
        QuickManagerActionBase qmab = (QuickManagerActionBase)a;
        if (qmab.isValid())
          validActions.add(a);    
      }
      else
        validActions.add(a);
    }

    Action[] acts = new Action[validActions.size()];
    return validActions.toArray(acts);
  }

  //--------------------
  
  private void addQuickActions(LinkedList<Action> allActions, Vector<QuickManagerAction> actions)
  {
    // An empty group adds nothing, not even a separator, so the menu never gets two separators in
    // a row from an empty group.
    if (!actions.isEmpty())
    {
      for (Action a: actions)
        allActions.add(a);
      allActions.add(null);
    }
    
  }


  //--------------------

  public boolean autoExpand()
  {
    return false;
  }

  //--------------------

  public boolean canPaste(ClientServerObject src)
  {
    // Quick parts are offered through createPasteTypes rather than through this check.
    return false;
  } 
  
  @Override
  protected void createPasteTypes(Transferable transferable, List pasteTypes)
  {
    // Keeps the default paste types and appends at most one more.
    super.createPasteTypes(transferable, pasteTypes);
    // add paste type for QuickParts of the same simulation
    
    try
    {
      if (transferable.isDataFlavorSupported(QuickPartNode.NEWPART_FLAVOR))
      {
        QuickPart part = (QuickPart)transferable.getTransferData(QuickPartNode.NEWPART_FLAVOR);
        if (part != null && part.isConnected())
        {
          // Reference comparison, so parts from another open simulation are never offered.
          if (part.getSimulation() == getQuickPartManager().getSimulation())
            pasteTypes.add(new QuickPartPasteType(part, !(transferable instanceof GeometryPartNode.DraggingTransferable)));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while reading the transfer data is rethrown wrapped in the unchecked
      // NeoException.
      throw new NeoException(e);
    }    
  }
 
  @StarField("Reparent Part")
  private static final String REPARENT_PART = Localizer.getField("REPARENT_PART");
  
  private class QuickPartPasteType extends PasteType
  {
    private QuickPart _data;
    private boolean _duplicate;

    public QuickPartPasteType(QuickPart data, boolean duplicate)
    {
      _data = data;
      _duplicate = duplicate;
    }

    public String getName()
    {
      return REPARENT_PART;
    }

    public java.awt.datatransfer.Transferable paste() throws java.io.IOException
    {
      // The simulation is checked again when the paste runs, not only when the type was offered.
      if (_data.getSimulation() == getQuickPartManager().getSimulation())
      {
        if (!_duplicate)
          _data.reparent(getQuickPartManager());
      }
      // Under the PasteType contract, returning null leaves the clipboard unchanged.
      return null;
    }

  }
}
