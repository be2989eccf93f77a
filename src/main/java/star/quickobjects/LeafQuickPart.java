/*
 * Represents a single, non-composite quick part whose state lives in server-side properties and in
 * child objects looked up by name. Geometry parts, surfaces and status flags are read on demand
 * rather than cached, so each call reflects the server's current state. The constructor subscribes
 * to the surface manager child, so a change to its object list fires this part's changed
 * observable. Cad face selection runs a server command and is journaled only when a face comes
 * back, and journalChild names the surface manager in journal output.
 */
package star.quickobjects;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.GeometryPart;
import star.common.GeometryPartGroup;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickPartCadFace;

@StarBean(display = "Leaf QuickPart", hint = "A QuickPart which is not a composite")
public abstract class LeafQuickPart extends QuickPart
{
  @StarField("Quickpart body is undefined")
  private static final String UNDEFINED_QUICKPART = Localizer.getField("UNDEFINED_QUICKPART");

  /**
   * Created here and handed out by getFinishedObservable; nothing in this class notifies it.
   */
  private final NeoSubject _finishedObservable;
  private final PropertyChangeListener _childChangeListener;

  public LeafQuickPart(ClientServerObjectKey key)
  {
    super(key);
    _finishedObservable = new NeoSubject();
    _childChangeListener = new QPSManagerChangeListener();
    // Attached once per instance in the constructor, so the surface manager child must already be
    // reachable when super(key) returns.
    getQuickPartSurfaceManager().addPropertyChangeListener(_childChangeListener);
  }

  protected String getIconResourcePath()
  {
    return "/star/quickobjects/icons/QuickPart.gif";
  }

  protected ImageIcon getPrimaryIcon()
  {
    // The path is resolved relative to the runtime class, so a subclass that overrides
    // getIconResourcePath gets its own icon; a missing resource raises a RuntimeException instead
    // of returning null.
    URL resourcePath = getClass().getResource(getIconResourcePath());
    if(resourcePath != null)
    {
      Image img = Toolkit.getDefaultToolkit().getImage(resourcePath);
      return new ImageIcon(img);
    }
    else
      throw new RuntimeException("Couldn't locate icon resource: " + resourcePath);
  }

  public NeoSubject getFinishedObservable()
  {
    return _finishedObservable;
  }

  public String getEntityId()
  {
    return getObjectKey().toString();
  }

  public abstract QuickPartEditPanel getEditPanel(boolean heatEnabled);

  public Collection<GeometryPart> getGeometryParts()
  {
    ArrayList<GeometryPart> geomParts = new ArrayList<GeometryPart>();
    GeometryPartGroup gpg = (GeometryPartGroup)getClientServerObject("GeometryParts");
    for (GeometryPart gp : gpg.getObjects())
    {
      geomParts.add(gp);
    }
    return geomParts;
  }

  public Collection<GeometryPart> getLeafGeometryParts()
  {
    ArrayList<GeometryPart> geomParts = new ArrayList<GeometryPart>();
    GeometryPartGroup gpg = (GeometryPartGroup)getClientServerObject("GeometryParts");
    for (GeometryPart gp : gpg.getObjects())
    {
      // Flattens each top-level part into its leaf parts, so a part with three leaves adds three
      // entries rather than one.
      geomParts.addAll(gp.getLeafParts());
    }
    return geomParts;
  }

  public Collection<QuickPartSurface> getQuickPartSurfaces()
  {
    ArrayList<QuickPartSurface> surfaces = new ArrayList<QuickPartSurface>();
    for(QuickPartSurface qps : getQuickPartSurfaceManager().getSurfaces())
    {
      surfaces.add(qps);
    }
    return surfaces;
  }

  public QuickPartSurfaceManager getQuickPartSurfaceManager()
  {
    return (QuickPartSurfaceManager)getClientServerObject("QuickPartSurfaceManager");
  }

  public String getDisplayName()
  {
    return getPresentationName();
  }

  public QuickPartManager getPartManager()
  {
    return (QuickPartManager)getParent();
  }

  /**
   * Select a Cad face, if valid.
   * @param faceId
   * @return the selected face, or null if none was selected
   */
  public QuickPartCadFace selectCadFace(int faceId)
  {
    NeoProperty args = new NeoProperty();
    // The server command receives the face id and this part, but only the face id is kept for
    // journal replay.
    args.put("FaceId", faceId);
    args.put("QuickPart", this);
    NeoJournableArgument argsArray[] = new NeoJournableArgument[]{
        new NeoIntArg(faceId),
    };
    NeoProperty response = execute("SelectQuickPartCadFace", args);
    if(response.containsKey("QuickPartCadFace"))
    {
      QuickPartCadFace qpcf =
          (QuickPartCadFace)response.getObject("QuickPartCadFace", getObjectRegistry());
      // Journaled only on a successful selection, so ids that matched no face leave no journal
      // entry and the caller gets null.
      methodToJournal("selectCadFace", argsArray, qpcf, QuickPartCadFace.class);
      return qpcf;
    }
    else
    {
      return null;
    }
  }

  public boolean childVisible()
  {
    return true;
  }

  public Collection<Object> getChildren()
  {
    Vector<Object> objects = new Vector<Object>();
    // Only surfaces that own at least one part surface are returned; other children of the manager
    // and empty surfaces are skipped.
    for(Object obj : getQuickPartSurfaceManager().getChildren())
    {
      if(obj instanceof QuickPartSurface)
      {
        if(!((QuickPartSurface)obj).getPartSurfaces().isEmpty())
        {
          objects.add(obj);
        }
      }
    }
    return objects;
  }

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isMeshHidden()
  {
    return getBoolean("IsMeshHidden");
  }

  public boolean isDirty()
  {
    return getBoolean("IsDirty");
  }

  public boolean isValid()
  {
    return getBoolean(VALID_FLAG);
  }

  public boolean needsGeometryUpdate()
  {
    // Inverted, so true means the server reports the geometry as not up to date.
    return !getBoolean("IsGeometryUpToDate");
  }

  public String getInvalidityError()
  {
    // Returns the same localized message no matter which flag is false.
    return UNDEFINED_QUICKPART;
  }

  public QuickPhysicsManager getPhysicsManager()
  {
    return getQuickManager().getQuickPhysicsManager();
  }

  public abstract QuickPartPhysicsDefinition getPhysicsDefinition();

  private class QPSManagerChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Only a change to the manager's object list is forwarded; other property changes on the
      // manager are ignored.
      if(evt.getPropertyName().equals("Objects"))
        getChangedObservable().notifyObservers();
    }
  }

  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    // Identity comparison against the freshly fetched manager; for any other child the prefix
    // built above is dropped and the superclass string is returned as is.
    if (child == getQuickPartSurfaceManager())
      j += "getQuickPartSurfaceManager()";
    else
      j = super.journalChild(child);
    return j;
  }

  public static final String VALID_FLAG = "IsValid";
}
