/*
 * Abstract base for definitions that a QuickPartWithDefinition consults for editing, validity,
 * actions and paste handling. Most hooks take the part as an argument and return permissive
 * defaults: true for edit, position and interaction checks, false for multiple bodies and null for
 * the paste lookup, so subclasses override only what they restrict. Subclasses must supply the
 * edit panel, the panel name and the part-specific actions. Two methods reach the server:
 * outputInvalidityErrors sends this definition and the part, and updateFeature runs UpdateFeature
 * and then journals the call.
 */
package star.quickobjects;

import java.awt.datatransfer.Transferable;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.QuickPartEditPanel;

@StarBean(display="QuickPart Definition",
          hint="Definition for an object which encapsulates and manages geometry")
public abstract class QuickPartDefinition extends QuickGeometryObjectDefinition
{
  @StarField("Quickpart body is undefined") private static final String UNDEFINED_QUICKPART = Localizer.getField("UNDEFINED_QUICKPART");

  public QuickPartDefinition( ClientServerObjectKey key )
  {
    super( key );
  }

  protected abstract QuickPartEditPanel getEditPanel( QuickPartWithDefinition qpwd, boolean editable );

  public void setEditPanel( QuickPartEditPanel editPanel )
  {
    // The field is declared in a parent class, not here.
    _editPanel = editPanel;
  }

  public Collection<Object> getSpecialChildren( QuickPartWithDefinition qpwd )
  {
    return new Vector<Object>();
  }

  /**
   * By default it gives the generic undefined-body message whatever the part is; subclasses can
   * return a specific reason.
   */
  public String getInvalidityError( QuickPartWithDefinition qpwd )
  {
    return UNDEFINED_QUICKPART;
  }

  public void outputInvalidityErrors( QuickPartWithDefinition qpwd )
  {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartDefinition", this );
    args.put( "QuickPartWithDefinition", qpwd );
    execute( "OutputQuickPartInvalidityErrors", args );
  }

  public abstract Vector<QuickPartAction> getQuickPartSpecificActions();

  public abstract String getPanelName();

  public void updateFeature()
  {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartDefinition", this );
    execute( "UpdateFeature", args );
    // Journaled only after the server command returns, so a command that throws leaves no journal
    // entry.
    super.methodToJournal( "updateFeature" );
  }

  public boolean canEdit( QuickPartSurface qps )
  {
    return true;
  }

  public QuickPartPhysicsDefinition getPhysicsDefinition( QuickPartWithDefinition qp )
  {
    // Builds a new physics definition on each call rather than keeping one.
    return new QuickPartPhysicsDefinition( qp );
  }

  public boolean isCopyable()
  {
    return true;
  }

  @Override
  public String journalChild( ClientServerObject child )
  {
    String j = asJournalSymbol()+".";
    j = super.journalChild( child );
    return j;
  }

  public boolean allowsInteractions( QuickPartWithDefinition qpwd )
  {
    return true;
  }

  public boolean canPosition( QuickPartWithDefinition qpwd )
  {
    return true;
  }

  public boolean canMultiEditQuickParts( Collection<QuickPartWithDefinition> vQPWD )
  {
    return true;
  }

  public boolean canEditQuickPart( QuickPartWithDefinition QPWD )
  {
    return true;
  }

  public boolean mayHaveMoreThanOneBody()
  {
    return false;
  }

  public boolean showQuickPartSurface( QuickPartSurface qps )
  {
    return true;
  }

  /**
   * By default the object itself is the reference for its origin.
   */
  public QuickGeometryObject getEffectiveObjectForOrigin( QuickGeometryObject geomObject )
  {
    return geomObject;
  }

  public ClientServerObject hasPasteCSO( Transferable t )
  {
    return null;
  }

  public void paste( QuickPartWithDefinition qpwd, ClientServerObject cso )
  {
    
  }

  public boolean isIdfDef()
  {
    return false;
  }

}
