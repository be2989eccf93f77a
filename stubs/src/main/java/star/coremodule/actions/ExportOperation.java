// Stand-in for the host: an operation that writes data of an open root object to a file.
package star.coremodule.actions;

import java.io.File;

import star.coremodule.RootProcessObject;

/**
 * execute() runs performAction() on the caller's thread while holding the root object's lock.
 */
public abstract class ExportOperation
{
  private final RootProcessObject _rpo;
  protected File _selectedFile;

  public ExportOperation(RootProcessObject rpo, File selectedFile)
  {
    _rpo = rpo;
    _selectedFile = selectedFile;
  }

  protected abstract void performAction();

  public void execute()
  {
    synchronized (_rpo == null ? this : _rpo)
    {
      performAction();
    }
  }
}
