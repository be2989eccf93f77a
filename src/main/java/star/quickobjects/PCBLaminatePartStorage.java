/*
 * Stores the laminate settings of one quick part as server-side properties: thermal specification,
 * layer count and names, metal and dielectric materials, per-layer thicknesses and metal
 * fractions, and a custom normal. Most setters write a single named property. Layer thicknesses
 * instead go through a journaled server command, and the isotropic material is routed to the
 * parent part's physics definition.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.material.DataBaseMaterial;
import star.material.MaterialPropertiesHolder;

public class PCBLaminatePartStorage extends ClientServerObject
{
  public PCBLaminatePartStorage(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickPartWithDefinition getQuickPartWithDefinition()
  {
    // The parent must be a QuickPartWithDefinition, or the cast throws.
    return (QuickPartWithDefinition)getParent();
  }

  public void setThermalSpecification(int thermalSpec)
  {
    set("ThermalSpecification", thermalSpec);
  }

  public int getThermalSpecification()
  {
    return getInt("ThermalSpecification");
  }

  public int getNumberOfLayers()
  {
    return getInt("NumberOfLayers");
  }

  public void setNumberOfLayers(int numLayers)
  {
    set("NumberOfLayers", numLayers);
  }

  public void setMetalMaterial(DataBaseMaterial metalMaterial)
  {
    set("MetalMaterial", metalMaterial);
  }

  @Deprecated
  public void setIsotropicMaterial(MaterialPropertiesHolder material)
  {
    // Nothing is stored on this object; the material is set on the owning part's physics
    // definition.
    QuickPartPhysicsDefinition physDef = getQuickPartWithDefinition().getPhysicsDefinition();
    physDef.setQuickPartMaterial(material);
  }

  public DataBaseMaterial getMetalMaterial()
  {
    ClientServerObject cso = getClientServerObject("MetalMaterial");
    // Returns null when the property holds nothing or holds an object of another type, rather than
    // failing on the cast.
    if(cso instanceof DataBaseMaterial)
      return (DataBaseMaterial)cso;
    else
      return null;
  }

  public void setDielectricMaterial(DataBaseMaterial dielectricMaterial)
  {
    set("DielectricMaterial", dielectricMaterial);
  }

  public DataBaseMaterial getDielectricMaterial()
  {
    return (DataBaseMaterial)getClientServerObject("DielectricMaterial");
  }

  public void setLayerNames(StringVector layerNames)
  {
    set("LayerNames", layerNames);
  }

  public StringVector getLayerNames()
  {
    return getStringVector("LayerNames");
  }

  public void setLayerThicknesses(DoubleVector thicknessValues, Vector<Units> thicknessUnits)
  {
    NeoProperty args = new NeoProperty();
    args.put("ThicknessValues", thicknessValues);
    // Values and units travel as two separate arguments, each list passed whole, and the same pair
    // is recorded in the journal.
    NeoCommandHelper.addClientServerObjectsTo(args, "ThicknessUnits", thicknessUnits);
    NeoJournableArgument argsArray[] = new NeoJournableArgument[] {
      new DoubleVectorArg(thicknessValues),
      new NeoJournalObjectVectorArg(thicknessUnits)
      };
    // The journal entry is recorded before the server command runs.
    methodToJournal("setLayerThicknesses", argsArray);
    execute("SetPCBLaminateLayerThicknesses", args);
  }

  public Vector<ScalarPhysicalQuantity> getLayerThicknesses()
  {
    // Read back as physical quantities rather than as the separate values and units given to
    // setLayerThicknesses.
    return getObjectVector("LayerThicknesses");
  }

  public void setLayerMetalFractions(DoubleVector metalFractions)
  {
    set("LayerMetalFractions", metalFractions);
  }

  public DoubleVector getLayerMetalFractions()
  {
    return getDoubleVector("LayerMetalFractions");
  }

  public void setCustomLayerThickness(ScalarPhysicalQuantity quantity)
  {
    set( "CustomLayerThickness", quantity);
  }

  public void setCustomPCBNormal(DoubleVector customPCBNormal)
  {
    set("CustomPCBNormal", customPCBNormal);
  }

  public DoubleVector getCustomPCBNormal()
  {
    return getDoubleVector("CustomPCBNormal");
  }



}
