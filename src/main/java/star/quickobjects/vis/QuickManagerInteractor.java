package star.quickobjects.vis;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Stack;

import star.base.neo.DoubleVector;
import star.base.neo.NeoException;
import star.base.neo.NeoObservable;
import star.quickobjects.QuickManager;
import star.vis.AuxiliaryKeyHandler;
import star.vis.Interactor;
import star.vis.RenderWindowInteractor;
import star.vis.Scene;
import star.vis.SelectHiddenObjectInteractor;

/**
 * This class assigns all the Scene Mouse Interactor events to the current state.  
 * The interactor has a stack of states, with a Null State as the default state.  
 */
public class QuickManagerInteractor implements Interactor
{
    /**
     * The bottom entry is the NullState pushed in the constructor. Every event handler peeks at
     * the top, so the stack must never be empty.
     */
    private final Stack<QuickManagerState> _states = new Stack<QuickManagerState>();
    private final KeyHandler _keyHandler = new KeyHandler();
    private Scene _scene = null;
    private QuickManagerSelectHandler _selectHandler = null;
    private QuickManager _qm = null;
    private boolean _isRetained = true;
    private final NeoObservable _stateChangedObservable = new NeoObservable();
    
    /**
     * This constructor creates a new interactor.  The interactor has a stack of QuickManager state,
     * with a Null QuickManager State as the default state.
     * @param interactor - The render window interactor whose scene this interactor works on.
     */
    public QuickManagerInteractor(RenderWindowInteractor interactor)
    {
        _scene = interactor.getScene();
        // The key handler registered here is removed again in cleanUp.
        _scene.getGenericInteractor().addAuxiliaryKeyHandler(_keyHandler);
        // This gives getCurrentState a state to return before any other state is pushed.
        _states.push(new NullState(this));
    }
    
    /**
     * @param scene - The scene associated with this interactor. 
     * @return The quickManager interactor.
     */
    public static QuickManagerInteractor get(Scene scene)
    {
        // Returns null when the scene has no generic interactor.
        if (scene.getGenericInteractor() != null)
            return (QuickManagerInteractor) scene.getGenericInteractor().getInteractor(QuickManagerInteractor.class, false);
        return null;
    }
    
    /**
     * @return the current QuickManagerState.
     */
    public QuickManagerState getCurrentState()
    {
        return _states.peek();
    }
    
    /**
     * @return The current quick manager
     */
    public QuickManager getQuickManager()
    {
        return _qm;
    }
    
    /**
     * Sets the quick manager.
     * @param qm - The quick manager with which we want to associate this interactor.
     */
    public void setQuickManager(QuickManager qm)
    {
        _qm = qm; 
        // A new select handler is created for each quick manager and installed as the scene's
        // auxiliary select handler.
        _selectHandler = new QuickManagerSelectHandler(qm, _scene);
        _scene.setAuxiliarySelectHandler(_selectHandler);
    }
    
    /**
     * @return The scene associated with this interactor. 
     */
    public Scene getScene()
    {
        return _scene;
    }
    
    /**
     * @return The quickManager select handler.
     */
    public QuickManagerSelectHandler getQuickManagerSelectHandler()
    {
        return _selectHandler;
    }
    
    /**
     * This method cleans up the scene once we are done with this interactor. 
     */
    public void cleanUp()
    {
        // Pops down to the NullState, which is never popped here, so each popped state gets its
        // leaveState and enterState calls.
        while(_states.size() > 1)
        {
            popState();
        }
        
        _scene.getGenericInteractor().removeAuxiliaryKeyHandler(_keyHandler);
        // This removes the handler created by the latest setQuickManager call.
        _scene.removeAuxiliarySelectHandler(_selectHandler);
    }
    
    /**
     * This method determines if the part points were selected within the rubber zone.
     * @param points - The points that have been selected.
     * @param modifierMask - A mouse modifier mask that provides information on the status of mouse flags at a given time.
     * @return Whether or not the part points were selected within the rubber zone.
     */
    public boolean rubberZoneSelected(DoubleVector points, int modifierMask)
    {
        return getCurrentState().rubberZoneSelected(points, modifierMask);
    }
    
    /**
     * This method determines if the part points were selected within the rubber box.
     * @param x1, x2, y1, y2 - The location of the corners.
     * @param modifierMask - A mouse modifier mask that provides information on the status of mouse flags at a given time.
     * @return Whether or not the part points were selected within the rubber box.
     */
    public boolean rubberBoxSelected(double x1, double x2, double y1, double y2, int modifierMask)
    {
        return getCurrentState().rubberBoxSelected(x1,x2,y1,y2, modifierMask);
    }
    
    /**
     * This method pushes the quickManagerState on the current QuickManagerState.
     * @param state - The current quickManagerState.
     */
    public void pushState(QuickManagerState state)
    {
        // Order matters: the old state is left before the new one is pushed and entered, and
        // observers hear of the change only afterwards.
        getCurrentState().leaveState();
        _states.push(state);
        state.enterState();
        notifyStateChanged();
    }
    
