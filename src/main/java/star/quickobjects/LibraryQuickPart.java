/*
 * Wraps one server-side library entry, exposing its index, part type, tag and IDF flag as
 * properties, and reaches the owning library through its manager parent.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class LibraryQuickPart extends NamedObject
{
  /**
   * Constructs a LibraryQuickPart with the given key.
   *
   * @param key
   */
  public LibraryQuickPart(ClientServerObjectKey key)
  {
    super(key);

  }
  
  public LibraryQuickPartManager getManager()
  {
    return (LibraryQuickPartManager)getParent();
  }

  public String getQuickPartLibraryName()
  {
    // Goes up two levels: first the parent manager, then that manager's library parent.
    return getManager().getManager().getPresentationName();
  }
  
  public String getQuickPartLibraryFullName()
  {
    return getManager().getManager().getFullName();
  }

  public int getIndex()
  {
    return getInt("Index");
  }

  public int getType()
  {
    return getInt("PartType");
  }

  public String getTag()
  {
    return getString("TagName");
  }

  public Boolean getIsIdfPart()
  {
   return getBoolean("IsIdfPart");
  }
}
