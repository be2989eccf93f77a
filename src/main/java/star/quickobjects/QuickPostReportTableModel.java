/*
 * A Swing table model over a server response. The DataSets vector lists the column tags in order,
 * and each tag keys a string vector holding that column's cells. The row count is the length of
 * the longest column, so shorter columns return null for their missing rows.
 */
package star.quickobjects;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import star.base.neo.NeoProperty;
import star.base.neo.StringVector;

public class QuickPostReportTableModel extends AbstractTableModel
{
  private NeoProperty _props;

  public QuickPostReportTableModel(NeoProperty props)
  {
    this._props = props;
  }

  @Override
  public Object getValueAt(int row, int column) 
  {
    StringVector series = getSeriesObject(column);
    if(series != null && row >= 0 && row < series.size())
    {
      return (String)series.get(row);
    }

    return null;
  }

  @Override
  public int getColumnCount() 
  {
    return getDataSets().size();
  }

  /**
   * For example, columns of lengths 3, 1 and 3 give three rows. getValueAt then returns null for
   * rows 1 and 2 of the second column.
   */
  @Override
  public int getRowCount() 
  {
    int maxl = 0;
    for(Iterator it = getDataSets().iterator(); it.hasNext();)
    {
      String s = (String)it.next();
      String[] series = getSeries(s);
      if(series != null)
      {
        if(series.length > maxl)
          maxl = series.length;
      }
    }
    return maxl;
  }

  public String getColumnName(int column) 
  {
    return (String)getDataSets().get(column);
  }

  /**
   * Builds a new StringVector from the tag's vector on every call, with no caching.
   */
  private StringVector getSeriesObject(int column)
  {
    String tag = (String)getDataSets().get(column); // Convert index to tag
    return new StringVector(this._props.getVector(tag));
  }

  private Vector getDataSets()
  {
    return this._props.getVector("DataSets");
  }

  private String[] getSeries(String tag)
  {
    StringVector v = new StringVector(this._props.getVector(tag));

    if(v != null)
      return v.toStringArray();

    return null;
  }
}
