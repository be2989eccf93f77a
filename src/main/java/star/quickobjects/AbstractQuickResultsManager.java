/*
 * Abstract manager that adds nothing beyond passing its client-server key to
 * QuickResultObjectManager.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

/**
 * An AbstractQuickResultsManager contains QuickResults.
 */
public abstract class AbstractQuickResultsManager extends QuickResultObjectManager {

  public AbstractQuickResultsManager(ClientServerObjectKey key) {
    super(key);
  }
  
}
