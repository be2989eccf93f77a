// Stand-in for the host: an action listener whose subclasses supply the work in executeSpecific.
package star.base.neo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class NeoActionListener implements ActionListener
{
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    executeSpecific(evt);
  }

  protected abstract void executeSpecific(ActionEvent evt);
}
