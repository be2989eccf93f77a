/*
 * Client-side view of a server construction object built from a solid body, whose definition is
 * read from the server property "ConstructionObjectDefinition". Both isEmpty and getChildren
 * branch on the runtime type of that definition. A boolean definition yields its addition and
 * subtraction objects. A pattern definition yields its seed object. Any other definition, or none,
 * counts as empty and has no children. The only object-specific action offered is the shared
 * ConsolidateBooleanInputsAction.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoObservable;
import star.coremodule.ui.IconStrip;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConsolidateBooleanInputsAction;
import star.quickobjects.actions.QuickGeometryObjectAction;

@StarBean(display="Solid Body Construction Geometry", hint="An object which helps to make a Quick Object from a Cad body")
public class SolidBodyConstructionObject extends ConstructionObject
{

  private final NeoObservable _placementChangedObservable = new NeoObservable();
  private final IconStrip _iconStrip = null;

  /** Construct an SolidBodyConstructionObject from an implementation (server-side) object.
   * The constructor is responsible for setting up the remote (client-side) view port
   * for this server-side object.
   * @param key the server-side object that this class acts as a view part for.
   */
  public SolidBodyConstructionObject(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Get the quick object specific actions available from this object.
   */
  @Override
  public Vector<QuickGeometryObjectAction> getQuickGeometryObjectSpecificActions()
  {
    Vector<QuickGeometryObjectAction> actions = new Vector<QuickGeometryObjectAction>();
    // SystemAction.get returns the shared instance of the action class, so every call puts the
    // same action object into a new Vector.
    actions.add(SystemAction.get(ConsolidateBooleanInputsAction.class));
    return actions;
  }

  /**
   * Get the ConstructionObjectDefinition for this ConstructionObject.
   */
  @Override
  public ConstructionObjectDefinition getConstructionObjectDefinition()
  {
    // The child is looked up by property name and cast, so a server value of another type throws
    // ClassCastException here.
    return (ConstructionObjectDefinition) getClientServerObject("ConstructionObjectDefinition");
  }

  /**
   * Returns false only for boolean or pattern definitions; a null definition fails both instanceof
   * tests and so reports true.
   */
  public boolean isEmpty()
  {
    ConstructionObjectDefinition def = getConstructionObjectDefinition();
    if((def instanceof ConstructionObjectBooleanDefinition) ||
        (def instanceof SolidBodyConstructionObjectPatternDefinition))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  @Override
  public Collection<Object> getChildren()
  {
    Vector<Object> objects = new Vector<Object>();
    ConstructionObjectDefinition def = getConstructionObjectDefinition();
    // Additions are listed before subtractions; for example, two additions and one subtraction
    // give three children in that order.
    if(def instanceof ConstructionObjectBooleanDefinition)
    {
      ConstructionObjectBooleanDefinition booleanDef = (ConstructionObjectBooleanDefinition)def;
      objects.addAll(booleanDef.getAdditions().getObjects());
      objects.addAll(booleanDef.getSubtractions().getObjects());
    }
    else if(def instanceof SolidBodyConstructionObjectPatternDefinition)
    {
      SolidBodyConstructionObjectPatternDefinition patternDef = (SolidBodyConstructionObjectPatternDefinition)def;
      // A pattern definition contributes exactly one child, its seed object.
      objects.add(patternDef.getSeedObject());
    }
    // For any other definition type, or a null definition, the list is returned empty.
    return objects;
  }

  /**
   * The result is exactly what the superclass's journalChild returns for the child, since the
   * prefix string is replaced before returning.
   */
  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    j = super.journalChild(child);
    return j;
  }

}
