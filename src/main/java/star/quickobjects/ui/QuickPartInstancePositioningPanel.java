/*
 * Positioning panel bound to one QuickPartInstance: every coordinate system, rotation and position
 * getter and setter delegates directly to that instance. The constructor registers the inherited
 * placement observer on the instance, so placement changes made elsewhere reach the panel.
 * refreshPosition reads the position from the construction object when the part has a singular
 * custom definition, and otherwise uses the inherited behaviour.
 */
package star.quickobjects.ui;

import star.base.neo.DoubleVector;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.common.Units;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.SingularCustomDefinition;

public class QuickPartInstancePositioningPanel extends QuickGeometryObjectPositioningPanel
{
  private QuickPartInstance _quickPartInstance = null;

  public QuickPartInstancePositioningPanel(QuickGeometryObjectEditPanel panel,
      QuickPartInstance quickPartInstance)
  {
    super(panel);
    _quickPartInstance = quickPartInstance;
    // Subscribes the inherited observer, so this panel hears about every placement change of the
    // instance.
    _quickPartInstance.getPlacementChangedObservable().addObserver(_placementChangedObserver);
  }

  public void setCoordinateSystem(CoordinateSystem csys)
  {
    _quickPartInstance.setCoordinateSystem(csys);
  }

  public void setRotationAngle(double angle)
  {
    _quickPartInstance.setRotationAngle(angle); 
  }

  public void setRotationAngle(double angle, Units angUnits)
  {
    _quickPartInstance.setRotationAngle(angle, angUnits); 
  }

  public void setRotationAxis(Units xUnits, Units yUnits, Units zUnits,  DoubleVector rotationAxis)
  {
    _quickPartInstance.setRotationAxis(xUnits, yUnits, zUnits, rotationAxis); 
  }

  public void setPosition(Units xUnits, Units yUnits, Units zUnits,  DoubleVector positionVec)
  {
    _quickPartInstance.setPosition(xUnits, yUnits, zUnits, positionVec); 
  }

  public CadModelScalarQuantity getRotationAngle()
  {
    return _quickPartInstance.getRotationAngle();
  }

  public CadModelCoordinate getRotationAxis()
  {
    return _quickPartInstance.getRotationAxis();
  }

  public CadModelCoordinate getPosition()
  {
    return _quickPartInstance.getPosition();
  }

  public CoordinateSystem getCoordinateSystem()
  {
    return _quickPartInstance.getCoordinateSystem();
  }

  public void refreshPosition()
  {
    // Singular custom parts take their position from the construction object rather than from the
    // instance.
    if (_quickPartInstance.getPartDef() instanceof SingularCustomDefinition)
    {
      SingularCustomDefinition def = (SingularCustomDefinition)_quickPartInstance.getPartDef();
      _positionVectorPanel.setFromCoordinate(def.getConstructionObject().getPosition());
    }
    else
    {
      super.refreshPosition();
    }
  }
}
