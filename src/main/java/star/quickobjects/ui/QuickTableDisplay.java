/*
 * Shows a table model in a scrollable panel 600 pixels wide and sizes each column in proportion to
 * the longest string among its header and cells.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class QuickTableDisplay extends JPanel {
	
	private final static int PANEL_WIDTH = 600;

	public QuickTableDisplay(AbstractTableModel tableModel) {
		this.setLayout(new BorderLayout());
		JTable table = new JTable(tableModel);
		this.add(table.getTableHeader(), BorderLayout.PAGE_START);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setViewportView(table);
		this.add(scrollPane);
		
		scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, 300));
		
		int numCol = tableModel.getColumnCount();
		int numRow = tableModel.getRowCount();
		
		Vector<Integer> maxColumnWidth = new Vector<Integer>();
		
		for (int c = 0; c < numCol; c++) {
			// Headers and cells are cast to String, so any other value type throws
			// ClassCastException.
			String s = (String) table.getTableHeader().getColumnModel().getColumn(c).getHeaderValue();
			maxColumnWidth.add(c, s.length());
		}
		
		for (int c = 0; c < numCol; c++) {
			for (int r = 0; r < numRow; r++) {
				String s = (String) tableModel.getValueAt(r, c);
				if (s.length() > maxColumnWidth.get(c)) {
					maxColumnWidth.set(c, s.length());
				}
			}
		}
		
		int sumMaxColumnWidth = 0;
		for (int c = 0; c < numCol; c++) {
			sumMaxColumnWidth += maxColumnWidth.get(c);
		}

		for (int c = 0; c < numCol; c++) {
			int columnWidth = maxColumnWidth.get(c);
			// Share of the 600-pixel width by text length. For example, maxima of 10 and 30 sum to
			// 40, giving 150 and 450. Truncation can leave the total slightly under 600. If every
			// string is empty, 0/0 gives NaN, which casts to 0.
			int newColumnWidth = (int) (((double) columnWidth / sumMaxColumnWidth) * PANEL_WIDTH);
			table.getColumnModel().getColumn(c).setPreferredWidth(newColumnWidth);
			table.getColumnModel().getColumn(c).setWidth(newColumnWidth);
		}
	}
}
