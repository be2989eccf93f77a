// Stand-in for the host: a field function that the user defines by an expression.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class UserFieldFunction extends FieldFunction
{
  public UserFieldFunction(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getDefinition()
  {
    return getString("Definition");
  }

  public void setDefinition(String definition)
  {
    set("Definition", definition);
  }
}
