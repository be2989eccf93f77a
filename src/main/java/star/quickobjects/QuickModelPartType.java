package star.quickobjects;

/**
 * Quick Physics Model Part Types. This enum lists the various model part types.
 * 
 */
public enum QuickModelPartType {
    NONE, BOUNDARY, BOUNDARY_INTERFACE, REGION;

    /**
     * Maps an ordinal back to its constant, so 2 gives BOUNDARY_INTERFACE. Any value out of range
     * gives null.
     */
    public static QuickModelPartType fromInteger(int value) {
        for (QuickModelPartType t : QuickModelPartType.values()) {
            if (t.ordinal() == value) {
                return t;
            }
        }
        return null;
    }
}
