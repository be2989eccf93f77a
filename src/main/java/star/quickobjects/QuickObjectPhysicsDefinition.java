package star.quickobjects;

import star.base.neo.NeoJournalObject;

/**
 * This class defines an abstract representation as base class when a QuickObject needs to
 * include Physics Definitions.
 */

public abstract class QuickObjectPhysicsDefinition extends NeoJournalObject {
}
