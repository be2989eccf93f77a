/*
 * Builds one PhysicsBucket per entry under the BucketList key of the given properties, resolving
 * references through the registry, and hands back that live list from getBuckets.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;

public class QuickObjectPhysicsInfo
{
  private Vector<PhysicsBucket> _buckets = new Vector<PhysicsBucket>();

  public QuickObjectPhysicsInfo( NeoProperty props, ObjectRegistry registry )
  {
    // Without a BucketList key the list stays empty rather than null.
    if( props.containsKey( "BucketList" ) )
    {
      Vector<NeoProperty> buckets
       = props.getPropertiesVector( "BucketList" );
      for( NeoProperty prop : buckets )
      {
        _buckets.add( new PhysicsBucket( prop, registry ) );
      }
    }
  }

  public Vector<PhysicsBucket> getBuckets()
  {
    return _buckets;
  }

}
