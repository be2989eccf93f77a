// Stand-in for the host: an object that the query tools can be asked about.
package star.common;

public interface Queryable
{
}
