/*
 * Marker interface with no members; QuickGeometryObject implements it to tag geometry objects as
 * drawable items.
 */
package star.quickobjects;

public interface QuickDrawableItem
{
}
