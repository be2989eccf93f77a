package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.common.IterationNotifier;
import star.common.SimulationObject;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Iterates the solver.  Currently only performs a run execution.
 */
public class QuickSimulationIterator extends SimulationObject {
	@StarField("Iteration set completed")
	static private final String ITERATIONS_COMPLETE_MSG = Localizer.getField("ITERATIONS_COMPLETE_MSG");
	
	public QuickSimulationIterator(ClientServerObjectKey key) {
		super(key);
	}
	
	/**
	 * Journaled before running. The finally block makes sure observers get the
	 * iteration-set-complete notice even if the run throws.
	 */
	public void run() {
		methodToJournal("run");
	    try {
	    	executeAndWait("RunQuickSimulation");
	    } finally {
	    	notifyCommandComplete();
	    } 
	}
	
	/**
	 * Tells the iteration observers that the iteration set is complete and
	 * reports it as progress.
	 */
	private void notifyCommandComplete() {
		// Locking on this keeps notifications from concurrent runs of this iterator from
		// interleaving.
		synchronized (this) {
			this.getSimulation().getSimulationIterator().getIterationObservable().notifyObservers(new IterationNotifier.IterationSetCompleteNotifier());
			notifyProgress(ITERATIONS_COMPLETE_MSG);
	    }	    
	}
}
