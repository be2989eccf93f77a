/*
 * Contract for objects that show a field function on a quick scene object, with get and set access
 * to that function.
 */
package star.quickobjects;

import star.common.FieldFunction;

public interface QuickFieldDisplayer
{
  public FieldFunction getFieldFunction();
  public void setFieldFunction(FieldFunction fieldFunction);
  public QuickSceneObject getSceneObject();
}
