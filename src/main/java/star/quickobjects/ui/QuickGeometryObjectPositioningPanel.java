package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.ui.CadModelCoordinatePanel;
import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.DoubleWithUnits;
import star.common.Matrix4;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.ui.CoordinateSystemComboBox;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.vis.Scene;

/**
 * The abstract QuickGeometryObjectPositioningPanel class
 * manages all the GUI elements related to the
 * different objects position parameters
 * such as object's location,
 * orientation and coordinate system.
 */
public abstract class QuickGeometryObjectPositioningPanel
  extends QuickGeometryObjectEditPane
{
  // Persistence key of this panel
  private static final String DND_KEY = "QuickPartGeometryPanel";
  // User interface constants
  @StarField("Placement")                                                       static public final String PLACEMENT_PROPERTIES = Localizer.getField("PLACEMENT_PROPERTIES");
  @StarField("Location")                                                        private static final String TRANSLATION_PARAMS  = Localizer.getField("TRANSLATION_PARAMS");
  @StarField("Rotation Axis Vector")                                            private static final String DIRECTION           = Localizer.getField("DIRECTION");
  @StarField("Angle")                                                           private static final String ANGLE_FIELD         = Localizer.getField("ANGLE_FIELD");
  @StarField("Coordinate System")                                               private static final String COORD_SYSTEM        = Localizer.getField("COORD_SYSTEM");
  @StarField("Position")                                                        static public final  String POSITION            = Localizer.getField("POSITION");
  @StarField("Not a valid value or expression")                                 protected static final String NOT_VALID_VALUE_EXPRESSION = Localizer.getField("NOT_VALID_VALUE_EXPRESSION");

  protected QuickCadModelCoordinatePanel  _positionVectorPanel  = null;
  private QuickCadModelCoordinatePanel  _rotationAxisVectorPanel = null;
  private DoubleWithUnitsField          _angleField              = null;
  private CoordinateSystemComboBox      _coordSysComboBox        = null;
  private CoordinateSystem              _coordinateSystem        = null;
  private JButton                       _position                = null;

  private final ChangedObserver  _changedObserver = new ChangedObserver();
  private boolean                _hasChanged      = false;

  private QuickGeometryObjectEditPanel _panel = null;

  protected final PlacementChangedObserver _placementChangedObserver = new PlacementChangedObserver();

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param panel
   */
  public QuickGeometryObjectPositioningPanel(QuickGeometryObjectEditPanel panel)
  {
    super(panel, PLACEMENT_PROPERTIES);

    _panel = panel;
  }


  /**
   * Initializes and arranges the GUI components for use.
   */
  public void initialize(  )
  {
    NeoGui.setVerticalLayout( this );

    Simulation sim = getSimulation();

    CadModel cadModel = getCadModel();

    // Get the known configuration values
    _coordinateSystem = getCoordinateSystem();
    CadModelCoordinate position            = getPosition();
    CadModelCoordinate rotationAxis        = getRotationAxis();
    CadModelScalarQuantity rotationAngle   = getRotationAngle();

    _positionVectorPanel =
      new QuickCadModelCoordinatePanel( TRANSLATION_PARAMS, sim, _coordinateSystem, position, cadModel);
    // Hide the design parameter linking
    _positionVectorPanel.setDesignParameterVisible(false);
    _positionVectorPanel.getEditedObservable().addObserver(_changedObserver);

    _rotationAxisVectorPanel =
      new QuickCadModelCoordinatePanel( DIRECTION, sim, _coordinateSystem, rotationAxis, cadModel);
    // Hide the design parameter linking
    _rotationAxisVectorPanel.setDesignParameterVisible(false);
    _rotationAxisVectorPanel.getEditedObservable().addObserver(_changedObserver);

    Dimensions dims = new Dimensions();
    dims.setAngle(1);
    Units angleUnits = sim.getUnitsManager().getPreferredUnits( dims.getDimensions() );

    // The stored angle is in its own units. It is converted to SI radians and then to the
    // preferred angle units. For example, 90 deg gives π/2 rad, which shows as 90 when degrees are
    // preferred.
    double rawRotAngleValue = rotationAngle.getValue();
    Units rotAngleUnits = rotationAngle.getUnits();
    double angInRadians = rotAngleUnits.convertInput( rawRotAngleValue );
    double angInPreferredUnits = angleUnits.convertOutput( angInRadians );
    _angleField = new DoubleWithUnitsField( angInPreferredUnits, angleUnits );
    JLabel angleFieldLabel = new JLabel( ANGLE_FIELD );
    _angleField.getEditedObservable().addObserver(
        new Observer(  )
        {

          // Unlike ChangedObserver, this sets the flag only when hasChanged() finds a real
          // difference between the field and the stored angle.
          public void update( Observable obj, Object obj1 )
          {
            if (hasChanged())
            {
              _hasChanged = true;
              _panel.setUpdateEnableOkButtonsState(true);
            }
          }
        } );


    // Coordinate system combo box
    _coordSysComboBox = new CoordinateSystemComboBox( sim );
    // With no object, the combo box keeps the list it was built with from the simulation.
    QuickGeometryObject object = _panel.getQuickGeometryObject();
    if (object != null)
    {
      Vector<CoordinateSystem> nonDependentCSs = object.getNonDependentCoordinateSystems();
      _coordSysComboBox.setCoordinateSystems(nonDependentCSs);
    }
    _coordSysComboBox.setEnabled(true);
    // The current system is selected before the listener is added, so this initial selection runs
    // no conversion.
    _coordSysComboBox.setSelectedCoordinateSystem(_coordinateSystem);

    _coordSysComboBox.addActionListener( new ActionListener(  )
    {
      public void actionPerformed( ActionEvent evt )
      {
        Object src = evt.getSource(  );
        // Comparison is by identity against _coordinateSystem. Reselecting the current system does
        // nothing.
        if ( ( src == _coordSysComboBox )
          && ( _coordinateSystem != _coordSysComboBox.getSelectedItem(  ) ) )
        {
          CoordinateSystem csysNew =
                            (CoordinateSystem) _coordSysComboBox.getSelectedItem(  );
          // This rewrites position, axis and angle into the new system and then updates
          // _coordinateSystem. The OK button is enabled only after that.
          changePlacementParametersPerNewCoordinateSystem(csysNew);

          if ( _coordinateSystem == csysNew )
          {
            _hasChanged = true;
            _panel.setUpdateEnableOkButtonsState(true);
          }
        }
      }
    } );

    // Each row is a list of components. The blank labels fill the first column so that the angle
    // label and field sit under the axis fields.
    List<List<? extends Component>> components = _rotationAxisVectorPanel.getComponentList();
    components.add( Arrays.asList( Box.createVerticalStrut(0) ) );
    components.add( Arrays.asList( new JLabel(" "), angleFieldLabel) );
    components.add( Arrays.asList( new JLabel(" "), _angleField) );

    JPanel placementTopPanel = new JPanel( new GridLayout( 1, 2, 12, 0 ) );
    placementTopPanel.add( _positionVectorPanel );
    placementTopPanel.add( NeoGui.createGroupLayoutPanel( components, 6, 2  ) );
    this.add(placementTopPanel);

    _position = new JButton( POSITION );
    _position.addActionListener( new ActionListener(  )
    {
      public void actionPerformed( ActionEvent e )
      {
        String panelName = _panel.getPanelName();

        int intModeNumber = panelName.length();
        Simulation sim = null;

        if ( _panel != null && _panel.getQuickGeometryObject() != null )
        {
          sim = _panel.getSimulation();
          Scene scene = _panel.getScene();
          // The task accepts a collection, but only the edited object is passed.
          ArrayList<QuickGeometryObject> geomObjects = new ArrayList<QuickGeometryObject>();
          geomObjects.add(_panel.getQuickGeometryObject());
          OpenPositioningToolTask task = new OpenPositioningToolTask(scene, geomObjects);
          // doInBackground runs on a worker thread, and done runs afterwards on the event dispatch
          // thread.
          task.execute();

        }
      }
    } );

    JPanel verticalPanel = NeoGui.createVerticalPanel(6);
    verticalPanel.add( new JLabel( COORD_SYSTEM ) );
    JPanel coordPanel = new JPanel(new BorderLayout(6, 6) );
    coordPanel.add( _coordSysComboBox, BorderLayout.CENTER);
    coordPanel.add( _position, BorderLayout.EAST );
    verticalPanel.add( coordPanel );

    this.add( verticalPanel );
  }

  /**
   * Disconnects the listener from the coordinate system combo box and
   * removes all CS's from it.
   */
  public void disconnectCoordinateSystemListener()
  {
    // Requires initialize() to have run. Only the first listener in the array is removed.
    _coordSysComboBox.removeActionListener(_coordSysComboBox.getActionListeners()[0]);
    _coordSysComboBox.setCoordinateSystems(new Vector<CoordinateSystem>());
  }

  /**
   *
   * OpenPositioningToolTask
   */
  private class OpenPositioningToolTask extends SwingWorker<Void, Void>
  {

    private QuickGeometryObjectPositioningToolPanel  _panel  = null;
    private Scene                       _scene               = null;
    private Collection<QuickGeometryObject> _geomObjects     = null;
    private Simulation                  _sim                 = null;
    //
    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------
    //

    /**
     * Constructs the Task to open the positioning tool and performs the
     * needed work to prepare for the task.
     *
     * @param scene - the scene that the positioning tool will be placed in.
     * @param geomObjects - geometry objects to move.
     */
    public OpenPositioningToolTask( Scene scene,
                                    Collection<QuickGeometryObject>  geomObjects)
    {
      _scene = scene;
      // geomObjects must not be empty, because the simulation is taken from its first element.
      _geomObjects = geomObjects;

      //Take the simulation from the first geometry object.
      _sim = geomObjects.iterator().next().getSimulation();
    }

    /**
     * Performs no work; the positioning tool panel is created in done on the event dispatch thread.
     */
    public Void doInBackground() throws Exception
    {
      return null;
    }

    /**
     * Places the positioning tool panel into the scene and brings the
     * scene into focus on the apply/close widget toolbox.
     */
    public void done()
    {
      //Create the positioning tool panel for the geometry objects.
      _panel = new QuickGeometryObjectPositioningToolPanel(_sim, QuickGeometryObjectPositioningPanel.this);
      _panel.setGeometryObjects(_geomObjects);
      _panel.disableObjectsField();
      if (_panel != null)
      {
        //Show the panel in the scene as an apply/close toolbox.
        _panel.setScene(_scene);
        _scene.setWidgetPanel(_panel);
        _scene.getSceneWidgetControl().setModeToApplyClose();
        _scene.showWidgetPanel();
        _scene.activate();

        // Apply starts disabled because nothing has been moved yet.
        _panel.enableApplyButtonState(false);
      }
    }
  }

  /**
   * changePlacementParametersPerNewCoordinateSystem
   *   Helper method called when the user changes the Coordinate System of the placement of an object.
   *   It modifies the component's panels entries to preserve the position and angle after the change.
   *
   * @param csysNew  - New Coordinate System to which user desires to change the origin of the part
   *
   */
  private void changePlacementParametersPerNewCoordinateSystem(CoordinateSystem csysNew)
  {
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Let LCS denote the local coordinate system (the one assoc. with the part)
    //     GCS denote the global coordinate system (the one with a reference to Lab)
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    // ───  Build the old global-to-LCS transformation matrix (globalRelToLCSOld) ───────────────────────────────────────────────────
    Matrix4 lcsRelToGlobalOld = Matrix4.identity();
    // If the old transform cannot be obtained, the method returns with the fields unchanged.
    // _coordinateSystem keeps the old system and the combo box is set back to it.
    try
    {
      lcsRelToGlobalOld = _coordinateSystem.getLabTransform();
    }
    catch ( Exception e)
    {
      // The old coordinate system transform is not available
      _coordSysComboBox.setSelectedCoordinateSystem(_coordinateSystem);
      return;
    }
    // The translation column is set explicitly from the origin, so the matrix maps LCS coordinates
    // to lab coordinates including the origin offset.
    DoubleVector originOld = _coordinateSystem.getOriginVector();
    lcsRelToGlobalOld.m03 = (Double)originOld.get(0);
    lcsRelToGlobalOld.m13 = (Double)originOld.get(1);
    lcsRelToGlobalOld.m23 = (Double)originOld.get(2);

    //   ** Invert lcsRelToGlobal to get globalRelToLcs. **
    Matrix4 globalRelToLcsOld = new Matrix4();
    lcsRelToGlobalOld.invert (globalRelToLcsOld);

    // ───  Extract and globalize placement info from the OLD LCS ────────────────────
    // Copy position into an homogeneous coord. DoubleVector (to left-mult by globalRelToLCS)
    DoubleVector positionSILabOld = new DoubleVector( _positionVectorPanel.getSILabValue() );
    // Appending w = 1 makes the translation part of the inverse apply to the point.
    positionSILabOld.add(3, new Double(1.0));
    DoubleVector positionSILcsOld = globalRelToLcsOld.multiply(positionSILabOld);

    //   **retrieve the axis:
    // Subtract the coordinate system's origin vector, as the rotation axis is a direction
    double[] axisSILabOldArray = _rotationAxisVectorPanel.getSILabValue();
    // Example: with origin (1,0,0) and lab value (1,0,1), the direction is (0,0,1).
    axisSILabOldArray[0] -= originOld.getComponent(0);
    axisSILabOldArray[1] -= originOld.getComponent(1);
    axisSILabOldArray[2] -= originOld.getComponent(2);
    DoubleVector   axisSILabOld = new DoubleVector( axisSILabOldArray );
    DoubleVector   axisSILcsOld = globalRelToLcsOld.multiply(axisSILabOld);

    // ! axisSILcsOld is just a vector (d.o.f.) thus r.h.s. of routine will not contain any trailing "1"

    //   ** get the angle in the field's units and convert it to radians:
    double angleFieldValue = _angleField.getDoubleValue();
    Units angleUnits = _angleField.getUnits();
    // convertInput yields SI radians, which createRotationMatrix expects.
    double angleOld = angleUnits.convertInput(angleFieldValue);

    //   ** create the rotation transformation part of the transform (relative to the old LCS)
    Matrix4 transformRelativeToLcsOld = createRotationMatrix (axisSILcsOld, angleOld);
    // With the position in the translation column, this matrix is the object's full placement
    // relative to the old LCS.
    transformRelativeToLcsOld.m03 = (Double)positionSILcsOld.elementAt(0);
    transformRelativeToLcsOld.m13 = (Double)positionSILcsOld.elementAt(1);
    transformRelativeToLcsOld.m23 = (Double)positionSILcsOld.elementAt(2);

    //   ** now solve the transformation globally
    Matrix4 transformRelToGlobal = new Matrix4();
    // Order matters: lab = lcsRelToGlobalOld × local. This fixes the object's placement in lab
    // space, independent of either LCS.
    lcsRelToGlobalOld.multiply ( transformRelativeToLcsOld, transformRelToGlobal);


    // ───  Build the new transform into the NEW LCS ─────────────────────────────
    //   **Build the new globalRelToLcsNew
    Matrix4 lcsRelToGlobalNew =  csysNew.getLabTransform();
    DoubleVector originNew = csysNew.getOriginVector();
    lcsRelToGlobalNew.m03 = (Double)originNew.get(0);
    lcsRelToGlobalNew.m13 = (Double)originNew.get(1);
    lcsRelToGlobalNew.m23 = (Double)originNew.get(2);

    Matrix4 globalRelToLcsNew = new Matrix4();
    lcsRelToGlobalNew.invert( globalRelToLcsNew);

    //   **Solve transformation in the new space
    Matrix4 transformRelativeToLcsNew = new Matrix4();
    // Expressing the same lab placement in the new LCS keeps the object where it is. Only its
    // numbers change.
    globalRelToLcsNew.multiply (transformRelToGlobal, transformRelativeToLcsNew);

    // The translation column of the new transform is the position in the new LCS.
    double [] positionSILcsNewArray = { transformRelativeToLcsNew.m03,
                                    transformRelativeToLcsNew.m13,
                                    transformRelativeToLcsNew.m23  };
    DoubleVector positionSILcsNew = new DoubleVector(positionSILcsNewArray);

    //  ** From this transform, now extract the rotation axis and angle:
    RotationParameters rotationParams = getEulerRotationOperatorParameters (transformRelativeToLcsNew);
    DoubleVector rotationAxisLcsNew = rotationParams._rotationAxis;
    double rotationAngleNew = rotationParams._rotationAngle;

    // Convert the angle from radians to degrees, then express it in the field's angle units
    rotationAngleNew *= 180.0 / Math.PI;

    // The extracted angle is in radians and has just been scaled to degrees. It is converted on to
    // the field's units only when those differ from deg. For example, 90 deg becomes π/2 in a
    // radian field.
    DoubleWithUnits dwu = null;
    Units degUnits = getSimulation().getUnitsManager().hasUnits("deg");
    if ( degUnits != angleUnits)
    {
      double angleInRadians = degUnits.convertInput(rotationAngleNew);
      dwu = new DoubleWithUnits(angleUnits.convertOutput(angleInRadians), angleUnits);
    }
    else
    {
      dwu = new DoubleWithUnits(rotationAngleNew, degUnits);
    }


    // ────   Set the new elements using the values found above ───────────────────
    _positionVectorPanel.resetCoordinateSystem( csysNew );
    // The coordinate system is reset first because the values below are already expressed in the
    // new LCS.
    _positionVectorPanel.setSIValue( new Vector3(positionSILcsNew.toDoubleArray() ));

    _rotationAxisVectorPanel.resetCoordinateSystem( csysNew );
    _rotationAxisVectorPanel.setSIValue( new Vector3(rotationAxisLcsNew.toDoubleArray() )) ;

    _angleField.setValue(dwu);

    // Updated last, because the combo box listener compares against this value.
    _coordinateSystem = csysNew;
  }

  /**
   * createRotationMatrix: Creates a 3D Matrix representing the rotation operation as described
   *                       by the axis and angle.
   *            @param axis - the axis rotated about (given in axis-angle representation)
   *            @param angle - the rotation angle, in radians
   * @return Matrix4 the transformation represented by specified angle and axis vector.
   */
  private Matrix4 createRotationMatrix( DoubleVector axis, double angle)
  {
    // Axis-angle rotation matrix. The axis is normalized here, so it need not have unit
    // length. Example: angle π/2 about (0,0,1) gives c=0, s=1, t=1, so m00=0, m01=-1, m10=1, m11=0,
    // m22=1.
    double c = Math.cos(angle);
    double s = Math.sin(angle);
    double t = 1.0 - c;

    double x = (Double)axis.elementAt(0);
    double y = (Double)axis.elementAt(1);
    double z = (Double)axis.elementAt(2);

    double len = Math.sqrt(x * x + y * y + z * z);
    if (len > 0.0)
    {
      x /= len;
      y /= len;
      z /= len;
    }

    Matrix4 m = new Matrix4();
    m.m00 = t * x * x + c;
    m.m01 = t * x * y - s * z;
    m.m02 = t * x * z + s * y;

    m.m10 = t * x * y + s * z;
    m.m11 = t * y * y + c;
    m.m12 = t * y * z - s * x;

    m.m20 = t * x * z - s * y;
    m.m21 = t * y * z + s * x;
    m.m22 = t * z * z + c;

    // The homogeneous row makes the matrix usable with w = 1 points.
    m.m33 = 1.0;
    return m;

  }


  private class RotationParameters
  {
    DoubleVector   _rotationAxis;
    double         _rotationAngle;
     }

  /**
   * getEulerRotationOperatorParameters( .. ): Extracts the rotation axis and angle from
   *    the 4x4 transformation matrix representing the pure rotation component of this operation
   * @param matrix - the 4x4 transformation matrix
   * @return RotationParameters holding the unit rotation axis and the rotation angle in radians
   */
  private RotationParameters getEulerRotationOperatorParameters( Matrix4 matrix)
  {
    // Construct the result Quaternion
    double q[] = new double[4];

    // Construct a 3x3Matrix describing the rotation (by viewing the 4x4Matrix as a 3x3 matrix), then
    // construct the Quaternion by copying the 3x3 components

    // Determine the largest of the trace of this matrix, q0, q1, q2, or q3.
    double t = matrix.m00 + matrix.m11 + matrix.m22 + 1.0;

    // t equals 4·q0². When t > 1 (q0 > 0.5, angle below 120°), dividing by s is well conditioned.
    // Otherwise the largest diagonal term picks the branch, to avoid dividing by a small s.
    // Example: 90° about z gives t=2 and q0=q3≈0.7071.
    if ( t > 1.0 )
    {
      double s = 0.5 / Math.sqrt(t);
      q[0] = 0.25 / s;
      q[1] = (matrix.m21 - matrix.m12) * s;
      q[2] = (matrix.m02 - matrix.m20) * s;
      q[3] = (matrix.m10 - matrix.m01) * s;
    }
    else if ( (matrix.m00 > matrix.m11) && (matrix.m00 > matrix.m22) )
    {
       double s = 2.0 * Math.sqrt( 1.0 + matrix.m00 - matrix.m11 - matrix.m22);
       q[0] = (matrix.m21 - matrix.m12) / s;
       q[1] = 0.25 * s;
       q[2] = (matrix.m01 + matrix.m10) / s;
       q[3] = (matrix.m02 + matrix.m20) / s;
    }
    else if ( matrix.m11 > matrix.m22 )
    {
      double s = 2.0 * Math.sqrt( 1.0 + matrix.m11 - matrix.m00 - matrix.m22);
      q[0] = (matrix.m02 - matrix.m20) / s;
      q[1] = (matrix.m01 + matrix.m10) / s;
      q[2] = 0.25 * s;
      q[3] = (matrix.m12 + matrix.m21) / s;
      }
    else
    {
      double s = 2.0 * Math.sqrt( 1.0 + matrix.m22 - matrix.m00 - matrix.m11);
      q[0] = (matrix.m10 - matrix.m01) / s;
      q[1] = (matrix.m02 + matrix.m20) / s;
      q[2] = (matrix.m12 + matrix.m21) / s;
      q[3] = 0.25 * s;
    }

    // Compute the angle/axis
    RotationParameters result = new RotationParameters();

    double eps = 1.0e-10;
    // q0 near 1 means an angle near zero. The vector part is then too small to normalize reliably.
    // The identity matrix gives q0 = 1 and ends here.
    if ( (q[0] > 1.0 - eps) && (q[0] < 1.0 + eps) )
    {
      // the angle is close to zero within tolerances that
      // precludes obtaining a reliable axis direction.  For
      // near-zero angles, the axis direction is not critical
      // so we arbitrarily assigned an axis directly along the
      // global 'z' frame axis with an angle of 0.

      double [] tt = {0.0, 0.0, 1.0};
      result._rotationAxis = new DoubleVector (tt);
      result._rotationAngle = 0.0;
    }
    else
    {
      // Normalizing the vector part gives a unit axis. 2·acos(q0) lies in [0, 2π].
      double x = Math.sqrt( q[1]*q[1] + q[2]*q[2] + q[3]*q[3] );
      double [] tt = { q[1]/x, q[2]/x, q[3]/x };
      result._rotationAxis = new DoubleVector (tt);
      result._rotationAngle = 2.0 * Math.acos(q[0]);
    }

    return result;
  }

  public Simulation getSimulation()
  {
    return _panel.getSimulation();
  }

  public CadModel getCadModel()
  {
    return QuickManager.getManager(getSimulation()).getCadModel();
  }

  public abstract CoordinateSystem getCoordinateSystem();

  public abstract CadModelCoordinate getPosition();
  public abstract CadModelCoordinate getRotationAxis();
  public abstract CadModelScalarQuantity getRotationAngle();

  public abstract void setPosition(Units xUnits, Units yUnits, Units zUnits, DoubleVector position);
  public abstract void setRotationAxis(Units xUnits, Units yUnits, Units zUnits, DoubleVector axis);
  @Deprecated
  public abstract void setRotationAngle(double angle);
  public abstract void setRotationAngle(double angle, Units units);

  public boolean hasChanged()
  {
    // The flag covers position and axis edits. Only the angle is compared directly.
    if (_hasChanged)
      return _hasChanged;

    CadModelScalarQuantity currentRotationAngle = getRotationAngle();
    // Exact double comparison, so any rounding difference counts as a change.
    if (currentRotationAngle.getInternalValue() != _angleField.getSIValue())
      return true;
    if (!currentRotationAngle.getUnits().equals(_angleField.getUnits()))
      return true;
    return false;
  }

  public Units[] getPositionUnits()
  {
    // One unit per component, in x, y, z order.
    Units[] units = new Units[3];
    for (int i = 0; i < 3; i++)
    {
      units[i] = _positionVectorPanel.getUnits(i);
    }
    return units;
  }

  private void updatePosition()
  {
    Units u0 = _positionVectorPanel.getUnits(0);
    Units u1 = _positionVectorPanel.getUnits(1);
    Units u2 = _positionVectorPanel.getUnits(2);

    // Raw values are in the panel's own per-component units, which are passed alongside them.
    DoubleVector  positionVec = new DoubleVector(_positionVectorPanel.getValue());
    setPosition(u0, u1, u2, positionVec);
  }

  private void updateRotation()
  {
    Units u0 = _rotationAxisVectorPanel.getUnits(0);
    Units u1 = _rotationAxisVectorPanel.getUnits(1);
    Units u2 = _rotationAxisVectorPanel.getUnits(2);

    DoubleVector   axisVec =  new DoubleVector(_rotationAxisVectorPanel.getValue());
    setRotationAxis(u0, u1, u2, axisVec);

    // Passes the field's units so the value is not read in a fixed unit.
    setRotationAngle(_angleField.getDoubleValue(), _angleField.getUnits());
  }

  public void update()
  {
    CoordinateSystem csysCurrent = (CoordinateSystem) _coordSysComboBox.getSelectedItem(  ) ;
    // The coordinate system is applied before position and rotation, so those values are stored
    // against the selected system.
    if ( getCoordinateSystem() != csysCurrent )
    {
      // Apply the newly selected coordinate system
      setCoordinateSystem(csysCurrent);
    }

    updatePosition();
    updateRotation();
    // Cleared only after all values are written back.
    _hasChanged = false;
  }

  public abstract void setCoordinateSystem(CoordinateSystem coordinateSystem);

  public String getPersistenceKey()
  {
    return DND_KEY;
  }

  private class ChangedObserver implements Observer
  {

    public void update( Observable obj, Object obj1 )
    {
      _hasChanged = true;

      _panel.setUpdateEnableOkButtonsState(true);
    }
  }

  private class PlacementChangedObserver implements Observer
  {

    public void update( Observable obj, Object obj1 )
    {
      // Only the position is refreshed. The axis and angle are left as they are.
      _positionVectorPanel.setFromCoordinate(getPosition());
    }
  }

  public void refreshPosition()
  {
    _positionVectorPanel.setFromCoordinate( getPosition() );
  }

  public void refreshRotationAxis()
  {
    _rotationAxisVectorPanel.setFromCoordinate( getRotationAxis() );
  }

  public void refreshRotationAngle()
  {
    DoubleWithUnits dwu = new DoubleWithUnits(getRotationAngle().getValue(), getRotationAngle().getInput().getUnits());
    _angleField.setValue(dwu);
  }

  public CadModelCoordinatePanel getRotationAxisVectorPanel()
  {
    return _rotationAxisVectorPanel;
  }

  /**
   * Sets the position panel's value to that of the specified 'position vector' and
   * units.
   * @param valueVec - the DoubleVector describing the noded value wrt to its units
   * @param units - Units[] the units (3 values)
   */
  public void setPositionPanelValue(DoubleVector valueVec, Units[] units)
  {
    _positionVectorPanel.setVectorWithUnits(valueVec, units);
    // Sets the flag without notifying the edit panel, so the OK button state is not changed here.
    _hasChanged = true;
  }

  /**
   * setPanelValues: Fills the coordinate system, position, rotation axis and rotation angle
   *       entries of this panel from the specified construction object.
   *
   * @param co - the construction object to extract and set the panel entries
   */
  public void setPanelValues( ConstructionObject co )
  {
    Vector<CoordinateSystem> nonDependentCSs = co.getNonDependentCoordinateSystems();
    _coordSysComboBox.setCoordinateSystems(nonDependentCSs);
    _coordSysComboBox.setSelectedCoordinateSystem( co.getCoordinateSystem() );

      // These are set after the selection, so the panel ends up holding the object's values.
      _positionVectorPanel.setCoordinatePanelValue(co.getPosition());

      _rotationAxisVectorPanel.setCoordinatePanelValue(co.getRotationAxis());

      // Take the angle value and its units from the object
      _angleField.set(co.getRotationAngle().getRawValue(), co.getRotationAngle().getUnits());
  }

  /**
   * Sets the coordinate system combo box selection for the specified coordinate system.
   * @param coordinateSystem - CoordinateSystem to use to select from the combo box.
   */
  public void setSelectedCoordinateSystem(CoordinateSystem coordinateSystem)
  {
    _coordSysComboBox.setSelectedCoordinateSystem(coordinateSystem);
  }

  /**
   * setEnabledCoordinateSystemComboBox
   *
   * @param doEnable boolean Flag to enable the coordinate system combo box.
   */
  public void setEnabledCoordinateSystemComboBox(boolean doEnable)
  {
    _coordSysComboBox.setEnabled(doEnable);
  }
}
