package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectBooleanDefinition;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.QuickGeometryObject;

/**
 * Takes the addion and subtractions input objects from the selected 
 * construction object boolean definition and converts them into a
 * single addition. 
 */
@StarAction(display = "Consolidate Inputs to Single Construction Geometry")
public class ConsolidateBooleanInputsAction extends QuickGeometryObjectAction 
{

  @Override
  public void setEnabled(boolean v)
  {
    // Enables only when some selected construction object has a boolean definition with more than
    // one input in total. For example, one addition and one subtraction count as two.
    if(v)
    {
      // Get the list of objects that can give us the object we want. 
      Collection<QuickGeometryObject> objects = getObjects();
      
      // Verify that there are multiple objects being used in the definition so that there is something to consolidate
      boolean showOption = false;
      for(QuickGeometryObject qgo : objects)
      {
        if(!(qgo instanceof ConstructionObject))
          continue;
        
        ConstructionObject co = (ConstructionObject) qgo;
        ConstructionObjectDefinition def = co.getConstructionObjectDefinition();
        if(!(def instanceof ConstructionObjectBooleanDefinition))
          continue;
        
        ConstructionObjectBooleanDefinition booleanDef = (ConstructionObjectBooleanDefinition)def;
        // Counts the direct children of both groups. Two additions and no subtractions give 2,
        // which is enough to enable.
        int inputCount = booleanDef.getAdditions().getChildrenCount() + booleanDef.getSubtractions().getChildrenCount();
        
        if(inputCount > 1)
        {
          showOption = true;
          break;
        }
      }
      super.setEnabled(showOption);  
    }
    else
      super.setEnabled(v);
  }
  
  /**
   * There should be one and only one ConstructionObject selected, and the 
   * definition of that ConstructionObject should be of type 
   * ConstructionObjectBooleanDefinition
   */
  @Override
  public boolean isValid()
  {
    Collection<QuickGeometryObject> objects = getObjects();
    //Only enable for QuickScene
    popQuickSceneToFront();
    if(getCurrentScene() == null)
      return false;
    if(getCurrentScene().isEditingPart())
      return false;
    
    // A multiple selection is invalid. An empty selection also ends invalid, because the loop
    // below finds nothing.
    if(objects.size() > 1) 
    {
      return false;
    }
    
    for(QuickGeometryObject qgo : objects)
    {
      if(qgo instanceof ConstructionObject)
      {
        ConstructionObject co = (ConstructionObject) qgo;
        ConstructionObjectDefinition def = co.getConstructionObjectDefinition();
        if(def instanceof ConstructionObjectBooleanDefinition)
        {
          return true;
        }
      }
    }
    return false;
  }

  Collection<QuickGeometryObject> getObjects()
  {
    Collection<QuickGeometryObject> objects;
    // Scene actions read the selection from the quick scene, and other actions read the general
    // selection.
    if(isSceneAction())
      objects = (Collection<QuickGeometryObject>)lookupQuickObjects(QuickGeometryObject.class);
    else
      objects = (Collection<QuickGeometryObject>)lookupObjects(QuickGeometryObject.class);
    return objects;
  }
  
  public void performAction()
  {
    Collection<QuickGeometryObject> objects = getObjects();
    // Only the first object is used, since isValid accepts at most one selected object. An empty
    // selection throws NoSuchElementException here.
    QuickGeometryObject first = objects.iterator().next();
    if(first instanceof ConstructionObject)
    {
      ConstructionObject co = (ConstructionObject) first;
      ConstructionObjectDefinition def = co.getConstructionObjectDefinition();
      if(def instanceof ConstructionObjectBooleanDefinition)
      {
        // Consolidation runs on a worker thread. done() is empty, so failures are not reported
        // here.
        ConsolidateBooleanInputsTask task = new ConsolidateBooleanInputsTask(getSimulationProcessObject(),co);
        task.execute();
      }
    }

  }
  
  private class ConsolidateBooleanInputsTask extends SwingWorker<Void, Void>
  {

    // The construction object that can be selected
    ConstructionObject _co;

    // The simulation object
    Simulation _sim;

    public ConsolidateBooleanInputsTask(SimulationProcessObject spo, ConstructionObject co)
    {
      _co = co;
      _sim = spo.getSimulation();
    }

    @Override
    public Void doInBackground() throws Exception
    {
      _co.consolidateBooleanInputs();
      return null;
    }

    @Override
    public void done()
    {

    }
  
  }
  

}
