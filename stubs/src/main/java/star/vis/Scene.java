// Stand-in for the host: a 3D scene, a server object holding its settings, interactors and widget-panel area.
package star.vis;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.common.Simulation;
import star.coremodule.ui.SourceEditorPanel;
import star.vis.scenegraph.DrawableInteractor;
import star.vis.scenegraph.DrawableScene;

/**
 * Nothing renders. The scene keeps the panel shown in its widget-panel area
 * ({@link #getSceneWidgetControl()}), a render window component that takes the mouse and shows
 * labelled boxes, the client-side scene graph, the generic interactor, its auxiliary select
 * handlers, its highlighted parts and a camera (focal point and parallel scale) that maps lab
 * coordinates to the window. Kept as properties: Transparent, Cells (what its window shows where:
 * each a property map with a Label and Bounds, x, y, width and height in window pixels). Named
 * children: AnnotationPropManager, AnimationDirector.
 */
public class Scene extends NamedObject
{
  private SceneWidgetControl _widgetControl;
  private JComponent _renderWindow;
  private DrawableScene _drawableScene;
  private RenderWindowInteractor _genericInteractor;
  private final List<AuxiliarySelectHandler> _selectHandlers = new ArrayList<AuxiliarySelectHandler>();
  private final List<ClientServerObject> _highlightedParts = new ArrayList<ClientServerObject>();
  private double[] _focalPoint = {0.0, 0.0, 0.0};
  private double _parallelScale = 1.0;

