// Stand-in for the host: the buttons an edit panel shows and where its auxiliary panel sits.
package star.coremodule.ui;

import javax.swing.JComponent;

public interface ButtonModeAndAuxiliaryPosition
{
  /** Which buttons go with the panel. */
  enum Mode
  {
    OkCancel, ApplyClose, Close
  }

  /** Where the auxiliary panel sits beside the buttons. */
  enum AuxiliaryPosition
  {
    Left
  }

  void setMode(Mode mode);

  void setAuxPanel(JComponent auxPanel, AuxiliaryPosition position);
}
