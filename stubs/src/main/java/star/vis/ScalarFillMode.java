// Stand-in for the host: how a scalar displayer fills the colours between values.
package star.vis;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum ScalarFillMode
{
  SMOOTH("Smooth"),
  BANDED("Banded");

  private final String _presentationName;
  private final Icon _icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  ScalarFillMode(String presentationName)
  {
    _presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return _presentationName;
  }

  /** A blank placeholder icon. */
  public Icon getIcon()
  {
    return _icon;
  }
}
