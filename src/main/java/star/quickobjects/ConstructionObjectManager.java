/*
 * Manages the construction objects under a QuickManager and turns each client request into a named
 * server command plus a journal entry. Removal, CAD import and the shape creators each put their
 * arguments in a NeoProperty, call execute, and record the same call through methodToJournal so it
 * can be replayed. Creation journals after execute, because the journal entry needs the new
 * object. getChildren hides objects that other objects use as boolean operands or pattern seeds.
 * showError turns server error properties into a user notification, and journalChild gives the
 * script expression that reaches a child.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoPathArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.UserException;
import star.common.ManagerWithFilterModel;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarBean(display = "Construction Geometry",
          hint = "Construction geometry manager")
public class ConstructionObjectManager extends ManagerWithFilterModel<ConstructionObject>
{
  public ConstructionObjectManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * The parent must be a QuickManager; any other parent makes this cast throw ClassCastException.
   */
  public QuickManager getQuickManager()
  {
    return (QuickManager) getParent();
  }

  public ConstructionObjectDefinitionManager getConstructionObjectDefinitionManager()
  {
    // Fetched by its fixed child name; journalChild compares children against this same instance
    // by identity.
    return (ConstructionObjectDefinitionManager) getClientServerObject("ConstructionObjectDefinitionManager");
  }

  public ConstructionObject getConstructionObject(String name)
  {
    return (ConstructionObject) getObject(name);
  }

  @Override
  public boolean isEmpty()
  {
    return getObjects().isEmpty();
  }

  /**
   * Builds the tree children in two passes. The first gathers every object used inside another:
   * boolean additions and subtractions, and the seed of a solid or sheet body pattern. The second
   * keeps only objects outside that set. For example, with boolean A adding B and subtracting C,
   * plus a plain object D, the result is A and D. Objects of other definition types are never
   * hidden.
   */
  @Override
  public Collection<Object> getChildren()
  {
    Vector<Object> nestedObjects = new Vector<Object>();
    for (ConstructionObject co : getObjects())
    {
      ConstructionObjectDefinition def = co.getConstructionObjectDefinition();

      if (def instanceof ConstructionObjectBooleanDefinition)
      {
        ConstructionObjectBooleanDefinition booleanDef = (ConstructionObjectBooleanDefinition) def;
        nestedObjects.addAll(booleanDef.getAdditions().getObjects());
        nestedObjects.addAll(booleanDef.getSubtractions().getObjects());
      }
      else if (def instanceof SolidBodyConstructionObjectPatternDefinition)
      {
        SolidBodyConstructionObjectPatternDefinition patternDef = (SolidBodyConstructionObjectPatternDefinition) def;
        nestedObjects.add(patternDef.getSeedObject());
      }
      else if (def instanceof SheetBodyConstructionObjectPatternDefinition)
      {
        SheetBodyConstructionObjectPatternDefinition patternDef = (SheetBodyConstructionObjectPatternDefinition) def;
        nestedObjects.add(patternDef.getSeedObject());
      }
    }

    Vector<Object> objects = new Vector<Object>();
    for (ConstructionObject co : getObjects())
    {
      // A linear scan of nestedObjects for each object, so cost grows with the object count times
      // the nested count.
      if (!nestedObjects.contains(co))
      {
        objects.add(co);
      }
    }

    return objects;
  }

  /**
   * Returns a newly filled Vector, so callers can add to or remove from it without changing the
   * manager's own list.
   */
  public Collection<ConstructionObject> getConstructionObjects()
  {
    Vector<ConstructionObject> constructionObjs = new Vector<ConstructionObject>();
    for (ConstructionObject constructionObj : getObjects())
    {
      constructionObjs.add(constructionObj);
    }
    return constructionObjs;
  }

  /**
   * Sends the inherited single-object removal through the journaled batch path.
   */
  @Override
  public void remove(ConstructionObject obj)
  {
    removeConstructionObject(obj);
  }

  public void removeConstructionObject(ConstructionObject obj)
  {
    Vector<ConstructionObject> v = new Vector<ConstructionObject>();
    v.add(obj);
    removeConstructionObjects(v);
  }

  /**
   * Copies the given collection into a Vector for the batch remove and always returns true.
   */
  public boolean deleteChildren(Collection<? extends ConstructionObject> cos)
  {
    removeConstructionObjects(new Vector<ConstructionObject>(cos));
    return true;
  }

  /**
   * Sends one RemoveConstructionObjects command for the whole batch, with the objects under the
   * key ConstructionObjects. The journal entry is written before the command runs, unlike the
   * create path, which journals afterwards.
   */
  public void removeConstructionObjects(Vector<ConstructionObject> objsVec)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "ConstructionObjects", objsVec);

    NeoJournableArgument argsArray[] = { new NeoJournalObjectVectorArg(objsVec) };
    methodToJournal("removeConstructionObjects", argsArray);

    execute("RemoveConstructionObjects", args);
  }

  //------------------------------------------------------------------------------
  // Import Cad Objects

  public void importCadFile(String filename)
  {
    importCadFile(filename, true, false);
  }

  public void importCadFile(String filename, boolean repairBodyCheck)
  {
    importCadFile(filename, repairBodyCheck, false);
  }

  /**
   * Puts the three options in the command arguments and journals the filename as a path argument
   * followed by two booleans, in parameter order, so a replay calls this overload. The shorter
   * overloads default repairBodyCheck to true and removeRedundantTopology to false.
   */
  public void importCadFile(String filename, boolean repairBodyCheck, boolean removeRedundantTopology)
  {
    NeoProperty args = new NeoProperty();
    args.put("filename", filename);
    args.put("repairBodyCheck", repairBodyCheck);
    args.put("removeRedundantTopology", removeRedundantTopology);

    NeoJournableArgument argsArray[] =
      { new NeoPathArg(filename), new NeoBoolArg(repairBodyCheck), new NeoBoolArg(removeRedundantTopology) };
    methodToJournal("importCadFile", argsArray);

    execute("ImportCadIntoConstructionObjects", args);
  }

  //------------------------------------------------------------------------------
  // Create Construction Objects

  public ConstructionObject createConstructionObject(String displayName,
                                                     QuickGeometryObjectCadFace cf,
                                                     DoubleVector selectionPoint,
                                                     String methodName,
                                                     String commandName)
  {
    // Shared by every shape creator: methodName is the client method written to the journal and
    // commandName is the server command. The face and the selection point are sent only when not
    // null.
    NeoProperty args = new NeoProperty();
    args.put("DisplayName", displayName);
    if (cf != null)
    {
      args.put("QuickGeometryObjectCadFace", cf);
    }
    if (selectionPoint != null)
    {
      args.put("SelectionPoint", selectionPoint);
    }

    NeoProperty response = execute(commandName, args);

    // The journal argument list takes one of three forms: the name alone when there is no face,
    // the name and face when there is no point, and all three otherwise.
    NeoJournableArgument[] argsArray;
    if (cf == null)
    {
      argsArray = new NeoJournableArgument[] { new NeoStringArg(displayName) };
    }
    else if (selectionPoint == null)
    {
      argsArray = new NeoJournableArgument[] { new NeoStringArg(displayName), cf };
    }
    else
    {
      argsArray = new NeoJournableArgument[] { new NeoStringArg(displayName), cf, new DoubleVectorArg(selectionPoint) };
    }
    // The server reply maps the display name to the new object's key, resolved through the object
    // registry. Journaling waits until this point because it records the created object as the
    // return value.
    ClientServerObjectKey newKey = response.getObjectKey(displayName, getObjectRegistry());

    ConstructionObject created = (ConstructionObject) newKey.getObject();
    methodToJournal(methodName, argsArray, created, ConstructionObject.class);
    return created;
  }

  /**
   * Null face and point mean creation with only a display name; every shape creator below has this
   * short form.
   */
  public ConstructionObject createSheetBodyCircle(String displayName)
  {
    return createSheetBodyCircle(displayName, null, null);
  }

  /**
   * Each shape pairs a journal method name, equal to its public method name, with its server
   * command name; keep both in step when adding a shape.
   */
  public ConstructionObject createSheetBodyCircle(String displayName,
                                                  QuickGeometryObjectCadFace cf,
                                                  DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createSheetBodyCircle",
                                    "CreateConObjSheetBodyCircle");
  }

  public ConstructionObject createSheetBodyRectangle(String displayName)
  {
    return createSheetBodyRectangle(displayName, null, null);
  }

  public ConstructionObject createSheetBodyRectangle(String displayName,
                                                     QuickGeometryObjectCadFace cf,
                                                     DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createSheetBodyRectangle",
                                    "CreateConObjSheetBodyRectangle");
  }

  public ConstructionObject createConeFrustrum(String displayName)
  {
    return createConeFrustrum(displayName, null, null);
  }

  public ConstructionObject createConeFrustrum(String displayName,
                                               QuickGeometryObjectCadFace cf,
                                               DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createConeFrustrum",
                                    "CreateConObjConeFrustrum");
  }

  public ConstructionObject createCylinder(String displayName)
  {
    return createCylinder(displayName, null, null);
  }

  public ConstructionObject createCylinder(String displayName,
                                           QuickGeometryObjectCadFace cf,
                                           DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createCylinder",
                                    "CreateConObjCylinder");
  }

  public ConstructionObject createSphere(String displayName)
  {
    return createSphere(displayName, null, null);
  }

  public ConstructionObject createSphere(String displayName,
                                         QuickGeometryObjectCadFace cf,
                                         DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createSphere",
                                    "CreateConObjSphere");
  }

  public ConstructionObject createBlock(String displayName)
  {
    return createBlock(displayName, null, null);
  }

  public ConstructionObject createBlock(String displayName,
                                        QuickGeometryObjectCadFace cf,
                                        DoubleVector selectionPoint)
  {
    return createConstructionObject(displayName,
                                    cf,
                                    selectionPoint,
                                    "createBlock",
                                    "CreateConObjBlock");
  }

  //------------------------------------------------------------------------------
  // Error handling

  @StarField(value = "Undefined because the boolean operation created multiple bodies")
  public static final String MULTIPLE_BODIES_BOOLEAN_RESULT =
    Localizer.getField("MULTIPLE_BODIES_BOOLEAN_RESULT");
  /**
   * Used for error code 7; the field above is used for code 6.
   */
  @StarField(value = "Undefined because the boolean operation produced an empty body")
  public static final String EMPTY_BOOLEAN_RESULT =
    Localizer.getField("EMPTY_BOOLEAN_RESULT");

  /**
   * Reads the object name and integer error code from the server properties and notifies the error
   * manager with a UserException reading name, colon, description. For example, code 7 on an
   * object named Box gives "Box: " followed by EMPTY_BOOLEAN_RESULT. Any other code leaves the
   * description empty, so only the name and separator are shown.
   */
  public void showError(NeoProperty props)
  {
    String constructionObjectName = props.getString("ConstructionObjectName");
    int errorType = props.getInt("ErrorType");
    String errorDescription = "";

    // Error codes sent by the server for failed boolean operations
    switch (errorType)
    {
      case 6:
        errorDescription = MULTIPLE_BODIES_BOOLEAN_RESULT;
        break;
      case 7:
        errorDescription = EMPTY_BOOLEAN_RESULT;
        break;
      default:
        break;
    }

    errorDescription = constructionObjectName + ": " + errorDescription;
    NeoErrorManager.getSingleton().notify(new UserException(errorDescription));
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    // The definition manager, matched by identity, is reached through its own getter. Every other
    // child is reached through getConstructionObject with its string argument, and the whole
    // expression is wrapped by getTypeCast.
    String j = asJournalSymbol() + ".";
    if (child == getConstructionObjectDefinitionManager())
    {
      j = j + "getConstructionObjectDefinitionManager()";
    }
    else
    {
      j = child.getTypeCast(asJournalSymbol() + ".getConstructionObject(" + child.getAsStringArg() + ")");
    }
    return j;
  }

  /**
   * Reports ConstructionObject as the type of object this manager holds.
   */
  public Class< ? extends ClientServerObject> getManagedType()
  {
    return ConstructionObject.class;
  }
}
