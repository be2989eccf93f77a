package star.quickobjects.actions;

/**
 * A ConstructionObjectAction is a QuickGeometryObjectAction for construction objects. 
 */
public abstract class ConstructionObjectAction extends QuickGeometryObjectAction {

}
