/*
 * Tree node for one construction object. Its icon carries badges for validity, use and hidden
 * state, and its tooltip shows either an invalid-body warning or the definition's hint. The
 * constructor registers a weakly held listener that fires an icon change when the AsUsed, IsValid
 * or IsHidden property changes, which makes applyIconDecoration rebuild the image from the
 * object's current state. Deletion is allowed only when the active view matches the quick
 * manager's view, no part is being edited in the scene and the object is unused; destroy then
 * removes the object through its manager.
 */
package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.actions.DeleteAction;
import org.openide.util.ImageUtilities;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.CreateConstructionObjectBooleanAction;
import star.quickobjects.actions.CreateConstructionObjectPatternAction;
import star.quickobjects.actions.EditConstructionObjectAction;
import star.quickobjects.actions.PositionQuickGeometryObjectsNodeAction;
import star.quickobjects.actions.QuickPreferredSystemAction;

public class ConstructionObjectNode extends QuickGeometryObjectNode {
    private ConstructionObject _constObject = null;
    /**
     * Kept in a field because WeakListeners holds its delegate only weakly; without this strong
     * reference the listener could be garbage-collected and badge updates would stop.
     */
    private PropertyChangeListener _badgeListener = null;
    @StarField("Invalid or undefined cad body, not suitable for Custom Quickparts")
    private static final String INVALID_CAD_BODY = Localizer.getField("INVALID_CAD_BODY");

    public ConstructionObjectNode(ConstructionObject constructionObj) throws IntrospectionException {
        super(constructionObj);

        _constObject = constructionObj;

        _badgeListener = new BadgeAddRemoveListener();
        _constObject.addPropertyChangeListener(WeakListeners.propertyChange(_badgeListener, _constObject));
        _constObject.getConstructionObjectDefinition().setIcon(this);
        // Sets the initial tooltip before any icon decoration runs.
        setDefinitionShortDescription();
    }

    @Override
    protected Image applyIconDecoration(Image icon) {

        // The supplied icon is used only while _constObject is null, which is the case if the
        // superclass constructor asks for decoration before this constructor assigns the field.
        Image image = icon;
        if (_constObject != null) {
            image = _constObject.getIcon().getImage();
            // Invalid objects get the warning badge and tooltip; valid ones restore the definition
            // tooltip and get the in-use badge only when used, so this method never shows both
            // badges at once.
            if (!_constObject.isValid()) {
                setShortDescription(INVALID_CAD_BODY);
                Image badge = getInvalidBadge();
                if (badge != null) {
                    // The badge's top-left corner is placed 8 pixels right of and 8 pixels below
                    // the icon's origin.
                    image = ImageUtilities.mergeImages(image, badge, 8, 8);
                }
            } else {
                setDefinitionShortDescription();
                if (_constObject.isUsed()) {
                    Image badge = getInUseBadge();
                    if (badge != null) {
                        image = ImageUtilities.mergeImages(image, badge, 8, 8);
                    }
                }
            }
        }
        QuickGeometryObject qgo = (QuickGeometryObject) getBean();
        // Greying happens after badging, so the badge is greyed as well, and it applies even when
        // _constObject is null.
        if (image != null && qgo.isHidden()) {
            image = GrayFilter.createDisabledImage(image);
        }

        return super.applyIconDecoration(image);
    }

    private void setDefinitionShortDescription() {
        // Uses the StarBean hint of the definition class as the tooltip, or the class's simple
        // name when that annotation is absent.
        StarBean sb = _constObject.getConstructionObjectDefinition().getClass().getAnnotation(StarBean.class);
        if (sb != null) {
            setShortDescription(sb.hint());
        } else {
            setShortDescription(_constObject.getConstructionObjectDefinition().getClass().getSimpleName());
        }
    }

    @Override
    public Action getPreferredAction() {
        return QuickPreferredSystemAction.get(EditConstructionObjectAction.class);
    }

    @Override
    public boolean canDestroy() {
        // When the object's root has a process node, deletion is refused unless that node's active
        // multi-view is the quick manager's own view.
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(_constObject.getRootObject());
        if (node != null) {
            QuickManager qm = _constObject.getQuickManager();
            if (node.getActiveMultiViewDescription() != qm.getManagerNode().getMultiViewDescription()) {
                return false;
            }
        }

        if (_constObject.getQuickManager().getScene().isEditingPart()) {
            return false;
        }
        // Objects still in use cannot be deleted.
        return !_constObject.isUsed();
    }

    public Image getInUseBadge() {
        return ImageUtilities.loadImage("star/quickobjects/ui/icons/inUseBadge.png");
    }

    public Image getInvalidBadge() {
        return ImageUtilities.loadImage("star/coremodule/icons/warning12x12.png");
    }

    @Override
    protected LinkedList<Action> getQuickGeometryObjectManipulationActions() {
        LinkedList<Action> acts = new LinkedList<>();
        acts.add(SystemAction.get(CreateConstructionObjectBooleanAction.class));
        acts.add(SystemAction.get(CreateConstructionObjectPatternAction.class));
        return acts;
    }

    protected LinkedList<Action> getConstructionObjectBasicActions() {
        LinkedList<Action> acts = new LinkedList<>();
        acts.add(SystemAction.get(EditConstructionObjectAction.class));
        acts.add(SystemAction.get(DeleteAction.class));
        acts.add(SystemAction.get(RenameObjectAction.class));
        acts.add(SystemAction.get(PositionQuickGeometryObjectsNodeAction.class));
        return acts;
    }

    @Override
    protected LinkedList<Action> getQuickGeometryObjectBasicActions() {
        return getConstructionObjectBasicActions();
    }

    public ConstructionObject getConstructionObject() {
        return (ConstructionObject) getQuickObject();
    }

    @Override
    public void destroy() throws IOException {
        getConstructionObject().getManager().removeConstructionObject(getConstructionObject());
    }

    class BadgeAddRemoveListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String prop = evt.getPropertyName();
            // Names must match exactly; these three are the states that applyIconDecoration reads.
            if (0 == prop.compareTo("AsUsed") || 0 == prop.compareTo("IsValid") ||
                    prop.equals("IsHidden")) {
                fireIconChange();
            }
        }
    }
}
