/*
 * Contract giving a laminate's thickness, its maximum thickness and per-part storage lookup.
 */
package star.quickobjects;

import star.cadmodeler.CadModelScalarQuantity;

public interface PCBLaminateDefinition
{
  CadModelScalarQuantity getThickness();
  PCBLaminatePartStorage getPCBLaminatePartStorage(QuickPartWithDefinition quickPART);
  double getMaxThickness();
}
