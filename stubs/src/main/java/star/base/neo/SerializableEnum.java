// Stand-in for the host: an enum that sends the server its own stored value instead of its ordinal.
package star.base.neo;

public interface SerializableEnum
{
  int getValue();
}
