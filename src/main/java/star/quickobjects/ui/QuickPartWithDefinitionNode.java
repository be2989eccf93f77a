/*
 * Shows a quick part that has a part definition as a leaf node. The node's icon comes from the
 * definition, and its tooltip is the definition class's StarBean hint, or the class's simple name
 * when there is none. During paste, the definition checks whether the transferable holds a
 * connected object. If that object belongs to this part's root object, a paste option is added
 * that passes it to the definition's paste method.
 */
package star.quickobjects.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;

import org.openide.util.datatransfer.PasteType;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.common.RootObject;
import star.common.ui.GeometryPartNode;
import star.coremodule.ApplicationManager;
import star.locale.annotation.StarBean;
import star.quickobjects.QuickPartWithDefinition;

public class QuickPartWithDefinitionNode extends LeafQuickPartNode
{
  private final QuickPartWithDefinition _defQuickPart;

  public QuickPartWithDefinitionNode(QuickPartWithDefinition defQuickPart) throws IntrospectionException
  {
    super(defQuickPart);

    _defQuickPart = defQuickPart;
    // The definition sets the icon on this node, so this call must come after the superclass
    // constructor.
    defQuickPart.getPartDef().setIcon(this);

    StarBean starBean = defQuickPart.getPartDef().getClass().getAnnotation(StarBean.class);

    if (starBean != null)
    {
      setShortDescription(starBean.hint());
    }
    else
    {
      setShortDescription(defQuickPart.getPartDef().getClass().getSimpleName());
    }
  }

  @Override
  protected void createPasteTypes(Transferable transferable, List<PasteType> pasteTypes)
  {
    super.createPasteTypes(transferable, pasteTypes);

    try
    {
      ClientServerObject objectToPaste = _defQuickPart.getPartDef().hasPasteCSO(transferable);
      if (objectToPaste != null && objectToPaste.isConnected())
      {
        RootObject rootObj = ApplicationManager.getSingleton().getRootObject(objectToPaste);
        if (rootObj == _defQuickPart.getRootObject())
        {
          // A drag of a geometry part node yields duplicate false, so that option is listed but
          // pasting it changes nothing.
          pasteTypes.add(new CSOPasteType(objectToPaste, (!(transferable instanceof GeometryPartNode.DraggingTransferable))));
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure during the check is rethrown as a NeoException.
      throw new NeoException(ex);
    }
  }

  private class CSOPasteType extends PasteType
  {
    private ClientServerObject _data;
    private boolean _duplicate;

    public CSOPasteType(ClientServerObject cso, boolean duplicate)
    {
      _data = cso;
      _duplicate = duplicate;
    }

    public Transferable paste() throws IOException
    {
      if (_duplicate)
      {
        _defQuickPart.getPartDef().paste(_defQuickPart, _data);
      }
      // Returning null leaves the clipboard unchanged after the paste.
      return null;
    }
  }
}
