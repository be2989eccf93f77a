// Stand-in for the host: an object that has an icon of its own for its tree node.
package star.common;

public interface ProvidesIcon
{
}
