/*
 * Tree node for a QuickParameters object, shown with a folder icon. Its context menu offers the
 * setup-parameters action only while that action reports itself valid; otherwise the menu is
 * empty. The preferred action is the same setup action, obtained through
 * QuickPreferredSystemAction.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.CallableSystemAction;

import star.coremodule.StarBeanNode;
import star.quickobjects.QuickParameters;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.SetupParametersAction;

public class QuickParametersNode extends StarBeanNode
{

	private QuickParameters _parameters = null;
	
	public QuickParametersNode(QuickParameters parameters) throws IntrospectionException 
	{
		super(parameters);
		_parameters = parameters;

		setIconBaseWithExtension("star/coremodule/icons/defaultFolder.png");
	}

	public Action[] getActions(boolean ctxt) 
	{
		 // Validity is checked on every call, so the menu follows the action's state at the moment
		 // it is built.
		 SetupParametersAction spa = CallableSystemAction.get(SetupParametersAction.class);
		 if ( spa.isValid() )
		  return new CallableSystemAction[] {
		  	CallableSystemAction.get(SetupParametersAction.class) };
		 else
		 	return new CallableSystemAction[] {  };
	}
	
	 public Action getPreferredAction() 
	 {
	   	return QuickPreferredSystemAction.get(SetupParametersAction.class); 
	 }

}
