/*
 * Abstract subtype of QuickGeometryObjectAction that adds no members.
 */
package star.quickobjects.actions;

abstract public class QuickPartAction extends QuickGeometryObjectAction {
}
