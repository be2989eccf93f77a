/*
 * Shows a leaf quick part as a tree node whose icon badge and tooltip follow the part's validity
 * and geometry state. The constructor weakly registers a listener on the part, and a change to its
 * "IsValid" property fires an icon change so the icon is redrawn. applyIconDecoration saves the
 * node's original short description on its first call. It then shows either the invalidity error
 * with an error badge, a geometry-update message with a warning badge, or the saved description
 * again.
 */
package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.ImageUtilities;
import org.openide.util.WeakListeners;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.LeafQuickPart;

public class LeafQuickPartNode extends QuickPartNode {

  private LeafQuickPart _quickPart;
  /**
   * Kept in a field because WeakListeners holds the listener only weakly; without this strong
   * reference it could be garbage collected and stop delivering events.
   */
  private PropertyChangeListener _badgeListener = null;
  private String _hint = null;

  @StarField("Quickpart body is undefined")
  private static final String UNDEFINED_QUICKPART = Localizer.getField("UNDEFINED_QUICKPART");

  @StarField("Quick Part: %s needs geometry update")
  private static final String QUICK_PART_NEEDS_GEOMETRY_UPDATE = Localizer.getField("QUICK_PART_NEEDS_GEOMETRY_UPDATE");

  public LeafQuickPartNode(LeafQuickPart quickPart) throws IntrospectionException {
    super(quickPart);
    _quickPart = quickPart;
    _badgeListener = new BadgeAddRemoveListener();
    _quickPart.addPropertyChangeListener(WeakListeners.propertyChange(_badgeListener, _quickPart));
  }

  @Override
  protected Image applyIconDecoration(final Image icon) {
    Image image = icon;
    if (_quickPart != null) {
      // The hint the node had before any badge tooltip, put back once the part is valid and
      // up to date.
      if (_hint == null) {
        _hint = getShortDescription();
      }
      // Invalidity is checked first, so a part that is both invalid and out of date shows only the
      // error badge and message.
      if (!_quickPart.isValid()) {
        setShortDescription(_quickPart.getInvalidityError());
        Image badge = getInvalidBadge();
        if (badge != null) {
          // The badge is drawn 8 pixels right of the icon's top-left corner, at the top edge.
          image = ImageUtilities.mergeImages(image, badge, 8, 0);
        }
      } else if(_quickPart.needsGeometryUpdate()) {
        setShortDescription(String.format(QUICK_PART_NEEDS_GEOMETRY_UPDATE,
              _quickPart.getPresentationName()));
        Image badge = getNeedsGeometryUpdateBadge();
        if(badge != null) {
          image = ImageUtilities.mergeImages(image, badge, 8, 0); 
        }
      } else {
        setShortDescription(_hint);
      }
    }
    return super.applyIconDecoration(image);
  }

  public Image getNeedsGeometryUpdateBadge() {
    return ImageUtilities.loadImage("star/coremodule/icons/warning12x12.png"); 
  }

  public Image getInvalidBadge() {
    return ImageUtilities.loadImage("star/coremodule/icons/errorBadge.png");
  }

  class BadgeAddRemoveListener implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      String prop = evt.getPropertyName();
      // Only "IsValid" triggers a redraw; a change in the geometry-update state alone does not
      // refresh the badge here.
      if (0 == prop.compareTo("IsValid")) {
        fireIconChange();
      }
    }
  }
}
