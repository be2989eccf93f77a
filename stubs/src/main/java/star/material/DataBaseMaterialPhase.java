// Stand-in for the host: the phase of a material (gas, liquid, solid).
package star.material;

public class DataBaseMaterialPhase
{
  /** The server takes a phase as its ordinal. */
  public enum Type
  {
    GAS,
    LIQUID,
    SOLID
  }
}
