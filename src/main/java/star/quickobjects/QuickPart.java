/*
 * Defines the abstract base for parts held by a part manager, with naming and tree helpers plus
 * queries that the server runs by command name. Tree queries climb through getPartManager: a
 * CompositeQuickPartManager leads to a parent part, so getPathInHierarchy recurses upward until it
 * meets a plain manager, and toString recurses until it reaches a root part. Geometry queries such
 * as bounding box, topology statistics and bodies pack this part into a NeoProperty, execute a
 * named command and read keys from the reply. reparent and duplicatePart both journal the call and
 * run a server command, while subclasses supply geometry parts, surfaces and part-specific
 * actions.
 */
package star.quickobjects;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.cadmodeler.Body;
import star.common.GeometryPart;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.actions.QuickGeometryObjectAction;
import star.quickobjects.actions.QuickPartAction;

/**
 * Base class for quick parts, objects which encapsulate and manage
 * geometry, physics and meshing properties.
 * 
 * <p>
 * A QuickPart lives in a @c QuickPartManager, its parent object.
 * </p>
 */
@StarBean(display="QuickPart",
          hint="An object which encapsulates and manages geometry, physics and meshing properties.")
public abstract class QuickPart
extends QuickGeometryObject
{
  @StarField("QuickPart") private static final String TYPE_NAME
   = Localizer.getField( "TYPE_NAME" );

  /**
   * Default separator for getPathInHierarchy(), so part B inside composite part A gets the path
   * A|B.
   */
  private static final String PART_PATH_DELIM = "|";

  public QuickPart( ClientServerObjectKey key )
  {
    super( key );
  }

  @Override
  public String getTypeName()
  {
    return TYPE_NAME;
  }

  public Image getBadge()
  {
    return null;
  }

  protected String getIconResourcePath()
  {
    return "/star/quickobjects/icons/QuickPart.gif";
  }

  /**
   * Resolves the icon relative to the runtime class, so subclasses overriding getIconResourcePath
   * load their own image; a missing resource throws a RuntimeException naming the path.
   */
  protected ImageIcon getPrimaryIcon()
  {
    URL resourcePath = getClass().getResource( getIconResourcePath() );
    if( resourcePath != null )
    {
      Image img
       = Toolkit.getDefaultToolkit().getImage( resourcePath );
      return new ImageIcon( img );
    }
    else
    {
      throw new RuntimeException( "Couldn't locate icon resource: " + getIconResourcePath() );
    }
  }

  /**
   * Get entity id
   * @return entity id
   */	
  public String getEntityId()
  {
    // Built from the string form of the object key, not from the presentation name.
    return getObjectKey().toString();
  }

  /**
   * Display name
   * @return display name
   */
  public String getDisplayName()
  {
    return getPresentationName();
  }

  /**
   * The parent must be a QuickPartManager; any other parent type makes this cast throw
   * ClassCastException.
   */
  public QuickPartManager getPartManager()
  {
    return (QuickPartManager) getParent();
  }

  @Override
  public QuickManager getQuickManager()
  {
    return getPartManager().getQuickManager();
  }

  /**
   * Returns the leaf @c QuickParts of this part; a plain
   * part returns only itself.
   * @see CompositeQuickPart
   */
  public Collection<QuickPart> getLeafQuickParts()
  {
    ArrayList<QuickPart> part = new ArrayList<QuickPart>();
    part.add( this );
    return part;
  }

  /**
   * Each composite level adds one prefix from the parent part's own path; for C inside composite
   * B, where B sits in a plain manager, the result is B, the delimiter, then C.
   */
  public String getPathInHierarchy( String delim )
  {
    String path = getPresentationName();
    if( getPartManager() instanceof CompositeQuickPartManager )
    {
      QuickPart qp = ((CompositeQuickPartManager)getPartManager()).getParentQuickPart();
      String parentPath = qp.getPathInHierarchy( delim );
      path = parentPath + delim + path;
    }
    return path;
  }

  /**
   * A part with no manager counts as non-root.
   */
  public boolean isRootPart()
  {
    return (getPartManager()!=null)?
                getPartManager().isRoot()
                : false;
  }

  /**
   * Returns null when the manager has no Parent property; otherwise asks the manager for its
   * parent part.
   */
  public QuickPart getParentPart()
  {
    return (getPartManager().getProperty("Parent")!=null)?
                  getPartManager().getParentQuickPart()
                  : null;
  }

  /**
   * Root parts print only their name; other parts prefix the parent's string and a dot, so C under
   * B under root A prints A.B.C, falling back to the bare name when no manager or parent is found.
   */
  public String toString()
  {
    if( !isRootPart() )
    {
      return (getPartManager()!=null && getParentPart()!=null)?
                 getParentPart().toString()+"."+getPresentationName()
                 : getPresentationName();
    }
    else
    {
      return getPresentationName();
    }
  }

  public String getPathInHierarchy()
  {
    return getPathInHierarchy( PART_PATH_DELIM );
  }

  /**
   * Sends the whole list in one GetBoundingBoxOfQuickParts command and returns the BoundingBox
   * vector of the reply; this part only serves as the command target.
   */
  public DoubleVector getBoundingBox( Vector<QuickPart> quickParts )
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectListTo( args, "QuickParts", quickParts );
    NeoProperty response = execute( "GetBoundingBoxOfQuickParts", args );
    return response.getDoubleVector( "BoundingBox" );
  }

  public DoubleVector getBoundingBox()
  {
    // Journals the no-argument call before delegating, so the journal shows this form rather than
    // the list form, which does not journal itself.
    methodToJournal("getBoundingBox", null, DoubleVector.class);
    Vector<QuickPart> parts = new Vector<QuickPart>();
    parts.addElement( this );
    return getBoundingBox( parts );
  }

  /**
   * Returns the whole GetQPTopoStatistics reply for this single part rather than pulling out one
   * key.
   */
  public NeoProperty getTopoStatistics()
  {
    NeoProperty args = new NeoProperty();
    Vector<QuickPart> parts = new Vector<QuickPart>();
    parts.add( this );
    NeoCommandHelper.addClientServerObjectListTo( args, "QuickParts", parts );
    return execute( "GetQPTopoStatistics", args );
  }

  public boolean childVisible()
  {
    return true;
  }

  /**
   * A plain part has no children; a new empty vector is returned on each call.
   */
  @Override
  public Collection<Object> getChildren()
  {
    return new Vector<Object>();
  }

  public boolean isEmpty()
  {
    return false;
  }

  /**
   * Reads the flag from the object's properties by key rather than computing it here; isDirty
   * works the same way.
   */
  public boolean isMeshHidden()
  {
    return getBoolean( "IsMeshHidden" );
  }

  public boolean isDirty()
  {
    return getBoolean( "IsDirty" );
  }

  public abstract Collection<GeometryPart> getGeometryParts();

  public abstract Collection<GeometryPart> getLeafGeometryParts();

  public abstract Collection<QuickPartSurface> getQuickPartSurfaces();

  public abstract Vector<QuickPartAction> getQuickPartSpecificActions();

  /**
   * Copies the subclass's part actions into a new vector typed as the wider geometry-object action
   * list.
   */
  public Vector<QuickGeometryObjectAction> getQuickGeometryObjectSpecificActions()
  {
    return new Vector<QuickGeometryObjectAction>( getQuickPartSpecificActions() );
  }

  /**
   * Journals the call with the new manager, then runs ReparentQuickPart with both this part and
   * the target manager.
   */
  public void reparent( QuickPartManager newParent )
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[] { newParent };
    methodToJournal( "reparent", argsArray );
    NeoProperty props = new NeoProperty();
    props.put( "QuickPart", this );
    props.put( "QuickPartManager", newParent );
    execute("ReparentQuickPart", props);
  }

  /**
   * Runs DuplicateQuickPart and resolves the clone from the reply through the object registry;
   * journaling comes after execution because the entry records the returned clone as its result.
   */
  public QuickPart duplicatePart( QuickPartManager manager )
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[] { manager };

    NeoProperty args = new NeoProperty();
    args.put( "QuickPart", this );
    args.put( "QuickPartManager", manager );
    NeoProperty response = execute( "DuplicateQuickPart", args );
    QuickPart partClone
      = (QuickPart) response.getObject( "QuickPartClone", getObjectRegistry() );
    methodToJournal( "duplicatePart", argsArray, partClone, QuickPart.class );
    return partClone;
  }

  /**
   * The server lists the bodies; the Bodies entry of the reply is resolved into objects through
   * the registry.
   */
  public Vector<Body> getBodies()
  {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPart", this );
    NeoProperty response = execute( "GetQuickPartBodies", args );
    return response.getObjectVector( "Bodies", getObjectRegistry() );
  }

  @Override
  public String journalChild( ClientServerObject child )
  {
    String j = asJournalSymbol()+".";
    j = super.journalChild( child );
    return j;
  }

}
