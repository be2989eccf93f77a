package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.quickobjects.QuickPartInstance;

/**
 * CAD face of a quick part, which can be mapped to the matching construction-object face inside a
 * part instance.
 */
public class QuickPartCadFace extends QuickGeometryObjectCadFace
{
  /**
   * the constructor for a QuickPartCadFace
   * @param key
   */

  public QuickPartCadFace(final ClientServerObjectKey key)
  {
    super(key);
  }

  /** sets the CAD face name.
   */
  public void setCadFaceName(final String cadFaceName)
  {
    final NeoProperty args = new NeoProperty();
    args.put("CadFaceName", cadFaceName);
    final NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
    argsArray[0] = new NeoStringArg(cadFaceName);
    // The call is journaled with the name as its one string argument before the server command
    // runs.
    methodToJournal("setCadFaceName", argsArray);
    execute("SetCadFaceName", args);
  }

  /** Gets the construction associated with the QuickPartCadFace that is enclosed within the QuickPartInstance
   * @return the construction object instance
   */
  public ConstructionObjectCadFace getMatchingConstructionObjectCadFace(final QuickPartInstance qpi) {
    final NeoProperty args = new NeoProperty();
    args.put("QuickPartCadFace", this);
    args.put("QuickPartInstance", qpi);
    final NeoProperty response = execute("GetMatchingConstructionObjectCadFace", args);
    // A response without this key yields null, so callers must check for it, as
    // isQuickPartFaceWithValidMatch does.
    if (response.containsKey("ConstructionObjectCadFace"))
    {
      return (ConstructionObjectCadFace) response.getObject("ConstructionObjectCadFace", getObjectRegistry());
    }
    return null;
  }
}
