// Stand-in for the host: a grid layout of the host's widget library, handed on to the JDK's GridLayout.
package com.klg.jclass.util.swing;

import java.awt.GridLayout;

public class JCGridLayout extends GridLayout
{
  public JCGridLayout(int rows, int cols)
  {
    super(rows, cols);
  }
}
