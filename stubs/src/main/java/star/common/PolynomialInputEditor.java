// Stand-in for the host: the property editor of a piecewise polynomial.
package star.common;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import star.base.neo.DoubleVector;
import star.base.neo.IntVector;

/**
 * The custom editor shows the interval ranges and the coefficients of the value as lists of
 * numbers; an edit that reads as numbers makes a new value with them (when the coefficients no
 * longer match the intervals' counts, one interval over the whole range holds them all).
 */
public class PolynomialInputEditor extends NodePropertyEditor
{
  public PolynomialInputEditor()
  {
  }

  @Override
  public boolean supportsCustomEditor()
  {
    return true;
  }

  private static String list(DoubleVector v)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < v.size(); i++)
    {
      s.append(i == 0 ? "" : ", ").append(v.get(i));
    }
    return s.toString();
  }

  @Override
  public Component getCustomEditor()
  {
    final PolynomialInput input = (PolynomialInput) getValue();
    final JTextField ranges = new JTextField(input == null ? "" : list(input.getIntervalRanges()), 30);
    final JTextField coefficients = new JTextField(input == null ? "" : list(input.getCoefficients()), 30);
    JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
    panel.add(new JLabel("Interval ranges" + (input == null || input.getInputUnits() == null ? "" : " (" + input.getInputUnits() + ")")));
    panel.add(ranges);
    panel.add(new JLabel("Coefficients" + (input == null || input.getOutputUnits() == null ? "" : " (" + input.getOutputUnits() + ")")));
    panel.add(coefficients);
    DocumentListener l = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        edited(input, ranges.getText(), coefficients.getText());
      }

      public void removeUpdate(DocumentEvent e)
      {
        edited(input, ranges.getText(), coefficients.getText());
      }

      public void changedUpdate(DocumentEvent e)
      {
        edited(input, ranges.getText(), coefficients.getText());
      }
    };
    ranges.getDocument().addDocumentListener(l);
    coefficients.getDocument().addDocumentListener(l);
    return panel;
  }

  private void edited(PolynomialInput base, String rangesText, String coefficientsText)
  {
    DoubleVector ranges;
    DoubleVector coefficients;
    try
    {
      ranges = DoubleVector.valueOf(rangesText);
      coefficients = DoubleVector.valueOf(coefficientsText);
    }
    catch (NumberFormatException e)
    {
      return;
    }
    IntVector counts = base == null ? new IntVector() : new IntVector(base.getNumberOfCoefficients());
    int sum = 0;
    for (int c : counts)
    {
      sum += c;
    }
    if (sum != coefficients.size() || counts.size() + 1 != ranges.size())
    {
      counts = new IntVector(new int[] {coefficients.size()});
      if (ranges.size() > 2)
      {
        ranges = new DoubleVector(new double[] {ranges.get(0), ranges.get(ranges.size() - 1)});
      }
    }
    setValue(new PolynomialInput(counts, ranges, coefficients,
      base == null ? new DoubleVector() : base.getExponents(), base != null && base.getUseRealExponents(),
      base == null ? null : base.getInputUnits(), base == null ? null : base.getOutputUnits()));
  }
}
