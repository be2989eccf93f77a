// Stand-in for the host: the scene's generic interactor, which passes window events to the active interactor.
package star.vis;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the scene's render window. Mouse and key events go to the active interactor; a click
 * it does not consume (false) goes on to the scene's auxiliary select handlers, a key press to the
 * auxiliary key handlers. Interactors are made through their (RenderWindowInteractor)
 * constructor, one of each class. It also keeps whether the scene is editing and whether a toolbar
 * mode is on.
 */
public class RenderWindowInteractor
{
  private final Scene _scene;
  private final Map<Class<?>, Interactor> _interactors = new LinkedHashMap<Class<?>, Interactor>();
  private final List<AuxiliaryKeyHandler> _keyHandlers = new ArrayList<AuxiliaryKeyHandler>();
  private Interactor _active;
  private boolean _editingPart;
  private boolean _toolbarMode;

  public RenderWindowInteractor(Scene scene)
  {
    _scene = scene;
    Listener listener = new Listener();
    scene.getRenderWindow().addMouseListener(listener);
    scene.getRenderWindow().addMouseMotionListener(listener);
    scene.getRenderWindow().addMouseWheelListener(listener);
    scene.getRenderWindow().addKeyListener(new KeyListener());
  }

  public Scene getScene()
  {
    return _scene;
  }

  /** The interactor of that class, made when there is none and create is true; else null. */
  public Interactor getInteractor(Class<?> type, boolean create)
  {
    Interactor interactor = _interactors.get(type);
    if (interactor == null && create)
    {
      try
      {
        interactor = (Interactor) type.getConstructor(RenderWindowInteractor.class).newInstance(this);
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalArgumentException("cannot make " + type.getName(), e);
      }
      _interactors.put(type, interactor);
    }
    return interactor;
  }

  /**
   * The toolbar button of an interactor: makes it the active one (made if needed) and turns the
   * toolbar mode on; with toggleOff, pressing it while active turns it off again.
   */
  public Interactor toolbarAction(Class<?> type, boolean toggleOff)
  {
    Interactor interactor = getInteractor(type, true);
    if (toggleOff && _active == interactor)
    {
      _active = null;
      _toolbarMode = false;
    }
    else
    {
      _active = interactor;
      _toolbarMode = true;
    }
    return interactor;
  }

  Interactor getActiveInteractor()
  {
    return _active;
  }

  public void addAuxiliaryKeyHandler(AuxiliaryKeyHandler handler)
  {
    if (!_keyHandlers.contains(handler))
    {
      _keyHandlers.add(handler);
    }
  }

  public void removeAuxiliaryKeyHandler(AuxiliaryKeyHandler handler)
  {
    _keyHandlers.remove(handler);
  }

  public void setEditingPart(boolean editingPart)
  {
    _editingPart = editingPart;
  }

  boolean isEditingPart()
  {
    return _editingPart;
  }

  /** Turning the toolbar mode off leaves no interactor active. */
  public void setToolbarMode(boolean toolbarMode)
  {
    _toolbarMode = toolbarMode;
    if (!toolbarMode)
    {
      _active = null;
    }
  }

  private class Listener extends MouseAdapter
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      if (_active == null || !_active.mouseClicked(e))
      {
        for (AuxiliarySelectHandler h : _scene.getAuxiliarySelectHandlers())
        {
          h.handleClick(e, _scene.getDrawableScene());
        }
      }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
      _scene.getRenderWindow().requestFocusInWindow();
      if (_active != null)
      {
        _active.mousePressed(e);
      }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      if (_active != null)
      {
        _active.mouseReleased(e);
      }
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
      if (_active != null)
      {
        _active.mouseDragged(e);
      }
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
      if (_active != null)
      {
        _active.mouseMoved(e);
      }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
    {
      if (_active != null)
      {
        _active.mouseWheelMoved(e);
      }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      if (_active != null)
      {
        _active.mouseEntered(e);
      }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      if (_active != null)
      {
        _active.mouseExited(e);
      }
    }
  }

  private class KeyListener extends KeyAdapter
  {
    @Override
    public void keyPressed(KeyEvent e)
    {
      if (_active == null || !_active.keyPressed(e))
      {
        for (AuxiliaryKeyHandler h : new ArrayList<AuxiliaryKeyHandler>(_keyHandlers))
        {
          h.handleKeyPress(e);
        }
      }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
      if (_active != null)
      {
        _active.keyReleased(e);
      }
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
      if (_active != null)
      {
        _active.keyTyped(e);
      }
    }
  }
}
