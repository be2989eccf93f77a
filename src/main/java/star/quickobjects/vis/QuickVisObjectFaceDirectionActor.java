/*
 * Draws an arrow at the center of a planar CAD face, pointing along the face normal, with an
 * optional reversed direction. The setters only store values, and updateActor pushes the position
 * and parameters to the arrow. Setters therefore must run before updateActor to take effect.
 */
package star.quickobjects.vis;

import java.util.Vector;

import star.common.Vector3;
import star.vis.ArrowActor;
import star.vis.Scene;
import star.vis.scenegraph.ClientSideSimpleShape;

public class QuickVisObjectFaceDirectionActor extends QuickVisObjectActor
{
  private ArrowActor _arrow = null;
  private double _radialDistance = 0;
  private boolean _reverseDirection = false;
  private double _arrowSize = 10.0;

  public QuickVisObjectFaceDirectionActor(final QuickVisObject object, final Scene scene)
  {
    super(object);
    _arrow = new ArrowActor(scene.getDrawableScene());
  }

  public void setRadialDistance(final double distance)
  {
    _radialDistance = distance;
  }

  public void setToReverseDirection(final boolean flag)
  {
    _reverseDirection = flag;
  }

  public void setArrowSize(final double size)
  {
    // Sizes of 1.0 or less are ignored and the previous size is kept, so the default of 10.0 holds
    // until a larger value arrives.
    if (size > 1.0) {
      _arrowSize = size;
    }
  }

 private void setArrows(final ArrowActor curArrow, final Vector3 arrowBase, final Vector3 normal) {
    curArrow.setGlyphBaseParameters(new Vector3(0.2, 0.2, 0.2), true, 10.0, false, false);
    // Only the base, normal, reverse flag and size change between calls; the other glyph and arrow
    // values are fixed here.
    curArrow.setArrowSpecificParameters(arrowBase, normal, _reverseDirection, _arrowSize, 0.2, 6, 6, 0.01);
 }

  @Override
  public void updateActor()
  {
    if (this.getVisObject() instanceof QuickGeometryObjectCadFace) {
      final QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace)this.getVisObject();
      // Non-planar faces leave the arrow where it was last placed.
      if(cf.isPlanar()) {
        final Vector3 normal = cf.getFaceNormal();
        final Vector3 arrowBase = cf.getFaceCenter();
        this.setArrows(_arrow, arrowBase, normal);
      }
    }
    else if( this.getVisObject() instanceof QuickGeometryObjectCadEdge) {
      final QuickGeometryObjectCadEdge  visObject = (QuickGeometryObjectCadEdge)this.getVisObject();
    }

  }

  @Override
  @Deprecated
  public Vector<ClientSideSimpleShape> getActors()
  {
    // Builds a new one-element list on each call, so changing the list does not change the actor.
    final Vector<ClientSideSimpleShape> actors = new Vector<ClientSideSimpleShape>();
    actors.add(_arrow);
    return actors;
  }

  @Override
  public void setDepthTestDisabled(final boolean flag)
  {
    // The flag is inverted: passing true turns depth testing off, so the arrow draws on top in the
    // model view.
    _arrow.enableDepthTest(!flag);
  }
}
