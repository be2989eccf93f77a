/*
 * Tree node for a composite quick part that adds an explode action to its manipulation menu and
 * accepts quick parts dropped onto it. createPasteTypes offers a reparent paste type only for a
 * connected part from the same simulation. That paste type moves the part under this composite's
 * child quick parts. It refuses the composite itself and ignores a dragged composite that already
 * holds this node's part at any depth.
 */
package star.quickobjects.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoErrorManager;
import star.base.neo.UserException;
import star.common.ui.GeometryPartNode;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickPart;
import star.quickobjects.actions.ExplodeCompositeQuickPartAction;

public class CompositeQuickPartNode extends QuickPartNode {

  @StarField("Reparent QuickPart")
  private static final String REPARENT_PART = Localizer.getField("REPARENT_PART");
  @StarField("Compositing Itself Not Permitted")
  private static final String CANNOT_COMPOSITE_ITSELF = Localizer.getField("CANNOT_COMPOSITE_ITSELF");
  private final CompositeQuickPart _part;

  public CompositeQuickPartNode(CompositeQuickPart part) throws IntrospectionException {
    super(part);
    _part = part;
  }

  public CompositeQuickPart getPart() {
    return _part;
  }

  @Override
  protected LinkedList<Action> getQuickPartManipulationActions() {
    LinkedList<Action> acts = super.getQuickPartManipulationActions();
    // In NetBeans action lists a null entry stands for a menu separator, so the explode action
    // sits in its own group.
    acts.add(null);
    acts.add(SystemAction.get(ExplodeCompositeQuickPartAction.class));
    return acts;
  }

  @Override
  protected void createPasteTypes(final Transferable transferable, final List<PasteType> pasteTypes) {
    super.createPasteTypes(transferable, pasteTypes);
    try {
      if (transferable.isDataFlavorSupported(NEWPART_FLAVOR)) {
        QuickPart part = (QuickPart) transferable.getTransferData(NEWPART_FLAVOR);
        if (part != null && part.isConnected() && part.getSimulation() == getPart().getSimulation()) {
          // The duplicate flag is true unless the transferable came from a drag, and paste makes
          // no change for duplicates.
          pasteTypes.add(new QuickPartPasteType(part, !(transferable instanceof GeometryPartNode.DraggingTransferable)));
        }
      }
    } catch (Exception e) {
      // Errors while reading the transfer data are reported, not rethrown, so any paste types the
      // superclass already added remain.
      NeoErrorManager.getSingleton().notify(e);
    }
  }

  private class QuickPartPasteType extends PasteType {

    private final QuickPart _data;
    private final boolean _duplicate;

    /**
     * Construct a paste type that wraps a quick part to reparent into this composite.
     *
     * @param data A quick part.
     * @param duplicate Whether the part is being duplicated rather than dragged.
     */
    public QuickPartPasteType(QuickPart data, boolean duplicate) {
      _data = data;
      _duplicate = duplicate;
    }

    @Override
    public String getName() {
      return REPARENT_PART;
    }

    /**
     * Depth-first search through the children, recursing into nested composites, for this node's
     * part. For example, dragging A onto B, where A holds C and C holds B, returns true through C.
     */
    boolean isDragDestinationChildOf(CompositeQuickPart compositeQuickPart) {
      Collection<Object> children = compositeQuickPart.getChildren();
      for (Object child : children) {
        if (child == CompositeQuickPartNode.this.getPart()) {
          return true;
        }
        if (child instanceof CompositeQuickPart) {
          CompositeQuickPart compositeChild = (CompositeQuickPart) child;
          if (isDragDestinationChildOf(compositeChild)) {
            return true;
          }
        }
      }
      return false;
    }

    public Transferable paste() throws IOException {
      if (!_duplicate) {
        if (_data.getObjectKey().equals(getPart().getObjectKey())) {
          // we shouldn't really be able to hit this because we can't drag to
          // ourselves, but just in case...
          throw new UserException(CANNOT_COMPOSITE_ITSELF);
        }
        // you cannot drop a composite that is being dragged into itself
        if (_data instanceof CompositeQuickPart) {
          CompositeQuickPart draggedCompositeQP = (CompositeQuickPart) _data;
          // When the target lies inside the dragged composite the drop is ignored, since moving A
          // into its own descendant would form a cycle.
          if (!isDragDestinationChildOf(draggedCompositeQP)) {
            _data.reparent(getPart().getChildQuickParts());
          }
        } else {
          _data.reparent(getPart().getChildQuickParts());
        }
      }
      // Returns null in every branch, whether or not a reparent happened.
      return null;
    }
  }
}