  public Scene(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The simulation the scene lives in: the root of its object tree. */
  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  public SceneManager getSceneManager()
  {
    return getSimulation().getSceneManager();
  }

  /** The server sets up a newly made scene. */
  public void initialize()
  {
    execute("InitializeScene");
  }

  /** Opens the scene's view and makes it the selected scene. */
  public void open()
  {
    set("Open", true);
    VisRegistry.getDefault().setSelectedScene(this);
  }

  /** Makes this the selected (current) scene. */
  public void activate()
  {
    VisRegistry.getDefault().setSelectedScene(this);
  }

  // ---- widget-panel area ----

  public SceneWidgetControl getSceneWidgetControl()
  {
    if (_widgetControl == null)
    {
      _widgetControl = new SceneWidgetControl();
    }
    return _widgetControl;
  }

  /** Puts a panel into the widget-panel area (not yet shown); null empties the area. */
  public void setWidgetPanel(SourceEditorPanel panel)
  {
    getSceneWidgetControl().setWidgetPanel(panel);
    if (panel == null)
    {
      getGenericInteractor().setEditingPart(false);
    }
  }

  public SourceEditorPanel getWidgetPanel()
  {
    return getSceneWidgetControl().getWidgetPanel();
  }

  /** Shows the panel that was set; while a panel is shown the scene is editing. */
  public void showWidgetPanel()
  {
    getSceneWidgetControl().showWidgetPanel();
    getGenericInteractor().setEditingPart(getWidgetPanel() != null);
  }

  public void setWidgetPanelAcceptEnabled(boolean enabled)
  {
    getSceneWidgetControl().setAcceptEnabled(enabled);
  }

  /** Whether an edit panel is open in the scene. */
  public boolean isEditingPart()
  {
    return getGenericInteractor().isEditingPart();
  }

  // ---- view ----

  /**
   * The component the scene is drawn in; here a panel that takes the mouse and shows, as plain
   * text, where what the scene holds lies: a labelled box for each of its Cells and for each shown
   * annotation prop.
   */
  public JComponent getRenderWindow()
  {
    if (_renderWindow == null)
    {
      _renderWindow = new JPanel()
      {
        @Override
        protected void paintComponent(Graphics g)
        {
          super.paintComponent(g);
          Object cells = getProperty("Cells");
          for (NeoProperty cell : cells == null ? new ArrayList<NeoProperty>() : (List<NeoProperty>) cells)
          {
            IntVector box = cell.getIntVector("Bounds");
            label(g, cell.getString("Label"), box.get(0), box.get(1), box.get(2), box.get(3));
          }
          for (AnnotationProp prop : getAnnotationPropManager().getObjects())
          {
            DoubleVector at = prop.getDoubleVector("Position");
            if (prop.getVisible() && at != null)
            {
              double height = prop.getDouble("Height") * getHeight();
              label(g, prop.getPresentationName(), (int) (at.get(0) * getWidth()),
                (int) ((1.0 - at.get(1)) * getHeight() - height), (int) (prop.getDouble("Width") * getWidth()), (int) height);
            }
          }
        }
      };
      _renderWindow.setFocusable(true);
    }
    return _renderWindow;
  }

  private static void label(Graphics g, String text, int x, int y, int width, int height)
  {
    g.drawRect(x, y, width, height);
    g.drawString(text, x + 4, y + height / 2 + 5);
  }

  public DrawableScene getDrawableScene()
  {
    if (_drawableScene == null)
    {
      _drawableScene = new DrawableScene(this);
    }
    return _drawableScene;
  }

  /** The interactor of the drawable scene, which holds the scene's 3D widgets. */
  public DrawableInteractor getDrawableIteractor()
  {
    return getDrawableScene().getInteractor();
  }

  public RenderWindowInteractor getGenericInteractor()
  {
    if (_genericInteractor == null)
    {
      _genericInteractor = new RenderWindowInteractor(this);
    }
    return _genericInteractor;
  }

  /** Asks for a redraw; nothing is drawn here, so the window is only repainted. */
  public void updatePipeline()
  {
    getRenderWindow().repaint();
  }

  public boolean isTransparent()
  {
    return getBoolean("Transparent");
  }

  /** Whether an interactor is taking picks in the scene. */
  public boolean isSelecting()
  {
    return getGenericInteractor().getActiveInteractor() != null;
  }

  /** Centres the camera on the visible bounds and scales it to show them whole. */
  public void resetCamera()
  {
    Bounds3D bounds = getDrawableScene().computeVisibleBounds();
    if (bounds.verifyInitialized())
    {
      _focalPoint = bounds.computeCenter();
      double half = 0.5 * bounds.getLargestExtent();
      _parallelScale = half > 0.0 ? half : 1.0;
    }
  }

  /**
   * Lab coordinates to window pixels (x right, y up from the bottom, z the depth along the view),
   * looking down -z at the focal point, the window's height spanning twice the parallel scale.
   */
  double[] worldToDisplay(double[] xyz)
  {
    int w = getRenderWindow().getWidth();
    int h = getRenderWindow().getHeight();
    double pixelsPerUnit = 0.5 * h / _parallelScale;
    return new double[] {0.5 * w + (xyz[0] - _focalPoint[0]) * pixelsPerUnit,
      0.5 * h + (xyz[1] - _focalPoint[1]) * pixelsPerUnit, xyz[2] - _focalPoint[2]};
  }

  // ---- selection and highlights ----

  public void setAuxiliarySelectHandler(AuxiliarySelectHandler handler)
  {
    if (!_selectHandlers.contains(handler))
    {
      _selectHandlers.add(handler);
    }
  }

  public void removeAuxiliarySelectHandler(AuxiliarySelectHandler handler)
  {
    _selectHandlers.remove(handler);
  }

  Collection<AuxiliarySelectHandler> getAuxiliarySelectHandlers()
  {
    return new ArrayList<AuxiliarySelectHandler>(_selectHandlers);
  }

  /** Parts highlighted in this scene by the highlight manager. */
  Collection<ClientServerObject> getHighlightedParts()
  {
    return _highlightedParts;
  }

  public void clearHighlightParts()
  {
    _highlightedParts.clear();
    updatePipeline();
  }

  // ---- children ----

  public AnnotationPropManager getAnnotationPropManager()
  {
    return part(AnnotationPropManager.class, "AnnotationPropManager");
  }

  /** The displayers of the scene. */
  DisplayerManager getDisplayerManager()
  {
    return part(DisplayerManager.class, "DisplayerManager");
  }

  public AnimationDirector getAnimationDirector()
  {
    return part(AnimationDirector.class, "AnimationDirector");
  }
}
