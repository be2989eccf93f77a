// Stand-in for the host: the CAD file formats that the simulation can import.
package star.common;

import star.base.neo.NeoProperty;
import star.base.neo.StringVector;

/**
 * Asks the server once (command "GetCadImportExtensions" to the simulation); its answer gives
 * Extensions and Descriptions, one entry per format (none when it does not answer).
 */
public class CadImportExtensions
{
  private final String[] _extensions;
  private final String[] _descriptions;

  public CadImportExtensions(Simulation simulation)
  {
    NeoProperty response = simulation.execute("GetCadImportExtensions");
    StringVector e = response.getStringVector("Extensions");
    StringVector d = response.getStringVector("Descriptions");
    _extensions = e == null ? new String[0] : e.toStringArray();
    _descriptions = d == null ? new String[0] : d.toStringArray();
  }

  /** Per format, its extensions separated by commas, e.g. "stp, step". */
  public String[] getExtensions()
  {
    return _extensions;
  }

  public String[] getDescriptions()
  {
    return _descriptions;
  }
}
