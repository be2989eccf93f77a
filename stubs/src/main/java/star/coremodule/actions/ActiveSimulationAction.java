// Stand-in for the host: an action on the selected objects of the active simulation.
package star.coremodule.actions;

public abstract class ActiveSimulationAction extends SimulationAction
{
}
