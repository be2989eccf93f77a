/*
 * Tree node for a units object whose context menu offers the units setup action only while that
 * action reports itself valid; its preferred action is the setup action as well.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.CallableSystemAction;

import star.coremodule.StarBeanNode;
import star.quickobjects.QuickUnits;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.SetupUnitsAction;

public class QuickUnitsNode extends StarBeanNode
{
	private QuickUnits _uman = null;
	
	
    public QuickUnitsNode(QuickUnits uman) throws IntrospectionException
    {
        super(uman);
        _uman = uman;
    }
    
    public Action[] getActions(boolean ctxt)
    {
    	SetupUnitsAction sua = CallableSystemAction.get(SetupUnitsAction.class);
    	// The ctxt flag is ignored; when the action is not valid the menu is an empty array rather
    	// than null.
    	if(sua.isValid()) {
    		return new CallableSystemAction[] { CallableSystemAction.get(SetupUnitsAction.class) };            
    	}
    	
        return new CallableSystemAction[] {};
    }
    
    public Action getPreferredAction() {
        return QuickPreferredSystemAction.get(SetupUnitsAction.class);
    }
}
