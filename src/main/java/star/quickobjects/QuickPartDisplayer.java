package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournal;
import star.vis.PartDisplayer;

/**
 * The Graphics representation displayed in a scene and
 * associated with a Part
 */
public class QuickPartDisplayer extends PartDisplayer
{ 

  public QuickPartDisplayer( ClientServerObjectKey key )
  {
    super( key );
  }

  /**
   * Initialization steps are kept out of the journal.
   */
  @Override
  public void initialize()
  {
       // Journaling is switched off while the displayer initializes
       NeoJournal.getJournal( getSimulation() ).setJournalEnable( false );
       super.initialize();	
       // Journaling is turned on afterwards whatever its state was before this call.
       NeoJournal.getJournal( getSimulation() ).setJournalEnable( true );
  }

}
