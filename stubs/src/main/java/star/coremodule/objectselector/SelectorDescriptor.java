// Stand-in for the host: a selector's description (root object, filter model, context, start selection).
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.FilterModel;

/**
 * Objects are offered in one of two ways. Built on a root object and a filter model, the selector
 * offers what the server answers to "SelectableObjects" (arguments "FilterModel", "Context",
 * "ContextObjects"; answer "Objects"), which the stand-in server leaves empty unless told.
 * Built on a manager or a group, it offers the objects that the manager or group holds, and a
 * group's objects start selected. The objects selected at the start are always offered.
 */
public class SelectorDescriptor implements ModelDescriptor
{
  private final ClientServerObject _root;
  private final ClientServerObject _source;
  private final FilterModel _filterModel;
  private final List<String> _context;
  private final List<CsoKeyProvider> _contextObjects;
  private final List<CsoKeyProvider> _selected;
  private final SelectionType _selectionType;

  protected SelectorDescriptor(Builder builder)
  {
    _root = builder._root;
    _source = builder._source;
    _filterModel = builder._filterModel;
    _context = new ArrayList<String>(builder._context);
    _contextObjects = new ArrayList<CsoKeyProvider>(builder._contextObjects);
    _selected = new ArrayList<CsoKeyProvider>(builder._selected);
    _selectionType = builder._selectionType;
  }

  @Override
  public ClientServerObject getRootObject()
  {
    return _root;
  }

  @Override
  public SelectionType getSelectionType()
  {
    return _selectionType;
  }

  @Override
  public List<CsoKeyProvider> getSelected()
  {
    return new ArrayList<CsoKeyProvider>(_selected);
  }

  @Override
  public List<CsoKeyProvider> getAvailable()
  {
    List<CsoKeyProvider> available = new ArrayList<CsoKeyProvider>();
    if (_source != null)
    {
      available.addAll(SelectorUtils.objectsOf(_source));
    }
    else if (_root != null)
    {
      NeoProperty args = new NeoProperty();
      args.put("FilterModel", _filterModel);
      StringVector context = new StringVector();
      context.addAll(_context);
      args.put("Context", context);
      args.put("ContextObjects", new ArrayList<CsoKeyProvider>(_contextObjects));
      NeoProperty answer = _root.execute("SelectableObjects", args);
      List<ClientServerObject> objects = answer.getObjectVector("Objects", _root.getObjectRegistry());
      available.addAll(objects);
    }
    for (CsoKeyProvider selected : _selected)
    {
      if (!available.contains(selected))
      {
        available.add(selected);
      }
    }
    return available;
  }

  public static class Builder
  {
    private final ClientServerObject _root;
    private final ClientServerObject _source;
    private final FilterModel _filterModel;
    private final List<String> _context = new ArrayList<String>();
    private final List<CsoKeyProvider> _contextObjects = new ArrayList<CsoKeyProvider>();
    private final List<CsoKeyProvider> _selected = new ArrayList<CsoKeyProvider>();
    private SelectionType _selectionType = SelectionType.Multiple;

    /** Offers the root object's objects that the filter model admits. */
    public Builder(ClientServerObject root, FilterModel filterModel)
    {
      _root = root;
      _source = null;
      _filterModel = filterModel;
    }

    /** Offers the objects that a manager or a group holds; a group's objects start selected. */
    public Builder(ClientServerObject source)
    {
      _root = source.getRootObject();
      _source = source;
      _filterModel = null;
      if (SelectorUtils.isGroup(source))
      {
        _selected.addAll(SelectorUtils.objectsOf(source));
      }
    }

    public Builder multiSelect(boolean multiSelect)
    {
      _selectionType = multiSelect ? SelectionType.Multiple : SelectionType.Single;
      return this;
    }

    public Builder selectionType(SelectionType selectionType)
    {
      _selectionType = selectionType;
      return this;
    }

    /** Context strings that the filter model reads. */
    public Builder context(List<String> context)
    {
      _context.addAll(context);
      return this;
    }

    /** Context objects that the filter model reads. */
    public Builder context(CsoKeyProvider[] context)
    {
      for (CsoKeyProvider c : context)
      {
        _contextObjects.add(c);
      }
      return this;
    }

    /** The objects selected at the start; null selects none. */
    public Builder selected(Collection<? extends CsoKeyProvider> selected)
    {
      _selected.clear();
      if (selected != null)
      {
        _selected.addAll(selected);
      }
      return this;
    }

    /**
     * One object selected at the start; a manager or a group stands for the objects it holds;
     * null selects none.
     */
    public Builder selected(CsoKeyProvider selected)
    {
      _selected.clear();
      if (selected instanceof ClientServerObjectManager)
      {
        _selected.addAll(SelectorUtils.objectsOf((ClientServerObject) selected));
      }
      else if (selected != null)
      {
        _selected.add(selected);
      }
      return this;
    }

    public SelectorDescriptor build()
    {
      return new SelectorDescriptor(this);
    }
  }
}
