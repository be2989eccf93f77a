// Stand-in for the host: a table of named columns of reals.
package star.common;

import java.util.List;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.StringVector;

/**
 * Kept as properties: ColumnNames (a StringVector) and Columns (a list of DoubleVector, one per
 * column, in the same order).
 */
public class Table extends NamedObject
{
  public Table(ClientServerObjectKey key)
  {
    super(key);
  }

  @SuppressWarnings("unchecked")
  private List<DoubleVector> columns()
  {
    return (List<DoubleVector>) getProperty("Columns");
  }

  /** The columns as series: series i is column i. */
  public SeriesData getSeriesData()
  {
    return new SeriesData(columns());
  }

  public ColumnDescriptor getColumnDescriptorForColumn(int column)
  {
    StringVector names = (StringVector) getProperty("ColumnNames");
    return new ColumnDescriptor(names.get(column));
  }

  /** The data of a table, series by series. */
  public static class SeriesData
  {
    private final List<DoubleVector> _series;

    SeriesData(List<DoubleVector> series)
    {
      _series = series;
    }

    public DoubleVector getSeriesObject(int i)
    {
      return _series.get(i);
    }

    public int getSeriesCount()
    {
      return _series.size();
    }
  }

  /** What a table says about one of its columns. */
  public static class ColumnDescriptor
  {
    private final String _name;

    ColumnDescriptor(String name)
    {
      _name = name;
    }

    public String getColumnName()
    {
      return _name;
    }
  }
}
