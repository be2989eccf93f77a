// Stand-in for the host: the tree node of an auto-mesh operation.
package star.meshing.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.NamedObjectNode;
import star.meshing.AutoMeshOperation;

public class AutoMeshOperationNode extends NamedObjectNode
{
  public AutoMeshOperationNode(AutoMeshOperation operation) throws IntrospectionException
  {
    super(operation);
  }
}
