/*
 * Contract for objects that expose a quick part manager and leaf parts.
 */
package star.quickobjects;

import java.util.Collection;

public interface ManagesQuickParts
{
  public QuickPartManager getQuickPartManager();
  
  public Collection<QuickPart> getLeafQuickParts();
}
