/*
 * Wraps a monitor plot stored under the key "Plot". show() opens the plot with the plot's journal
 * recording paused when it was recording, and then restores it. It then adds a single show() call
 * on this object to the journal in place of the plot's own steps.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.common.MonitorPlot;

public class QuickMonitorPlot extends QuickResultObject
{
    public QuickMonitorPlot(ClientServerObjectKey key)
    {
        super(key);
    }

    public MonitorPlot getPlot()
    {
        return (MonitorPlot) getClientServerObject("Plot");
    }

    public boolean canCopy()
    {
        return true;
    }

    public void show()
    {
        MonitorPlot monitorPlot = this.getPlot();
        boolean journaling = NeoJournal.getJournal(monitorPlot).isRecording();
        if (journaling)
        {
            NeoJournal.getJournal(monitorPlot).setJournalEnable(false);
        }
        monitorPlot.open();
        if (journaling)
        {
            NeoJournal.getJournal(monitorPlot).setJournalEnable(journaling);
        }
        String addToJournal = this.asJournalSymbol() + ".show();";
        NeoJournal.getJournal(this).add(addToJournal);
    }

}
