/*
 * Provides the tree node for the quick custom mesh control manager. Its menu offers a single
 * creation action, shown only while that action is valid. Pasting a QuickCustomMeshControl carried
 * under QuickCustomMeshControlNode.MESH_CONTROL_FLAVOR creates a control of the same class. The
 * new control is named with the manager's copy name, takes the source's properties, and is then
 * selected in the tree on the event thread.
 */
package star.quickobjects.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoException;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.CustomMeshControl;
import star.quickobjects.QuickCustomMeshControl;
import star.quickobjects.QuickCustomMeshControlManager;
import star.quickobjects.actions.NewQuickCustomMeshControlAction;
import star.vis.EdtUtils;

public class QuickCustomMeshControlManagerNode extends ClientServerObjectManagerNode {
  
  @StarField("Surface Control")
  private static final String SURFACE_CONTROL     = Localizer.getField("SURFACE_CONTROL");

  @StarField("Volumetric Control")
  private static final String VOLUMETRIC_CONTROL  = Localizer.getField("VOLUMETRIC_CONTROL");  
  
  QuickCustomMeshControlManager _manager          = null;
  
  public QuickCustomMeshControlManagerNode(QuickCustomMeshControlManager manager) throws IntrospectionException {
    super(manager);
    _manager      = manager;
  }
  
  @Override
  public javax.swing.Action getPreferredAction() {
    // Returning null gives the node no default action.
    return null;
  }
  
  @Override
  public Action[] getActions(boolean ctxt) {
    NewQuickCustomMeshControlAction nqcmca = SystemAction.get(NewQuickCustomMeshControlAction.class);
    // The menu is empty when the creation action reports itself invalid.
    if (nqcmca.isValid()) {
      return new SystemAction[] {
        SystemAction.get(NewQuickCustomMeshControlAction.class),
      };
    }
    else {
      return new SystemAction[] {
      };
    }
  }
  
  @Override
  protected void createPasteTypes(Transferable t, List<PasteType> l) {
    try {  
      // see if there is a custom mesh control among data objects.
      if (t.isDataFlavorSupported(QuickCustomMeshControlNode.MESH_CONTROL_FLAVOR)) {
        QuickCustomMeshControl qcmc = (QuickCustomMeshControl)t.getTransferData(QuickCustomMeshControlNode.MESH_CONTROL_FLAVOR);
        if (qcmc!=null && qcmc.isConnected()) {
          l.add(new QuickCustomMeshControlPasteType(qcmc));
        }
      }      
    }
    catch(Exception e)
    {
      // Any failure while reading the transfer, checked or not, is rethrown as NeoException.
      throw new NeoException(e);
    }  
  }
  
  @StarField("Copy report")
  private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");
  
  private class QuickCustomMeshControlPasteType extends PasteType {
    private QuickCustomMeshControl _data;

    public QuickCustomMeshControlPasteType(QuickCustomMeshControl pasteNode) {
      _data = pasteNode;
    }

    public String getName()
    {
      return COPY_LABEL; 
    }

    public Transferable paste() throws IOException {  
      // The copy name is computed from the source before the new control is created.
      String name = _manager.formatDisplayNameForCopy(_data);
      // Creating by class name gives the copy the same concrete type as the source; a null result
      // skips naming, copying and selection.
      QuickCustomMeshControl newControl = _manager.create(_data.getClass().getName());
      if (newControl != null){
        newControl.setPresentationName(name);
        // Every sub-control of the new control gets the same presentation name as the control
        // itself.
        for (CustomMeshControl cont : newControl.getControls().getObjects()){
          cont.setPresentationName(name);
        }
        // now, copy the data from source object to the new one
        newControl.copyProperties(_data);  
        // Selection is posted to run later on the event dispatch thread, where the child node for
        // newControl is looked up.
        EdtUtils.invokeLater(new Runnable() {
          @Override
          public void run() {
            getSimulationView().selectAndExpandNode(getChildrenNodes().getNode(newControl));
          }
        });    
      }       
      // Returning null from a PasteType leaves the clipboard content as it was.
      return null;
    }
  }
}
