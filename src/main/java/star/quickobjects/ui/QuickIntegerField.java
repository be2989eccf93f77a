/*
 * An integer text field that commits its text when Enter is pressed or focus leaves, and notifies
 * its lazily created observable only when the committed value differs from the last one recorded;
 * unparseable text is ignored.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import star.base.neo.NeoIntegerField;
import star.base.neo.NeoObservable;

/**
 * A {@code JFormattedTextField} customized for integers
 */
public class QuickIntegerField
  extends NeoIntegerField
{
  private NeoObservable _editedObservable;
  /**
   * Field initializers run after the superclass constructor returns, so this holds the value that
   * constructor set; later commits of that same value raise no notification.
   */
  private int _originalValue = getIntegerValue();

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public QuickIntegerField(int min, int max, int initialValue)
  {
    super(min,max,initialValue);
    addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        verifyEdit();
      }
    });
    // Committing on focus loss too means tabbing away behaves like pressing Enter.
    addFocusListener(new FocusListener()
    {
      public void focusLost(FocusEvent evt)
      {
        verifyEdit();
      }
      public void focusGained(FocusEvent evt)
      {
      }
    });
  }

  private void verifyEdit()
  {
    try
    {
      // Throws ParseException for text that cannot be parsed; the catch below then leaves the
      // recorded value and observers untouched.
      commitEdit();
      int value = getIntegerValue();
      if (value != _originalValue)
      {
        // Recorded before notifying, so committing the same value again stays silent.
        _originalValue = value;
        getEditedObservable().notifyObservers();
      }
    }
    catch (ParseException e)
    {
      // nothing to do
    }
  }

  /**
   * Returns this field's {@link NeoObservable}.
   *
   * @return this field's {@link NeoObservable}
   */
  public NeoObservable getEditedObservable()
  {
    if (_editedObservable == null)
    {
      _editedObservable = new NeoObservable();
    }
    return _editedObservable;
  }
}
