/*
 * Composite feature that exposes one shape group stored under ImprintShapes; journalChild names
 * that group by its getter and passes every other child to the parent class.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObjectGroup;
import star.locale.annotation.StarBean;

@StarBean(display="QuickPart Imprint",
          hint="Imprint using planar sheet bodies")
public class QuickPartImprint
extends QuickCompositeFeature
{
  public QuickPartImprint( ClientServerObjectKey key )
  {
    super( key );
  }

  public GeometryObjectGroup getImprintShapes()
  {
    return (GeometryObjectGroup)getClientServerObject( "ImprintShapes" );
  }

  @Override
  public String journalChild( ClientServerObject child )
  {
    String j = asJournalSymbol()+".";
    // An identity check, so only the stored group object itself gets the getter name.
    if( child == getImprintShapes() )
    {
      j += "getImprintShapes()";
    }
    else
    {
      j = super.journalChild( child );
    }
    return j;
  }
}
