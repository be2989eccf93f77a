/*
 * A plot-type result item whose settings live on the server. Getters either query the server or
 * read the attached XYPlot child. Each setter packs its values into a NeoProperty, journals the
 * call with matching journal arguments, and then executes a named server command. The X axis can
 * be set as a mode number, as a direction vector with units, or as a scalar field function. The Y
 * axis fields are set as a list.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.common.Units;
import star.common.XYPlot;
import star.quickobjects.ui.QuickPostDataItemEditPanel;
import star.quickobjects.ui.QuickPostDataPlotEditPanel;

public class QuickPostDataPlot extends QuickPostDataItem
{
  public QuickPostDataPlot(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Creates a new panel on every call and stores it in the inherited field. It replaces any
   * earlier panel that updateDerivedDataItems would refresh.
   */
  public QuickPostDataItemEditPanel getEditPanel(boolean isCreating)
  {
    this._editPanel = new QuickPostDataPlotEditPanel(this, isCreating);

    return this._editPanel;
  }

  public QuickPlotManager getQuickPlotManager()
  {
    return (QuickPlotManager)this.getParent();
  }

  /**
   * Overrides the base lookup because the parent here is the plot manager rather than the data
   * manager, so one extra step up is needed.
   */
  public QuickPostDataManager getQuickPostDataManager()
  {
    return getQuickPlotManager().getQuickPostDataManager();
  }

  public Collection<FieldFunction> getYAxisFields()
  {
    NeoProperty response = execute("GetQuickPostDataPlotYAxisFields");

    return response.getObjectVector("YAxisFields", getObjectRegistry());
  }

  public void setYAxisFields(Collection<FieldFunction> yAxisFields)
  {
    NeoProperty args = new NeoProperty();

    // The command helper gets a Vector copy of the collection, while the journal argument wraps
    // the original collection.
    NeoCommandHelper.addClientServerObjectsTo(args, "YAxisFields", new Vector<>(yAxisFields));

    NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(yAxisFields)};

    methodToJournal("setYAxisFields", argsArray);

    execute("SetQuickPostDataPlotYAxisFields", args);
  }

  /**
   * Reads the mode from the XYPlot child rather than through a server command, returning the
   * integer value of its mode enum.
   */
  public int getXAxisType()
  {
    return this.getXYPlot().getXAxisType().getModeEnum().getValue();
  }

  public XYPlot getXYPlot()
  {
    return (XYPlot) this.getClientServerObject("XYPlot"); 
  }

  public void setXAxisType(int mode)
  {    
    NeoProperty args = new NeoProperty();

    args.put("XAxisMode", mode);

    NeoJournableArgument[] argsArray = {new NeoIntArg(mode)};

    methodToJournal("setXAxisType", argsArray);

    execute("SetQuickPostDataPlotXAxisType", args);
  }

  public void setXAxisDirection(DoubleVector values, Units units)
  {
    NeoProperty args = new NeoProperty();

    args.put("DirectionValues", values);
    args.put("DirectionUnits", units);

    NeoJournableArgument[] argsArray = 
    {
      new DoubleVectorArg(values),
      new NeoJournalObjectArg(units)
    };
    
    methodToJournal("setXAxisDirection", argsArray);

    execute("SetQuickPostDataPlotXAxisDirection", args);
  }

  public void setXAxisScalar(FieldFunction xAxisScalarFF)
  {
    NeoProperty args = new NeoProperty();

    args.put("XAxisScalar", xAxisScalarFF);
    
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(xAxisScalarFF)};

    methodToJournal("setXAxisScalar", argsArray);

    execute("SetQuickPostDataPlotXAxisScalar", args);
  }
}
