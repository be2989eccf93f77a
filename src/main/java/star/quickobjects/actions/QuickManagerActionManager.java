/*
 * Holds the current Quick selection and the last click position, and builds the list of actions
 * that are valid for them. setSelectedObjects fills an InstanceContent that backs a single
 * AbstractLookup, and getValidActions hands that same lookup to each candidate before asking
 * isValid, so validity is judged against the current selection. The point set by setXY is read
 * back by QuickManagerAction.getIntMouseClickLocation.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import star.base.neo.DoubleVector;
import star.quickobjects.QuickManager;

public class QuickManagerActionManager{
    private InstanceContent _lookupContent = new InstanceContent();
    private AbstractLookup _lookup = new AbstractLookup(_lookupContent);
    private QuickManager _qm = null;
    private int _x = 0;
    private int _y = 0;
    private Vector<QuickManagerActionBase> _qmActions;
    /**
     * The three show-all actions are fetched once here; the other candidates are fetched again on
     * each getValidQuickManagerActions call.
     */
    public QuickManagerActionManager(){
        _qmActions = new Vector<>();
        _qmActions.add((QuickManagerActionBase)SystemAction.get((ShowAllQuickGeometryObjectCadFacesAction.class)));
        _qmActions.add((QuickManagerActionBase)SystemAction.get((ShowAllQuickPartSurfacesAction.class)));
        _qmActions.add((QuickManagerActionBase)SystemAction.get((ShowAllQuickGeometryObjectsAction.class)));
    }

    public QuickManager getQuickManager(){
        return _qm;
    }

    public void setQuickManager(QuickManager qm){
        _qm = qm;
    }

    public void setSelectedObjects(Collection objects){
        // Replaces all earlier contents of the lookup rather than adding to them.
        _lookupContent.set(objects, null);
    }

    public void setXY(int x, int y){
        _x = x;
        _y = y;
    }

    public int getX(){
        return _x;
    }

    public int getY(){
        return _y;
    }

    /**
     * Seven candidates in all: the three stored ones, then export image, new annotation, add
     * annotation and the positioning tool.
     */
    public Collection<QuickManagerActionBase> getValidQuickManagerActions(){
        Vector<QuickManagerActionBase> allActions = new Vector<>(_qmActions);
        allActions.add((QuickManagerActionBase)SystemAction.get(QuickExportSceneImageAction.class));
        allActions.add((QuickManagerActionBase)SystemAction.get(NewQuickSceneAnnotationAction.class));
        allActions.add((QuickManagerActionBase)SystemAction.get(AddQuickSceneAnnotationAction.class));
        allActions.add((QuickManagerActionBase)SystemAction.get(StartQuickGeometryObjectPositioningToolAction.class));
        return getValidActions(allActions);
    }

    protected Collection<QuickManagerActionBase> getValidActions(Collection<QuickManagerActionBase> allActions ){
        Vector<QuickManagerActionBase> validActions = new Vector<>();
        Iterator<QuickManagerActionBase> itrActions = allActions.iterator();
        while(itrActions.hasNext()){
            QuickManagerActionBase act = itrActions.next();
            if (act == null)
                continue;
            // Setting the lookup also calls setEnabled(true) on the action, so each candidate is
            // re-enabled before its validity test; null entries are skipped.
            act.setQuickManagerLookup(_lookup);
            if (act.isValid()) {
                validActions.add(act);
            }
        }
        return validActions;
    }

    /**
     * Wraps a point so it can sit in the selection lookup as its own type;
     * QuickManagerAction.lookupQuickObjects keeps these without filtering, and QuickPasteAction
     * takes the first one as the paste location.
     */
    public class QMActionPoint extends DoubleVector {
        public QMActionPoint(DoubleVector v){
            super(v);
        }
    }
}
