// Stand-in for the host: a tree node whose object can be shown in a scene.
package star.common;

public interface Displayable
{
}
