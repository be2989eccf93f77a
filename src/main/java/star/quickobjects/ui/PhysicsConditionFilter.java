package star.quickobjects.ui;

import star.base.neo.ClientServerObject;

/**
 * Determines whether a given physics input parameter is allowed to be
 * displayed in a given context.
 */
public class PhysicsConditionFilter {
  
  /**
   * The base filter accepts every condition and value and supplies no profile or condition class.
   */
  public PhysicsConditionFilter() {
  }

  public boolean includeCondition(ClientServerObject condition) {
    return true;
  }
  
  public boolean includeValue(ClientServerObject value) {
    return true;
  }

  public ClientServerObject getProfileCSO(ClientServerObject value) {
    // null means this filter maps the value to no profile object.
    return null;
  }

  public Class getConditionForValue(ClientServerObject value) {
    return null;
  }
}
