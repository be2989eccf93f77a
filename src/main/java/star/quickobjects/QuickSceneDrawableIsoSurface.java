/*
 * Drawable scene item that shows an iso-surface. It is backed by a QuickIsoPart, which serves as
 * its part and holds the field function. Each setter journals itself and then sends one server
 * command: one sets the field, and the others set multiple values with units, a single value, or a
 * count of contours between a minimum and a maximum.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.common.Part;
import star.common.Units;
import star.quickobjects.ui.QuickSceneDrawableIsoSurfaceEditPanel;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;

public class QuickSceneDrawableIsoSurface extends QuickSceneDrawableItem {

  public QuickSceneDrawableIsoSurface(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public QuickSceneDrawableItemEditPanel getEditPanel(boolean isCreating) {
      return new QuickSceneDrawableIsoSurfaceEditPanel(this, isCreating);
  }

  public QuickIsoPart getQuickIsoPart() {
    // The iso part is found through the item's QuickIsoPart property.
    return (QuickIsoPart) getClientServerObject("QuickIsoPart");
  }

  @Override
  public Part getPart() {
    // Returns the iso part as the generic Part that QuickSceneDrawableItem asks for.
    return getQuickIsoPart();
  }

  public FieldFunction getIsoPartField() {
    // Reads the field from the iso part.
    return getQuickIsoPart().getFieldFunction();
  }

  public void setIsoPartField(FieldFunction field) {
    NeoProperty args = new NeoProperty();
    // The server command gets the field under IsoPartField; the journal records it as an object
    // reference.
    args.put("IsoPartField", field);

    NeoJournableArgument argsArray[] = {
      new NeoJournalObjectArg(field)
    };
    methodToJournal("setIsoPartField", argsArray);
    execute("SetQuickSceneDrawableIsoSurfaceField", args);
  }

  public void setMultiValues(DoubleVector values, Units u) {
    NeoProperty args = new NeoProperty();
    args.put("Values", values);
    // The units go to the server together with the values, and both are journaled as arguments.
    args.put("Units", u);

    NeoJournableArgument argsArray[] = {
      new DoubleVectorArg(values), new NeoJournalObjectArg(u)
    };

    methodToJournal("setMultiValues", argsArray);
    execute("SetQuickSceneDrawableIsoSurfaceMultiValues", args);
  }

  public void setSingleValue(double value) {
    NeoProperty args = new NeoProperty();
    // Sets one iso value; the server command gets only the number.
    args.put("SingleValue", value);

    NeoJournableArgument argsArray[] = {
      new NeoDoubleArg(value)
    };

    methodToJournal("setSingleValue", argsArray);
    execute("SetQuickSceneDrawableIsoSurfaceSingleValue", args);
  }

  public void setMultiRange(int numContours, double min, double max) {
    NeoProperty args = new NeoProperty();
    // Sends the contour count together with the minimum and maximum bounds, and journals all three
    // in that order.
    args.put("NumContours", numContours);
    args.put("MinValue", min);
    args.put("MaxValue", max);

    NeoJournableArgument argsArray[] = {
      new NeoIntArg(numContours), new NeoDoubleArg(min), new NeoDoubleArg(max)
    };

    methodToJournal("setMultiRange", argsArray);
    execute("SetQuickSceneDrawableIsoSurfaceMultiRange", args);
  }

}
