/*
 * Builds a solver settings editor whose fields write straight into the live simulation objects.
 * The constructor stores the settings and calls makePanel. makePanel looks up the simulation, adds
 * a bold title and a stopping-criteria row for the maximum step count. It then adds rows for
 * segregated flow (velocity and pressure) and segregated energy (fluid and solid) under-relaxation
 * factors, but only when those solvers exist. Each field is wired twice: Enter writes its value at
 * once, and losing focus commits the typed text and writes it if it differs. The collected rows
 * are laid out by a group-layout helper and the result is added to this panel, while cancel, close
 * and apply do nothing.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntegerField;
import star.base.neo.TitledSeparator;
import star.common.Simulation;
import star.common.StepStoppingCriterion;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickSolverSettings;
import star.segregatedenergy.SegregatedEnergySolver;
import star.segregatedflow.PressureSolver;
import star.segregatedflow.SegregatedFlowSolver;
import star.segregatedflow.VelocitySolver;

public class QuickSolverSettingsPanel extends SourceEditorPanel {
  /** Title caption for solver settings panel. */
  @StarField("Solver Settings")
  public static final String SOLVER_SETTINGS_LABEL = Localizer.getField("SOLVER_SETTINGS_LABEL");

  /** Title caption for maximum steps. */
  @StarField("Maximum Steps")
  public static final String MAXIMUM_STEPS = Localizer.getField("MAXIMUM_STEPS");

  /** Title caption for velocity under-relaxation factor. */
  @StarField("Velocity Under-Relaxation Factor")
  public static final String VELOCITY_URF = Localizer.getField("VELOCITY_URF");

  /** Title caption for pressure under-relaxation factor. */
  @StarField("Pressure Under-Relaxation Factor")
  public static final String PRESSURE_URF = Localizer.getField("PRESSURE_URF");
  
  /** Title caption for fluid under-relaxation factor. */
  @StarField("Fluid Under-Relaxation Factor")
  public static final String FLUID_URF = Localizer.getField("FLUID_URF");
  
  /** Title caption for solid under-relaxation factor. */
  @StarField("Solid Under-Relaxation Factor")
  public static final String SOLID_URF = Localizer.getField("SOLID_URF");
  
  /** Title caption for segregated flow properties. */
  @StarField("Segregated Flow")
  public static final String SEGREGATED_FLOW = Localizer.getField("SEGREGATED_FLOW");
  
  /** Title caption for segregated energy properties. */
  @StarField("Segregated Energy")
  public static final String SEGREGATED_ENERGY = Localizer.getField("SEGREGATED_ENERGY");
  
  /** Title caption for stopping criteria. */
  @StarField("Stopping Criteria")
  public static final String STOPPING_CRITERIA = Localizer.getField("STOPPING_CRITERIA");

  /** Panel items. */
  List<List<? extends java.awt.Component>> _components;

  /** Local reference to solver settings */
  QuickSolverSettings _quickSolverSettings;
  
  /**
   * Stays null until update is called with a process object.
   */
  private SimulationProcessObject _spo = null;
  
  /**
   * {@inheritDoc}
   */
  public String getPanelName() {
    // The tab name uses the same caption as the bold title that makePanel puts at the top.
    return SOLVER_SETTINGS_LABEL;
  }
  
  /**
   * Constructs the solver settings panel.
   */
  public QuickSolverSettingsPanel(QuickSolverSettings solverSettings) {
    // Set up the pane for content.
    _components = new ArrayList<List<? extends java.awt.Component>>();

    // Set solver settings
    _quickSolverSettings = solverSettings;
    
    // _components and _quickSolverSettings must be set before this call, because makePanel reads
    // both. A second call would append another full set of rows and add a second panel.
    makePanel();
  }

  public void makePanel() {
    // Get the simulation.
  	Simulation simulation = _quickSolverSettings.getManager().getSimulation();

    // The simulation must hold a criterion under this exact name, because the result is cast and
    // used on the next line with no check.
    final StepStoppingCriterion maximumTimeSC = (StepStoppingCriterion) simulation.getSolverStoppingCriterionManager().getSolverStoppingCriterion("Maximum Steps");
    // The limit is read once, when the panel is built. Later changes made elsewhere do not show up
    // in the field.
    final int maxSteps = maximumTimeSC.getMaximumNumberSteps();
    final NeoIntegerField maxStepsField = new NeoIntegerField(1, 1000000, maxSteps);
    
    // Initialize the action listener.
    maxStepsField.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // Enter writes the field's current value straight to the criterion, without the equality
          // check that the focus-lost path makes.
          maximumTimeSC.setMaximumNumberSteps((Integer)maxStepsField.getValue());
        }
      });
    // Initialize the focus lost listener.
    maxStepsField.addFocusListener(new FocusListener() {
        // Gaining focus collapses any selection to a caret at position 0, so typing does not
        // overwrite the whole value.
        @Override
        public void focusGained(FocusEvent e) {
          ((NeoIntegerField)e.getComponent()).select(0,0);
        }

        @Override
        public void focusLost(FocusEvent e) {
          try {
            // commitEdit must run first: it turns the typed text into the field's value, and
            // without it getValue would still return the previously committed number.
            maxStepsField.commitEdit();
            // The Integer is unboxed for a numeric compare. The criterion is written only when the
            // value actually changed; for example, 500 typed over a limit of 500 causes no write.
            if(maximumTimeSC.getMaximumNumberSteps() != (Integer)maxStepsField.getValue()) {
              maximumTimeSC.setMaximumNumberSteps((Integer)maxStepsField.getValue());
            }
          } catch (final ParseException pe) {
            // If the text does not parse, the criterion keeps its old limit and nothing else
            // happens.
            return;
          }
        }});

    final JLabel panelLabel = new JLabel(SOLVER_SETTINGS_LABEL, JLabel.CENTER);
    Font font = panelLabel.getFont();
    // The existing style is ORed with BOLD, so a plain label (0) becomes bold (1), and an italic
    // font keeps its italics.
    font = font.deriveFont(font.getStyle() | Font.BOLD);
    panelLabel.setFont(font);

    // Each inner list is one layout row. Single-element rows hold the title, spacers and
    // separators, and two-element rows pair a label with its field.
    _components.add(Arrays.asList(new JLabel[] {panelLabel}));

    _components.add(Arrays.asList(new java.awt.Component[] {NeoGui.unrelatedVerticalStrut()}));
    
    _components.add(Arrays.asList(new TitledSeparator[] {new TitledSeparator(STOPPING_CRITERIA)}));
    _components.add(Arrays.asList(new JComponent[] {new JLabel(MAXIMUM_STEPS), maxStepsField}));
    _components.add(Arrays.asList(new java.awt.Component[] {NeoGui.unrelatedVerticalStrut()}));
    
    // hasSolver is tested against null, so a non-null result means this solver exists. Without it,
    // the whole segregated flow section is left out.
    if (simulation.getSolverManager().hasSolver(SegregatedFlowSolver.class) != null) {
      SegregatedFlowSolver segregatedFlowSolver = (SegregatedFlowSolver) simulation.getSolverManager().getSolver(SegregatedFlowSolver.class);
      _components.add(Arrays.asList(new TitledSeparator[] {new TitledSeparator(SEGREGATED_FLOW)}));
      final VelocitySolver velocitySolver = segregatedFlowSolver.getVelocitySolver();
      // The velocity and pressure solvers are captured as finals, so the listeners keep writing to
      // these exact objects for the panel's lifetime.
      final NeoDoubleField velocityUrf = new NeoDoubleField(velocitySolver.getUrf());
      _components.add(Arrays.asList(new JComponent[] {new JLabel(VELOCITY_URF), velocityUrf}));
      velocityUrf.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // Enter applies the velocity factor at once, with no comparison.
          velocitySolver.setUrf((Double)velocityUrf.getValue());
        }
      });
      velocityUrf.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
          ((NeoDoubleField)e.getComponent()).select(0,0);
        }

        @Override
        public void focusLost(FocusEvent e) {
          try {
            velocityUrf.commitEdit();
            // Trace: the user types 0.5 and tabs away; commitEdit sets the value to 0.5. If the
            // solver holds 0.7, setUrf(0.5) runs. If it already holds 0.5, nothing is written.
            if(velocitySolver.getUrf() != (Double)velocityUrf.getValue()) {
              velocitySolver.setUrf((Double)velocityUrf.getValue());
            }
          } catch (final ParseException pe) {
            // A parse failure leaves the velocity solver's factor unchanged.
            return;
          }
        }});
      // The pressure factor follows the same read, Enter and focus-lost pattern as velocity, but
      // on the pressure sub-solver.
      final PressureSolver pressureSolver = segregatedFlowSolver.getPressureSolver();
      final NeoDoubleField pressureUrf = new NeoDoubleField(pressureSolver.getUrf());
      _components.add(Arrays.asList(new JComponent[] {new JLabel(PRESSURE_URF), pressureUrf}));
      pressureUrf.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          pressureSolver.setUrf((Double)pressureUrf.getValue());
        }
      });
      pressureUrf.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
          ((NeoDoubleField)e.getComponent()).select(0,0);
        }

        @Override
        public void focusLost(FocusEvent e) {
          try {
            pressureUrf.commitEdit();
            if(pressureSolver.getUrf() != (Double)pressureUrf.getValue()) {
              pressureSolver.setUrf((Double)pressureUrf.getValue());
            }
          } catch (final ParseException pe) {
            return;
          }
        }});
      // This spacer closes the flow section; the energy section below ends without one.
      _components.add(Arrays.asList(new java.awt.Component[] {NeoGui.unrelatedVerticalStrut()}));
    }
    
    // This is the same null test as for flow. Fluid and solid factors appear only when the energy
    // solver is present.
    if (simulation.getSolverManager().hasSolver(SegregatedEnergySolver.class) != null) {
      _components.add(Arrays.asList(new TitledSeparator[] {new TitledSeparator(SEGREGATED_ENERGY)}));
      // Both energy fields share this one solver instance, each reading and writing its own
      // factor.
      final SegregatedEnergySolver energySolver = (SegregatedEnergySolver) (simulation.getSolverManager().getSolver(SegregatedEnergySolver.class));
      final NeoDoubleField fluidUrf = new NeoDoubleField(energySolver.getFluidUrf());
      _components.add(Arrays.asList(new JComponent[] {new JLabel(FLUID_URF), fluidUrf}));
      fluidUrf.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          energySolver.setFluidUrf((Double)fluidUrf.getValue());
        }
      });
      fluidUrf.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
          ((NeoDoubleField)e.getComponent()).select(0,0);
        }

        @Override
        public void focusLost(FocusEvent e) {
          try {
            fluidUrf.commitEdit();
            // The fluid factor is written only after a successful commit and only when it differs
            // from the solver's current value.
            if(energySolver.getFluidUrf() != (Double)fluidUrf.getValue()) {
              energySolver.setFluidUrf((Double)fluidUrf.getValue());
            }
          } catch (final ParseException pe) {
            return;
          }
        }});

      // The solid factor uses the same pattern as fluid, but through the solid getter and setter.
      final NeoDoubleField solidUrf = new NeoDoubleField(energySolver.getSolidUrf());
      _components.add(Arrays.asList(new JComponent[] {new JLabel(SOLID_URF), solidUrf}));
      solidUrf.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          energySolver.setSolidUrf((Double)solidUrf.getValue());
        }
      });
      solidUrf.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
          ((NeoDoubleField)e.getComponent()).select(0,0);
        }

        @Override
        public void focusLost(FocusEvent e) {
          try {
            solidUrf.commitEdit();
            if(energySolver.getSolidUrf() != (Double)solidUrf.getValue()) {
              energySolver.setSolidUrf((Double)solidUrf.getValue());
            }
          } catch (final ParseException pe) {
            return;
          }
        }});
    }
    
    // Add the panel to the vertical pane.
    JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_components,12,6);

    // The built layout becomes the single child of this panel. All editing then happens through
    // the listeners wired above.
    add(verticalPanel);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void onCancel() {};



  /**
   * {@inheritDoc}
   */
  @Override
  public void onClose() {}

  /**
   * Nothing is pushed here, because every field already writes its value to the solver or
   * criterion when Enter is pressed or focus leaves.
   */
  public void onApply() {};

  /**
   * Stores the simulation process object this panel is shown for.
   */
  @Override
  public void update(SimulationProcessObject spo) {
    // Set current simulation process object
    _spo = spo;
  }

  /**
   * Returns whatever the last update call stored, or null if update has not been called yet.
   */
  public SimulationProcessObject getSimulationProcessObject() {
    return _spo;
  }
}
