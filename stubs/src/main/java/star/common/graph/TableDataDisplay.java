// Stand-in for the host: a panel that shows a table's data, its named columns of reals.
package star.common.graph;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import star.base.neo.DoubleVector;
import star.common.Table;

/** Read only: one table column per series of the table, headed by the column's name. */
public class TableDataDisplay extends JPanel
{
  public TableDataDisplay(Table table)
  {
    super(new BorderLayout());
    JTable view = new JTable(new DataModel(table));
    view.setPreferredScrollableViewportSize(new Dimension(300, 150));
    add(new JScrollPane(view), BorderLayout.CENTER);
  }

  private static class DataModel extends AbstractTableModel
  {
    private final String[] _names;
    private final DoubleVector[] _columns;

    DataModel(Table table)
    {
      Table.SeriesData data = table.getSeriesData();
      int n = data.getSeriesCount();
      _names = new String[n];
      _columns = new DoubleVector[n];
      for (int c = 0; c < n; c++)
      {
        _names[c] = table.getColumnDescriptorForColumn(c).getColumnName();
        _columns[c] = data.getSeriesObject(c);
      }
    }

    @Override
    public int getColumnCount()
    {
      return _columns.length;
    }

    @Override
    public String getColumnName(int column)
    {
      return _names[column];
    }

    @Override
    public int getRowCount()
    {
      int rows = 0;
      for (DoubleVector column : _columns)
      {
        rows = Math.max(rows, column.size());
      }
      return rows;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
      return row < _columns[column].size() ? _columns[column].get(row) : null;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      return Double.class;
    }
  }
}
