package star.quickobjects.ui;

import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.UnitsManager;

/**
 * An interface which provides the necessary methods to access the internals of the ScalarQuantityField that are used in
 * the QuickSPQFieldUtilities class. We also need an interface to be implemented by the QuickSPQField, since this will
 * also derive from other classes that derive from a JFormattedTextField and Swing components can't derive from more
 * than one user object.
 */
public interface QuickSPQFieldInterface 
{
  /**
   * These accessors exist for QuickSPQFieldUtilities. The names getcurDim and getaskedAlready are
   * part of this contract, so renaming them breaks implementers.
   */
  public GlobalParameterManager getParameterManager();

  public UnitsManager getUnitsManager();

  public Dimensions getcurDim();
  
  public String getText();

  // boolean to determine if we've asked about a bad dimension yet.
  public boolean getaskedAlready();
  /**
   * QuickSPQField clears this flag itself once a parameter parses with matching dimensions.
   */
  public void setaskedAlready(boolean b);
}
