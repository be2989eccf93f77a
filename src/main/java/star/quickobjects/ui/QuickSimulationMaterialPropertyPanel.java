/*
 * Shows the material properties of the material selected in the parent panel as a four-column
 * table (name, method, value description, value), where each property takes one row per value
 * editor. Method and value cells hold editor objects, and the table uses those objects as the
 * cell's renderer and editor. Editors are built from bean property descriptors and register with
 * one of two shared observers. Those observers run simulation-lock operations, rebuild the table
 * and notify the parent panel's change observable. Selecting an editor cell starts editing it and
 * gives its component an Enter-key listener that steps down the rows.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.DoubleWithUnits;
import star.common.Simulation;
import star.coremodule.StarIntrospector;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.beaninfo.StarBeanInfo;
import star.coremodule.ui.ErrorDialog;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.material.MaterialPropertiesHolder;
import star.material.MaterialProperty;
import star.material.MaterialPropertyMethod;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPhysicsManager;

public class QuickSimulationMaterialPropertyPanel extends JPanel
{
        /**
         * Column header labels and the error text are looked up through Localizer by field name;
         * INVALID_PROPERTY_VALUE is a format string that takes the property's presentation name.
         */
        @StarField(value="Name")                                                
        final private static String PROPERTY_NAME = Localizer.getField("PROPERTY_NAME");
        
        @StarField(value="Method")                                              
        final private static String PROPERTY_METHOD = Localizer.getField("PROPERTY_METHOD");
           
        @StarField(value="Description")                                            
        final private static String PROPERTY_VALUE_DESCRIP = Localizer.getField("PROPERTY_VALUE_DESCRIP");
        
        @StarField(value="Value")                                                
        final private static String PROPERTY_VALUE = Localizer.getField("PROPERTY_VALUE");
        
        @StarField(value="Invalid property (%s) value. Parametric input not yet supported.")	
        final private static String INVALID_PROPERTY_VALUE = Localizer.getField("INVALID_PROPERTY_VALUE");
        
        private QuickNewSelectMaterialPanel _parentPanel;
        private QuickObjectCSOEditorBuilder _editorBuilder;
        private MaterialPropertyTable _propTable;
        /**
         * Only one instance of each observer exists, and every method editor and value editor
         * built by this panel registers with one of them. All edits from any row therefore arrive
         * at these two update methods.
         */
        private MethodChangedObserver _methodChangedObserver = new MethodChangedObserver();
        private ValueChangedObserver _valueChangedObserver = new ValueChangedObserver();
        /**
         * This is created lazily by getPropTableListSelectionListener, so the same instance is
         * added to both the row and the column selection models.
         */
        private PropTableListSelectionListener _propTableListSelectionListener = null;
        
	public QuickSimulationMaterialPropertyPanel(QuickNewSelectMaterialPanel parentPanel)
	{
                _parentPanel = parentPanel;
                Simulation sim = parentPanel.getMaterialSelectorPanel().getSimulationProcessObject().getSimulation();
                QuickManager qm = QuickManager.getManager(sim);
                // The editor builder must exist before the table model is created on the next
                // line. Building the model creates an entry for each property, and each entry
                // immediately asks _editorBuilder for its editors.
                _editorBuilder = new QuickObjectCSOEditorBuilder(sim,qm);
                _propTable = new MaterialPropertyTable(new QuickSimulationMaterialTableModel(parentPanel.getSelectedMaterial()));
                _propTable.setRowHeight(30);
                // Clicks are forwarded to the editor of the cell currently being edited, not to
                // the cell under the pointer.
                _propTable.addMouseListener(new PropTableMouseListener());
                _propTable.setCellSelectionEnabled(true);
                // The listener is on both the column and the row selection models. Cell selection
                // is enabled, so a single cell is selected.
                _propTable.getColumnModel().getSelectionModel().addListSelectionListener(getPropTableListSelectionListener());
                _propTable.getSelectionModel().addListSelectionListener(getPropTableListSelectionListener());
                JScrollPane scrollPane = new JScrollPane(_propTable);
                add(scrollPane);
                // The panel is laid out with the scroll pane as its single row.
                List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
                components.add(Arrays.asList(new JScrollPane[]{scrollPane}));
                NeoGui.applyGroupLayoutTo(this, components, 6);
	}
        
        
        /**
         * This listener is attached to editor components by the selection listener. Releasing
         * Enter moves the selection one row down in the same column, and the last row wraps to row
         * 0. For example, with 5 rows, row 4 goes to row 0. Each move fires the selection listener
         * again, so the next editor cell starts editing.
         */
        private class PropTableKeyListener implements KeyListener
        {
            public void keyReleased(KeyEvent e) {
                 
                // Enter moves the selection to the next row, wrapping to the first
                if(e.getKeyCode()==KeyEvent.VK_ENTER)
                {
                    int selRow = _propTable.getSelectedRow();
                    int selCol = _propTable.getSelectedColumn();
                    
                    // With no selection, getSelectedRow is -1. That still lands on row 0, either
                    // through this branch when the table is empty or through selRow+1.
                    if (selRow==_propTable.getRowCount()-1)
                    {
                        _propTable.changeSelection(0, selCol, false, false);
                    }
                    else
                    {
                        _propTable.changeSelection(selRow+1, selCol, false, false);
                    }
                    
                }
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        }
        
        /**
         * Returns one shared instance, so the two registrations in the constructor add the same
         * listener.
         */
        private PropTableListSelectionListener getPropTableListSelectionListener()
        {
            if (_propTableListSelectionListener==null)
            {
                _propTableListSelectionListener = new PropTableListSelectionListener();
            }
            return _propTableListSelectionListener;
        }
        
        private class PropTableListSelectionListener implements ListSelectionListener
        {
            /**
             * Row and column selection changes both arrive here, so one click can trigger this
             * twice. Nothing happens until both a row and a column are selected.
             */
            public void valueChanged(ListSelectionEvent e) {
                  
                int selRow = _propTable.getSelectedRow();
                int selCol = _propTable.getSelectedColumn();
                if (selRow >=0 && selCol >= 0)
                {                    
                        _propTable.getEditingColumn();
                        _propTable.getEditingRow();
                    
                        
                        // Only cells whose model value is a QuickObjectCSOEditor are put into edit
                        // mode and focused. Name and description strings and null cells are left
                        // alone.
                        Object o = _propTable.getTableModel().getValueAt(selRow, selCol);
                        if (o instanceof QuickObjectCSOEditor)
                        {
                            QuickObjectCSOEditor editor = (QuickObjectCSOEditor) o;
                            _propTable.editCellAt(selRow, selCol);
                            editor.getEditorComponent().requestFocus();
                            // Editors live in their entries until the model rebuilds them, so the
                            // same editor cell can be selected many times. This check keeps a
                            // second PropTableKeyListener from being added to it each time.
                            boolean hasKeyListener = false;
                            KeyListener[] keyListeners = editor.getEditorComponent().getKeyListeners();
                            for (int i=0; i<keyListeners.length; i++)
                            {
                                if (keyListeners[i] instanceof PropTableKeyListener)
                                {
                                    hasKeyListener = true;
                                    break;
                                }
                            }
                            if (!hasKeyListener)
                            {
                                editor.getEditorComponent().addKeyListener(new PropTableKeyListener());
                            }
                        }  
                }
            }
            
        }
        
        private class PropTableMouseListener implements MouseListener
	{	
            public void mouseClicked(MouseEvent e)
            { 
                // Only left-button clicks are handled.
                if(e.getButton()==MouseEvent.BUTTON1) 
                {
                    MaterialPropertyTable table = (MaterialPropertyTable) e.getSource();
                    if (table!=null)
                    {
                        int editingColumn = table.getEditingColumn();
                        int editingRow = table.getEditingRow();
                        // Columns 0 and 2 are never editable, so an active edit is in the method
                        // or value column, where the value is an editor or null. The null check
                        // below covers the null cells.
                        if (editingColumn >=0 && editingRow >=0 )
                        {
                            QuickObjectCSOEditor editor = (QuickObjectCSOEditor) table.getValueAt(editingRow,editingColumn);
                            if (editor !=null)
                            {
                                editor.mouseClicked();
                            }
                        }
                    }
                }
            }
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}

 	}
        
        public void setSelectedMaterial(MaterialPropertiesHolder mph)
        {
            // This delegates to the table, which stops any active edit before swapping the model's
            // material.
            _propTable.setMaterial(mph);
            
        }
        
        private class MaterialPropertyTable extends JTable
        {
            public MaterialPropertyTable(QuickSimulationMaterialTableModel tableModel)
            {
                super(tableModel);
            }
            
            /**
             * JTable.editCellAt first stops any cell editing in progress. Column 0 is not
             * editable, so this call only ends the current edit; it does not start a new one.
             * Without it, an open editor would stay attached to a row that is about to be
             * replaced.
             */
            public void setMaterial(MaterialPropertiesHolder mph)
            {
                _propTable.editCellAt(0,0);
                getTableModel().setMaterial(mph);
                // The model fires no table events when its entries are rebuilt, so updateUI is
                // what makes the table refresh its rows.
                updateUI();
            }
            
            public void updateTable()
            {
               // Rebuilds every entry, and so every editor, for the current material.
               getTableModel().redraw();
               updateUI();
            }
            
            /**
             * In every column except the name column, a cell value that is itself a
             * TableCellRenderer (the editor objects) renders itself. Strings and null cells use
             * the default renderer.
             */
            public TableCellRenderer getCellRenderer(int row, int column) {
                if (column != 0) 
                {
                    final Object o = getTableModel().getValueAt(row, column);
                    if (o instanceof TableCellRenderer) 
                    {
                        return (TableCellRenderer) o;
                    }
                    else
                    {
                        return super.getCellRenderer(row, column);
                    }
                }
                else
                {
                    return super.getCellRenderer(row,column);
                }
            }
            
            public TableCellEditor getCellEditor(int row,
                                         int column)
            {
                // For columns other than 0, a String cell gets the default editor. Any other
                // value, null included, is cast and returned as the cell's own editor.
                if (column != 0) 
                {
                    final Object o = getTableModel().getValueAt(row, column);
                    if (o instanceof String)
                    {
                        return super.getCellEditor(row,column);
                    }
                    else
                    {
                        return (TableCellEditor) o;
                    }
                }
                else
                {
                    return super.getCellEditor(row,column);
                }
            }
            
            private QuickSimulationMaterialTableModel getTableModel()
            {
                return (QuickSimulationMaterialTableModel) getModel();
            }
            
        }
        
        private class QuickSimulationMaterialTableModel extends AbstractTableModel
        {
            /**
             * Material whose properties are listed; it may be null, which gives an empty table.
             */
            private MaterialPropertiesHolder _material;
            /**
             * Entries in display order. The list is cleared and refilled on every setMaterial and
             * redraw, with fresh editors each time.
             */
            private LinkedList<MaterialPropertyEntry> _mpEntries = new LinkedList<MaterialPropertyEntry>();
            
            /**
             * These indexes match the order of columnNames.
             */
            private static final int PROP_NAME = 0;
            private static final int PROP_METHOD = 1;
            private static final int PROP_VALUE_DESCRIP = 2;
            private static final int PROP_VALUE = 3;
            
            private final String[] columnNames = {PROPERTY_NAME,
                                        PROPERTY_METHOD,
                                        PROPERTY_VALUE_DESCRIP,
                                        PROPERTY_VALUE};
            
            
            public QuickSimulationMaterialTableModel(MaterialPropertiesHolder material)
            {
                _material = material;
                setMaterialPropertyEntries(_material);
            }
            
            public void redraw()
            {
                setMaterialPropertyEntries(_material);
            }
            
            private void setMaterialPropertyEntries(MaterialPropertiesHolder mph)
            {
                 
                // Clearing first means a null material leaves zero rows. The property list is
                // queried with _material, which is the value every caller passes as mph.
                _mpEntries.clear();
                if (mph!=null )
                {
                    Vector<MaterialProperty> materialProps = _parentPanel.getMaterialSelectorPanel().getQuickPhysicsManager().getMaterialProperties(_material);
                    for (MaterialProperty mp: materialProps)
                    {
                        addMaterialPropertyEntry(mp);
                    }
                }
            }
            
            public void setMaterial(MaterialPropertiesHolder mph)
            {
                _material = mph;
                setMaterialPropertyEntries(_material);
            }
            
            private void addMaterialPropertyEntry(MaterialProperty mp)
            {
                
                _mpEntries.add(new MaterialPropertyEntry(mp));
            }
            
            /**
             * Holds one property together with its method editor and one value editor for each
             * property descriptor of the property's current method.
             */
            private class MaterialPropertyEntry
            {
                MaterialProperty _mp;
                QuickObjectCSOEditor _methodEditor;
                Vector<QuickObjectCSOEditor> _valueEditors = new Vector<QuickObjectCSOEditor>();
                
                public MaterialPropertyEntry(MaterialProperty mp)
                {
                    _mp = mp;
                    _methodEditor = getMaterialPropertyMethodEditor(mp);
                    _valueEditors = getMaterialPropertyValueEditors(mp);
                }
                public String getName(){return _mp.getPresentationName();}
                
                public QuickObjectCSOEditor getMethodEditor()
                {
                    return _methodEditor;
                }
                
                public QuickObjectCSOEditor getValueEditor(int valueRow)
                {
                    return _valueEditors.get(valueRow);
                }
               
                public int getNumberOfPropertyValues()
                {
                    return _valueEditors.size();
                }    
            }
            
            public String getColumnName(int column) {
		return columnNames[column];
            }
            
            public boolean isCellEditable(int row,
                                          int col)
            {
                // The name and description columns are read-only. The method and value columns are
                // editable on every row, including rows where the model value is null.
                if (col==0 || col==2) 
                {
                    return false;
                }
                return true;
            }
            
            // Each property spans one row per value editor (at least one row);
            // name and method are shown on the first row of the span
            public Object getValueAt(int row,
                                     int column)
            {
                
                // nameRowEntry is the first table row of the current entry's span. For example,
                // entry A has 2 values and entry B has 1. For row 1, column 3: A has row<0+2, so
                // A's value editor 1 is returned. For row 2, column 1: A's span is passed,
                // nameRowEntry becomes 2, and B returns its method editor. For row 1, column 0:
                // nothing matches, so null is returned, and the name shows only on a span's first
                // row.
                int nameRowEntry=0;
                for (MaterialPropertyEntry mpe:_mpEntries)
                {
                    if (row==nameRowEntry)
                    {
                        if (column==PROP_NAME)
                        {
                            return mpe.getName();
                        }
                        if (column==PROP_METHOD)
                        {
                            return mpe.getMethodEditor();
                        }
                    }
                    
                    int numPropValues = mpe.getNumberOfPropertyValues();
                    if (numPropValues>0 )
                    {
                        
                        if (row<nameRowEntry+numPropValues)
                        {
                            if (column==PROP_VALUE_DESCRIP)
                            {
                                return mpe.getValueEditor(row-nameRowEntry).getLabelText();
                            }
                            if (column==PROP_VALUE){
				return mpe.getValueEditor(row-nameRowEntry);
                            }
                        }
                    }
                    
                    else if (row==nameRowEntry)
                    {
                        return null;
                    }
                   
                    // This advance must follow the same rule as getRowCount: a zero-value entry
                    // counts as one row, and any other entry counts as one row per value.
                    // Otherwise rows and values drift apart.
                    if (numPropValues==0)
                    {
                        nameRowEntry++;
                    }
                    else
                    {
                        nameRowEntry += numPropValues;
                    }
                }
                return null;
            }
            
            public int getColumnCount()
            {
                return 4;
            }
            
            public int getRowCount()
            {
                // For example, entries with 2, 0 and 3 values give 2+1+3 = 6 rows.
                int rowCount=0;
                for (MaterialPropertyEntry mpe:_mpEntries)
                {
                    if (mpe.getNumberOfPropertyValues()==0)
                    {
                        rowCount++;
                    }
                    else
                    {
                        rowCount +=mpe.getNumberOfPropertyValues();
                    }
                }
                return rowCount;
            }
        }
        
        
        private class MethodChangedObserver extends NeoObserver
        {   
            public void update(NeoSubject subj, Object arg)
            {
                // The observable passes the editor that changed as arg. Nothing is applied unless
                // valueChanged reports a real change.
                QuickObjectCSOEditor editor = (QuickObjectCSOEditor) arg;
                if(editor.valueChanged())
                {
                    // updateCSO must run before the CSO and editor value are read. The CSO is the
                    // MaterialProperty that the method editor was built on.
                    editor.updateCSO();
                    MaterialProperty mp = (MaterialProperty) editor.getCSO();
                    MaterialPropertyMethod method = (MaterialPropertyMethod) editor.getEditorValue();
                    // The operation sets the property's method by the chosen method's class. Its
                    // finish rebuilds the table, so value editors are recreated for the new
                    // method.
                    new ApplyMaterialPropertyMethodChangeOperation(mp,method).execute();
                            
                    _parentPanel.getPanelChangedObservable().notifyObservers();
                }
            }
        }
        
        private class ValueChangedObserver extends NeoObserver
        {
            public void update(NeoSubject subj, Object arg)
            {
                
                QuickObjectCSOEditor editor = (QuickObjectCSOEditor) arg;
                if(editor.valueChanged())
                {
                    // The CSO is captured before updateCSO so that a rejected value can be
                    // reverted to it.
                    ClientServerObject oldCSO = editor.getCSO();
                    editor.updateCSO();
                    // Value editors are built on mp.getMethod(), so their CSO is the property's
                    // MaterialPropertyMethod.
                    MaterialPropertyMethod method = (MaterialPropertyMethod) editor.getCSO();
                    Object value = editor.getEditorValue();
                    boolean validChange = true;
                    
                    // Only Double and DoubleWithUnits values are applied. Any other value type
                    // shows the error dialog, reverts the editor and leaves validChange false, so
                    // the parent panel is not notified.
                    if (value instanceof Double)
                    {
                        new ApplyMaterialPropertyValueChangeOperation(method,((Double)value).doubleValue()).execute();
                    }
                    else if(value instanceof DoubleWithUnits)
                    {
                        DoubleWithUnits dwu = (DoubleWithUnits)value;
                        new ApplyMaterialPropertyValueChangeOperation(method,dwu).execute();
                    }
                    else
                    {
                        validChange=false;
                        new ErrorDialog(String.format(INVALID_PROPERTY_VALUE,method.getMaterialProperty().getPresentationName())).show();
                        editor.revertChange(oldCSO);
                    }
                    // The table is rebuilt in both the valid and the rejected case.
                    _propTable.updateTable();
                    if (validChange)
                    {
                        _parentPanel.getPanelChangedObservable().notifyObservers();
                    }
                    
                }
                
            }
        }
        
        private NeoObserver getMethodChangedObserver(){return _methodChangedObserver;}
        private NeoObserver getValueChangedObserver(){return _valueChangedObserver;}
        
        private QuickObjectCSOEditor getMaterialPropertyMethodEditor(MaterialProperty mp)
        {
            try {
                // Introspects the property's class and builds the method editor from its second
                // property descriptor. The editor is registered with the shared method observer.
                // On IntrospectionException this returns null, and the method cell of that row
                // shows nothing.
                StarBeanInfo propSbi = (StarBeanInfo)StarIntrospector.getBeanInfo(mp.getClass());
                PropertyDescriptor[] propDesc = propSbi.getPropertyDescriptors();
                QuickObjectCSOEditor methodEditor = _editorBuilder.createEditor(null,propDesc[1],mp);
                methodEditor.getChangeObservable().addObserver(getMethodChangedObserver());
                return methodEditor;

            } catch (IntrospectionException ex) {

            }
            return null;
        }
        
        private Vector<QuickObjectCSOEditor> getMaterialPropertyValueEditors(MaterialProperty mp)
        {
            try {
                // One value editor is built for each property descriptor of the property's current
                // method, and each one is registered with the shared value observer. On
                // IntrospectionException the whole vector is null.
                StarBeanInfo methodSbi = (StarBeanInfo)StarIntrospector.getBeanInfo(mp.getMethod().getClass());
                PropertyDescriptor[] methodDesc = methodSbi.getPropertyDescriptors();
                Vector<QuickObjectCSOEditor> valueEditors = new Vector<QuickObjectCSOEditor>();
                for (int i=0; i<methodDesc.length; i++)
                {
                    boolean useDefault=false;
                    // Descriptors whose type's simple name is PolynomialInput are passed
                    // useDefault=true to the editor builder. All others get false.
                    if (methodDesc[i].getPropertyType().getSimpleName().equals("PolynomialInput"))
                    {
                        useDefault = true;
                    }
                    
                    QuickObjectCSOEditor valueEditor = _editorBuilder.createEditor(null,methodDesc[i],mp.getMethod(),useDefault);
                    valueEditor.getChangeObservable().addObserver(getValueChangedObserver());
                    valueEditors.add(valueEditor);
                }
                return valueEditors;   
            }catch (IntrospectionException ex) {
                return null;
            }
            
        }
        
        private void updateProperties()
        {
            // Called from the method-change operation's finish, after the model's property method
            // has been replaced.
            _propTable.updateTable();
        }
        
        /**
         * Runs the method change as a SimulationLockOperation on the selector panel's simulation
         * process object.
         */
        @StarOperation(title="Apply Material Property Method Change")
        private class ApplyMaterialPropertyMethodChangeOperation extends SimulationLockOperation
        { 
            private MaterialProperty _mp;
            private MaterialPropertyMethod _method;
            
            public ApplyMaterialPropertyMethodChangeOperation(MaterialProperty mp, MaterialPropertyMethod method) 
            {
                super(_parentPanel.getMaterialSelectorPanel().getSimulationProcessObject());   
                _mp = mp;
                _method = method;
            }
            
            public void performAction()
            {
                _mp.setMethod(_method.getClass());
            }
            
            public void finish()
            {
                // super.finish runs before the table is rebuilt.
                super.finish();
                updateProperties();
            }
        }
        
        /**
         * Applies one numeric property value through QuickPhysicsManager as a
         * SimulationLockOperation.
         */
        @StarOperation(title="Apply Material Property Value Change")
        private class ApplyMaterialPropertyValueChangeOperation extends SimulationLockOperation
        {
            private MaterialPropertyMethod _method;
            private double _value;
            private DoubleWithUnits _dwu = null;
            
            /**
             * This constructor leaves _dwu null, which selects the plain-double path in
             * performAction.
             */
            public ApplyMaterialPropertyValueChangeOperation(MaterialPropertyMethod method, double value)
            {
                super(_parentPanel.getMaterialSelectorPanel().getSimulationProcessObject());
                _method = method;
                _value = value;
            }
            /**
             * A null dwu here would also select the plain-double path, with _value still 0.0.
             */
            public ApplyMaterialPropertyValueChangeOperation(MaterialPropertyMethod method, DoubleWithUnits dwu)
            {
                super(_parentPanel.getMaterialSelectorPanel().getSimulationProcessObject());
                _method = method;
                _dwu = dwu;
            }
            public void performAction()
            {
                QuickPhysicsManager qpm = _parentPanel.getMaterialSelectorPanel().getQuickPhysicsManager();
                if (_dwu==null)
                {
                    qpm.changeMaterialPropertyValue(_method,_value);
                }
                else
                {
                    // The raw number and its units are passed separately.
                    qpm.changeMaterialPropertyValue(_method,_dwu.getRawValue(),_dwu.getUnits());
                }
                
                
            }
        }
}
