/*
 * Base for the client-side shapes drawn for one quick vis object. Subclasses supply the shapes
 * through getActors and refresh them in updateActor. This class adds those shapes to the "Model"
 * renderer, removes them, and finishes them.
 */
package star.quickobjects.vis;

import java.util.Collection;

import star.quickobjects.SolidBodyConstructionObject;
import star.vis.scenegraph.ClientSideSimpleShape;

public abstract class QuickVisObjectActor
{
  // managed objects
  private QuickVisObject _object = null;

  public QuickVisObjectActor(final QuickVisObject object)
  {
    _object = object;
  }

  public QuickVisObject getVisObject()
  {
    return _object;
  }

  public abstract void updateActor();

  public abstract Collection<ClientSideSimpleShape> getActors();

  public void addActors()
  {
    // Shapes are added only while the geometry object is being edited or is a solid body
    // construction object; otherwise addActors does nothing.
    if(_object.getQuickGeometryObject().isBeingEdited() || _object.getQuickGeometryObject() instanceof SolidBodyConstructionObject) {
      final Collection<ClientSideSimpleShape> actors = this.getActors();
      for(final ClientSideSimpleShape actor : actors) {
        actor.addToRenderer("Model");
      }
    }
  }

  public void removeActors()
  {
    final Collection<ClientSideSimpleShape> actors = this.getActors();
    for(final ClientSideSimpleShape actor : actors) {
      actor.removeFromRenderers();
    }
  }

  /**
   * Only calls finish and never removes the shapes from renderers, so callers call removeActors
   * first, as the face direction decorator does.
   */
  public void cleanUp()
  {
    this.finish();
  }
  public void finish()
  {
    final Collection<ClientSideSimpleShape> actors = this.getActors();
    for(final ClientSideSimpleShape actor : actors) {
      actor.finish();
    }
  }

  /**
   *Set the depth test of the vis actors
   *disabled to true means the actor will be drawn always on top in model view
   */
  public abstract void setDepthTestDisabled(boolean isDepthTestdisabled);
}
