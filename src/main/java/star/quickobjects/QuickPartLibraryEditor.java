package star.quickobjects;

// Marker type without members.
public class QuickPartLibraryEditor {
}
