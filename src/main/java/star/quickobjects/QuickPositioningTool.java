/*
 * Holds the selection state for positioning: one reference vis object, one target vis object and a
 * collection of target geometry objects. Each mutator notifies the shared NeoSubject when it
 * changes something, so observers can follow the selection. Two rules link the fields. Choosing a
 * reference removes its geometry object from the targets. Choosing a target, or replacing the
 * target collection, makes sure the current target's geometry object is in it.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.NeoSubject;
import star.quickobjects.vis.QuickVisObject;

public class QuickPositioningTool 
{
  private NeoSubject _changedObservable;
  
  private QuickVisObject _refVisObject;
  
  private QuickVisObject _targetVisObject;
  
  private Collection<QuickGeometryObject> _targetObjects;
  
  private boolean _aligned;
  
  private boolean _antiAligned;
  
  private double _distance;
  
  private double _angle;
  
  
  public QuickPositioningTool()
  {
    this._changedObservable = new NeoSubject();
    
    this._refVisObject = null;
    this._targetVisObject = null;
    // Targets start as an empty Vector. setSelectedTargetObjects may later replace it with the
    // caller's own collection, which the add methods then change in place.
    this._targetObjects = new Vector<QuickGeometryObject>();
    
    this._aligned = false;
    this._antiAligned = false;
    this._distance = 0.0;
    this._angle = 0.0;
  }
  
  /**
   * Notifies observers with the tool as argument without changing any state.
   */
  public void updateVis()
  {
    getChangedObservable().notifyObservers(this);
  }
  
  public QuickVisObject getSelectedReferenceVisObject()
  {
    return this._refVisObject;
  }
  
  /**
   * After the reference is stored, its geometry object is dropped from the targets, so an object
   * cannot stay both reference and target. Observers may be notified twice, once for the new
   * reference and once for the removal. Passing the same object again still runs the removal
   * check.
   */
  public void setSelectedReferenceVisObject(QuickVisObject refVisObject)
  {
    if (this._refVisObject != refVisObject)
    {
      this._refVisObject = refVisObject;
      
      getChangedObservable().notifyObservers(this);
    }
    
    if (this._refVisObject != null)
    {
      if (this._targetObjects.contains(this._refVisObject.getQuickGeometryObject()))
      {
        this._targetObjects.remove(this._refVisObject.getQuickGeometryObject());
        
        getChangedObservable().notifyObservers(this);
      }
    }
  }
  
  public QuickVisObject getSelectedTargetVisObject()
  {
    return this._targetVisObject;
  }
  
  /**
   * If the target's geometry object is missing from the collection, it is appended. For example,
   * with targets {A}, selecting target B gives {A, B}. Passing null clears the target but leaves
   * the collection as it was.
   */
  public void setSelectedTargetVisObject(QuickVisObject targetVisObject)
  {
    if (this._targetVisObject != targetVisObject)
    {
      this._targetVisObject = targetVisObject;
      
      getChangedObservable().notifyObservers(this);
    }
    
    if (this._targetVisObject != null)
    {
      if (!this._targetObjects.contains(this._targetVisObject.getQuickGeometryObject()))
      {
        this._targetObjects.add(this._targetVisObject.getQuickGeometryObject());
        
        getChangedObservable().notifyObservers(this);
      }
    }
  }
  
  public NeoSubject getChangedObservable()
  {
    return this._changedObservable;
  }
  
  /**
   * Stores the given collection itself, compared by reference rather than content. If it lacks the
   * current target's geometry object, that object is then added, which changes the caller's
   * collection.
   */
  public void setSelectedTargetObjects(Collection<QuickGeometryObject> objects)
  {
    if (this._targetObjects != objects)
    {
      this._targetObjects = objects;
      
      getChangedObservable().notifyObservers(this);
    }
    
    if (this._targetVisObject != null)
    {
      if (!this._targetObjects.contains(this._targetVisObject.getQuickGeometryObject()))
      {
        this._targetObjects.add(this._targetVisObject.getQuickGeometryObject());
        
        getChangedObservable().notifyObservers();
      }
    }
  }
  
  public Collection<QuickGeometryObject> getSelectedTargetObjects()
  {
    return this._targetObjects;
  }
  
  /**
   * contains filters out duplicates, so observers are notified only when the collection actually
   * grows.
   */
  public void addSelectedTargetObject(QuickGeometryObject object)
  {
    if (!this._targetObjects.contains(object))
    {
      this._targetObjects.add(object);
      
      getChangedObservable().notifyObservers();
    }
  }
}
