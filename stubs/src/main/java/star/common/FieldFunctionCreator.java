// Stand-in for the host: makes field functions that do not exist yet.
package star.common;

public interface FieldFunctionCreator
{
  /** Told of the field function once it is made. */
  interface FieldFunctionCallbackAcceptor
  {
    void fieldFunctionCreated(FieldFunction function);
  }
}
