// Stand-in for the host: an argument that can be written into the journal.
package star.base.neo;

public interface NeoJournableArgument
{
  String asJournal(NeoJournal journal);
}
