package star.quickobjects.actions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;

import star.base.neo.UserException;
import star.common.Region;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

/**
 * This is the action performed when the user selects a Cad Face(s) and selects
 * the create QuickPart Surface menu option.
 */
@StarAction(display="Create QuickPart Surface")
public class CreateQuickPartSurfacesAction extends QuickGeometryObjectCadFaceAction  {

  /** Message shown when the entered name is empty */
  @StarField("Name cannot be empty")
  public static final String EMPTY_NAME =
      Localizer.getField("EMPTY_NAME");
  /** Title for rename dialog */
  @StarField("Create Quick Part Surface")
  public static final String RENAME  =
      Localizer.getField("RENAME");
  @StarField("Name:")
  public static final String NEW_NAME =
      Localizer.getField("NEW_NAME");

  @StarField("Reserved word 'Default' cannot be used for QuickPart Surface name")
  public static final String INVALID_NAME_DEFAULT =
      Localizer.getField("INVALID_NAME_DEFAULT");

  @StarField("Surface ")
  private static final String NEW_QPS_NAME =
          Localizer.getField("NEW_QPS_NAME");

  /** Returns whether this action is valid - should display in the RMB popup menu.
   * @return whether this action is valid. */
  @Override
  public boolean isValid() {

    // The action is hidden while a part is being edited in the scene.
    if (getCurrentScene() != null && getCurrentScene().isEditingPart()) {
      return false;
    }

    // The action is only offered from the scene, never from the tree.
    if (!isSceneAction()) {
      return false;
    }

    Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);

    // The action is disabled when a ConstructionObject face is selected
    for (QuickGeometryObjectCadFace cf : cadFaces) {
      if (cf.getQuickGeometryObject() instanceof ConstructionObject) {
        return false;
      }
    }

    if (!cadFaces.isEmpty()) {
      // These are the surfaces that currently hold the selected faces.
      Vector<QuickPartSurface> vQPS = cadFaces.iterator().next().getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);
      Region qpsRegion = null;
      for (QuickPartSurface qps : vQPS) {
        Region r = qps.getRegion();
        if (qpsRegion == null) {
          qpsRegion = r;
        } else {
          if (qpsRegion != r) {
            // cadfaces are from different regions, and therefore not allowed to create a common qps
            return false;
          }
        }

        //a non-default qps that still has references cannot be replaced
        if (qps != qps.getManager().getDefault(r)) {
          if (! qps.getReferences().isEmpty()) {
            return false;
          }
        }
      }
    }
    // An empty selection hides the action.
    return !cadFaces.isEmpty();
  }

  /**
   * Perform this action in response to the menu item being selected by the user.
   */

  public void performAction() {
    NotifyDescriptor.InputLine dlg = new NotifyDescriptor.InputLine(NEW_NAME, RENAME);
    // The proposed name starts at suffix 1, e.g. "Surface 1".
    String newQPSName = NEW_QPS_NAME + "1";

    //collect the parts owning the surfaces of the selected cadfaces
    Vector<QuickGeometryObjectCadFace> cadFaces = new Vector<>(lookupQuickObjects(QuickGeometryObjectCadFace.class));
    // This requires at least one selected face, which isValid ensures.
    Vector<QuickPartSurface> vQPS = cadFaces.iterator().next().getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);

    // A set is used so that each part is scanned once, even when several of its surfaces are
    // selected.
    Collection<QuickPart> quickParts = new HashSet<>();

    for (QuickPartSurface qps : vQPS) {
      quickParts.add(qps.getPart());
    }

    int currentIndex = 1;
    boolean foundUniqueName = false;

    // The break only leaves the inner loop, and any clash restarts the scan over all parts. E.g.
    // with "Surface 1" and "Surface 2" present, the proposal is "Surface 3".
    while (!foundUniqueName) {
      foundUniqueName = true;
      for (QuickPart qp : quickParts) {
        for (QuickPartSurface qps : qp.getQuickPartSurfaces()) {
          if (qps.getPresentationName().equals(newQPSName)) {
            currentIndex++;
            newQPSName = NEW_QPS_NAME + Integer.toString(currentIndex);
            foundUniqueName = false;
            break;
          }
        }
      }
    }
    dlg.setInputText(newQPSName);
    // Only OK proceeds; cancelling creates nothing.
    if (NotifyDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(dlg))) {
      String newname = null;
      try {
        newname = dlg.getInputText();
        // Whitespace is ignored for these checks, so " Default " is also rejected, but the
        // untrimmed text is what gets passed on.
        if (newname.trim().equals("")) {
          throw new UserException(EMPTY_NAME);
        }
        if (newname.trim().equals("Default")) {
          throw new UserException(INVALID_NAME_DEFAULT);
        }
        createQuickPartSurfaces(dlg.getInputText());
      } catch (IllegalArgumentException e)  {
        ErrorManager em = ErrorManager.getDefault();
        em.notify(e);
      }
    }
  }

  /**
   * Create qps(s) for the selected cad faces, the name submitted by the user is
   * validated in the method above <code>performAction()</code>.
   *
   * @param name  - the name entered by the user
   */

  public void createQuickPartSurfaces(String name) {
    // The selection is read again here rather than reusing the faces used to propose the name.
    Vector<QuickGeometryObjectCadFace> cadFaces = new Vector<>(lookupQuickObjects(QuickGeometryObjectCadFace.class));
    QuickPartManager qpm = QuickManager.getManager(getSimulationProcessObject().getSimulation()).getQuickPartManager();
    qpm.createQuickPartSurfaces(cadFaces, name);
  }
}
