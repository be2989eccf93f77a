package star.quickobjects.vis;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.Vector3;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;

/**
 * Visual representation of a CAD vertex of a quick geometry object.
 */
public abstract class QuickGeometryObjectCadVertex extends QuickVisObject
{
    /**
     * Construct the CAD Vertex object with the given client-server key.
     * @param key Client-server key to use in the construction of the CAD Vertex object.
     */
    public QuickGeometryObjectCadVertex(ClientServerObjectKey key)
    {
        // The key is only passed on; this class keeps no state of its own.
        super(key);
    }

    /**
     * @return The name of the QuickVisObject type. 
     */
    @Override
    public String getVisObjectTypeName() 
    {
        return VIS_OBJECT_TYPE_NAME;
    }
    
    /**
     * This method gets the assigned name for the collection of 
     * quick geometry object cad vertex drawn on the drawable handler.
     * @param cadVertices - A collection of quick geometry object cad vertices.
     * @return A string containing the type of vertex and the vertex.
     */
    public static String getAssignedName(Collection<QuickGeometryObjectCadVertex> cadVertices) 
    {
        String name = new String();
        if(cadVertices.isEmpty())
            return name;
        
        // Counting is done only for two or more vertices, because a single vertex always takes the
        // named label below.
        if(cadVertices.size()>1)
        {
            int numCO = 0;
            int numQP = 0;
            for(QuickGeometryObjectCadVertex cv : cadVertices)
            {
                QuickGeometryObject go = cv.getQuickGeometryObject();
                // Owners that are neither a ConstructionObject nor a QuickPart are not counted in
                // either total.
                if(go instanceof ConstructionObject)
                    numCO++;
                else if(go instanceof QuickPart)
                    numQP++;
            }
            
            // The mixed label is used only when both kinds are present. With the default label,
            // two construction vertices and one QuickPart vertex give "2 Construction Geometry
            // Vertices, 1 QuickPart Vertices".
            if(numCO>0 && numQP>0)
            {
                name = String.format(MIXED_CAD_VERTICES_LABEL, numCO, numQP);
                return name;
            }
        }
        
        // A set of one kind falls through to here. The type name comes from the first element
        // only.
        QuickGeometryObjectCadVertex cv = cadVertices.iterator().next();
        if(cadVertices.size()==1)
        {
            String entityName = cv.getQuickGeometryObject().getPresentationName();
            name = String.format(CAD_VERTEX_LABEL_WITH_NAME, cv.getTypeName(), entityName);
        }
        else
            name = String.format(CAD_VERTICES_LABEL, cadVertices.size(), cv.getTypeName());
        return name;
    }
    
    /**
     * This method sets the location of the origin to the location of the cad vertex.
     */
    public void setOriginReferenceAtVertex()
    {
        // Same as passing null: the call is journaled without arguments and no owning object is
        // sent.
        setOriginReferenceAtVertex(null);
    }
    
    /**
     * This method sets the location of the origin to the location of the cad vertex.
     * @param quickGeomObj - The quickGeometryObject containing the given cad vertex.
     */
    public void setOriginReferenceAtVertex(QuickGeometryObject quickGeomObj)
    {
        NeoProperty args = new NeoProperty();
        
        args.put("QuickGeometryObjectCadVertex", this);
        // The owner is journaled as an argument only when it is given, so replaying the journal
        // repeats the same variant.
        if(quickGeomObj != null)
        {
            args.put("QuickGeometryObject", quickGeomObj);
            NeoJournableArgument[] argsArray = { new NeoJournalObjectArg(quickGeomObj) };
            methodToJournal("setOriginReferenceAtVertex", argsArray);
        }
        else
            methodToJournal("setOriginReferenceAtVertex");
        
        // The journal entry is written before the command runs.
        execute("SetOriginReferenceAtVertex", args);
    }
    
    /**
     * This method gets the vector connecting this cad vertex with the other given vertex.
     * @param otherVertex - The other vertex which we will extract the vector connecting the two vertices.
     * @return The vector between this vertex and the other vertex.
     */
    public Vector3 getDirectionTo(QuickGeometryObjectCadVertex otherVertex)
    {
        NeoProperty args = new NeoProperty();
        args.put("Vertex1", this);
        args.put("Vertex2", otherVertex);
        
        // The direction is computed by the command from the two vertices. Nothing here normalizes
        // it.
        NeoProperty response = execute("GetQuickVertexDirectionToVertex", args);
        
        DoubleVector direction = response.getDoubleVector("VertexDirection");
        return new Vector3(direction.toDoubleArray());
    }
    
    /**
     * This method gets the position of the cad vertex.
     * @return The position of the cad vertex.
     */
    public Vector3 getPosition()
    {
        NeoProperty args = new NeoProperty();
        args.put("QuickGeometryObjectCadVertex", this);
        
        NeoProperty response = execute("GetQuickVertexPosition", args);
        
        DoubleVector position = response.getDoubleVector("VertexPosition");
        return new Vector3(position.toDoubleArray());  
    }
    
    /**
     * Default English texts. The labels are format strings whose argument order getAssignedName
     * relies on.
     */
    @StarField("Cad Vertex")
    private static final String VIS_OBJECT_TYPE_NAME             = Localizer.getField("VIS_OBJECT_TYPE_NAME");
    
    @StarField("%s Vertex: %s")
    private static final String CAD_VERTEX_LABEL_WITH_NAME       = Localizer.getField("CAD_VERTEX_LABEL_WITH_NAME");
    @StarField("%d %s Vertices")
    private static final String CAD_VERTICES_LABEL               = Localizer.getField("CAD_VERTICES_LABEL");
    @StarField("%s Construction Geometry Vertices, %d QuickPart Vertices")
    private static final String MIXED_CAD_VERTICES_LABEL         = Localizer.getField("MIXED_CAD_VERTICES_LABEL");

}
