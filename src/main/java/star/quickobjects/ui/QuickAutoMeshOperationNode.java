package star.quickobjects.ui;

import java.beans.IntrospectionException;

import star.meshing.ui.AutoMeshOperationNode;
import star.quickobjects.QuickAutoMeshOperation;

/**
 * This class defines the node for the {@link
 * QuickAutoMeshOperation} object in the
 * Simulation Tree.
 */
public class QuickAutoMeshOperationNode extends AutoMeshOperationNode {
  
  // Instance Variables
 
  private QuickAutoMeshOperation _operation = null;  
  /**
   * Constructs the QuickAutoMeshOperationNode
   *
   * @param operation      The {@link QuickAutoMeshOperation} to
   *                       use in this node
   */
  public QuickAutoMeshOperationNode(QuickAutoMeshOperation operation)
    throws IntrospectionException {
    super(operation);   
    // Kept with its specific type so that canCopy can ask the operation directly.
    _operation = operation;    
  }  
  
  /**
   * Copy permission is taken from the wrapped operation.
   */
  public boolean canCopy() {
    return _operation.canCopy();
  }
}
