package star.quickobjects.actions;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import star.base.neo.DoubleVector;
import star.common.ScrollingMenu;
import star.common.Simulation;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneAnnotationManager;

/** An AddQuickSceneAnnotationAction displays a scrolling menu, 
 * which allows a user to choose which QuickSceneAnnotation to display on the 
 * current scene. 
 */
@StarAction(display="Add Annotation...")
public class AddQuickSceneAnnotationAction extends QuickManagerAction
{
  /** Whether the menu that displays the QuickSceneAnnotations is currently shown */
  private static boolean menuCreated = false;
  /** Create the menu that displays the QuickSceneAnnotations */
  public void performAction()
  {
    // The flag is static, so at most one annotation menu is open across all instances of this
    // action. It is cleared when the menu closes.
    if(!menuCreated)
    {
      // Offers only annotations not yet on the current scene. Each one is shown at the
      // double-click location.
      QuickAnnotationScrollingMenu aMenu = 
          new QuickAnnotationScrollingMenu(getAnnotationsNotInScene(), getDblMouseClickLocation());
      aMenu.showAt(getCurrentScene().getRenderWindow(), getDialogLocation());
      menuCreated = true;
    }
  }

  /** Conditions for when the action should be active */
  @Override
  public boolean isValid()
  {
    // Always reports valid so the entry stays listed. It is greyed out when every annotation is
    // already shown or a menu is open.
    setEnabled(!getAnnotationsNotInScene().isEmpty() && !menuCreated);
    return true;
  }

  /** Return the set of QuickSceneAnnotations for which there are no current
   *  instances on the current scene. */
  private Collection<QuickSceneAnnotation> getAnnotationsNotInScene()
  {
    Simulation sim = getSimulationProcessObject().getSimulation();
    QuickManager qm = (QuickManager)QuickManager.getManager(sim);
    QuickSceneAnnotationManager manager = qm.getQuickSceneManager().getQuickSceneAnnotationManager();
    return manager.getAnnotationsNotInScene(getCurrentScene());
  }

  /** Get the dialog location based on where the mouse is clicked in 
   * the client area of the scene.
   */
  private Point getDialogLocation()
  {
    Point viewWindowLoc = getCurrentScene().getRenderWindow().getLocationOnScreen();
    int[] mouseClickLocation = getIntMouseClickLocation();
    // Converts the click position, relative to the render window, to screen coordinates. For
    // example, a click at (10, 20) in a window at (100, 200) gives (110, 220).
    return new Point(viewWindowLoc.x + mouseClickLocation[0], viewWindowLoc.y + mouseClickLocation[1]);
  }
  
  /** The scrolling menu that displays the list of QuickSceneAnnotations */
  private class QuickAnnotationScrollingMenu extends ScrollingMenu
  {
    public QuickAnnotationScrollingMenu(Collection annotations, DoubleVector aLoc)
    {
      super(new DefaultMenuCreator(annotations));
      
      addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          String aName = e.getSource().toString(); 
          for(Object o : annotations)
          {
            QuickSceneAnnotation qsa = (QuickSceneAnnotation)o;
            // Matches by presentation name, so every annotation with the chosen name is shown.
            if(aName.equals(qsa.getPresentationName()))
              qsa.showOnScene(getCurrentScene(), aLoc);
          }
          menuCreated = false;
        }
      });
      // The menu closes without a choice too, when it is dismissed.
      addPopupMenuListener(new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          menuCreated = false;
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e)
        {
        }
      });
    }
  }
}
