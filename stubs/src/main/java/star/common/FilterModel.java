// Stand-in for the host: the named filters of object selectors.
package star.common;

/** A filter is known by its name; the server decides which objects pass it. */
public enum FilterModel
{
  CadModelerBodiesFilterModel,
  ConstructionBooleanObjectsFilterModel,
  ConstructionObjectPatternFilterModel,
  LibraryQuickPartFilterModel,
  MaterialDataBasePhaseFilterModel,
  QuickDerivedDataItemFilterModel,
  QuickFieldFunctionFilterModel,
  QuickGeometryObjectFilterModel,
  QuickPartCutoutImprintFilterModel,
  QuickPartFilterModel,
  QuickPartSizeFromFilterModel,
  QuickPartSolidBodyCOFilterModel,
  QuickPartSubtractFilterModel,
  QuickPartSurfacesFilterModel,
  QuickPostReportItemsFilterModel,
  QuickSceneObjectDrawableItemsFilterModel,
  QuickSimulationMaterialFilterModel,
  QuickSnapToPartFilterModel,
  SimpleSolidBodyConstructionObjectFilterModel,
  UnusedConstructionObjectsFilterModel
}
