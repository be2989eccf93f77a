package star.quickobjects.vis;

import star.base.neo.DoubleVector;

/**
 * Represents a glyph drawn as an arrow drawn through a start and end point.
 */
public class QuickGlyphArrow extends QuickGlyph
{
    /**
     * Constructor
     * @param drawableHandler - Drawable Handler.
     */
    public QuickGlyphArrow(QuickDrawableHandler drawableHandler)
    {
        super(drawableHandler);
    }
    
    /**
     * This method updates the arrow's direction
     * @param startPoint - The start point of the arrow's direction.
     * @param endPoint - The endpoint of the arrow's direction.
     */
    public void updateDirection(DoubleVector startPoint, DoubleVector endPoint)
    {
        // Both points are stored before the single refresh, so the arrow is never drawn with just
        // one end changed.
        put("StartPoint", startPoint);
        put("EndPoint", endPoint);
        updateGlyph();
    }
    
    /**
     * This method updates the arrow's color.
     * @param color - An array specifying the three components of a color (R, G, B)
     */
    public void updateColor(double[] color)
    {
        // The array is expected to hold three components (R, G, B).
        put("Color", new DoubleVector(color));
        updateGlyph();
    }
    
    /**
     * This method updates the arrow's end text.
     * @param endText - The new end text of the arrow
     */
    public void updateEndText(String endText)
    {
        // Each setter on the arrow refreshes immediately; there is no way to batch changes.
        put("ArrowEndText", endText);
        updateGlyph();
    }

}
