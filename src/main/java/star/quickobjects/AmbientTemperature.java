package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

/**
 * Ambient temperature result part that is part of QuickObjectTemperatureResult.
 */
public class AmbientTemperature extends QuickDefaultScalarProfileValue {
  
  /**
   * Adds no state; all behaviour comes from QuickDefaultScalarProfileValue.
   */
  public AmbientTemperature(ClientServerObjectKey key) {
    super(key);
  }
    
}
