/*
 * Draws one arrow glyph for a quick vis object. For a planar CAD face, updateActor places the
 * arrow at the face center and points it along the face normal. getActors and setDepthTestDisabled
 * hand out and configure that same arrow.
 */
package star.quickobjects.vis;

import java.util.Vector;

import star.common.Vector3;
import star.vis.ArrowActor;
import star.vis.Scene;
import star.vis.scenegraph.ClientSideSimpleShape;

public class QuickVisObjectNormalActor extends QuickVisObjectActor {
    /**
     * Created once in the constructor and reused on every update; updates change only its
     * parameters.
     */
    private ArrowActor _arrow = null;

    public QuickVisObjectNormalActor(QuickVisObject object, Scene scene) {
        super(object);
        _arrow = new ArrowActor(scene.getDrawableScene());

    }

    @Override
    public void updateActor() {
        if (getVisObject() instanceof QuickGeometryObjectCadFace) {
            QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) getVisObject();
            // Non-planar faces leave the arrow's earlier parameters untouched.
            if (cf.isPlanar()) {

                Vector3 normal = cf.getFaceNormal();
                Vector3 center = cf.getFaceCenter();

                _arrow.setGlyphBaseParameters(new Vector3(0.2, 0.2, 0.2), true, 10.0, false, false);
                _arrow.setArrowSpecificParameters(center, normal, false, 10.0, 0.2, 6, 6, 0.01);

            }
        } else if (getVisObject() instanceof QuickGeometryObjectCadEdge) {
            QuickGeometryObjectCadEdge visObject = (QuickGeometryObjectCadEdge)getVisObject();

        }
    }

    @Override
    @Deprecated
    public Vector<ClientSideSimpleShape> getActors() {
        Vector<ClientSideSimpleShape> actors = new Vector<ClientSideSimpleShape>();
        actors.add(_arrow);
        return actors;

    }

    @Override
    public void setDepthTestDisabled(boolean flag) {
        // Depth testing is the inverse of the flag, so passing true turns it off.
        _arrow.enableDepthTest(!flag);
    }


}
