/*
 * Definition for a linear pattern of a seed construction object. The pattern feature is requested
 * from the server on every call, and each of the distance, direction and copy-count getters goes
 * through it. Changing the seed sets a pending flag, which the next update sends along with the
 * UpdateConstructionPattern command and then clears. After the server update, update also notifies
 * observers of the owning construction object. The setters bind pattern values to named simulation
 * parameters and journal each change under their own method names.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.cadmodeler.BodyLinearPatternMerge;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.ConstructionObjectPatternPanel;

public class SheetBodyConstructionObjectPatternDefinition extends SheetBodyDefinition
{


    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyConstructionObjectPatternDefinition(ClientServerObjectKey key)
    {
        super(key);
    }



    /**
     * Set by setSeedObject and cleared by update; several seed changes before one update are
     * reported to the server only once.
     */
    private boolean _isSeedBodyChanged = false;

    public BodyLinearPatternMerge getPatternFeature()
    {
        NeoProperty args = new NeoProperty();
        args.put("ConstructionObjectDefinition", this);
        // The server resolves the pattern feature for this definition and returns its key, which
        // is turned into a client object through this object's registry.
        NeoProperty response = execute("GetConstructionObjectPatternFeature", args);
        ClientServerObjectKey newKey = response.getObjectKey("ConstructionObjectPattern", getObjectRegistry());

        BodyLinearPatternMerge pattern = (BodyLinearPatternMerge) (Object) newKey.getObject();

        {

            NeoJournableArgument[] argsArray = new NeoJournableArgument[0] ;
            // The lookup is journaled with no arguments, with the returned pattern recorded as the
            // call's result.
            methodToJournal("getPatternFeature", argsArray, pattern, BodyLinearPatternMerge.class);

        }


        return pattern;
    }


    public ConstructionObject getSeedObject()
    {
        return (ConstructionObject) getClientServerObject("SeedObject");
    }

    public void setSeedObject(ConstructionObject newSeed)
    {
        NeoProperty args = new NeoProperty();
        args.put("ConstructionObjectDefinition", this);
        args.put("SeedObject", newSeed);
        // The seed is replaced on the server first; the journal entry is written only after
        // execute returns.
        execute("SetConstructionObjectPatternSeedObject", args);


        {

            NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(newSeed)};

            methodToJournal("setSeedObject", argsArray);

        }

  // Marks the seed as changed; the pattern is not rebuilt here but on the next update call.
  _isSeedBodyChanged = true;
    }


    public CadModelScalarQuantity getDistance1()
    {
        // Each of these getters fetches the pattern feature anew, so reading all six values makes
        // six server requests.
        return getPatternFeature().getDistance1();
    }

    public CadModelScalarQuantity getDistance2()
    {
        return getPatternFeature().getDistance2();
    }


    public CadModelCoordinate getDirection1()
    {
        return getPatternFeature().getDirection1();
    }

    public CadModelCoordinate getDirection2()
    {
        return getPatternFeature().getDirection2();
    }


    public CadModelScalarQuantity getNumberCopy1()
    {
        return getPatternFeature().getNumberCopy1();
    }

    public CadModelScalarQuantity getNumberCopy2()
    {
        return getPatternFeature().getNumberCopy2();
    }

    public void setDistance1(final String simParameterName)
    {
        // Binds the first-direction spacing to a named simulation parameter; the other three
        // setters work the same way on their own quantity.
        setAndJournalSPQ("setDistance1", getDistance1(), simParameterName);
    }

    public void setDistance2(final String simParameterName)
    {
        setAndJournalSPQ("setDistance2", getDistance2(), simParameterName);
    }

    public void setNumberCopy1(final String simParameterName)
    {
        setAndJournalSPQ("setNumberCopy1", getNumberCopy1(), simParameterName);
    }

    public void setNumberCopy2(final String simParameterName)
    {
        setAndJournalSPQ("setNumberCopy2", getNumberCopy2(), simParameterName);
    }

    /*=================================================================================================================
      Binding / Action logic
    =================================================================================================================*/

    /**
     * No pattern specific actions.
     */
    @Override
    public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions()
    {
        return new Vector<ConstructionObjectAction>();
    }

    /*=================================================================================================================
      UI Definition
    =================================================================================================================*/

    /**
     * Return the edit panel for this construction object pattern.
     */
    @Override
    public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating)
    {
        // Unlike the circle and rectangle definitions, this does not store the panel in
        // _editPanel; a new panel is returned each time.
        return new ConstructionObjectPatternPanel(constructionObj, isCreating);
    }


    public void update()
    {
        NeoProperty args = new NeoProperty();
        args.put("ConstructionObjectPatternDefinition", this);
        // Sends the pending flag so that the server knows whether the seed body changed since the
        // last update.
        args.put("IsSeedBodyChangedFlag", _isSeedBodyChanged);
        execute("UpdateConstructionPattern", args);

        // Observers of the owning construction object are notified only after the server command
        // has run.
        getConstructionObject().getChangedObservable().notifyObservers();

        {
            methodToJournal("update");
        }
        // Cleared last, after the journal entry, so the next update reports no seed change unless
        // setSeedObject is called again.
        _isSeedBodyChanged = false;
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";

        j = super.journalChild(child);

        return j;
    }

}
