// Stand-in for the host: anything that names a server object by its key.
package star.base.neo;

public interface CsoKeyProvider
{
  ClientServerObjectKey getObjectKey();

  String getObjectKeyAsString();
}
