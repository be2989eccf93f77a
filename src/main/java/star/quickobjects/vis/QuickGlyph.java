package star.quickobjects.vis;

import star.base.neo.NeoProperty;

/**
 * A base class for QuickGlyph objects.
 */
public abstract class QuickGlyph extends NeoProperty
{
    /**
     * This may be null. In that case updateGlyph does nothing and property changes are only
     * stored.
     */
    private QuickDrawableHandler _drawableHandler = null;

    /**
     * Types of glyphs that can be created - GlyphTriad, GlyphArrow, GlyphCylinder.
     */
    public static final int QUICK_GLYPH_TRIAD    = 0;
    public static final int QUICK_GLYPH_ARROW    = 1;
    public static final int QUICK_GLYPH_CYLINDER = 2;

    /**
     * Constructor.
     * @param drawableHandler drawable handler.
     */
    public QuickGlyph(QuickDrawableHandler drawableHandler)
    {
        super();
        _drawableHandler = drawableHandler;
    }

    /**
     * Creates a glyph with the given type and properties.
     * @param drawableHandler drawable handler.
     * @param glyphType type of the glyph.
     * @param props property of the glyph.
     * @return the new glyph, or null for an unknown type.
     */
    public static QuickGlyph create(QuickDrawableHandler drawableHandler,
                                    int                  glyphType,
                                    NeoProperty          props)
    {
        // An unknown type code returns null and the given properties are dropped.
        QuickGlyph glyph = null;
        if (glyphType == QUICK_GLYPH_TRIAD)
        {
            glyph = new QuickGlyphTriad(drawableHandler);
        }
        else if (glyphType == QUICK_GLYPH_ARROW)
        {
            glyph = new QuickGlyphArrow(drawableHandler);
        }
        else if (glyphType == QUICK_GLYPH_CYLINDER)
        {
            glyph = new QuickGlyphCylinder(drawableHandler);
        }
        if (glyph != null)
        {
            // The properties are merged without a refresh. The glyph is drawn only once an update
            // method runs.
            glyph.merge(props);
        }
        return glyph;
    }
    
    /**
     * Refreshes the glyph.
     */
    protected void updateGlyph()
    {
        if (_drawableHandler != null)
        {
            // Every glyph setter funnels through here, so the drawable handler sees the complete
            // property set each time.
            _drawableHandler.updateGlyph(this);
        }
    }
}
