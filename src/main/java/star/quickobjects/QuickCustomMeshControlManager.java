/*
 * Manages the custom mesh control wrappers of a Quick mesh operation and creates new ones by
 * sending a create command to the server. Each create method waits for the reply, then resolves
 * the new control from the reply's Control entry through the object registry. It then journals the
 * call with its name, so that a replay repeats the creation.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.annotation.StarBean;

@StarBean(display="Custom Controls",
hint="Custom mesh controls for Quick Mesh Operation"
 )
public class QuickCustomMeshControlManager extends ClientServerObjectManager<QuickCustomMeshControl> {

  public QuickCustomMeshControlManager(ClientServerObjectKey key){
    super(key);
  }

  public QuickMeshOperation getQuicMeshOperation(){
    return (QuickMeshOperation)getParent();
  }

  public QuickSurfaceCustomMeshControl createQuickSurfaceControl(String name){
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    NeoProperty response = executeAndWait("CreateQuickSurfaceCustomMeshControl", args);
    QuickSurfaceCustomMeshControl cmc = (QuickSurfaceCustomMeshControl)response.getObject("Control",getObjectRegistry());
    NeoJournableArgument [] argsArray = new NeoJournableArgument[] { new NeoStringArg(name) };
    // Journaling comes after the control is resolved, so the journal can link the recorded call to
    // the returned object.
    methodToJournal("createQuickSurfaceControl", argsArray, cmc, QuickSurfaceCustomMeshControl.class);
    return cmc;
  }

  public QuickVolumeCustomMeshControl createQuickVolumeControl(String name){
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    NeoProperty response = executeAndWait("CreateQuickVolumeCustomMeshControl", args);
    QuickVolumeCustomMeshControl cmc = (QuickVolumeCustomMeshControl)response.getObject("Control",getObjectRegistry());
    NeoJournableArgument [] argsArray = new NeoJournableArgument[] { new NeoStringArg(name) };
    methodToJournal("createQuickVolumeControl", argsArray, cmc, QuickVolumeCustomMeshControl.class);
    return cmc;
  }
  
  public QuickCustomMeshControl create(String clazz){
    // Dispatches on the fully qualified class name and creates the control with an empty name. Any
    // other name, including the abstract base class, returns null.
    if(clazz.equals("star.quickobjects.QuickSurfaceCustomMeshControl")){
      return createQuickSurfaceControl("");
    }
    if(clazz.equals("star.quickobjects.QuickVolumeCustomMeshControl")){
      return createQuickVolumeControl("");
    }
    return null;
  }
  public Class<? extends ClientServerObject> getManagedType(){
    return QuickCustomMeshControl.class;
  }
}
