/*
 * Drawable streamlines for quick scenes, backed by a server-side QuickStreamPart that serves as
 * the item's part and supplies its field function. Every setter builds a NeoProperty of arguments,
 * journals the call with matching journal arguments and then runs one server command. The overload
 * chosen decides the seed source: a collection of seed parts with two resolutions, a point with a
 * radius, or two points.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.CoordinateSystem;
import star.common.FieldFunction;
import star.common.Part;
import star.common.Units;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;
import star.quickobjects.ui.QuickSceneDrawableStreamlinesEditPanel;

public class QuickSceneDrawableStreamlines extends QuickSceneDrawableItem {
	public QuickSceneDrawableStreamlines(ClientServerObjectKey key) {
		super(key);
	}

	@Override
	public QuickSceneDrawableItemEditPanel getEditPanel(boolean isCreating) {
		return new QuickSceneDrawableStreamlinesEditPanel(this, isCreating);
	}

	public QuickStreamPart getQuickStreamPart() {
		return (QuickStreamPart) getClientServerObject("QuickStreamPart");
	}

	@Override
	public Part getPart() {
		return getQuickStreamPart();
	}

	/**
	 * Returns null when no stream part is present, instead of dereferencing it.
	 */
	public FieldFunction getStreamPartField() {
		QuickStreamPart qsp = getQuickStreamPart();
		if (qsp != null) {
			return qsp.getFieldFunction();
		}
		return null;
	}

	public void setStreamPartField(FieldFunction field) {
		NeoProperty args = new NeoProperty();
		args.put("StreamPartField", field);
		NeoJournableArgument[] argsArray = { new NeoJournalObjectArg(field) };
		methodToJournal("setStreamPartField", argsArray);
		execute("SetQuickSceneDrawableStreamlinesField", args);
	}

	/**
	 * The integer is forwarded unchecked; no range check happens on this side.
	 */
	public void setDirection(int direction) {
		NeoProperty args = new NeoProperty();
		args.put("IntegrationDirection", direction);
		NeoJournableArgument[] argsArray = { new NeoIntArg(direction) };
		methodToJournal("setDirection", argsArray);
		execute("SetQuickSceneDrawableStreamlinesDirection", args);
	}

	/**
	 * Seed-part overload: the parts are copied into a Vector for the command, while the journal
	 * records the collection as passed in; uRes and vRes are sent as UResolution and VResolution.
	 */
	public void setStreamlines(Collection<QuickObject> seedParts, int uRes, int vRes) {
		NeoProperty args = new NeoProperty();
		NeoCommandHelper.addClientServerObjectListTo(args, "SeedParts", new Vector<>(seedParts));
		args.put("UResolution", uRes);
		args.put("VResolution", vRes);
		NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(seedParts), new NeoIntArg(uRes), new NeoIntArg(vRes)};
		methodToJournal("setStreamlines", argsArray);
		execute("SetQuickSceneDrawableStreamlinesSeedParts", args);
	}

	/**
	 * Point overload: the radius is sent together with its units and a coordinate system, plus a
	 * single resolution value.
	 */
	public void setStreamlines(DoubleVector p, double radius, Units radiusUnits, CoordinateSystem csys, int resolution) {
		NeoProperty args = new NeoProperty();
		args.put("Point", p);
		args.put("Radius", radius);
		args.put("RadiusUnits", radiusUnits);
		args.put("CoordinateSystem", csys);
		args.put("Resolution", resolution);
		NeoJournableArgument[] argsArray = {new DoubleVectorArg(p), new NeoDoubleArg(radius), new NeoJournalObjectArg(radiusUnits), new NeoJournalObjectArg(csys), new NeoIntArg(resolution)};
		methodToJournal("setStreamlines", argsArray);
		execute("SetQuickSceneDrawableStreamlinesPoint", args);
	}

	/**
	 * Line overload: sends two points with a coordinate system and a resolution. All three
	 * overloads journal under the name setStreamlines and are told apart only by their argument
	 * types.
	 */
	public void setStreamlines(DoubleVector p1, DoubleVector p2, CoordinateSystem csys, int resolution) {
		NeoProperty args = new NeoProperty();
		args.put("Point1", p1);
		args.put("Point2", p2);
		args.put("CoordinateSystem", csys);
		args.put("Resolution", resolution);
		NeoJournableArgument[] argsArray = {new DoubleVectorArg(p1), new DoubleVectorArg(p2), new NeoJournalObjectArg(csys), new NeoIntArg(resolution)};
		methodToJournal("setStreamlines", argsArray);
		execute("SetQuickSceneDrawableStreamlinesLine", args);
	}
}
