/*
 * Composite feature that exposes two shape groups, stored under CutoutShapes and
 * ThroughAllCutoutShapes, and names them in journal output. journalChild compares a child against
 * each group and writes the matching getter call; any other child falls back to the parent class's
 * naming.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObjectGroup;
import star.locale.annotation.StarBean;

@StarBean(display="QuickPart Cutout",
          hint="Cutout holes through next")
public class QuickPartCutout
extends QuickCompositeFeature
{
  public QuickPartCutout( ClientServerObjectKey key )
  {
    super( key );
  }  

  public GeometryObjectGroup getCutoutShapes()
  {
    return (GeometryObjectGroup)getClientServerObject( "CutoutShapes" );
  }

  public GeometryObjectGroup getThroughAllCutoutShapes()
  {
    return (GeometryObjectGroup)getClientServerObject( "ThroughAllCutoutShapes" );
  }

  @Override
  public String journalChild( ClientServerObject child )
  {
    String j = asJournalSymbol()+".";
    // An identity comparison, so the getter name is used only for the exact object stored under
    // that property.
    if( child == getCutoutShapes() )
    {
      j += "getCutoutShapes()";
    }
    else if( child == getThroughAllCutoutShapes() )
    {
      j += "getThroughAllCutoutShapes()";
    }
    else
    {
      j = super.journalChild( child );
    }
    return j;
  }
}
