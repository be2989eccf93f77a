/*
 * A composite feature whose translation is read from its child move feature named "MoveFeature",
 * with journal naming for that vector.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.MoveBodyFeature;
import star.locale.annotation.StarBean;

@StarBean(
    display="Move Copied Bodies Feature",
    hint="Feature to move bodies copied by the rotate feature"
)
public class MoveCopiedBodiesFeature extends QuickCompositeFeature{

    public MoveCopiedBodiesFeature(ClientServerObjectKey key) {
        super(key);
    }

    public CadModelCoordinate getTranslationVector() {
        // Fetched fresh on every call, so the result reflects the child feature's current vector.
        MoveBodyFeature moveFeature = (MoveBodyFeature)getClientServerObject("MoveFeature");
        return moveFeature.getTranslationVector();
    }

    public String journalChild(ClientServerObject child)
    {
      String j = asJournalSymbol() + ".";
      // Matches by identity against the child's vector and emits getTranslationVector() for it in
      // journal output.
      if (child == getTranslationVector())
        j += "getTranslationVector()";
      else
        j = super.journalChild(child);
      return j;
    }
}
