// Stand-in for the host: the chooser of an object hidden behind others along the pick ray.
package star.vis;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import star.base.neo.NamedObject;

/** A scrolling list of the objects picked along the ray; the user chooses one of them in it. */
public class SelectHiddenObjectInteractor extends JScrollPane
{
  private final DefaultListModel<NamedObject> _model = new DefaultListModel<NamedObject>();
  protected final JList<NamedObject> _list = new JList<NamedObject>(_model);

  public SelectHiddenObjectInteractor()
  {
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setViewportView(_list);
  }

  public void setPickedObjects(Vector<NamedObject> objects)
  {
    _model.clear();
    for (NamedObject o : objects)
    {
      _model.addElement(o);
    }
  }

  /** The index of the chosen object in the picked objects, or -1. */
  public int getSelectedIndex()
  {
    return _list.getSelectedIndex();
  }
}
