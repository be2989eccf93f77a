/*
 * Abstract submenu base for quick geometry objects, with no members of its own.
 */
package star.quickobjects.actions;

public abstract class QuickGeometryObjectSubMenuAction extends QuickManagerSubMenuAction
{
}
