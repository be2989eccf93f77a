/*
 * Explodes the selected composite quick parts after a yes/no confirmation. performAction reads the
 * selection, asks with the localized title and message, and on yes runs a simulation lock
 * operation. That operation copies the parts into a Vector and calls explode on the first part,
 * passing the whole list.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.NeoGui;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.ActiveSimulationAction;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.CompositeQuickPart;

@StarAction(display = "Explode")
public class ExplodeCompositeQuickPartAction extends ActiveSimulationAction
{

    @StarField("Explode Composite QuickParts")
    private static final String EXPLODE_COMPOSITE_QUICK_PARTS = Localizer.getField("EXPLODE_COMPOSITE_QUICK_PARTS");

    @StarField("Are you sure you want to explode these quick parts?")
    private static final String CONFIRM_EXPLODE_COMPOSITE_QUICK_PARTS = Localizer
            .getField("CONFIRM_EXPLODE_COMPOSITE_QUICK_PARTS");

    public void performAction()
    {
        // The selection is read before the dialog opens, so the parts exploded are the ones
        // selected when the action started.
        Collection<CompositeQuickPart> c = lookupObjects(CompositeQuickPart.class);
        if (NeoGui.showYesNoDialog(EXPLODE_COMPOSITE_QUICK_PARTS, CONFIRM_EXPLODE_COMPOSITE_QUICK_PARTS, null))
        {
            // Answering no leaves the parts unchanged and runs no operation.
            new ExplodeCompositeQuickPartOperation(getSimulationProcessObject(), c).execute();
        }
    }

    protected String iconResource()
    {
        return null;
    }

    @StarOperation(title = "Explode Composite Quick Parts")
    private class ExplodeCompositeQuickPartOperation extends SimulationLockOperation
    {

        private Vector<CompositeQuickPart> _toExplode;

        public ExplodeCompositeQuickPartOperation(SimulationProcessObject spo, Collection<CompositeQuickPart> toExplode)
        {
            super(spo);
            // Copied into a Vector, whose first element performAction needs.
            _toExplode = new Vector<CompositeQuickPart>(toExplode);
        }

        protected void performAction()
        {
            // explode is called once, on the first part, with the whole list. An empty list makes
            // firstElement throw NoSuchElementException.
            _toExplode.firstElement().explode(_toExplode);
        }
    }
}
