/*
 * Draws a face-direction arrow for a QuickFaceDirectionTool's selected reference face. The
 * constructor subscribes to the tool's changed observable and schedules a first draw through
 * EdtUtils. Each later notification schedules another redraw, which reads the tool's distances and
 * reverse flag afresh. cleanUp must be called to detach the observer and remove the drawn
 * decoration.
 */
package star.quickobjects.vis;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickFaceDirectionTool;
import star.vis.EdtUtils;
import star.vis.Scene;

/**
 * This class displays a QuickFaceDirectionTool in a scene.
 */
public class QuickFaceDirectionToolActor {

  private Scene _scene = null;
  private QuickFaceDirectionTool _tool = null;
  private QuickVisObjectFaceDirectionDecorator _visObjectFaceDirDecorator = null;
  QuickPositioningToolChangedObserver _changedObserver = new QuickPositioningToolChangedObserver();

  public QuickFaceDirectionToolActor(QuickFaceDirectionTool tool, Scene s) {
    _scene = s;
    _tool = tool;
    _tool.getChangedObservable().addObserver(_changedObserver);
    _visObjectFaceDirDecorator = new QuickVisObjectFaceDirectionDecorator(_scene);
    EdtUtils.invoke(new Runnable() {
      public void run() {
        displayTool();
      }
    });

  }

  public void setCadFace(QuickGeometryObjectCadFace face) {
    // Both setters do nothing when there is no tool, and they only change the tool; they do not
    // call displayTool themselves.
    if (_tool != null) {
      _tool.setSelectedReferenceVisObject(face);
    }
  }

  public void reverseDirection(boolean flag) {
    if (_tool != null) {
      _tool.setToReverseDirection(flag);
    }
  }
  
  private class QuickPositioningToolChangedObserver extends NeoObserver {

    public void update(NeoSubject subject, Object arg) {
      EdtUtils.invoke(new Runnable() {
        public void run() {
          displayTool();
        }
      });
    }
  }

  public void cleanUp() {
    _tool.getChangedObservable().deleteObserver(_changedObserver);
    _visObjectFaceDirDecorator.removeAll();
    _scene.updatePipeline();
  }

  public void displayTool() {
        
    QuickVisObject refVisObject = _tool.getSelectedReferenceVisObject();
    
    double distance = _tool.getRadialDistance();
    double arrowLength = _tool.getArrowDistance();
    boolean reverseFlag = _tool.isReverseDirection();    
    // Old decorations are removed on every call, so a hidden or cleared reference face leaves no
    // arrow behind, and repeated redraws never stack arrows.
    _visObjectFaceDirDecorator.removeAll();
    if (refVisObject != null && !refVisObject.isHidden()) {
      _visObjectFaceDirDecorator.addVisObject(refVisObject, distance, arrowLength, reverseFlag);
      
    } 
    _scene.updatePipeline();
  }
}
