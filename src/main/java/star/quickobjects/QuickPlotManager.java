/*
 * Manages the plot items under the results manager. Its parent is cast to QuickPostDataManager. To
 * create a plot, it sends a server command with a localized default name, resolves the returned
 * key in the object registry to the new plot, and journals the call with that plot as its result.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

@StarBean(display="Plots")
public class QuickPlotManager extends ManagerWithFilterModel<QuickPostDataPlot>
{
  @StarField("Quick Plot")
  private static final String DEFAULT_DATA_PLOT_NAME = Localizer.getField("DEFAULT_DATA_PLOT_NAME");

  public QuickPlotManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickPostDataManager getQuickPostDataManager()
  {
    return (QuickPostDataManager)getParent();
  }

  public QuickPostDataPlot createDataPlot()
  {
    NeoProperty args = new NeoProperty();

    args.put("PostDataItemName", DEFAULT_DATA_PLOT_NAME);

    NeoProperty response = execute("CreateQuickPostDataPlot", args);
    ClientServerObjectKey newKey = response.getObjectKey("QuickPostDataItem", getObjectRegistry());

    QuickPostDataPlot dataPlot = (QuickPostDataPlot)newKey.getObject();

    // An empty argument array makes the journal record createDataPlot as a call with no arguments
    // that returns the new plot.
    NeoJournableArgument[] argsArray = new NeoJournableArgument[0];

    methodToJournal("createDataPlot", argsArray, dataPlot, QuickPostDataPlot.class);

    return dataPlot;
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickPostDataPlot.class;
  }
}
