/*
 * Automation block that adds nothing to AutomationBlock except its hint annotation.
 */
package star.quickobjects;

import star.automation.AutomationBlock;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(hint = "Solve In-Cylinder")
public class QuickSolveContinua extends AutomationBlock {
	public QuickSolveContinua(ClientServerObjectKey key) {
		super(key);
	}
}
