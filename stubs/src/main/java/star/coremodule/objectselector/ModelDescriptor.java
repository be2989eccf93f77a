// Stand-in for the host: what an object selector offers and what it starts with.
package star.coremodule.objectselector;

import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;

public interface ModelDescriptor
{
  /** How many objects a selection holds: any number, at most one, or exactly one. */
  enum SelectionType
  {
    Multiple, Single, SingleRequired
  }

  /** The root object (the simulation) whose objects are selected. */
  ClientServerObject getRootObject();

  SelectionType getSelectionType();

  /** The objects selected at the start. */
  List<CsoKeyProvider> getSelected();

  /** The objects offered for selection. */
  List<CsoKeyProvider> getAvailable();
}
