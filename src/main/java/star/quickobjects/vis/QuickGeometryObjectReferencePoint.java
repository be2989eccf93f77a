/*
 * Represents a reference point of a quick geometry object as a vis object, builds display labels
 * for groups of such points, and fetches a point's position. getAssignedName counts the owning
 * geometry objects by kind to choose one of three label formats. getPosition sends a request
 * through execute and turns the returned vector into a Vector3.
 */
package star.quickobjects.vis;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoProperty;
import star.common.Vector3;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;

/**
 * This class contains the reference point representation.
 */
public class QuickGeometryObjectReferencePoint extends QuickVisObject
{
    /**
     * Constructor.
     * @param key Client-server key.
     */
    public QuickGeometryObjectReferencePoint(ClientServerObjectKey key)
    {
           super(key);
    }
    
    /**
     * Gets the vis object type name of this object.
     * @return object type name.
     */
    @Override
    public String getVisObjectTypeName() 
    {
        return VIS_OBJECT_TYPE_NAME;
    }
    
    /**
     * This method gets the assigned name.
     * @param refPoints - A collection of quick reference point.
     * @return Name of the quick reference point.
     */
    public static String getAssignedName(Collection<QuickGeometryObjectReferencePoint> refPoints) 
    {
        String name = new String();
        // An empty collection yields an empty name rather than a label.
        if(refPoints.isEmpty())
            return name;
        
        // The mixed label can only be chosen when there are at least two points, since one point
        // cannot have owners of both kinds.
        if(refPoints.size()>1)
        {
            int numCO = 0;
            int numQP = 0;
            for(QuickGeometryObjectReferencePoint rp : refPoints)
            {
                QuickGeometryObject go = rp.getQuickGeometryObject();
                // Owners that are neither ConstructionObject nor QuickPart count toward neither
                // total.
                if(go instanceof ConstructionObject)
                    numCO++;
                else if(go instanceof QuickPart)
                    numQP++;
            }
            
            // Both kinds must be present; for example, two construction-object points and one
            // QuickPart point give the mixed label with counts 2 and 1.
            if(numCO>0 && numQP>0)
            {
                name = String.format(MIXED_REF_POINTS_LABEL, numCO, numQP);
                return name;
            }
        }
        
        // When the owners are not mixed, the first element in iteration order supplies the type
        // name for the whole group.
        QuickGeometryObjectReferencePoint rp = refPoints.iterator().next();
        if(refPoints.size()==1)
        {
            // Only the single-point label includes the owning object's presentation name.
            String entityName = rp.getQuickGeometryObject().getPresentationName();
            name = String.format(REF_POINT_LABEL_WITH_NAME, rp.getTypeName(), entityName);
        }
        else
            name = String.format(REF_POINTS_LABEL, refPoints.size(), rp.getTypeName());
        return name;
    }
    
    /**
     * This method retrieves the position of an reference point.
     * @return Position vector.
     */
    public Vector3 getPosition()
    {
        NeoProperty args = new NeoProperty();

        NeoProperty response = execute("GetQuickReferencePointPosition", args);
        // The server reply carries the coordinates under the "ReferencePointPosition" key.
        DoubleVector position = response.getDoubleVector("ReferencePointPosition");
        return new Vector3(position.toDoubleArray());  
    }
    
    @StarField("Reference Point")
    private static final String VIS_OBJECT_TYPE_NAME             = Localizer.getField("VIS_OBJECT_TYPE_NAME");
    
    @StarField("%s Reference Point: %s")
    private static final String REF_POINT_LABEL_WITH_NAME       = Localizer.getField("REF_POINT_LABEL_WITH_NAME");
    @StarField("%d %s Reference Points")
    private static final String REF_POINTS_LABEL               = Localizer.getField("REF_POINTS_LABEL");
    @StarField("%s Construction Geometry Ref. Points, %d QuickPart Ref. Points")
    private static final String MIXED_REF_POINTS_LABEL         = Localizer.getField("MIXED_REF_POINTS_LABEL");
}
