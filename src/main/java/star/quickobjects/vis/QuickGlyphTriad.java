package star.quickobjects.vis;

import java.util.Vector;

import star.base.neo.DoubleVector;
import star.common.Units;
import star.common.Vector3;

/**
 * Represents a triad with three axes and (optional) labels for each axis.
 */
public class QuickGlyphTriad extends QuickGlyph
{
    /**
     * Constructor
     * @param drawableHandler - Drawable Handler.
     */
    public QuickGlyphTriad(QuickDrawableHandler drawableHandler)
    {
        super(drawableHandler);
    }
    
    /**
     * This method updates the triad's location.
     * @param zAxisDirection - A vector specifying the direction of the z axis of the triad.
     * @param zAxisUnits - A vector specifying the units of the zAxisDirection vector.
     * @param originLoc - A vector specifying the location of the origin of the triad.
     * @param originUnits - A vector specifying the units of the originLoc vector.
     */
    public void updateLocation(
        Vector zAxisDirection,
        Vector zAxisUnits,
        Vector originLoc,
        Vector originUnits)
    {
        // The four lists are read in parallel and must each hold at least three entries. The units
        // lists must hold Units and the value lists must hold Double, otherwise the casts throw.
        DoubleVector direction = new DoubleVector();
        DoubleVector origin = new DoubleVector();
        double mag = 0.0;
        
        for(int i=0; i<3; i++){
            Units zUnits = (Units) zAxisUnits.get(i);
            // Each component is converted with its own unit before the length is taken.
            double z = zUnits.convertInput((Double) zAxisDirection.get(i));
            direction.add(z);
            mag += (z * z);
            
            Units oUnits = (Units) originUnits.get(i);
            double o = oUnits.convertInput((Double) originLoc.get(i));
            origin.add(o);
        }
        
        // The direction is scaled to unit length, e.g. (3, 4, 0) has length 5 and becomes (0.6,
        // 0.8, 0).
        mag = Math.sqrt(mag);
        
        for(int i=0; i<3; i++){
            direction.set(i, (Double)direction.get(i) / mag);
        }
        
        put("TriadPosition", origin);
        put("TriadZAxis", direction);
        // Only a z axis is given here, so the y axis is marked as not fixed, unlike updateTriad.
        put("TriadYAxisFixed", false);
        updateGlyph();
    }
    
    /**
     * This method updates the triad's position and sets the direction of the z axis and y axis
     * @param origin - A vector specifying the location of the origin of the triad.
     * @param zAxis - A vector specifying the direction of the z axis of the triad.
     * @param yAxis - A vector specifying the direction of the y axis of the triad.
     */
    public void updateTriad(DoubleVector origin, Vector3 zAxis, Vector3 yAxis)
    {
        // Both axes are normalized before being copied into the properties, so callers may pass
        // vectors of any length.
        zAxis.normalizeLocal();
        yAxis.normalizeLocal();
        put("TriadPosition", origin);
        
        DoubleVector z = new DoubleVector();
        z.add(zAxis.toArray()[0]);
        z.add(zAxis.toArray()[1]);
        z.add(zAxis.toArray()[2]);
        
        DoubleVector y = new DoubleVector();
        y.add(yAxis.toArray()[0]);
        y.add(yAxis.toArray()[1]);
        y.add(yAxis.toArray()[2]);
        
        put("TriadZAxis", z);
        put("TriadYAxis", y);
        // Marks that an explicit y axis was supplied with this call.
        put("TriadYAxisFixed", true);
        updateGlyph();
    }
    
    /**
     * This method updates the triad's axes labels.
     * @param xLabel - A string specifying the label for the x-axis on the triad.
     * @param yLabel - A string specifying the label for the y-axis on the triad.
     * @param zLabel - A string specifying the label for the z-axis on the triad.
     */
    public void updateAxisLabels(
        String xLabel, 
        String yLabel, 
        String zLabel)
    {
        // All three labels are set before a single refresh.
        put("TriadXAxisText", xLabel);
        put("TriadYAxisText", yLabel);
        put("TriadZAxisText", zLabel);
        updateGlyph();
    }
    
    /**
     * This method updates the triad's axes colors.
     * @param xColor - An array specifying the color of the x-axis on the triad.
     * @param yColor - An array specifying the color of the y-axis on the triad.
     * @param zColor - An array specifying the color of the z-axis on the triad.
     */
    public void updateAxisColors(
        double[] xColor, 
        double[] yColor, 
        double[] zColor)
    {
        // Each array is expected to hold three components (R, G, B).
        put("TriadXAxisColor", new DoubleVector(xColor));
        put("TriadYAxisColor", new DoubleVector(yColor));
        put("TriadZAxisColor", new DoubleVector(zColor));
        updateGlyph();
    }

}
