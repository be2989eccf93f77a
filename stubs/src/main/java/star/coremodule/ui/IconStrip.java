// Stand-in for the host: a row of small icons.
package star.coremodule.ui;

import javax.swing.JPanel;

public class IconStrip extends JPanel
{
}
