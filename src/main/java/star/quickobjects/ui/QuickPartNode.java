/*
 * Tree node for a single quick part: it decorates the icon, builds the context-menu actions, and
 * supports copy, drag, and delete. Both action lists switch each QuickManagerActionBase to
 * non-scene mode and keep only the valid ones. The lists are handed to the base class through the
 * getQuickGeometryObject...Actions hooks. NEWPART_FLAVOR carries the QuickPart itself:
 * clipboardCopy adds it to the default copy, and drag wraps the default drag in
 * GeometryPartNode.DraggingTransferable. QuickPartManagerNode uses that wrapper to tell a drag,
 * which it reparents, from a copy.
 */
package star.quickobjects.ui;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.actions.PasteAction;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ui.DataFlavorRegistry;
import star.common.ui.GeometryPartNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.actions.CreateCompositeQuickPartAction;
import star.quickobjects.actions.DeepCopyAction;
import star.quickobjects.actions.DeleteQuickPartsAction;
import star.quickobjects.actions.EditQuickPartAction;
import star.quickobjects.actions.ExportQuickPartToLibraryAction;
import star.quickobjects.actions.ExtractVolumeImprintAction;
import star.quickobjects.actions.OutputInvalidityErrorsAction;
import star.quickobjects.actions.PositionQuickGeometryObjectsNodeAction;
import star.quickobjects.actions.QuickCopyAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPartInteractionsAction;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.SuppressExtractVolumeAction;
import star.quickobjects.actions.UnsuppressExtractVolumeAction;

//--------------------------------------------------------

public class QuickPartNode extends QuickGeometryObjectNode 
{

  //--------------------

  public QuickPartNode (QuickPart quickPart) throws IntrospectionException
  {
    super(quickPart);
  } 

 
  //--------------------

  protected Image applyIconDecoration(Image icon)
  {
    // The badge is merged at offset (8, 8) before the hidden check, so a hidden part's badge is
    // grayed out along with its icon.
    Image image = icon;
    QuickPart qp = getQuickPart();
    if (qp != null)
    {
      Image badge = qp.getBadge();
      if (badge != null)
        image = ImageUtilities.mergeImages(image, badge, 8, 8);
    }
    
    QuickGeometryObject qgo = (QuickGeometryObject)getBean();
    // Graying is skipped when there is no image to gray.
    if (image != null && qgo.isHidden())
      image = GrayFilter.createDisabledImage(image);

    // The base class applies its own decoration to the already badged or grayed image.
    return super.applyIconDecoration(image);
  } 
  
  //--------------------

  protected LinkedList<Action> getQuickPartManipulationActions()    
  {
    LinkedList<Action> acts = new LinkedList<Action>();
    
    LinkedList<Action> objActs = getQuickObjectManipulationActions();
    // Object-level actions come first in the menu, ahead of the part-specific ones.
    if (!objActs.isEmpty())
      for (Action a: objActs)
        acts.add(a);
    
    // Without a drawable handler, only the object-level actions remain.
    if (this.getQuickPart().getQuickManager().getDrawableHandler() != null) 
    {
      if(SystemAction.get(CreateCompositeQuickPartAction.class).isValid())
        acts.add(SystemAction.get(CreateCompositeQuickPartAction.class));        
      acts.add(SystemAction.get(SuppressExtractVolumeAction.class));
      acts.add(SystemAction.get(UnsuppressExtractVolumeAction.class));
    }
    
    // Each quick-manager action is switched to non-scene mode before its isValid check, because
    // CreateCompositeQuickPartAction's earlier check ran before the switch. Other actions pass
    // through unchanged.
    LinkedList<Action> validActs = new LinkedList<Action>();
    for (Action act: acts) 
    {
      if (act instanceof QuickManagerActionBase)
      {
        QuickManagerActionBase qmab = (QuickManagerActionBase)act;
        qmab.setSceneAction(false);
        if (qmab.isValid())
          validActs.add(act);    
      }
      else
        validActs.add(act);
    }
    return validActs;
  }

  //--------------------

  protected LinkedList<Action> getQuickGeometryObjectManipulationActions() 
  {
    // Routes the base class's manipulation-action hook to the part-specific list.
    return getQuickPartManipulationActions();
  } 
  
  protected LinkedList<Action> getQuickPartBasicActions()    
  {
    LinkedList<Action> acts = new LinkedList<Action>();

    // Without a drawable handler, the export action is the only one that can still appear.
    if (this.getQuickPart().getQuickManager().getDrawableHandler() != null) 
    {
      acts.add(SystemAction.get(EditQuickPartAction.class));
      acts.add(SystemAction.get(PasteAction.class));
      acts.add(SystemAction.get(DeleteQuickPartsAction.class));
      acts.add(SystemAction.get(RenameObjectAction.class));
      acts.add(SystemAction.get(ExtractVolumeImprintAction.class));
      acts.add(SystemAction.get(QuickPartInteractionsAction.class));
      acts.add(SystemAction.get(PositionQuickGeometryObjectsNodeAction.class));
      acts.add(SystemAction.get(QuickCopyAction.class));
      acts.add(SystemAction.get(DeepCopyAction.class));
      acts.add(SystemAction.get(OutputInvalidityErrorsAction.class));
    }
    // Export depends only on the manager's setting, not on whether a drawable handler exists.
    if(this.getQuickPart().getQuickManager().needExportQuickPartToLibrary())
      acts.add(SystemAction.get(ExportQuickPartToLibraryAction.class));
    
    LinkedList<Action> validActs = new LinkedList<Action>();
    for (Action act: acts)
    {
      if (act instanceof QuickManagerActionBase)
      {
        QuickManagerActionBase qmab = (QuickManagerActionBase)act;
        qmab.setSceneAction(false);
        if (qmab.isValid())
          validActs.add(act);
      }
      else
        validActs.add(act);
    }
    return validActs;
  }
  
  protected LinkedList<Action> getQuickGeometryObjectBasicActions()         
  {
    return getQuickPartBasicActions();
  }


  //--------------------

  public QuickPart getQuickPart()
  {
    return (QuickPart)getQuickObject();
  }

  //--------------------

  public Action getPreferredAction()
  {
    // Double-clicking the node opens the part editor.
    return QuickPreferredSystemAction.get(EditQuickPartAction.class);
  }

  //--------------------

  public void destroy() throws java.io.IOException
  {
    // Deleting the node removes the part from its own part manager.
    getQuickPart().getPartManager().removeQuickPart(getQuickPart());
  }

  //--------------------

  public static final DataFlavor NEWPART_FLAVOR = new DataFlavor(QuickPart.class, "QuickPart");

  //--------------------

  static 
  {
    // Runs once when the class loads, registering the flavor for both single and multi transfers
    // into render windows.
    DataFlavorRegistry.registerRenderWindowDataFlavor(NEWPART_FLAVOR);
    DataFlavorRegistry.registerRenderWindowMultiFlavor(NEWPART_FLAVOR);
  }

  //--------------------

  public Transferable clipboardCopy() throws IOException
  {
    // add the QuickPart itself to the default clipboard contents
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    // getData runs only when a consumer asks for this flavor, and it returns the node's current
    // part.
    et.put(new ExTransferable.Single(NEWPART_FLAVOR)
    {
      protected Object getData()
      {
        return getQuickPart();
      }
    });
    return et;
  }

  //--------------------

  public Transferable drag() throws IOException
  {
    // This wrapper is what QuickPartManagerNode checks to decide that the transfer is a move
    // rather than a copy.
    return new GeometryPartNode.DraggingTransferable(super.drag(), null);
  }

  //--------------------

}
