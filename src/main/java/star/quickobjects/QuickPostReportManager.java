/*
 * Creates, tabulates and exports quick post reports. Creation sends a command with a localized
 * default name, resolves the returned key to the new report and journals the call. Table data and
 * export both send the same six localized header names (QP/QPS, Field, Minimum, Maximum, Average
 * and Total) along with the reports. The table data response is wrapped in
 * QuickPostReportTableModel.
 */
package star.quickobjects;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.common.ManagerWithFilterModel;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

@StarBean(display="Reports")
public class QuickPostReportManager extends ManagerWithFilterModel<QuickPostReport>
{
  @StarField("Post Report")
  private static final String POST_REPORT = Localizer.getField("POST_REPORT");

  private static final int COL_QP_OR_QPS = 0;
  private static final int COL_FIELD = 1;
  private static final int COL_MINIMUM = 2;
  private static final int COL_MAXIMUM = 3;
  private static final int COL_AVERAGE = 4;
  private static final int COL_TOTAL = 5;

  @StarField("Total")
  private static final String DATASET_TOTAL = Localizer.getField("DATASET_TOTAL");
  @StarField("Average")
  private static final String DATASET_AVERAGE = Localizer.getField("DATASET_AVERAGE");
  @StarField("Maximum")
  private static final String DATASET_MAXIMUM = Localizer.getField("DATASET_MAXIMUM");
  @StarField("Minimum")
  private static final String DATASET_MINIMUM = Localizer.getField("DATASET_MINIMUM");
  @StarField("Field")
  private static final String DATASET_FIELD = Localizer.getField("DATASET_FIELD");
  @StarField("QP/QPS")
  private static final String DATASET_QP_OR_QPS = Localizer.getField("DATASET_QP_OR_QPS");

  private Vector<QuickPostReport> _postReports = new Vector<>();

  public QuickPostReportManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickPostDataManager getPostDataManager()
  {
    return (QuickPostDataManager)getParent();
  }

  public Simulation getSimulation()
  {
    return getPostDataManager().getSimulation();
  }

  /**
   * The server creates the report first. The call is then journaled with the new report and its
   * class as the result.
   */
  public QuickPostReport createPostReport()
  {
    NeoProperty args = new NeoProperty();

    args.put("ReportName", POST_REPORT);

    NeoProperty response = execute("CreateQuickPostReport", args);
    ClientServerObjectKey newKey = response.getObjectKey("QuickPostReport", getObjectRegistry());

    QuickPostReport report = (QuickPostReport)newKey.getObject();

    NeoJournableArgument[] argsArray = new NeoJournableArgument[0];

    methodToJournal("createPostReport", argsArray, report, QuickPostReport.class);

    return report;
  }

  /**
   * Sends the reports as an ordered list plus the six header names. The whole response goes to the
   * table model, which takes its columns from the response's DataSets entry. An empty collection
   * still sends the command.
   */
  public QuickPostReportTableModel getTableModel(Collection<QuickPostReport> postReports)
  {
    NeoProperty args = new NeoProperty();

    NeoCommandHelper.addClientServerObjectListTo(args, "QuickPostReports", new Vector<>(postReports));
    args.put("QPOrQPSName", DATASET_QP_OR_QPS);
    args.put("FieldName", DATASET_FIELD);
    args.put("MinimumName", DATASET_MINIMUM);
    args.put("MaximumName", DATASET_MAXIMUM);
    args.put("AverageName", DATASET_AVERAGE);
    args.put("TotalName", DATASET_TOTAL);

    NeoProperty response = execute("GetQuickPostReportsTableData", args);

    return new QuickPostReportTableModel(response);
  }

  /**
   * Converts the File to its path string and delegates, so only the String overload records the
   * call in the journal.
   */
  public void export(Collection<QuickPostReport> postReports,
                     File selectedFile,
                     String delimiter)
  {
    export(postReports, selectedFile.getPath(), delimiter);
  }

  /**
   * Journals the reports, file name and delimiter before building the command. It then sends the
   * same header names as getTableModel, so the exported file carries the same headings as the
   * table. The delimiter is passed through as given.
   */
  public void export(Collection<QuickPostReport> postReports,
                     String selectedFile,
                     String delimiter)
  {
    NeoJournableArgument[] argsArray =
    {
       new NeoJournalObjectVectorArg(postReports),
       new NeoStringArg(selectedFile),
       new NeoStringArg(delimiter)
    };

    methodToJournal("export", argsArray);

    NeoProperty args = new NeoProperty();

    NeoCommandHelper.addClientServerObjectListTo(args, "QuickPostReports", new Vector<>(postReports));
    args.put("Filename", selectedFile);
    args.put("Delimiter", delimiter);
    args.put("QPOrQPSName", DATASET_QP_OR_QPS);
    args.put("FieldName", DATASET_FIELD);
    args.put("MinimumName", DATASET_MINIMUM);
    args.put("MaximumName", DATASET_MAXIMUM);
    args.put("AverageName", DATASET_AVERAGE);
    args.put("TotalName", DATASET_TOTAL);

    execute("QuickPostReportExport", args);
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickPostReport.class;
  }
}