    /**
     * This method pops the quickManagerState from the current QuickManagerState.
     */
    public void popState()
    {
        // The current state is left before it is removed. Popping the bottom state throws, so
        // callers must keep at least one other state pushed.
        getCurrentState().leaveState();
        _states.pop();
        if(_states.empty())
            throw new NeoException("Internal error:  Cannot pop last state!");
        // The state underneath is entered again, so it can restore what it set up.
        getCurrentState().enterState();
        notifyStateChanged();
    }

    /**
     * @return empty string.
     */
    public String getInstructions()
    {
        return "";
    }

    /**
     * Does nothing when the interactor dies.
     */
    public void kill()
    {
    }

    /**
     * @return true
     */
    public boolean sceneDeactivated()
    {
        return true;
    }

    /**
     * @return isRetained attribute.
     */
    public boolean isRetained()
    {
        return _isRetained;
    }

    /**
     * @param isRetained - Update isRetained with new value.
     */
    public void setRetained(boolean isRetained)
    {
        _isRetained = isRetained;
    }
 
    /**
     * @param e - The current key-event instance.
     * @return Returns true so that this handler is allowed to run.
     */
    public boolean keyReleased(KeyEvent e)
    {
        return true;
    }

    /**
     * @param e - The current key-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean keyPressed(KeyEvent e)
    {
        // Key presses coming through the interactor and through the auxiliary key handler both
        // reach the current state.
        return getCurrentState().keyPressed(e);
    }

    /**
     * @param e - The current key-event instance.
     * @return Returns true so that this handler is allowed to run.
     */
    public boolean keyTyped(KeyEvent e)
    {
        return true;
    }

    /**
     * @param e - The current mouse-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean mouseClicked(MouseEvent e)
    {
        return getCurrentState().mouseClicked(e);
    }
    
    /**
     * @param e - The current mouse-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean mouseDragged(MouseEvent e)
    {
        return getCurrentState().mouseDragged(e);
    }
    
    /**
     * @param e - The current mouse-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean mouseMoved(MouseEvent e)
    {
        return getCurrentState().mouseMoved(e);
    }
    
    /**
     * @param e - The current mouse-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean mouseReleased(MouseEvent e)
    {
        return getCurrentState().mouseReleased(e);
    }
    
    /**
     * @param e - The current mouse-event instance.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean mousePressed(MouseEvent e)
    {
        return getCurrentState().mousePressed(e);
    }
    
    /**
     * Nothing is done with the wheel but the function is still overidden.
     * @param e - The current mouse-event instance.
     * @return False.
     */
    public boolean mouseWheelMoved(MouseWheelEvent e)
    {
        // The wheel event is not passed to any state.
        return false;
    }
    
    /**
     * Nothing is done with this function but the function is still overidden.
     * @param e - The current mouse-event instance.
     * @return Returns true so that this handler is allowed to run.
     */
    public boolean mouseExited(MouseEvent e)
    {
        return true;
    }
    
    /**
     * This method passes hidden object selection on to the current state.
     * @param e - The current mouse-event instance.
     * @param interactor - The select hidden interactor.
     * @return Calls on getCurrentState to call on QuickManagerState
     */
    public boolean selectHiddenObject(MouseEvent e, SelectHiddenObjectInteractor interactor)
    {
        return getCurrentState().selectHiddenObject(e, interactor);
    }

    /**
     * This method does nothing when mouse enters this object.
     * @param e - The current mouse-event instance.
     * @return Returns true so that this handler is allowed to run.
     */
    public boolean mouseEntered(MouseEvent e)
    {
        return true;
    }
    
    /**
     * Notifies the observers that the current state has changed.
     */
    public void notifyStateChanged()
    {
        // Observers receive a null argument; they have to ask for the current state themselves.
        _stateChangedObservable.notifyObservers(null);
    }
    
    /**
     * This method allows the animation of the interactor.
     * @return True.
     */
    public boolean allowsAnimation()
    {
        return true;
    }
    
    /**
     * This gets called from Auxiliary Key Handler when it receives a key pressed event.
     * At this point, the function passes the event on to the current QuickManagerState.
     */
    private class KeyHandler extends AuxiliaryKeyHandler
    {
        /**
         * This routes key presses from the scene's auxiliary handler to whichever state is on top
         * at that moment.
         */
        public boolean handleKeyPress(KeyEvent e)
        {
            return getCurrentState().keyPressed(e);
        }
    }   

    /**
     * A QuickManager Interactor State without a selected CAD vertex.
     * This is the starting state of the interactor.
     */
    private class NullState extends QuickManagerState
    {
        public NullState(QuickManagerInteractor interactor)
        {
            super(interactor);
        }
        
        /**
         * The bottom state never reports a selected CAD vertex.
         */
        @Override
        public boolean hasCadVertexSelected(){return false;}
    }

    /**
     * This method removes the parameter state from the state stack.
     * @param state - The state to remove.
     */
    public void removeState(QuickManagerState state)
    {
        // leaveState is called even if the state is not on top. The loop removes every occurrence
        // of the state, so a state pushed twice leaves no copy behind.
        boolean wasCurrent = getCurrentState() == state;
        state.leaveState();
        boolean removed = true;
        while(removed)
            removed = _states.removeElement(state);
        if(wasCurrent && !_states.empty())
        {
            getCurrentState().enterState();
            notifyStateChanged();
        }
    }
    
}
