/*
 * Explorer tree node for a quick part surface. It shows a fixed icon that turns gray while the
 * surface is hidden, builds the context menu from the edit, combine, rename, delete, hide and show
 * actions when a drawable handler is present, uses edit as the preferred action and hands deletion
 * and the copy and rename checks to the surface.
 */
package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.util.actions.SystemAction;

import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.actions.CombineQuickPartSurfacesAction;
import star.quickobjects.actions.DeleteQuickPartSurfaceAction;
import star.quickobjects.actions.EditQuickPartSurfaceAction;
import star.quickobjects.actions.HideQuickPartSurfacesAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.ShowQuickPartSurfacesAction;

public class QuickPartSurfaceNode extends QuickObjectNode {
  private final QuickPartSurface _quickPartSurface;

  public QuickPartSurfaceNode(QuickPartSurface quickPartSurface)
    throws IntrospectionException {
    super(quickPartSurface);
    _quickPartSurface = quickPartSurface;
    setIconBaseWithExtension(
      "/star/quickobjects/ui/icons/QuickPartSurface.png");
  }

  @Override
  protected Image applyIconDecoration(Image icon) {
    Image actualIcon = icon;
    QuickPartSurface qps = (QuickPartSurface) getBean();
    // The icon is grayed only when one exists and the surface is hidden; the result still goes
    // through the superclass decoration.
    if (actualIcon != null && qps.isHidden()) {
      actualIcon = GrayFilter.createDisabledImage(actualIcon);
    }
    return super.applyIconDecoration(actualIcon);
  }

  public QuickPartSurface getQuickPartSurface() {
    return _quickPartSurface;
  }

  public Action[] getActions(boolean ctxt) {
    LinkedList<Action> validActions = new LinkedList<Action>();

    // Without a drawable handler the node offers no actions and an empty array is returned.
    if (getQuickPartSurface().getPart().getQuickManager().getDrawableHandler() != null) {
      SystemAction actions[] = new SystemAction[]{
        SystemAction.get(EditQuickPartSurfaceAction.class),
        SystemAction.get(CombineQuickPartSurfacesAction.class),
        SystemAction.get(RenameObjectAction.class),
        SystemAction.get(DeleteQuickPartSurfaceAction.class),
        SystemAction.get(HideQuickPartSurfacesAction.class),
        SystemAction.get(ShowQuickPartSurfacesAction.class)
      };

      // Quick manager actions are marked as not coming from the scene and kept only if they report
      // themselves valid; any other action is always kept.
      for (SystemAction action : actions) {
        if (action instanceof QuickManagerActionBase) {
          QuickManagerActionBase qmab = (QuickManagerActionBase) action;

          qmab.setSceneAction(false);
          if (qmab.isValid()) {
            validActions.add(action);
          }
        } else {
          validActions.add(action);
        }
      }
    }

    return validActions.toArray(new SystemAction[validActions.size()]);
  }

  @Override
  public Action getPreferredAction() {
    return (QuickPreferredSystemAction
           .get(EditQuickPartSurfaceAction.class));
  }

  @Override
  public void destroy() throws IOException {
    // Deletion goes through the surface's own manager and not through the node.
    _quickPartSurface.getManager().delete(_quickPartSurface);
  }

  public boolean canCopy() {
    return _quickPartSurface.canCopy();
  }

  public boolean canRename() {
    return _quickPartSurface.canRename();
  }
}
