// Stand-in for the host: units that the user defines and edits.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class UserUnits extends Units
{
  public UserUnits(ClientServerObjectKey key)
  {
    super(key);
  }

  public void setDescription(String description)
  {
    set("Description", description);
  }

  public void setConversion(double conversion)
  {
    set("Conversion", conversion);
  }

  public void setOffset(double offset)
  {
    set("Offset", offset);
  }

  public void setDimensions(Dimensions dimensions)
  {
    set("Dimensions", dimensions);
  }
}
