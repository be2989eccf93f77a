/*
 * Group whose getQuickParts filters the group's geometry objects down to QuickParts in their
 * original order; other object types are skipped, and a group with none gives an empty vector.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObject;

public class QuickPartGroup extends QuickGeometryObjectGroup
{
  public QuickPartGroup( ClientServerObjectKey key )
  {
    super( key );
  }

  public Collection<QuickPart> getQuickParts()
  {
    Vector<QuickPart> quickParts = new Vector<QuickPart>();
    for( GeometryObject part : getObjects() )
    {
      if( part instanceof QuickPart )
      {
        QuickPart qp = (QuickPart)part;
        quickParts.add( qp );
      }
    }
    return quickParts;
  }

}
