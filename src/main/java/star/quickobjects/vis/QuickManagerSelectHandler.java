package star.quickobjects.vis;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JPopupMenu;

import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickManagerActionManager;
import star.vis.AuxiliarySelectHandler;
import star.vis.Scene;
import star.vis.scenegraph.DrawableScene;

/**
 * This class determines what happens when the user clicks in the scene.
 * When a right click occurs, a popup menu will appear showing the valid quick manager actions.
 */
public class QuickManagerSelectHandler extends AuxiliarySelectHandler
{
 
    /**
     * This method constructs the select handler for the quickobjects that are contained
     * in the quickmanager and added to the given scene.
     * @param qm - The quickmanager that managing the quickobjects.
     * @param scene - The scene that contains the quickobjects.
     */
    public QuickManagerSelectHandler(QuickManager qm, Scene scene)
    {
        // The action manager is bound to the same quick manager as this handler.
        super();
        _qm = qm;
        _scene = scene;
        _actionsManager = new QuickManagerActionManager();
        _actionsManager.setQuickManager(qm);
    }
    
    /**
     * Get the bounds of the selected quick geometry drawable handler object and convert it
     * from a DoubleVector to double[]. 
     * @return A double array representation of the selected quick geometry drawable handler object bounds.
     */
    public double[] getSelectedBounds()
    {
        // Bounds exist only while a SelectQuickPartState is current and something is highlighted.
        // In every other case this returns null.
        QuickManagerInteractor interactor = QuickManagerInteractor.get(_scene);
        if (interactor.getCurrentState() instanceof SelectQuickPartState)
        {
            SelectQuickPartState  sqps = ((SelectQuickPartState) interactor.getCurrentState());
            Collection<QuickGeometryObject> objects = 
                sqps.getDrawableHandler().getHighlightedQuickObjects(QuickGeometryObject.class);
            
            // The highlighted objects are copied into a Vector because that is what the quick
            // manager's bounds query takes.
            Vector<QuickGeometryObject> selectedEntities = new Vector<QuickGeometryObject>(objects);
            if (selectedEntities.size() > 0)
            {
                double[] bounds = _qm.getSelectedBounds(selectedEntities).toDoubleArray();
                return bounds;
            }
        }
        return null;
    }
    
    /**
     * This method displays on a right click of the mouse the actions menu in the scene.
     * @param ds - The current drawable scene.
     * @param e - The current mouse-event instance.
     * @return Returns true so that this handler is allowed to run.
     */
    public boolean handleClick(MouseEvent e, DrawableScene ds)
    {
        // Only the right button opens the menu. Any click still returns true.
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            JPopupMenu mainMenu = new JPopupMenu();

            // The quick manager and the click position are set before the valid actions are asked
            // for, so the actions can depend on where the click happened.
            _actionsManager.setQuickManager(_qm);
            _actionsManager.setXY(e.getX(), e.getY());
            
            Collection<QuickManagerActionBase> actions = _actionsManager.getValidQuickManagerActions();
            for(QuickManagerActionBase action : actions)
            {
                mainMenu.add(action.getMenuPresenter());
            }
            
            // The menu is shown at the click position, relative to the render window.
            mainMenu.show(_scene.getRenderWindow(), e.getX(), e.getY());  
        }
        return true;
    }
    
    /**
     * Gets and returns the current actions manager associated with quickmanager.
     * @return The actionsmanager of quickmanager.
     */
    public QuickManagerActionManager getQuickManagerActionManager()
    {
        return _actionsManager;
    }
    
    /**
     * These fields are package-private and are set once in the constructor.
     */
    Scene _scene = null;
    QuickManager _qm = null;
    QuickManagerActionManager _actionsManager;
}
