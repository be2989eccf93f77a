/*
 * Value setter that applies an enum selection to a quick part's physics definition. The selection
 * is stored under the target class that getTargetClass derives from the edited object.
 */
package star.quickobjects.ui;

import star.base.neo.ClientServerObject;
import star.quickobjects.QuickPartPhysicsDefinition;
import star.quickobjects.QuickPartWithDefinition;

public class QuickPartConditionSetter extends QOValueSetterBase
{
	QuickPartWithDefinition _qp;
	
	QuickPartConditionSetter(QuickPartWithDefinition qp)
	{
		 _qp = qp;
	}
	
	
	public void setValueOnObject(ClientServerObject cso, Enum selected)
	{
		// The edited object is used only to pick the class. The condition is stored on the part's
		// definition, not on the object itself.
		Class clazz = getTargetClass(cso);
		QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
		def.setQuickPartPhysicsCondition(clazz, selected);
	}

	
	
}
