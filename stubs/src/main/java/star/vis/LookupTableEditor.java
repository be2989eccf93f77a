// Stand-in for the host: the property editor of a lookup table, with its in-place combo box.
package star.vis;

import java.awt.Component;

import javax.swing.JComboBox;

import star.base.neo.ClientServerObject;
import star.common.Simulation;

/** The in-place editor lists the lookup tables of the root object (a simulation). */
public class LookupTableEditor
{
  private final InplaceEditor _inplaceEditor = new InplaceEditor();
  private int _width;
  private int _height;

  public LookupTableEditor()
  {
  }

  public void setRootObject(ClientServerObject root)
  {
    _inplaceEditor.removeAllItems();
    if (root instanceof Simulation)
    {
      for (LookupTable t : ((Simulation) root).getLookupTableManager().getObjects())
      {
        _inplaceEditor.addItem(t);
      }
    }
  }

  public InplaceEditor getInplaceEditor()
  {
    return _inplaceEditor;
  }

  /** The size the editor paints at. */
  public void setWidth(int width)
  {
    _width = width;
  }

  public void setHeight(int height)
  {
    _height = height;
  }

  /** A combo box of colour maps; its value is the selected one. */
  public static class InplaceEditor extends JComboBox<ColorMap>
  {
    public Component getComponent()
    {
      return this;
    }

    public Object getValue()
    {
      return getSelectedItem();
    }
  }
}
