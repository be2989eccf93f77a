// Stand-in for the host: a tree node whose object can be queried.
package star.common.ui;

import star.common.Queryable;

public interface QueryableNode
{
  Queryable getQueryable();
}
