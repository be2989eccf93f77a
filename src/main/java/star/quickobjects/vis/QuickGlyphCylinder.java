package star.quickobjects.vis;

import star.base.neo.DoubleVector;

/**
 * Represents a glyph drawn as a cylinder drawn through a start and end point.
 */
public class QuickGlyphCylinder extends QuickGlyph
{
    /**
     * Constructor
     * @param drawableHandler - Drawable Handler.
     */
    public QuickGlyphCylinder(QuickDrawableHandler drawableHandler)
    {
        super(drawableHandler);
    }
    
    /**
     * This method updates the cylinder's radius.
     * @param radius - The new radius of the cylinder.
     * @param update - Whether the glyph is refreshed immediately.
     */
    public void updateRadius(double radius, boolean update)
    {
        // With update false, the value is only stored. This lets several changes share one
        // refresh, e.g. updateRadius(r, false) followed by updatePosition(a, b, true).
        put("Radius", radius);
        if(update)
            updateGlyph();
    }
    
    /**
     * This method updates the cylinder's position.
     * @param startPos - The start point of the cylinder.
     * @param endPos - The end point of the cylinder.
     * @param update - Whether the glyph is refreshed immediately.
     */
    public void updatePosition(DoubleVector startPos, DoubleVector endPos, boolean update)
    {
        // Both ends are stored together, so a refresh never sees a half-moved cylinder.
        put("StartPos", startPos);
        put("EndPos", endPos);
        
        if(update)
            updateGlyph();
    }
    
    /**
     * This method updates the cylinder's color.
     * @param color - An array specifying the three components of a color (R, G, B)
     * @param update - Whether the glyph is refreshed immediately.
     */
    public void updateColor(double[] color, boolean update)
    {
        // The array is expected to hold three components (R, G, B).
        put("Color", new DoubleVector(color));
        
        if(update)
            updateGlyph();
    }

}
